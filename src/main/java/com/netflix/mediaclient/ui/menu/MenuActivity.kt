/*
 * An activity that shows the discovery menu fragment in its container and reports itself to the
 * base class as the game menu screen, ending the UI flow. The companion helper starts it with a
 * menu type and a session key, and openProfileSettings stacks the settings fragment over the menu.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.ui.NetflixActivity.Companion.addNetflixActivitySessionKey
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivityStateManager.NetflixActivityName
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragment
import com.netflix.nfgsdk.R

/** The in-game menu's host: shows the menu page of [menuSettingType] and ends the menu flow when it closes. */
class MenuActivity : SdkBaseActivity() {
    override val uiScreen: AppView
        get() = AppView.netflixGameMenu
    override val netflixActivityName: NetflixActivityName
        get() = NetflixActivityName.Unknown
    override val netflixActivityResult: NetflixActivityResult?
        get() = NetflixActivityResult.EndUiFlow

    /**
     * A missing or unreadable extra means HOME.
     */
    val menuSettingType: MenuSettingType
        get() = intent.getSerializableExtra(EXTRA_MENU_SETTING_TYPE) as? MenuSettingType ?: MenuSettingType.HOME

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.menu_activity)
        // This runs only on first creation, since a recreated activity gets its fragments back
        // from the saved state.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.container, DiscoveryMenuFragment()).commitNow()
    }

    /** Opens the profile settings sheet over the menu. */
    fun openProfileSettings() {
        // add, not replace, keeps the menu fragment underneath, and commit runs later rather than
        // immediately.
        supportFragmentManager.beginTransaction().add(R.id.container, MenuSettingsFragment(), MenuSettingsFragment.TAG).commit()
    }

    companion object {
        private const val EXTRA_MENU_SETTING_TYPE = "MenuActivity_menu_setting_type"

        fun startMenuSettingsActivity(
            context: Context?,
            type: MenuSettingType = MenuSettingType.HOME,
            newTask: Boolean = false,
            netflixActivitySessionKey: String
        ) {
            context ?: return
            context.startActivity(Intent(context, MenuActivity::class.java).apply {
                // Needed when the context is not an activity, such as the application context.
                // Assigning flags replaces any flags set before.
                if (newTask) flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(EXTRA_MENU_SETTING_TYPE, type)
                addNetflixActivitySessionKey(netflixActivitySessionKey)
            })
        }
    }
}
