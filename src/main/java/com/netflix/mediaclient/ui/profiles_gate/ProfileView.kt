/*
 * Inflates profile_view into itself as a vertical LinearLayout, then exposes its child views as
 * properties for the caller to fill.
 */
package com.netflix.mediaclient.ui.profiles_gate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.nfgsdk.R

/** One profile of the gate: its avatar with a PIN lock, its name and its game handle. */
class ProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Runs before the property initializers below because it is declared first. Each findViewById
     * therefore finds views this inflate has already added. Moved after them, the lookups would
     * return null and the !! would throw.
     */
    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.profile_view, this)
    }

    /**
     * Each !! fails at construction if the layout lacks that id.
     */
    val avatar: NetflixImageView = findViewById<NetflixImageView>(R.id.profile_avatar)!!
    val pinLock: ImageView = findViewById<ImageView>(R.id.profile_pin_lock)!!
    val profileName: TextView = findViewById<TextView>(R.id.profile_name)!!
    val profileHandleContainer: View = findViewById<View>(R.id.profile_handle_container)!!
    val profileHandleIcon: ImageView = findViewById<ImageView>(R.id.profile_handle_icon)!!
    val profileHandle: TextView = findViewById<TextView>(R.id.profile_handle)!!
}
