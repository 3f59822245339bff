package com.netflix.mediaclient.ui.thirdpartylicense

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.icon.Icon
import com.netflix.hawkins.consumer.component.text.Text
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.hawkins.consumer.tokens.compose.resolveColor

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

        // Each row opens its own URL when tapped.
        LinkRow(license.artifactId, license.sourceUrl)
        LinkRow(license.licenseName, license.licenseUrl)
    }
}

@Composable
private fun LinkRow(text: String, url: String) {
    val uriHandler = LocalUriHandler.current

    // The first padding sits outside clickable and background, so it acts as an untappable,
    // unfilled margin. The second padding sits inside, so it adds to both the tap area and the
    // filled area. Reordering these modifiers changes which area responds to taps.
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
        // weight(1f) lets the text column take only the width left over, so a long URL cannot push
        // the trailing icon out of the row.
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
