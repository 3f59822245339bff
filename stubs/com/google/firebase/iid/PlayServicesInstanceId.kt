// Stand-in for Google Play services' instance ID, the device service that gives an app its Firebase messaging token (Play
// services does not run here): a token of its own per app install, kept in the app's preferences, handed to the served Firebase
// messaging through Firebase's instance-ID interop.
package com.google.firebase.iid

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.Dependency
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import java.util.UUID

class PlayServicesInstanceId(context: Context) : FirebaseInstanceIdInternal {
    private val prefs = context.getSharedPreferences("play_services_instance_id", Context.MODE_PRIVATE)
    private val listeners = mutableListOf<FirebaseInstanceIdInternal.NewTokenListener>()

    override fun getId() = value("id")

    override fun getToken() = value("token")

    override fun getTokenTask() = Tasks.forResult(getToken())

    /** The token is dropped; the next one asked for is new, and the listeners hear of it. */
    override fun deleteToken(senderId: String, scope: String) {
        prefs.edit().remove("token").commit()
        listeners.forEach { it.onNewToken(getToken()) }
    }

    override fun addNewTokenListener(listener: FirebaseInstanceIdInternal.NewTokenListener) {
        listeners += listener
    }

    @Synchronized
    private fun value(key: String) = prefs.getString(key, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(key, it).commit() }

    /** Offers it to Firebase's components, as Play services' instance-ID library does. */
    class Registrar : ComponentRegistrar {
        override fun getComponents() = listOf(Component.builder(FirebaseInstanceIdInternal::class.java)
            .add(Dependency.required(FirebaseApp::class.java))
            .factory { PlayServicesInstanceId(it.get(FirebaseApp::class.java).applicationContext) }
            .build())
    }
}
