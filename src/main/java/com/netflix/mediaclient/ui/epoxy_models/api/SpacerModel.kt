/*
 * Epoxy models for a blank spacer view: bind copies the model's optional pixel size, visibility
 * and click listener onto the recycled item view, and unbind drops the listener again. The builder
 * interface lists the chained setters used to configure a model.
 */
package com.netflix.mediaclient.ui.epoxy_models.api

import android.view.View
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.epoxy.OnModelBoundListener
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.OnModelUnboundListener
import com.airbnb.epoxy.OnModelVisibilityChangedListener
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener
import com.netflix.nfgsdk.R

/** An empty view of a set width and height (pixels; null keeps the layout's), visibility and click. */
abstract class SpacerModel : EpoxyModelWithHolder<KotlinEpoxyHolder>() {
    var width: Int? = null
    var height: Int? = null
    var visibility: Int = View.VISIBLE
    var clickListener: View.OnClickListener? = null
    var optInMeasuring: Boolean = false

    override fun getDefaultLayout() = R.layout.epoxy_spacer

    /**
     * The spacer binds no child views, so a bare holder is enough.
     */
    override fun createNewHolder(parent: android.view.ViewParent): KotlinEpoxyHolder = object : KotlinEpoxyHolder() {}

    override fun bind(holder: KotlinEpoxyHolder) {
        val view = holder.itemView
        // Only a non-null width or height overwrites the layout's value, and reassigning the
        // params makes the view lay out again with the new size.
        view.layoutParams = view.layoutParams?.apply {
            this@SpacerModel.width?.let { width = it }
            this@SpacerModel.height?.let { height = it }
        }
        view.visibility = visibility
        view.setOnClickListener(clickListener)
        // This is set explicitly because passing a null listener does not turn clickability off,
        // so a recycled view would otherwise stay clickable.
        view.isClickable = clickListener != null
    }

    /**
     * Clearing the listener keeps a recycled view from firing the previous model's click.
     */
    override fun unbind(holder: KotlinEpoxyHolder) = holder.itemView.setOnClickListener(null)
}

interface SpacerModelBuilder {
    fun clickListener(clickListener: View.OnClickListener?): SpacerModelBuilder
    fun clickListener(clickListener: OnModelClickListener<SpacerModel_, KotlinEpoxyHolder>?): SpacerModelBuilder
    fun width(width: Int?): SpacerModelBuilder
    fun height(height: Int?): SpacerModelBuilder
    fun visibility(value: Int): SpacerModelBuilder
    fun optInMeasuring(optInMeasuring: Boolean): SpacerModelBuilder
    fun onBind(boundListener: OnModelBoundListener<SpacerModel_, KotlinEpoxyHolder>?): SpacerModelBuilder
    fun onUnbind(unboundListener: OnModelUnboundListener<SpacerModel_, KotlinEpoxyHolder>?): SpacerModelBuilder
    fun onVisibilityStateChanged(visibilityStateChangedListener: OnModelVisibilityStateChangedListener<SpacerModel_, KotlinEpoxyHolder>?): SpacerModelBuilder
    fun onVisibilityChanged(visibilityChangedListener: OnModelVisibilityChangedListener<SpacerModel_, KotlinEpoxyHolder>?): SpacerModelBuilder
}
