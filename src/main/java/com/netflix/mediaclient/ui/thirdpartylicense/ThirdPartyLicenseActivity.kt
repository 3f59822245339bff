/*
 * Shows a Compose screen listing the libraries bundled with the SDK, each as a heading plus two
 * tappable rows that open that library's source and licence URLs. The companion starts the
 * activity with an optional new-task flag and a derived session key. onCreate wraps the content in
 * the environment's theme and a Scaffold whose top bar holds a title and a close button that
 * finishes the activity. The list body, title and close icon are top-level composable lambdas. The
 * list reads the module-level licenses list by index through LicenseItemContent.
 */
package com.netflix.mediaclient.ui.thirdpartylicense

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.netflix.cl.model.AppView
import com.netflix.design.theme.withTheme
import com.netflix.environment.ActivityEnvironment
import com.netflix.environment.createTheme
import com.netflix.hawkins.consumer.component.icon.Icon
import com.netflix.hawkins.consumer.component.scaffold.Scaffold
import com.netflix.hawkins.consumer.component.text.Text
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.hawkins.consumer.tokens.compose.resolveColor
import com.netflix.mediaclient.ui.NetflixActivity.Companion.addNetflixActivitySessionKey
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.nfgsdk.R

class ThirdPartyLicenseActivity : SdkBaseActivity() {

    override val netflixActivityResult: NetflixActivityResult
        get() = NetflixActivityResult.EndUiFlow

    override val netflixActivityName: NetflixActivityStateManager.NetflixActivityName
        get() = NetflixActivityStateManager.NetflixActivityName.SignUpInfoActivity

    override val uiScreen: AppView
        get() = AppView.signupPrompt

    /**
     * Lazy for the same reason as in other SDK screens: ActivityEnvironment.from(this) runs on
     * first composition, not while the activity is being constructed.
     */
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
                // Replaces any existing flags with FLAG_ACTIVITY_NEW_TASK, which is needed when
                // the context is not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // This is the extension form of addNetflixActivitySessionKey, storing a key derived
            // from the caller's base key.
            intent.addNetflixActivitySessionKey(NetflixActivitySessionKeyGenerator.generate(netflixActivitySessionKey))
            context.startActivity(intent)
        }
    }

    private fun createEnvironment() = ActivityEnvironment.from(this)

    /**
     * Sets no result, so the caller gets the activity's default result.
     */
    private fun closeScreen() = finish()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { LicenseContent() }
    }

    @Composable
    private fun LicenseContent() = createTheme(environment, content = { ThemeHost() })

    @Composable
    private fun ThemeHost() = withTheme(false) { ThemedLicenses(it) }

    /**
     * licenseListContent uses the padding the Scaffold passes to its content as the LazyColumn's
     * content padding, keeping items clear of the top bar.
     */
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

/**
 * Stacks the library name as a heading, then a row for its source and a row for its licence, 8dp
 * apart. The heading's 12dp horizontal padding lines it up with the rows' outer padding.
 */
@Composable
internal fun LicenseItem(license: License) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = license.name,
            modifier = Modifier.padding(horizontal = 12.dp),
            style = Token.Typography.Heading,
        )

        LinkRow(license.artifactId, license.sourceUrl)
        LinkRow(license.licenseName, license.licenseUrl)
    }
}

@Composable
private fun LinkRow(text: String, url: String) {
    // Read from the composition so that a tap hands the row's URL to the platform's URI handler.
    val uriHandler = LocalUriHandler.current

    // Modifier order matters here. The first 12dp padding sits outside the click area and the
    // fill, so that margin is neither tappable nor coloured. The last padding, 12dp by 8dp, insets
    // the text inside the filled, tappable area.
    Row(
        modifier =
            Modifier
                .padding(horizontal = 12.dp)
                .clickable { uriHandler.openUri(url) }
                .background(color = resolveColor(Token.Color.InteractiveBackground))
                .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // weight(1f) gives the text column all the width the icon does not need, which keeps the
        // icon at the row's end even when a URL is long.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = text,
                color = Token.Color.White,
                style = Token.Typography.BodyLarge,
            )
            Text(
                text = url,
                color = Token.Color.Secondary,
                style = Token.Typography.LabelLarge,
            )
        }

        Icon(
            icon = HawkinsIcon.build,
            color = Token.Color.White,
        )
    }
}

/** A library the SDK ships with, its source and its licence. */
data class License(val name: String, val artifactId: String, val sourceUrl: String, val licenseName: String, val licenseUrl: String)

/**
 * Shared licence URL for every entry under Apache 2.0.
 */
private const val APACHE_2 = "https://www.apache.org/licenses/LICENSE-2.0"

/** The SDK's third-party libraries. */
internal val licenses = listOf(
    License("AndroidX and Jetpack Compose", "androidx", "https://github.com/androidx/androidx", "Apache License 2.0", APACHE_2),
    License("Apollo Kotlin", "com.apollographql.apollo:apollo-api", "https://github.com/apollographql/apollo-kotlin", "MIT License", "https://opensource.org/licenses/MIT"),
    License("Glide", "com.github.bumptech.glide:glide", "https://github.com/bumptech/glide", "BSD, MIT and Apache 2.0", "https://github.com/bumptech/glide/blob/master/LICENSE"),
    License("Volley", "com.android.volley:volley", "https://github.com/google/volley", "Apache License 2.0", APACHE_2),
    License("Gson", "com.google.code.gson:gson", "https://github.com/google/gson", "Apache License 2.0", APACHE_2),
    License("Kotlin coroutines", "org.jetbrains.kotlinx:kotlinx-coroutines-core", "https://github.com/Kotlin/kotlinx.coroutines", "Apache License 2.0", APACHE_2),
)

/**
 * items(licenses.size) emits one item per entry, with indices 0 to size-1, so indexing in
 * LicenseItemContent stays in range. An empty list would show nothing.
 */
private val licenseListContent: @Composable (PaddingValues) -> Unit = { padding ->
    LazyColumn(contentPadding = padding) { items(licenses.size) { LicenseItemContent(licenses)(this, it) } }
}

/**
 * The title text comes from a string resource, so it follows the device locale.
 */
private val thirdPartyLicenseTitle: @Composable () -> Unit = { Text(stringResource(R.string.open_source_licenses_title), color = Token.Color.Primary) }

private val thirdPartyLicenseNavIcon: @Composable () -> Unit = { Icon(HawkinsIcon.Close, color = Token.Color.Primary) }
