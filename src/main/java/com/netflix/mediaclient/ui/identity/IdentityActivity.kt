/*
 * Hosts the handle screen's single fragment and forwards network changes to it. Callers start it
 * for a result through the companion helper, which passes the session key, the manual-creation
 * flag and the AppView the screen reports itself as.
 */
package com.netflix.mediaclient.ui.identity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.ui.NetflixActivity.Companion.addNetflixActivitySessionKey
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.nfgsdk.R

/** The host of the handle creation and editing screen. */
class IdentityActivity : SdkBaseActivity() {
    /**
     * A missing extra, or one that is not an AppView, falls back to createPublicHandle.
     */
    override val uiScreen get() = intent.getSerializableExtra(EXTRA_APP_VIEW) as? AppView ?: AppView.createPublicHandle
    override val netflixActivityName = NetflixActivityStateManager.NetflixActivityName.IdentityActivity
    override val netflixActivityResult: NetflixActivityResult = NetflixActivityResult.EndUiFlow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base setup has already started finishing the activity, no layout or fragment is
        // created.
        if (isFinishing) return
        setContentView(R.layout.identity_activity)
        // This runs only on first creation. After recreation the fragment manager restores the
        // fragment, and adding another would duplicate it. commitNow makes the fragment findable
        // by tag at once.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.identity_container, IdentityFragment.newInstance(), IdentityFragment.TAG).commitNow()
        }
    }

    override fun onNetworkChange() {
        super.onNetworkChange()
        (supportFragmentManager.findFragmentByTag(IdentityFragment.TAG) as? IdentityFragment)?.onNetworkChange()
    }

    companion object {
        const val REQUEST_CODE = 1001
        private const val EXTRA_APP_VIEW = "extra_app_view"
        private const val EXTRA_MANUAL_CREATION = "extra_manual_creation"

        fun startIdentityCreationActivity(activity: Activity, isManualCreation: Boolean, appView: AppView, sessionKey: String) =
            activity.startActivityForResult(Intent(activity, IdentityActivity::class.java).addNetflixActivitySessionKey(sessionKey)
                .putExtra(EXTRA_MANUAL_CREATION, isManualCreation).putExtra(EXTRA_APP_VIEW, appView), REQUEST_CODE)
    }
}
