/*
 * An Epoxy model that binds one TextView: bind picks the text source, turns link handling on or
 * off and sets the click listener, and unbind clears the listener. The Holder looks up the text
 * view by id, and the builder interface lists the chained setters.
 */
package com.netflix.mediaclient.ui.epoxy_models.api

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.epoxy.OnModelBoundListener
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.OnModelUnboundListener
import com.airbnb.epoxy.OnModelVisibilityChangedListener
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener
import com.netflix.nfgsdk.R

/** A line of text, given as text or as a string resource (text wins), whose links may be pressed. */
abstract class TextModel : EpoxyModelWithHolder<TextModel.Holder>() {
    var onClick: View.OnClickListener? = null
    var text: CharSequence? = null
    /**
     * Zero means no resource, since 0 is never a valid resource id.
     */
    var stringId: Int = 0
    var linksClickable: Boolean = false
    open var isSticky: Boolean = false

    override fun getDefaultLayout() = R.layout.epoxy_text

    override fun bind(holder: Holder) {
        val view = holder.text
        // Literal text wins over the resource: with text "Hi" and a stringId set, the view shows
        // "Hi". With neither, the text is cleared so a recycled view drops its old content.
        when {
            text != null -> view.text = text
            stringId != 0 -> view.setText(stringId)
            else -> view.text = null
        }
        // Clickable spans only react to touches while LinkMovementMethod is installed, and null
        // removes it for plain text.
        view.movementMethod = if (linksClickable) LinkMovementMethod.getInstance() else null
        view.setOnClickListener(onClick)
        // This is set explicitly because a null listener leaves the view clickable from an earlier
        // bind.
        view.isClickable = onClick != null
    }

    override fun unbind(holder: Holder) = holder.text.setOnClickListener(null)

    class Holder : KotlinEpoxyHolder() {
        val text: TextView by bindRequiredView(R.id.text)
    }
}

interface TextModelBuilder {
    fun onClick(onClick: View.OnClickListener?): TextModelBuilder
    fun onClick(onClick: OnModelClickListener<TextModel_, TextModel.Holder>?): TextModelBuilder
    fun text(text: CharSequence?): TextModelBuilder
    fun stringId(stringId: Int): TextModelBuilder
    fun linksClickable(linksClickable: Boolean): TextModelBuilder
    fun isSticky(isSticky: Boolean): TextModelBuilder
    fun onBind(boundListener: OnModelBoundListener<TextModel_, TextModel.Holder>?): TextModelBuilder
    fun onUnbind(unboundListener: OnModelUnboundListener<TextModel_, TextModel.Holder>?): TextModelBuilder
    fun onVisibilityStateChanged(visibilityStateChangedListener: OnModelVisibilityStateChangedListener<TextModel_, TextModel.Holder>?): TextModelBuilder
    fun onVisibilityChanged(visibilityChangedListener: OnModelVisibilityChangedListener<TextModel_, TextModel.Holder>?): TextModelBuilder
}
