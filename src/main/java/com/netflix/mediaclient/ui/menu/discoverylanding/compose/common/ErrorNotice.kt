/*
 * Renders the discovery-loading error message in a landscape layout (title and description side by
 * side in a Row) and a portrait layout (stacked in a Column). Each layout has a wrapper that
 * paints a vertical transparent-to-black gradient and passes its padding values to the inner
 * notice. Both layouts use the same string resources and test tags, so tests find the same tags in
 * either orientation.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.TypographyToken.Companion.Title as TitleTypography
import com.netflix.hawkins.consumer.tokens.TypographyToken.Companion.Body as DescriptionTypography
import com.netflix.hawkins.consumer.tokens.ColorToken.Companion.Primary as TitleColor
import com.netflix.hawkins.consumer.tokens.ColorToken.Companion.Secondary as DescriptionColor
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R

@Composable
fun ErrorLandscapeWithGradient(
  modifier: Modifier = Modifier,
  values: PaddingValues = PaddingValues(0.dp)
) {
  Box(
    modifier = modifier.background(
      brush = Brush.verticalGradient(
        colors = listOf(
          Color.Transparent,
          Color.Black
        )
      )
    ),
    contentAlignment = Alignment.Center
  ) {
    // The padding goes on the inner notice rather than the Box, so the gradient still covers the
    // padded area around the text.
    ErrorNoticeLandscape(modifier = Modifier.padding(values))
  }
}

@Composable
fun ErrorNoticeLandscape(modifier: Modifier = Modifier) {

  // The 16dp horizontal and 12dp vertical padding is added after any padding the caller already
  // put on the modifier.
  Row(
    modifier = modifier.padding(
      horizontal = 16.dp,
      vertical = 12.dp
    ),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // Alignment.Top overrides the Row's CenterVertically for this child, so title and description
    // share a top edge despite their different typography.
    HawkinsText(
      text = stringResource(id = R.string.g2g_discovery_loading_error_title),
      modifier = Modifier
        .align(Alignment.Top)
        .withTestTag("ErrorNotice_text"),
      typography = TitleTypography,
      color = TitleColor
    )
    // Inside a Row this square Spacer acts as an 8dp horizontal gap between the two texts.
    Spacer(modifier = Modifier.size(8.dp))
    HawkinsText(
      text = stringResource(id = R.string.g2g_discovery_loading_error_description),
      modifier = Modifier
        .align(Alignment.Top)
        .withTestTag("ErrorNotice_sync_text"),
      typography = DescriptionTypography,
      color = DescriptionColor
    )

  }
}

@Composable
fun ErrorNoticePortraitWithGradiant(
  modifier: Modifier = Modifier,
  values: PaddingValues = PaddingValues(0.dp)
) {
  // Unlike the landscape wrapper, content is pinned to the top-start corner instead of centred.
  Box(
    modifier = modifier.background(
      brush = Brush.verticalGradient(
        colors = listOf(
          Color.Transparent,
          Color.Black
        )
      )
    ),
    contentAlignment = Alignment.TopStart
  )
  {
    ErrorNoticePortrait(modifier = Modifier.padding(values))
  }
}

@Composable
fun ErrorNoticePortrait(modifier: Modifier = Modifier) {

  Column(
    modifier = modifier.padding(
      horizontal = 16.dp,
      vertical = 32.dp
    ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // CenterHorizontally overrides the Column's Start alignment, so the title is centred.
    HawkinsText(
      text = stringResource(id = R.string.g2g_discovery_loading_error_title),
      modifier = Modifier
        .align(Alignment.CenterHorizontally)
        .withTestTag("ErrorNotice_text"),
      typography = TitleTypography,
      color = TitleColor
    )
    // Inside a Column this Spacer acts as a 4dp vertical gap below the title.
    Spacer(modifier = Modifier.size(4.dp))
    // The full-width Row with Center arrangement centres the description box across the whole
    // width, and TextAlign.Center centres each wrapped line within it.
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically
    ) {
      HawkinsText(
        text = stringResource(id = R.string.g2g_discovery_loading_error_description),
        modifier = Modifier.withTestTag("ErrorNotice_sync_text"),
        typography = DescriptionTypography,
        color = DescriptionColor,
        textAlign = TextAlign.Center
      )
    }
  }
}
