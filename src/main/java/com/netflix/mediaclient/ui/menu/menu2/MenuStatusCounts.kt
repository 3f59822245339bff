package com.netflix.mediaclient.ui.menu.menu2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.TypographyToken
import com.netflix.hawkins.consumer.tokens.color.resolveColor
import com.netflix.mediaclient.util.withTestTag

/** A menu button's count badge, such as the friends button's count. */
@Composable
fun MenuStatusCounts(count: Int, modifier: Modifier = Modifier) =
    HawkinsText(count.toString(), modifier.background(resolveColor(ColorToken.BrandButtonBackground), RoundedCornerShape(10.dp))
        .padding(horizontal = 8.dp, vertical = 2.dp).withTestTag("MenuStatusCounts"), ColorToken.White, typography = TypographyToken.LabelSmall)
