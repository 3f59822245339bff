/*
 * launch starts the activity with the config, start time and transaction id. onCreate then
 * generates the link in lifecycleScope and opens the chooser when a link came back. It finishes in
 * every case. The done flag is saved with the instance state so a recreated activity does not
 * share again.
 */
package com.netflix.mediaclient.ui.sharing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.netflix.cl.model.AppView
import com.netflix.games.sharing.ShareModalConfig
import com.netflix.games.messaging.deeplinks.sender.DeepLinkMessenger
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.NetflixActivity.Companion.addNetflixActivitySessionKey
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import kotlinx.coroutines.launch

/** The share modal: makes a link to the game carrying the config's payload and hands it, with the message, to the system's share sheet. */
class ShareActivity : SdkBaseActivity() {
    /**
     * No screen of its own for logging.
     */
    override val uiScreen = AppView.UNKNOWN
    override val netflixActivityName = NetflixActivityStateManager.NetflixActivityName.Unknown
    override val netflixActivityResult: NetflixActivityResult = NetflixActivityResult.EndUiFlow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a completed share, a recreated activity does nothing. If it is recreated before
        // the link arrives, done is still false and generation runs again.
        if (savedInstanceState?.getBoolean(DONE) == true) return
        // The cast throws if the CONFIG extra is missing or of another type; launch always sets
        // it.
        val config = intent.getSerializableExtra(CONFIG) as ShareModalConfig
        // Defaults to 0 when absent.
        val start = intent.getLongExtra(START_TIME, 0L)
        lifecycleScope.launch {
            val link = DeepLinkMessenger(null).generateLink(config.payload).result
            // Set before the link is checked, so a failed generation also counts as done.
            done = true
            // Logs the error, or "link" on success, and the elapsed time. For example, start 1000
            // and now 1450 log 450 ms.
            Log.d(TAG, "share ${intent.getStringExtra(TRANSACTION_ID)}: ${link.error ?: "link"} after ${System.currentTimeMillis() - start} ms")
            link.data?.let { url ->
                val text = listOfNotNull(config.message, url.toString()).joinToString(" ")
                // Plain text through the system chooser, with no chooser title.
                startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
            }
            // The activity finishes whether or not a link was made.
            finish()
        }
    }

    /**
     * Initialized at construction, before onCreate runs.
     */
    private var done = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the check at the top of onCreate see a finished share.
        outState.putBoolean(DONE, done)
    }

    companion object {
        private const val TAG = "nf_share"
        private const val DONE = "ShareActivity.DONE"
        private const val CONFIG = "ShareActivity.CONFIG"
        private const val START_TIME = "ShareActivity.START_TIME"
        private const val TRANSACTION_ID = "ShareActivity.TRANSACTION_ID"

        /**
         * NEW_TASK is needed because the context may not be an Activity. A generated session key
         * is attached to the intent.
         */
        fun launch(context: Context, config: ShareModalConfig, startTime: Long, transactionId: String) = context.startActivity(
            Intent(context, ShareActivity::class.java).putExtra(CONFIG, config).putExtra(START_TIME, startTime).putExtra(TRANSACTION_ID, transactionId)
                .addNetflixActivitySessionKey(NetflixActivitySessionKeyGenerator.generate("shareActivity")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
