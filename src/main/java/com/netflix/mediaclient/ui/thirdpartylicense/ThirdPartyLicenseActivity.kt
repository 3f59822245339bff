package com.netflix.mediaclient.ui.thirdpartylicense

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import com.netflix.cl.model.AppView
import com.netflix.design.theme.withTheme
import com.netflix.environment.ActivityEnvironment
import com.netflix.environment.createTheme
import com.netflix.hawkins.consumer.component.scaffold.Scaffold
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity

/**
 * Shows the license list under a top bar whose close button finishes the activity without setting
 * a result.
 */
class ThirdPartyLicenseActivity : SdkBaseActivity() {

    override val netflixActivityResult: NetflixActivityResult
        get() = NetflixActivityResult.EndUiFlow

    override val netflixActivityName: NetflixActivityStateManager.NetflixActivityName
        get() = NetflixActivityStateManager.NetflixActivityName.SignUpInfoActivity

    override val uiScreen: AppView
        get() = AppView.signupPrompt

    private val environment by lazy { createEnvironment() }

    companion object {
        /**
         * Starts [ThirdPartyLicenseActivity].
         *
         * @param context context.
         * @param newTask flag for starting new task activity.
         * @param netflixActivitySessionKey base key for the activity's session key.
         */
        fun startActivity(
            context: Context,
            newTask: Boolean = false,
            netflixActivitySessionKey: String,
        ) {
            val intent = Intent(context, ThirdPartyLicenseActivity::class.java)
            if (newTask) {
                // Assigns rather than adds flags. NEW_TASK is needed when context is not an
                // Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // The session key is generated from the caller's base key, not used as given.
            NetflixActivity.addNetflixActivitySessionKey(intent, NetflixActivitySessionKeyGenerator.generate(netflixActivitySessionKey))
            context.startActivity(intent)
        }
    }

    private fun createEnvironment() = ActivityEnvironment.from(this)

    /**
     * No setResult call, so a caller waiting for a result gets Android's default, RESULT_CANCELED.
     */
    private fun closeScreen() = finish()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lazy environment is first read here, during composition, after super.onCreate.
        setContent { LicenseContent() }
    }

    @Composable
    private fun LicenseContent() = createTheme(environment, content = { ThemeHost() })

    @Composable
    private fun ThemeHost() = withTheme(false) { ThemedLicenses(it) }

    @Composable
    private fun ThemedLicenses(theme: Theme) = Scaffold(
        topBar = { TopBar() },
        content = licenseListContent
    )

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun TopBar() = TopAppBar(
        title = thirdPartyLicenseTitle,
        navigationIcon = { CloseButton() }
    )

    @Composable
    private fun CloseButton() = IconButton(
        onClick = ::closeScreen,
        content = thirdPartyLicenseNavIcon
    )

}
