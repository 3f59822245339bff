/*
 * Epoxy model for one achievement card, bound onto the achievement_card layout through a holder
 * whose views are found by id. The controller fills the fields through the chaining setters of the
 * AchievementCardModel_ subclass before adding the model, and bind then copies them into the
 * views. The card's alpha takes opacity and the text views take the title and description. Glide
 * loads the image URL and shows a drawable chosen by lock state while loading and on failure.
 */
package com.netflix.mediaclient.ui.achievements.epoxy_models

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementStatus
import com.netflix.mediaclient.ui.achievements.SublistTitlesController.SublistType
import com.netflix.mediaclient.ui.epoxy_models.api.KotlinEpoxyHolder
import com.netflix.mediaclient.ui.epoxy_models.api.bindRequiredView
import com.netflix.nfgsdk.R

/** One achievement's card: its image, title and description; locked cards show the locked image. */
internal abstract class AchievementCardModel : EpoxyModelWithHolder<AchievementCardModel.Holder>() {
    /**
     * Must be set before the model is hashed, compared or bound. Reading a lateinit property
     * before that throws.
     */
    lateinit var achievement: Achievement
    var highlight = false
    var opacity = 1f
    var posInSublist = 0
    var sublistType: SublistType? = null

    override fun getDefaultLayout() = R.layout.achievement_card

    override fun bind(holder: Holder) {
        // Only the Locked status picks the locked drawable. Any other status gets the unlocked
        // one.
        val locked = achievement.status is AchievementStatus.Locked
        holder.card.alpha = opacity
        holder.title.text = achievement.title
        holder.description.text = achievement.description
        val placeholder = if (locked) R.drawable.achievement_locked else R.drawable.achievement_unlocked
        // Glide.with(view) ties the load to that view's lifecycle. into() replaces any earlier
        // request on the same recycled ImageView.
        Glide.with(holder.image).load(achievement.imageUrl).placeholder(placeholder).error(placeholder).into(holder.image)
    }

    class Holder : KotlinEpoxyHolder() {
        val card by bindRequiredView<View>(R.id.achievement_card)
        val image by bindRequiredView<ImageView>(R.id.achievement_image)
        val title by bindRequiredView<TextView>(R.id.achievement_title)
        val description by bindRequiredView<TextView>(R.id.achievement_description)
    }
}
