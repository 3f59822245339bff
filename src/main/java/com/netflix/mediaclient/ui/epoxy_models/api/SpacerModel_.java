/*
 * Epoxy model that describes a spacer row with an optional width, height, view visibility, click
 * listener and measuring flag, plus four optional lifecycle listeners. Each fluent setter calls
 * onMutation before it writes, so Epoxy's checks can catch a change made after the model was added
 * to a controller. The bind hooks then call validateStateHasNotChangedSinceAdded before and after
 * binding. equals and hashCode drive Epoxy's diffing, so a change to a compared field makes the
 * model count as changed. reset restores every setter-controlled value to its default so the
 * instance can be configured again.
 */
package com.netflix.mediaclient.ui.epoxy_models.api;

import android.view.View;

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
public class SpacerModel_ extends SpacerModel
    implements GeneratedModel<KotlinEpoxyHolder>, SpacerModelBuilder {
  // Listeners are held only here and are compared only by whether they are set. Replacing one
  // non-null listener with another therefore does not make two models unequal.
  private OnModelBoundListener<SpacerModel_, KotlinEpoxyHolder> boundListener;

  private OnModelUnboundListener<SpacerModel_, KotlinEpoxyHolder> unboundListener;

  private OnModelVisibilityStateChangedListener<SpacerModel_, KotlinEpoxyHolder> visibilityStateListener;

  private OnModelVisibilityChangedListener<SpacerModel_, KotlinEpoxyHolder> visibilityChangedListener;

  public SpacerModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model first, and the debug step then records its state. Later
    // validate calls compare against that recorded state, so this order must be kept.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  public View.OnClickListener clickListener() {
    return super.getClickListener();
  }

  @Override
  public SpacerModel_ clickListener(View.OnClickListener clickListener) {
    // Runs before the field changes, so Epoxy's mutation check sees the model as it was before the
    // setter took effect.
    onMutation();
    super.setClickListener(clickListener);
    return this;
  }

  @Override
  public SpacerModel_ clickListener(OnModelClickListener<SpacerModel_, KotlinEpoxyHolder> clickListener) {
    onMutation();
    // A null listener clears the click handler. Otherwise the model-aware listener is wrapped so
    // it can be stored as a plain View.OnClickListener.
    if (clickListener == null) {
      super.setClickListener(null);
    } else {
      super.setClickListener(new WrappedEpoxyModelClickListener<>(clickListener));
    }
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder_, final KotlinEpoxyHolder dataBindingHolder_, final int position_) {
    // Fails if any compared field changed between addTo and this bind, identified by the adapter
    // position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position_);
  }

  @Override
  public void handlePostBind(final KotlinEpoxyHolder dataBindingHolder_, final int position_) {
    // The bound listener runs before the check, so a listener that changes the model during bind
    // is caught by the validation that follows.
    if (boundListener != null) {
      boundListener.onModelBound(this, dataBindingHolder_, position_);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position_);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SpacerModel_)) return false;
    if (!super.equals(o)) return false;
    SpacerModel_ that = (SpacerModel_) o;
    // Listener presence counts, identity does not. For example, two spacers that each have some
    // onBind listener compare equal even if the listeners differ, so Epoxy will not rebind when
    // only the listener instance changes.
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
    // width and height are boxed Integers and may be null. A null equals only another null, and
    // non-null values compare by value.
    if (getWidth() != null ? !getWidth().equals(that.getWidth()) : that.getWidth() != null) {
      return false;
    }
    if (getHeight() != null ? !getHeight().equals(that.getHeight()) : that.getHeight() != null) {
      return false;
    }
    if (getVisibility() != that.getVisibility()) {
      return false;
    }
    // The click listener is compared by null-ness only, the same way as the lifecycle listeners.
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    if (getOptInMeasuring() != that.getOptInMeasuring()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal models hash alike. Each listener or
    // click handler adds 1 when set and 0 when null; for example, a model with only boundListener
    // set adds 1 at the first step, so its result is 31 times that of a model with none.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (getWidth() != null ? getWidth().hashCode() : 0);
    result = 31 * result + (getHeight() != null ? getHeight().hashCode() : 0);
    result = 31 * result + getVisibility();
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    result = 31 * result + (getOptInMeasuring() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the data fields but not the four lifecycle listeners, then appends the superclass
    // description.
    return "SpacerModel_{"
        + "width=" + getWidth()
        + ", height=" + getHeight()
        + ", visibility=" + getVisibility()
        + ", clickListener=" + getClickListener()
        + ", optInMeasuring=" + getOptInMeasuring()
        + "}"
        + super.toString();
  }

  @Override
  public void unbind(KotlinEpoxyHolder holder) {
    // The superclass unbinds first, and the listener is told afterwards with the same holder.
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public SpacerModel_ id(long id) {
    // Each id overload passes through to the superclass and returns this model's own type, so
    // chained calls keep the spacer-specific setters.
    super.id(id);
    return this;
  }

  @Override
  public SpacerModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SpacerModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SpacerModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SpacerModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public SpacerModel_ id(Number... otherIds) {
    super.id(otherIds);
    return this;
  }

  @Override
  public SpacerModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SpacerModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public SpacerModel_ width(Integer width) {
    onMutation();
    super.setWidth(width);
    return this;
  }

  public Integer width() {
    return super.getWidth();
  }

  @Override
  public SpacerModel_ height(Integer height) {
    onMutation();
    super.setHeight(height);
    return this;
  }

  public Integer height() {
    return super.getHeight();
  }

  @Override
  public SpacerModel_ visibility(int value) {
    onMutation();
    super.setVisibility(value);
    return this;
  }

  public int visibility() {
    return super.getVisibility();
  }

  public boolean optInMeasuring() {
    return super.getOptInMeasuring();
  }

  @Override
  public SpacerModel_ optInMeasuring(boolean optInMeasuring) {
    onMutation();
    super.setOptInMeasuring(optInMeasuring);
    return this;
  }

  @Override
  public SpacerModel_ show() {
    super.show();
    return this;
  }

  @Override
  public SpacerModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SpacerModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public SpacerModel_ onBind(
      OnModelBoundListener<SpacerModel_, KotlinEpoxyHolder> boundListener) {
    onMutation();
    this.boundListener = boundListener;
    return this;
  }

  @Override
  public SpacerModel_ onUnbind(
      OnModelUnboundListener<SpacerModel_, KotlinEpoxyHolder> unboundListener) {
    onMutation();
    this.unboundListener = unboundListener;
    return this;
  }

  @Override
  public SpacerModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SpacerModel_, KotlinEpoxyHolder> visibilityStateChangedListener) {
    onMutation();
    this.visibilityStateListener = visibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int state, KotlinEpoxyHolder holder) {
    // The user listener is notified before the superclass handles the state change.
    if (visibilityStateListener != null) {
      visibilityStateListener.onVisibilityStateChanged(this, holder, state);
    }
    super.onVisibilityStateChanged(state, holder);
  }

  @Override
  public SpacerModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SpacerModel_, KotlinEpoxyHolder> visibilityChangedListener) {
    onMutation();
    this.visibilityChangedListener = visibilityChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int offsetHeightPx, int offsetWidthPx, KotlinEpoxyHolder holder) {
    // The listener receives the holder first and then the visibility percentages and pixel
    // offsets, in a different order from this method's parameters.
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, offsetHeightPx, offsetWidthPx);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, offsetHeightPx, offsetWidthPx, holder);
  }

  @Override
  public SpacerModel_ reset() {
    // Clears every listener and sets each data field to its default: null sizes, VISIBLE, no click
    // handler and measuring off. These writes skip onMutation, and the superclass reset then runs
    // last.
    boundListener = null;
    unboundListener = null;
    visibilityStateListener = null;
    visibilityChangedListener = null;
    super.setWidth(null);
    super.setHeight(null);
    super.setVisibility(View.VISIBLE);
    super.setClickListener(null);
    super.setOptInMeasuring(false);
    super.reset();
    return this;
  }
}
