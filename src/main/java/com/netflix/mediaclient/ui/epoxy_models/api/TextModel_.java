/*
 * Epoxy model for a text row, built from either a CharSequence or a string resource id, with a
 * link-clickable flag, a sticky flag, an optional click handler and four optional lifecycle
 * listeners. Fluent setters call onMutation before writing. Around each bind,
 * validateStateHasNotChangedSinceAdded checks the model against the state recorded in addTo.
 * createNewHolder supplies a fresh TextModel.Holder for each new view. equals and hashCode decide
 * whether Epoxy's diff treats the model as changed. reset returns every setter-controlled value to
 * its default.
 */
package com.netflix.mediaclient.ui.epoxy_models.api;

import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

@SuppressWarnings({ "unchecked", "unused" })
public class TextModel_ extends TextModel
    implements GeneratedModel<TextModel.Holder>, TextModelBuilder {
  // Each listener field affects equality and hashing only by being null or non-null, not by which
  // listener it holds.
  private OnModelBoundListener<TextModel_, TextModel.Holder> boundListener;

  private OnModelUnboundListener<TextModel_, TextModel.Holder> unboundListener;

  private OnModelVisibilityStateChangedListener<TextModel_, TextModel.Holder> visibilityStateListener;

  private OnModelVisibilityChangedListener<TextModel_, TextModel.Holder> visibilityChangedListener;

  public TextModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added first, and the debug step then captures the state that the bind-time
    // checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  public View.OnClickListener onClick() {
    return super.getOnClick();
  }

  @Override
  public TextModel_ onClick(View.OnClickListener onClick) {
    // onMutation runs before the write, so Epoxy's mutation check sees the state that existed
    // before this setter.
    onMutation();
    super.setOnClick(onClick);
    return this;
  }

  @Override
  public TextModel_ onClick(OnModelClickListener<TextModel_, TextModel.Holder> onClick) {
    onMutation();
    // Passing null removes the handler. A model-aware listener is otherwise wrapped so it fits the
    // View.OnClickListener slot.
    if (onClick == null) {
      super.setOnClick(null);
    } else {
      super.setOnClick(new WrappedEpoxyModelClickListener<>(onClick));
    }
    return this;
  }

  @Override
  protected TextModel.Holder createNewHolder(ViewParent parent) {
    // Called for each new view, so every view gets its own holder instance and no two views share
    // one.
    return new TextModel.Holder();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder_, final TextModel.Holder dataBindingHolder_, final int position_) {
    // Detects a compared field that changed after addTo but before this bind at the given
    // position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position_);
  }

  @Override
  public void handlePostBind(final TextModel.Holder dataBindingHolder_, final int position_) {
    // The listener is called before the post-bind check, so a mutation made inside the listener is
    // reported.
    if (boundListener != null) {
      boundListener.onModelBound(this, dataBindingHolder_, position_);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position_);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TextModel_)) return false;
    if (!super.equals(o)) return false;
    TextModel_ that = (TextModel_) o;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    // onClick is compared only by null-ness. Swapping one handler for another keeps the models
    // equal, and the diff does not rebind.
    if ((getOnClick() == null) != (that.getOnClick() == null)) {
      return false;
    }
    // text may be null. Two nulls match, and otherwise the CharSequence equals decides.
    if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) {
      return false;
    }
    // stringId is an int compared by value. reset sets it to 0, so a model using only text keeps
    // stringId at 0.
    if (getStringId() != that.getStringId()) {
      return false;
    }
    if (getLinksClickable() != that.getLinksClickable()) {
      return false;
    }
    if (isSticky() != that.isSticky()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Hashes the fields equals compares, in the same order, so equal models produce equal hashes.
    // Each set listener adds 1 and each null adds 0; stringId is added as is, for example 31 *
    // result + 0 after a reset.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    result = 31 * result + (getText() != null ? getText().hashCode() : 0);
    result = 31 * result + getStringId();
    result = 31 * result + (getLinksClickable() ? 1 : 0);
    result = 31 * result + (isSticky() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Shows the click handler and data fields but no lifecycle listener, then appends the
    // superclass description.
    return "TextModel_{"
        + "onClick=" + getOnClick()
        + ", text=" + getText()
        + ", stringId=" + getStringId()
        + ", linksClickable=" + getLinksClickable()
        + ", isSticky=" + isSticky()
        + "}"
        + super.toString();
  }

  @Override
  public void unbind(TextModel.Holder holder) {
    // The superclass unbind runs before the unbound listener, which receives the same holder.
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public TextModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TextModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TextModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TextModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public TextModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public TextModel_ id(Number... otherIds) {
    super.id(otherIds);
    return this;
  }

  @Override
  public TextModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TextModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TextModel_ text(CharSequence text) {
    onMutation();
    super.setText(text);
    return this;
  }

  public CharSequence text() {
    return super.getText();
  }

  @Override
  public TextModel_ stringId(int stringId) {
    onMutation();
    super.setStringId(stringId);
    return this;
  }

  public int stringId() {
    return super.getStringId();
  }

  public boolean linksClickable() {
    return super.getLinksClickable();
  }

  @Override
  public TextModel_ linksClickable(boolean linksClickable) {
    onMutation();
    super.setLinksClickable(linksClickable);
    return this;
  }

  @Override
  public TextModel_ isSticky(boolean isSticky) {
    onMutation();
    // The fluent isSticky(boolean) stores the flag through setSticky, while the no-argument
    // isSticky() below reads it back.
    super.setSticky(isSticky);
    return this;
  }

  @Override
  public boolean isSticky() {
    return super.isSticky();
  }

  @Override
  public TextModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TextModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TextModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public TextModel_ onBind(OnModelBoundListener<TextModel_, TextModel.Holder> boundListener) {
    onMutation();
    this.boundListener = boundListener;
    return this;
  }

  @Override
  public TextModel_ onUnbind(OnModelUnboundListener<TextModel_, TextModel.Holder> unboundListener) {
    onMutation();
    this.unboundListener = unboundListener;
    return this;
  }

  @Override
  public TextModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TextModel_, TextModel.Holder> visibilityStateChangedListener) {
    onMutation();
    this.visibilityStateListener = visibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int state, TextModel.Holder holder) {
    // The listener hears the new state before the superclass reacts to it.
    if (visibilityStateListener != null) {
      visibilityStateListener.onVisibilityStateChanged(this, holder, state);
    }
    super.onVisibilityStateChanged(state, holder);
  }

  @Override
  public TextModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TextModel_, TextModel.Holder> visibilityChangedListener) {
    onMutation();
    this.visibilityChangedListener = visibilityChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int offsetHeightPx, int offsetWidthPx, TextModel.Holder holder) {
    // Arguments are reordered for the listener, with the holder first, then the percentages, then
    // the pixel offsets.
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, offsetHeightPx, offsetWidthPx);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, offsetHeightPx, offsetWidthPx, holder);
  }

  @Override
  public TextModel_ reset() {
    // Clears the listeners and the click handler, sets text to null, stringId to 0 and both flags
    // to false, then lets the superclass reset its own state. None of these writes goes through
    // onMutation.
    boundListener = null;
    unboundListener = null;
    visibilityStateListener = null;
    visibilityChangedListener = null;
    super.setOnClick(null);
    super.setText(null);
    super.setStringId(0);
    super.setLinksClickable(false);
    super.setSticky(false);
    super.reset();
    return this;
  }
}
