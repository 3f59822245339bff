/*
 * Keeps one title TextView per sublist type in a separate container and positions it over the
 * cards of that sublist. attach needs a RecyclerView whose adapter is an EpoxyControllerAdapter;
 * it registers scroll, child attach and model-build listeners, and detach removes them and clears
 * the titles. After each model build the titles are re-inflated from the width map. Every scroll
 * or child attach/detach hides all titles and re-places those with a visible card. A title is
 * shifted from a card back by the card's index in its sublist times card width plus margins,
 * mirrored for right-to-left locales.
 */
package com.netflix.mediaclient.ui.achievements

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.OnModelBuildFinishedListener
import com.netflix.mediaclient.ui.achievements.epoxy_models.AchievementCardModel
import com.netflix.mediaclient.ui.achievements.epoxy_models.AchievementCardModel_
import com.netflix.mediaclient.util.l10n.LocalizationUtils as L10n
import com.netflix.nfgsdk.R

/**
 * Places a title view for each sublist of achievement cards in a separate container, outside
 * the RecyclerView, and keeps it aligned with the visible cards of that sublist.
 */
internal class SublistTitlesController(
  private val container: ViewGroup,
  private val widthProvider: SublistWidthProvider
) {
  /**
   * The map decides which titles exist: a type missing from it gets no title, and a null map
   * yields none.
   */
  interface SublistWidthProvider {
    /**
     * Provide the width that each "type" of sublist should be during layout.
     */
    var sublistTypeWidthMap: Map<SublistType, Int>?
  }

  private val context: Context = container.context
  private var recyclerView: RecyclerView? = null
  private var adapter: EpoxyControllerAdapter? = null
  private val titleViews: MutableMap<SublistType, TextView> = mutableMapOf()

  private val scrollListener = object : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      layoutTitles()
    }
  }

  private val attachStateListener = object : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) = layoutTitles()
    override fun onChildViewDetachedFromWindow(view: View) = layoutTitles()
  }

  /**
   * Rebuilds every title from scratch on each build so widths and the set of types follow the
   * current map.
   */
  private val modelBuildListener = OnModelBuildFinishedListener { _ ->
    container.run {
      titleViews.clear()
      removeAllViews()
      widthProvider.sublistTypeWidthMap
        ?.forEach { (type, width) ->
          titleViews[type] = (LayoutInflater.from(context)
            .inflate(R.layout.achievement_card_list_title, this, false) as TextView)
            .also { view ->
              view.run {
                Pair(
                  when (type) {
                    SublistType.UNLOCKED -> this@SublistTitlesController.context.getString(R.string.achievement_list_title_unlocked)
                    SublistType.LOCKED -> this@SublistTitlesController.context.getString(R.string.achievement_list_title_locked)
                  },
                  when (type) {
                    SublistType.UNLOCKED -> this@SublistTitlesController.context.getString(R.string.achievement_list_title_unlocked_a11y)
                    SublistType.LOCKED -> this@SublistTitlesController.context.getString(R.string.achievement_list_title_locked_a11y)
                  }
                ).also { (title, description) ->
                  text = title
                  contentDescription = description
                }
                setWidth(width)
              }
              addView(view)
            }
        }
      layoutTitles()
    }
  }

  /**
   * Positions the title view of the model's sublist relative to the model's item view, animating
   * it when the item view is translated.
   */
  private fun positionTitle(
    adapter: EpoxyControllerAdapter,
    model: AchievementCardModel_
  ) = adapter.boundViewHolders.getHolderForModel(model)
    ?.let { it.holder as? AchievementCardModel.Holder }
    ?.let { holder ->
      model.sublistType
        ?.let { titleViews[it] }
        ?.let { view ->
          view.visibility = View.VISIBLE
          // Width of the card slots before this card, e.g. posInSublist 2, width 100, margins 8
          // and 8 gives 2 * 116 = 232.
          val distance = model.posInSublist * (
            holder.itemView.width +
              ((holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) +
              ((holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0)
            )
          // In LTR the title's left edge moves back to the sublist's first slot. In RTL its right
          // edge is aligned with the card's right edge and then moved forward, e.g. card 100,
          // title 80, distance 232 gives an offset of 252.
          val offset = when (TextUtils.getLayoutDirectionFromLocale(L10n.localizedContext(context).resources.configuration.locales[0])) {
            View.LAYOUT_DIRECTION_LTR -> -distance
            View.LAYOUT_DIRECTION_RTL -> holder.itemView.width - view.width + distance
            else -> -distance
          }
          // x includes the item's current translation, so the title jumps to match the card now;
          // the animation below then targets the untranslated left.
          view.x = holder.itemView.x + offset

          // Only animate the positioning if we're moving...
          if (holder.itemView.translationX == 0.0f) return@let
          view.animate().apply {
            // Cancelling first keeps repeated scroll callbacks from stacking animations.
            cancel()
            interpolator = AccelerateDecelerateInterpolator()
            x((holder.itemView.left + offset).toFloat())
          }
        }
    }

  private fun layoutTitles() {
    val recycler = recyclerView ?: return
    val adapters = (adapter ?: return)
    // Hiding all titles first means a sublist with no card in view keeps its title invisible.
    titleViews.map {
      it.value.visibility = View.INVISIBLE
    }
    // With any other layout manager, every title stays hidden.
    val layoutManager = recycler.layoutManager as? LinearLayoutManager ?: return
    layoutManager.run {
      val first = findFirstVisibleItemPosition()
      val last = findLastVisibleItemPosition()
      // If the first visible card has posInSublist 3, its title is still placed, three slots back
      // and partly off screen.
      updateTitle(adapters, first, false) // Position first item always, the rest only when they start a sublist

      // When nothing is visible, both ends are NO_POSITION (-1), so this range is empty.
      for (i in first+1..last) {
        updateTitle(adapters, i, true)
      }
    }
  }

  private fun updateTitle(adapter: EpoxyControllerAdapter, position: Int, firstItemOnly: Boolean) {
    if (position == RecyclerView.NO_POSITION) return
    val model = adapter.getModelAtPosition(position) as? AchievementCardModel_ ?: return
    // A later card of an already started sublist is skipped, so each title is placed once per
    // pass.
    if (model.posInSublist == 0 || !firstItemOnly) positionTitle(adapter, model)
  }

  fun attach(rv: RecyclerView) {
    // Detaching first keeps a repeated attach from registering the listeners twice.
    detach()
    adapter = (rv.adapter as? EpoxyControllerAdapter) ?: throw IllegalStateException(
      "This class only works with RecyclerView that has EpoxyControllerAdapter set as its adapter"
    )
    rv.addOnScrollListener(scrollListener)
    rv.addOnChildAttachStateChangeListener(attachStateListener)
    recyclerView = rv
    // The titles were cleared by detach, so none show until the next model build fires this
    // listener.
    adapter?.addModelBuildListener(modelBuildListener)
  }

  /**
   * Each step is null-guarded, so calling this while nothing is attached only clears the
   * container.
   */
  fun detach() {
    titleViews.clear()
    container.removeAllViews()
    recyclerView?.let {
      it.removeOnScrollListener(scrollListener)
      it.removeOnChildAttachStateChangeListener(attachStateListener)
      recyclerView = null
    }
    adapter?.let {
      it.removeModelBuildListener(modelBuildListener)
      adapter = null
    }
  }

  /**
   * The kinds of sublist in the achievement card list.
   */
  enum class SublistType {
    UNLOCKED,
    LOCKED
  }
}
