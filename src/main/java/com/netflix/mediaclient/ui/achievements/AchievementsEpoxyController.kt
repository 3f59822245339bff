/*
 * Turns an AchievementsState into Epoxy card models for one achievements list. buildModels splits
 * the achievements into sublists by unlocked status, orders the sublists by SublistType, and adds
 * one AchievementCardModel_ per achievement, keyed by its id and carrying its position in its
 * sublist. A vertical controller also records each sublist's pixel width in sublistTypeWidthMap,
 * which the SublistWidthProvider interface exposes to whoever lays out the sublist titles. Every
 * card takes the resource opacity when the state is offline, and 1 otherwise.
 */
package com.netflix.mediaclient.ui.achievements

import android.content.Context
import android.util.TypedValue
import com.airbnb.epoxy.TypedEpoxyController
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementStatus
import com.netflix.mediaclient.ui.achievements.SublistTitlesController.SublistType
import com.netflix.mediaclient.ui.achievements.epoxy_models.AchievementCardModel_
import com.netflix.nfgsdk.R

/**
 * The cards of one achievements list: unlocked ones first, then locked ones, each sublist counted from 0. The
 * recent ids are highlighted; offline the cards are dimmed. A [vertical] list holds both sublists under titles as
 * wide as the sublist.
 */
internal class AchievementsEpoxyController(
    private val context: Context,
    private val recentIds: Set<String>? = null,
    private val vertical: Boolean = false,
) : TypedEpoxyController<AchievementsState>(), SublistTitlesController.SublistWidthProvider {
    /**
     * Null until a vertical controller's first build. A horizontal controller never sets it, so
     * readers must handle null.
     */
    override var sublistTypeWidthMap: Map<SublistType, Int>? = null

    override fun buildModels(data: AchievementsState) {
        // The resource is read with references resolved and taken as a float.
        val offlineOpacity = TypedValue().also { context.resources.getValue(R.integer.achievement_card_offline_opacity, it, true) }.float
        // groupBy keeps the state's order inside each sublist. toSortedMap then orders the
        // sublists by SublistType's natural order, and a status with no achievements gets no
        // sublist at all.
        val sublists = data.achievements.groupBy { if (it.status is AchievementStatus.Unlocked) SublistType.UNLOCKED else SublistType.LOCKED }
            .toSortedMap()
        // One card's footprint is its width plus a margin on each side: a 100 px card with 8 px
        // margins takes 116 px.
        val cardWidth = context.resources.getDimensionPixelSize(R.dimen.achievement_card_width) +
            2 * context.resources.getDimensionPixelSize(R.dimen.achievement_card_margin)
        // A sublist's width is its card count times the footprint, so 5 cards of 116 px give 580
        // px.
        if (vertical) sublistTypeWidthMap = sublists.mapValues { it.value.size * cardWidth }
        // posInSublist restarts at 0 for each sublist. The model id is the achievement id, and
        // Epoxy expects ids to be unique across both sublists.
        sublists.forEach { (type, achievements) ->
            achievements.forEachIndexed { i, achievement ->
                AchievementCardModel_()
                    .id(achievement.id)
                    .achievement(achievement)
                    .highlight(recentIds?.contains(achievement.id) == true)
                    .opacity(if (data.offline) offlineOpacity else 1f)
                    .posInSublist(i)
                    .sublistType(type)
                    .addTo(this)
            }
        }
    }
}
