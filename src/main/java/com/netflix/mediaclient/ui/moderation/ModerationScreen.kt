/*
 * Renders a centered, scrollable moderation dialog card from the state flows of a
 * ModerationViewModel: a logo, a title, a status line, an explanation and one or two buttons.
 * ModerationScreen collects the message, button and primary-action-status flows, so each new
 * emission recomposes the card. Every text comes from string resource ids in the message info. The
 * status line can take a Date argument, formatted for the app locale by the extension at the end.
 * ModerationButtons draws the primary button and an optional secondary button, and the primary
 * button's callback goes to the model's handler.
 */
package com.netflix.mediaclient.ui.moderation

import android.icu.text.DateFormat
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.dialog
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.text.Text
import com.netflix.hawkins.consumer.tokens.HawkinsTokens
import com.netflix.hawkins.consumer.tokens.theme.colorOf
import com.netflix.mediaclient.ui.common.compose.ActionButton
import com.netflix.mediaclient.ui.common.compose.ActionButtonProperties
import com.netflix.mediaclient.util.l10n.appLocale
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R
import java.util.Date
import java.util.Locale

@Composable
fun ModerationScreen(
    model: ModerationViewModel,
    modifier: Modifier = Modifier,
) {
    // By default, collection runs only while the lifecycle is at least STARTED, so in the
    // background the card keeps the last collected values.
    val messageInfo by model.messageInfo.collectAsStateWithLifecycle()
    val buttonInfo by model.buttonInfo.collectAsStateWithLifecycle()
    model.gamesLogoState.collectAsStateWithLifecycle()
    val actionStatus by model.primaryActionStatus.collectAsStateWithLifecycle()

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Modifier order matters here. The first vertical padding sits outside the colored card,
        // and the background follows the scrolling content. The last padding insets the text
        // inside the card. Width is 90% of the space left after the 740dp cap: on a 1000dp screen
        // that is 666dp, and on a 400dp screen it is 360dp.
        Column(
            modifier =
                Modifier
                    .padding(vertical = 12.dp)
                    .widthIn(max = 740.dp)
                    .fillMaxWidth(fraction = 0.9f)
                    .verticalScroll(rememberScrollState())
                    .background(
                        colorOf(HawkinsTokens.Color.AppView),
                        shape = RoundedCornerShape(8.dp),
                    ).padding(horizontal = 16.dp, vertical = 24.dp)
                    .semantics { dialog() },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // FillHeight scales the logo to exactly 31dp tall and lets its width follow the
            // image's aspect ratio.
            Image(
                painter =
                    painterResource(
                        R.drawable.ic_logo_netflix,
                    ),
                contentDescription = stringResource(R.string.netflix_games_brand_logo_a11y),
                modifier = Modifier.height(31.dp),
                contentScale = ContentScale.FillHeight,
            )

            Spacer(modifier = Modifier.height(28.dp))

            Text(
                text = stringResource(messageInfo.titleId),
                modifier = Modifier.withTestTag("TEST_TAG_MODERATION_SCREEN_TITLE"),
                color = HawkinsTokens.Color.Heading,
                style = HawkinsTokens.Typography.Heading,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(8.dp))

            // The formatted overload of stringResource is used only when a status parameter
            // exists. Otherwise the raw status string is shown unchanged.
            val statusText =
                messageInfo.statusParameter
                    ?.let {
                        // LocalContext is read here inside the let block, which is allowed because
                        // this code still runs within the composable body.
                        stringResource(messageInfo.statusId, it.formattedString(LocalContext.current.appLocale))
                    }
                    ?: stringResource(messageInfo.statusId)

            Text(
                text = statusText,
                modifier = Modifier.withTestTag("TEST_TAG_MODERATION_SCREEN_BODY"),
                color = HawkinsTokens.Color.Body,
                style = HawkinsTokens.Typography.Body,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = stringResource(messageInfo.explanationId),
                modifier = Modifier.withTestTag("TEST_TAG_MODERATION_SCREEN_EXPLANATION"),
                color = HawkinsTokens.Color.Body,
                style = HawkinsTokens.Typography.Body,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Only the primary button receives this callback. The secondary button keeps the
            // action carried in its own button info.
            ModerationButtons(
                status = actionStatus,
                info = buttonInfo,
                onAction = { model.handler.dismiss(false) },
            )
        }
    }
}

@Composable
private fun ModerationButtons(
    status: ModerationViewModel.PrimaryActionStatus,
    info: ModerationViewModel.ButtonInfo,
    onAction: () -> Unit,
) {
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // The spinner shows only for Running and the success animation only for Success. Any other
        // status shows neither.
        ActionButton(
            titleText = stringResource(info.primary.titleId),
            action = info.primary.action,
            modifier = Modifier.fillMaxWidth(),
            buttonType = HawkinsButtonType.Brand,
            showSuccessAnimation = status == ModerationViewModel.PrimaryActionStatus.Success,
            showSpinner = status == ModerationViewModel.PrimaryActionStatus.Running,
            properties =
                ActionButtonProperties(
                    autoDismiss = true,
                    fullWidth = true,
                ),
            testTag = "TEST_TAG_MODERATION_SCREEN_PRIMARY_BUTTON",
            onAction = onAction,
        )

        // The spacer sits inside this block, so a card without a secondary button gets no trailing
        // gap.
        info.secondary?.let { secondary ->
            Spacer(modifier = Modifier.height(8.dp))

            HawkinsButton(
                HawkinsButtonType.Tertiary,
                stringResource(secondary.titleId),
                secondary.action,
                Modifier.fillMaxWidth().withTestTag("TEST_TAG_MODERATION_SCREEN_SECONDARY_BUTTON"),
            )
        }
    }
}

/**
 * The ICU formatter combines a LONG date style, which spells out the month name, with a SHORT time
 * style, which leaves out seconds. Both follow the ordering and wording of the given locale. A new
 * formatter instance is created on every call.
 */
fun Date.formattedString(locale: Locale): String =
    DateFormat
        .getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, locale)
        .format(this)
