/*
 * Adds Epoxy's builder-style setters and change checks to AchievementCardModel. Each setter calls
 * onMutation, then the Kotlin property setter, and returns this so the controller can chain calls.
 * addTo adds the model and records its state, and handlePreBind and handlePostBind check that the
 * state has not changed since. equals and hashCode cover every card field, so Epoxy's diffing
 * treats a model with the same id as changed when any of them differs.
 */
package com.netflix.mediaclient.ui.achievements.epoxy_models;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement;
import com.netflix.mediaclient.ui.achievements.SublistTitlesController;

import java.util.Objects;

/**
 * Chaining wrapper around AchievementCardModel with AchievementCardModel.Holder as its holder. Each compared
 * setter calls onMutation() before changing the field.
 */
@SuppressWarnings({ "unchecked", "unused" })
public class AchievementCardModel_ extends AchievementCardModel implements GeneratedModel<AchievementCardModel.Holder> {
  public AchievementCardModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The state recorded here is the baseline that both bind checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  protected AchievementCardModel.Holder createNewHolder(ViewParent parent) {
    return new AchievementCardModel.Holder();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder_, final AchievementCardModel.Holder holder, final int position_) {
    // A setter called after addTo changes hashCode, and this check reports that with the given
    // message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position_);
  }

  @Override
  public void handlePostBind(final AchievementCardModel.Holder holder, int position_) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position_);
  }

  public AchievementCardModel_ achievement(Achievement achievement) {
    // onMutation comes before the set, so Epoxy can reject changes to a model that has already
    // been added.
    onMutation();
    super.setAchievement(achievement);
    return this;
  }

  public AchievementCardModel_ highlight(boolean highlight) {
    onMutation();
    super.setHighlight(highlight);
    return this;
  }

  public float opacity() {
    return super.getOpacity();
  }

  public AchievementCardModel_ opacity(float opacity) {
    onMutation();
    super.setOpacity(opacity);
    return this;
  }

  public AchievementCardModel_ posInSublist(int posInSublist) {
    onMutation();
    super.setPosInSublist(posInSublist);
    return this;
  }

  public AchievementCardModel_ sublistType(SublistTitlesController.SublistType sublistType) {
    onMutation();
    super.setSublistType(sublistType);
    return this;
  }

  @Override
  public AchievementCardModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AchievementCardModel_) || !super.equals(o)) return false;
    AchievementCardModel_ that = (AchievementCardModel_) o;
    // Float.compare treats two NaN opacities as equal and 0.0 and -0.0 as different, unlike ==.
    return getAchievement().equals(that.getAchievement()) && getHighlight() == that.getHighlight()
        && Float.compare(that.getOpacity(), getOpacity()) == 0 && getPosInSublist() == that.getPosInSublist()
        && getSublistType() == that.getSublistType();
  }

  @Override
  public int hashCode() {
    // This reads achievement, so it must be set before addTo, whose validation hashes the model.
    return Objects.hash(super.hashCode(), getAchievement(), getHighlight(), getOpacity(), getPosInSublist(), getSublistType());
  }
}
