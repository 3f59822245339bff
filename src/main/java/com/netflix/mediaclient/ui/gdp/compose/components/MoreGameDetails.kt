/*
 * Builds the "more details" section of the game details screen from a MoreGameDetailsData. It
 * draws a heading, then one row for each field that has a usable value, in a fixed order. Each row
 * goes through MoreGameDetailsItem. That function picks the expandable variant when a list of
 * extra lines is given, and the plain variant otherwise. Both variants share one header layout:
 * the title on the left, and on the right either the value text or, when an icon resource is
 * given, the icon plus an optional description. Open or closed state is kept inside each
 * expandable row, so MoreGameDetails itself holds no state.
 */
package com.netflix.mediaclient.ui.gdp.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.divider.HawkinsDivider
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.hawkins.consumer.tokens.color.resolveColor
import com.netflix.mediaclient.ui.gdp.viewmodel.MoreGameDetailsData
import com.netflix.mediaclient.ui.gdp.viewmodel.contentAdvisory.ContentAdvisoryProvider
import com.netflix.mediaclient.util.format.MessageFormatter
import com.netflix.nfgsdk.R
import java.util.Locale

/**
 * Draws rows in this order: genre, age rating, modes, players, connectivity, compatibility,
 * languages, controller support, developer, version, release year. Null or empty fields are
 * skipped, so any subset can appear; if every field is missing, only the heading and the trailing
 * spacer are drawn.
 */
@Composable
fun MoreGameDetails(data: MoreGameDetailsData, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
    ) {
        HawkinsText(
            text = stringResource(id = R.string.extra_details_header),
            modifier = Modifier.padding(bottom = 8.dp),
            typography = Token.Typography.Heading
        )

        // Empty strings are treated like null, so no row with a blank value is drawn.
        data.genre?.takeIf { it.isNotEmpty() }?.let {
            MoreGameDetailsItem(
                title = stringResource(id = R.string.gdp_more_data_genre),
                value = it
            )
        }

        // The age rating row becomes expandable when certificationDescriptions is non-null,
        // because it is passed as the list; when that list is null, the plain row is used.
        data.certification?.takeIf { it.isNotEmpty() }?.let {
            val context = LocalContext.current
            val advisory = data.advisory
            // The icon lookup is cached and rerun only when advisory changes; the provider is
            // chosen from that same advisory's board. Because iconRes is set, the row shows the
            // icon and certificationDescription instead of the certification text.
            val iconRes = remember(advisory) {
                ContentAdvisoryProvider.getProvider(data.advisory.advisoryBoard)
                    .getRatingIconResource(context, data.advisory, true)
            }

            MoreGameDetailsItem(
                title = stringResource(id = R.string.gdp_more_data_age_rating),
                value = it,
                list = data.certificationDescriptions,
                iconRes = iconRes,
                contentDescription = data.certificationContentDescription,
                description = data.certificationDescription
            )
        }

        // Example: ["Solo"] gives the value "Solo" and no list, so a plain row.
        // ["Solo","Co-op","Online"] fills the modes template with first_item "Solo" and count 2,
        // and passes all three modes as the expandable list. An empty list gives a null value and
        // no row.
        data.modes?.let { modes ->
            val value = when {
                modes.isEmpty() -> null
                modes.size == 1 -> modes[0]
                else -> {
                    MessageFormatter.from(stringResource(R.string.gdp_modes_tile))
                        .arg("first_item", modes[0])
                        .count(modes.size - 1)
                        .format()
                }
            }
            val list = if (modes.size > 1) modes else null
            value?.let {
                MoreGameDetailsItem(
                    title = stringResource(id = R.string.gdp_more_data_modes),
                    value = it,
                    list = list
                )
            }
        }

        // Shown only when the maximum is above one, so a game with one player gets no players row;
        // minNumberOfPlayers is passed to the template unchanged.
        data.maxNumberOfPlayers?.takeIf { it > 1 }?.let { maxNumberOfPlayers ->
            MoreGameDetailsItem(
                title = stringResource(id = R.string.gdp_more_data_number_of_players),
                value = MessageFormatter.from(stringResource(id = R.string.gdp_number_of_players))
                    .arg("min", data.minNumberOfPlayers)
                    .arg("max", maxNumberOfPlayers)
                    .format()
            )
        }

        data.connectivityRequirements?.takeIf { it.isNotEmpty() }?.let {
            // Long requirement texts are shown in the expandable part only
            if (it.length > 15) {
                MoreGameDetailsItem(
                    title = stringResource(id = R.string.gdp_more_data_connectivity),
                    value = stringResource(id = R.string.label_details),
                    list = listOf(it)
                )
            } else {
                MoreGameDetailsItem(
                    title = stringResource(id = R.string.gdp_more_data_connectivity),
                    value = it
                )
            }
        }

        data.compatibilityRequirements?.takeIf { it.isNotEmpty() }?.let {
            // Compatibility text always goes into the expandable part behind the details label,
            // whatever its length.
            MoreGameDetailsItem(
                title = stringResource(id = R.string.gdp_more_data_compatibility),
                value = stringResource(id = R.string.label_details),
                list = listOf(it)
            )
        }

        val allLanguages = data.allLanguages
        // A single language is shown as is. More than one uses the summary template with the first
        // language and a count of the rest; for example, four languages give first_item plus count
        // 3.
        val allLanguagesDescription = if (!allLanguages.isNullOrEmpty()) {
            when (allLanguages.size) {
                1 -> allLanguages[0]
                else -> {
                    MessageFormatter.from(stringResource(R.string.values_list_summary))
                        .arg("first_item", allLanguages[0])
                        .count(allLanguages.size - 1)
                        .format()
                }
            }
        } else {
            null
        }

        // Because list is allLanguages, this row is expandable even for one language, and opens to
        // show that language. The row is also skipped when the summary is empty, such as a
        // one-item list holding an empty string.
        if (!allLanguagesDescription.isNullOrEmpty()) {
            MoreGameDetailsItem(
                title = stringResource(id = R.string.gdp_more_data_languages),
                value = allLanguagesDescription,
                list = data.allLanguages
            )
        }

        // A null flag hides the row; true and false map to the yes and no labels.
        data.controllerSupport?.let {
            MoreGameDetailsItem(
                title = stringResource(id = R.string.gdp_more_data_controller_support),
                value = if (it) {
                    stringResource(id = R.string.label_yes)
                } else {
                    stringResource(id = R.string.label_no)
                }
            )
        }

        data.developer?.takeIf { it.isNotEmpty() }?.let {
            MoreGameDetailsItem(
                title = stringResource(id = R.string.gdp_more_data_developer),
                value = it
            )
        }

        data.version?.takeIf { it.isNotEmpty() }?.let {
            MoreGameDetailsItem(
                title = stringResource(id = R.string.gdp_more_data_version),
                value = it
            )
        }

        // The year is formatted with the default locale, so its digits follow that locale. Here
        // isValueFormatted only stops the divider under this last row.
        data.releaseYear?.let { year ->
            MoreGameDetailsItem(
                title = stringResource(id = R.string.gdp_more_data_release_year),
                value = String.format(Locale.getDefault(), "%d", year),
                isValueFormatted = true
            )
        }

        // Space below the last row.
        Spacer(modifier = Modifier.size(8.dp))
    }
}

// Items with a list of extra lines can be expanded to show them; all others are shown as a plain row
@Composable
private fun MoreGameDetailsItem(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    list: List<String>? = null,
    @DrawableRes iconRes: Int? = null,
    contentDescription: String? = null,
    description: String? = null,
    isValueFormatted: Boolean = false
) {
    // A non-null but empty list still selects the expandable variant, which then opens to no
    // lines.
    if (list != null) {
        ExpandableMoreGameDetailsItem(
            title = title,
            value = value,
            modifier = modifier,
            list = list,
            iconRes = iconRes,
            contentDescription = contentDescription,
            description = description,
            isValueFormatted = isValueFormatted
        )
    } else {
        SimpleMoreGameDetailsItem(
            title = title,
            value = value,
            modifier = modifier,
            iconRes = iconRes,
            contentDescription = contentDescription,
            description = description,
            isValueFormatted = isValueFormatted
        )
    }
}

@Composable
private fun ExpandableMoreGameDetailsItem(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    list: List<String>? = null,
    @DrawableRes iconRes: Int? = null,
    contentDescription: String? = null,
    description: String? = null,
    isValueFormatted: Boolean = false
) {
    // rememberSaveable keeps the open or closed state when the screen is recreated, such as on
    // rotation; each row starts closed.
    val expanded = rememberSaveable { mutableStateOf(false) }

    val chevron = if (expanded.value) HawkinsIcon.ChevronUp else HawkinsIcon.ChevronDown

    // The click target is the whole column, header and expanded lines alike, so a tap anywhere in
    // the item toggles it.
    Column(modifier = modifier
        .clickable {
            expanded.value = !expanded.value
        }
        .fillMaxWidth()
    ) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            HawkinsText(
                text = title,
                color = Token.Color.Primary,
                typography = Token.Typography.Body,
                maxLines = 1
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With an icon set, value is not drawn at all; only the image and, if present,
                // description appear.
                if (iconRes != null) {
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = contentDescription,
                        modifier = Modifier.padding(end = 4.dp)
                    )

                    description?.let {
                        HawkinsText(
                            text = it,
                            color = Token.Color.Secondary,
                            typography = Token.Typography.Body
                        )
                    }
                } else {
                    HawkinsText(
                        text = value,
                        color = Token.Color.Secondary,
                        typography = Token.Typography.Body
                    )
                }
                Spacer(modifier = Modifier.size(4.dp))
                // The chevron points down when closed and up when open, and it reuses the row's
                // contentDescription.
                Icon(
                    painterResource(id = chevron.resId),
                    contentDescription = contentDescription,
                    tint = resolveColor(Token.Color.Primary)
                )
            }
        }
        // On both open and close, the fade and the height change run together, each lasting 75 ms.
        AnimatedVisibility(
            expanded.value,
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            enter = fadeIn(animationSpec = keyframes { durationMillis = 75 }) + expandVertically(
                animationSpec = keyframes { durationMillis = 75 }
            ),
            exit = fadeOut(animationSpec = keyframes { durationMillis = 75 }) + shrinkVertically(
                animationSpec = keyframes { durationMillis = 75 }
            )
        ) {
            Column {
                // Each list entry is drawn as its own text line, in list order.
                list?.forEach {
                    HawkinsText(
                        text = it,
                        color = Token.Color.Secondary,
                        typography = Token.Typography.Body
                    )
                }
            }
        }
        // A divider follows every item unless isValueFormatted is set
        if (!isValueFormatted) {
            HawkinsDivider()
        }
    }
}

/**
 * The plain row uses the same title and value or icon layout as the expandable header, but has no
 * chevron, no click handling and no state.
 */
@Composable
private fun SimpleMoreGameDetailsItem(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int? = null,
    contentDescription: String? = null,
    description: String? = null,
    isValueFormatted: Boolean = false
) {
    Row(modifier = modifier
        .fillMaxWidth()
        .padding(vertical = 16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        HawkinsText(
            text = title,
            color = Token.Color.Primary,
            typography = Token.Typography.Body,
            maxLines = 1
        )
        // Unlike the expandable header, this inner Row sets no vertical alignment, so it uses the
        // Row default of top alignment for the icon and the description.
        Row {
            if (iconRes != null) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = contentDescription,
                    modifier = Modifier.padding(end = 4.dp)
                )

                description?.let {
                    HawkinsText(
                        text = it,
                        color = Token.Color.Secondary,
                        typography = Token.Typography.Body
                    )
                }
            } else {
                HawkinsText(
                    text = value,
                    color = Token.Color.Secondary,
                    typography = Token.Typography.Body
                )
            }
        }
    }
    // A divider follows every item unless isValueFormatted is set
    if (!isValueFormatted) {
        HawkinsDivider()
    }
}
