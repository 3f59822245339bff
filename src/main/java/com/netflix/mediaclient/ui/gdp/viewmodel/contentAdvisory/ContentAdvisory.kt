package com.netflix.mediaclient.ui.gdp.viewmodel.contentAdvisory

import android.content.Context

/** A rating that an icon can stand for. */
interface RatingDetails {
    val ratingId: String?
}

/** A game's content rating: its board, rating, descriptions and reason icons. */
data class ContentAdvisory(
    val certification: String?,
    val icons: List<ContentAdvisoryIcon?>?,
    val advisoryBoard: AdvisoryBoard?,
    override val ratingId: String?,
    val i18nRating: String?,
    val ratingDescription: String?,
    val ratingShortDescription: String?
) : RatingDetails

data class ContentAdvisoryIcon(val text: String?, val iconId: String)

data class AdvisoryBoard(val id: Int) {
    companion object {
        fun getAdvisoryBoard(id: Int) = AdvisoryBoard(id)
    }
}

/** Finds a board's rating icon among the drawables, named rating_<board>_<rating>; null when there is none. */
class ContentAdvisoryProvider private constructor(private val board: AdvisoryBoard?) {
    fun getRatingIconResource(context: Context, rating: RatingDetails, large: Boolean): Int? =
        context.resources.getIdentifier("rating_${board?.id}_${rating.ratingId}${if (large) "" else "_small"}", "drawable", context.packageName)
            .takeIf { it != 0 }

    companion object {
        fun getProvider(board: AdvisoryBoard?) = ContentAdvisoryProvider(board)
    }
}
