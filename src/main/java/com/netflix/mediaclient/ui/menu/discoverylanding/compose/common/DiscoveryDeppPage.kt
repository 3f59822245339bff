package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.netflix.depp.impl.cards.GameCard
import com.netflix.depp.impl.cards.ShimmerPlaceholder
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.TypographyToken
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryViewState
import com.netflix.mediaclient.ui.menu.discoverylanding.LoadingState
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R

/** The menu page's sections, each a row of game cards, with buttons that load more sections or cards. */
@Composable
fun DiscoveryDeppPage(viewState: DiscoveryViewState, handler: DiscoveryMenuFragmentEventHandler, modifier: Modifier = Modifier, gradientColors: List<Color>) {
    val data = viewState.data
    LazyColumn(modifier.background(Brush.verticalGradient(gradientColors)).withTestTag("discovery_depp_page"), contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)) {
        if (data == null) item {
            if (viewState.pageLoadingState == LoadingState.ERROR) {
                HawkinsText(stringResource(R.string.g2g_discovery_loading_error_title), typography = TypographyToken.Title)
                HawkinsText(stringResource(R.string.g2g_discovery_loading_error_description))
            } else LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { items(3) { ShimmerPlaceholder() } }
        }
        items(data?.sections.orEmpty(), key = { it.id }) { section ->
            section.title?.let { HawkinsText(it, Modifier.padding(bottom = 8.dp), typography = TypographyToken.Title) }
            val entities = when (section) {
                is ServerElementSectionData.SingleItemSectionData -> listOfNotNull(section.entity)
                is ServerElementSectionData.EntityListSectionData -> section.entities
            }
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(entities) { EntityCard(it, handler) }
                if (section is ServerElementSectionData.EntityListSectionData && section.hasMore) item {
                    HawkinsButton(HawkinsButtonType.Tertiary, stringResource(R.string.g2g_discovery_load_more), { handler.onLoadMoreEntities(section) },
                        Modifier.withTestTag("discovery_more_entities"))
                }
            }
        }
        if (data?.hasNextPage == true) item {
            HawkinsButton(HawkinsButtonType.Secondary, stringResource(R.string.g2g_discovery_load_more), handler::onLoadMoreSections,
                Modifier.withTestTag("discovery_more_sections"))
        }
    }
}

@Composable
private fun EntityCard(entity: ServerElementEntityData, handler: DiscoveryMenuFragmentEventHandler) {
    val subTitle = (entity as? ServerElementEntityData.AppIcon)?.treatment?.unifiedEntity?.subGameInfo?.subGame?.displaySubtitle
    GameCard(entity.title ?: "", subTitle, entity.imageUrl, null, { handler.onEntityClicked(entity) })
}
