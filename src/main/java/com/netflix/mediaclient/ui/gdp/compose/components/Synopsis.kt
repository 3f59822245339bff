/*
 * Shows a text block that fills the width, padded 12 dp on each side, with an optional title above
 * the body text. A blank title, such as an empty string or only spaces, drops both the title and
 * its spacer, so the body then starts at the top.
 */
package com.netflix.mediaclient.ui.gdp.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.HawkinsTypography

@Composable
fun Synopsis(
    title: String,
    text: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (title.isNotBlank()) {
            HawkinsText(
                text = title,
                typography = HawkinsTypography.Style.Title,
            )
            // Adds 8 dp between title and body, only when a title is shown.
            Spacer(modifier = Modifier.size(8.dp))
        }
        HawkinsText(
            text = text,
            typography = HawkinsTypography.Style.Body,
        )
    }
}
