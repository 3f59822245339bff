/*
 * Supplies the NetflixGames instance to the androidx.startup Initializer framework. Its create,
 * dependencies and two private helpers are all implemented in native code. The companion's static
 * initializer binds those natives when the class is initialized, so they are bound before any of
 * them can run.
 */
package com.netflix.games.internal

import APKVISION0.ApkVision
import APKVISION0.hidden.Hidden0
import android.content.Context
import androidx.startup.Initializer
import com.netflix.games.NetflixGames

class NetflixSdkInitializer : Initializer<NetflixGames> {
    external override fun create(context: Context): NetflixGames
    external override fun dependencies(): List<Class<out Initializer<*>>>
    private external fun checkDependencies()
    /**
     * Per its signature, it maps each given class name to a Boolean.
     */
    private external fun areClassesAvailable(classNames: Array<String>): Map<String, Boolean>

    companion object {
        const val TAG: String = "nf_NetflixSdkInitializer"

        init {
            // Binds the native implementations of this class's methods.
            ApkVision.registerNativesForClass(
                52,
                NetflixSdkInitializer::class.java
            )
            // Runs only after registration has finished, so the class it receives already has its
            // natives bound.
            Hidden0.special_clinit_52_00(
                NetflixSdkInitializer::class.java
            )
        }
    }
}
