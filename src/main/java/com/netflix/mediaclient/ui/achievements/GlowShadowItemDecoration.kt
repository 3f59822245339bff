/*
 * Paints a blurred rounded-rectangle glow beneath highlighted achievement cards in an Epoxy-backed
 * RecyclerView. On each draw pass, onDraw maps every child view to its adapter position and
 * fetches the model there. For a highlighted AchievementCardModel_, it looks up the bound holder
 * to get the card's bounds and offsets them into RecyclerView coordinates. It then draws with one
 * shared Paint whose alpha follows the model's opacity. ItemDecoration.onDraw runs before the
 * children draw, so the glow sits under the cards.
 */
package com.netflix.mediaclient.ui.achievements

import android.content.Context
import android.content.res.Resources
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.netflix.mediaclient.LogTag as TaggedCompanion
import com.netflix.mediaclient.ui.achievements.epoxy_models.AchievementCardModel
import com.netflix.mediaclient.ui.achievements.epoxy_models.AchievementCardModel_
import com.netflix.nfgsdk.R

/**
 * Draws a glow shadow around the achievement cards marked as "highlighted".
 */
internal class GlowShadowItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
  /**
   * Shared by all cards; its alpha is overwritten for each card just before that card's glow is
   * drawn.
   */
  private val paint = Paint()

  // Card corner radius plus 2dp
  private val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.achievement_card_corner_radius)
    .plus(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt())
    .toFloat()

  init {
    paint.color = ContextCompat.getColor(context, R.color.achievement_card_glow_shadow)
    // An OUTER blur paints only outside the shape, so just a halo past the card's rounded edge
    // shows. toInt truncates to whole pixels, e.g. 10dp at density 2.625 gives 26.25, which
    // becomes 26px.
    paint.maskFilter = BlurMaskFilter(
      TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt().toFloat(),
      BlurMaskFilter.Blur.OUTER
    )
  }

  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDraw(c, parent, state)
    // Models are only reachable through an EpoxyControllerAdapter, so any other adapter draws no
    // glow.
    val adapter = parent.adapter as? EpoxyControllerAdapter ?: return
    val entries = parent.childCount
    for (i in 0 until entries) {
      val view = parent.getChildAt(i)
      // A child without a layout position is skipped, so children after it still get a glow this
      // frame.
      val idx = parent.getChildLayoutPosition(view).takeIf { it != RecyclerView.NO_POSITION } ?: continue
      val modelAt = adapter.getModelAtPosition(idx)
      if (modelAt is AchievementCardModel_ && modelAt.highlight) {
        // Opacity 0.5 gives 127.5, truncated to alpha 127.
        paint.alpha = (modelAt.opacity() * 255f).toInt()
        adapter.boundViewHolders.getHolderForModel(modelAt)?.holder
          ?.let { it as? AchievementCardModel.Holder }
          ?.let { holder ->
            holder.card.run {
              // Card bounds are relative to its item view, so the view's left and top are added,
              // e.g. card left 8 in a view at left 300 draws from x 308; the view's translation is
              // not included.
              c.drawRoundRect(
                (left + view.left).toFloat(),
                (top + view.top).toFloat(),
                (right + view.left).toFloat(),
                (bottom + view.top).toFloat(),
                cornerRadius,
                cornerRadius,
                paint
              )
            }
          }
      }
    }
  }

  companion object : TaggedCompanion("GrowShadowItemDecoration")
}
