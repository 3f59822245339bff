/*
 * Tracks activity lifecycle callbacks to work out whether the app is in the foreground and whether
 * any SdkBaseActivity is on screen, and tells listeners when either state flips. Started
 * activities are kept as hash codes in startedActivityIds: foreground listeners get set(this) when
 * that set goes from empty to non-empty, and putMetric(this) when it goes back to empty.
 * sdkVisibleCount does the same for SDK activities, calling CompositeMetrics() on the way up from
 * zero and diff() on the way down. The last resumed activity is kept weakly and pushed to activity
 * listeners on each resume. addAppStateListener and addListener wrap other listener types as
 * foreground listeners.
 */
package com.netflix.mediaclient.android.app;

import android.app.Activity;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.ui.NetflixActivityStateManager;
import com.netflix.mediaclient.ui.SdkBaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppVisibilityMonitor extends isValid implements set, com.netflix.nfgsdk.c.set, AppContext, ApplicationStateMonitor {
    /**
     * Weak so the monitor never keeps an activity alive; getCurrentActivity returns null before
     * the first resume or once the activity is collected.
     */
    private WeakReference<Activity> currentActivityRef;
    /**
     * Raised in onActivityResumed and lowered in onActivityPaused.
     */
    private final AtomicInteger resumedCount = new AtomicInteger(1);
    // Hash codes of activities that are currently started
    private final Set<Integer> startedActivityIds = new HashSet<>();
    /**
     * Count of started SdkBaseActivity instances; diff() reports true while it is above zero.
     */
    private final AtomicInteger sdkVisibleCount = new AtomicInteger();
    /**
     * The listener collections use synchronized wrappers, and every loop over them below holds the
     * wrapper's lock, since iterating a synchronized collection is not locked on its own.
     */
    private final List<set.diff> foregroundListeners = Collections.synchronizedList(new ArrayList<>());
    private final Set<ActivityTracker.ActivityListener> activityAvailabilityListeners = Collections.synchronizedSet(new HashSet<>());
    private final List<com.netflix.nfgsdk.c.set.putMetric> sdkUiListeners = Collections.synchronizedList(new ArrayList<>());

    /**
     * No activity is recorded yet, so getMetric() reports true until the first start.
     */
    public AppVisibilityMonitor() {
        Log.debug("nf_appVisible", "AppStateChanged:: Changing app state from none to foreground");
    }

    @Override
    public final boolean getMetric() {
        return this.startedActivityIds.isEmpty();
    }

    @Override
    public final void getMetric(set.diff foregroundListener) {
        // The contains check keeps each listener once, so registering it twice still gives one
        // callback per change.
        if (!this.foregroundListeners.contains(foregroundListener)) {
            this.foregroundListeners.add(foregroundListener);
        }
    }

    @Override
    public final void set(set.diff foregroundListener) {
        this.foregroundListeners.remove(foregroundListener);
    }

    @Override
    public final boolean set() {
        return !this.startedActivityIds.isEmpty();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Log.error("nf_appVisible", "onActivityStarted %s", activity.getClass().getCanonicalName());
        // A repeated start for the same activity returns here, before the SDK count or any
        // listener is touched, so it is not counted twice.
        if (this.startedActivityIds.contains(Integer.valueOf(activity.hashCode()))) {
            Log.error("nf_appVisible", "onActivityStarted %s alreadyDone", activity.getClass().getCanonicalName());
            return;
        }
        if (activity instanceof SdkBaseActivity) {
            Log.debug("nf_appVisible", "visible mSdkActivitiesVisibleCount = " + this.sdkVisibleCount.get());
            // Read before the increment so only the step from zero fires; for two SDK activities,
            // the first start sees 0 and notifies, and the second sees 1 and only logs.
            boolean wasVisible = this.sdkVisibleCount.get() > 0;
            this.sdkVisibleCount.incrementAndGet();
            if (!wasVisible) {
                Log.debug("nf_appVisible", "sendNetflixUiChange: mSdkActivitiesVisibleCount SDK UI (activity) from hidden to visible");
                synchronized (this.sdkUiListeners) {
                    Iterator<com.netflix.nfgsdk.c.set.putMetric> it = this.sdkUiListeners.iterator();
                    while (it.hasNext()) {
                        it.next().CompositeMetrics();
                    }
                }
            } else {
                Log.debug("nf_appVisible", "sendNetflixUiChange: SDK UI from visible to visible");
            }
        }
        // Read before the add so only the first started activity raises the foreground event; for
        // A then B, A notifies and B does not.
        boolean wasEmpty = this.startedActivityIds.isEmpty();
        int activityId = activity.hashCode();
        this.startedActivityIds.add(Integer.valueOf(activityId));
        if (wasEmpty) {
            Log.debug("nf_appVisible", "Application was in background, send AppInForegroundEvent");
            if (!this.startedActivityIds.isEmpty()) {
                synchronized (this.foregroundListeners) {
                    Iterator<set.diff> it2 = this.foregroundListeners.iterator();
                    while (it2.hasNext()) {
                        it2.next().set(this);
                    }
                }
            }
        } else {
            Log.debug("nf_appVisible", "Application was already in foreground, do NOT send event");
        }
        // Runs for every start that gets past the duplicate guard, after the listeners have been
        // told.
        NetflixActivityStateManager.INSTANCE.onAnyActivityStart(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Log.error("nf_appVisible", "onActivityStopped %s", activity.getClass().getCanonicalName());
        if (activity instanceof SdkBaseActivity) {
            Log.debug("nf_appVisible", "hidden mSdkActivitiesVisibleCount = " + this.sdkVisibleCount.get());
            // A stop of any SDK activity lowers the count. For two visible ones, the first stop
            // leaves 1 and only warns; the second reaches 0 and calls diff() on each listener.
            this.sdkVisibleCount.decrementAndGet();
            if (this.sdkVisibleCount.get() > 0) {
                Log.warn("nf_appVisible", "sendNetflixUiChange: SDK UI from hidden to hidden?");
            } else {
                Log.debug("nf_appVisible", "sendNetflixUiChange: mSdkActivitiesVisibleCount SDK UI (activity) from visible to hidden, report");
                synchronized (this.sdkUiListeners) {
                    Iterator<com.netflix.nfgsdk.c.set.putMetric> it = this.sdkUiListeners.iterator();
                    while (it.hasNext()) {
                        it.next().diff();
                    }
                }
            }
        }
        // Background is sent only when the set was non-empty before this removal and is empty
        // after it; removing a hash that was never added changes nothing.
        boolean wasInForeground = !this.startedActivityIds.isEmpty();
        int activityId = activity.hashCode();
        this.startedActivityIds.remove(Integer.valueOf(activityId));
        if (wasInForeground) {
            Log.debug("nf_appVisible", "Application was in foreground, send AppInBackgroundEvent");
            if (this.startedActivityIds.isEmpty()) {
                synchronized (this.foregroundListeners) {
                    Iterator<set.diff> it2 = this.foregroundListeners.iterator();
                    while (it2.hasNext()) {
                        it2.next().putMetric(this);
                    }
                }
                // Both foreground paths return here, so the background log below runs only when
                // the set was already empty.
                return;
            }
            return;
        }
        Log.debug("nf_appVisible", "Application was already in background, do NOT send event");
    }

    @Override
    public final Activity getCurrentActivity() {
        // Copied to a local so the null check and get() use the same reference even if a resume
        // replaces the field meanwhile.
        WeakReference<Activity> weakReference = this.currentActivityRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    @Override
    public final void addActivityListener(ActivityTracker.ActivityListener activityAvailabilityListener) {
        this.activityAvailabilityListeners.add(activityAvailabilityListener);
    }

    @Override
    public final void removeActivityListener(ActivityTracker.ActivityListener activityAvailabilityListener) {
        this.activityAvailabilityListeners.remove(activityAvailabilityListener);
    }

    @Override
    public final boolean diff() {
        return this.sdkVisibleCount.get() > 0;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        Log.info("nf_appVisible", "onActivityPaused " + activity.getClass().getCanonicalName());
        this.resumedCount.decrementAndGet();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        this.resumedCount.incrementAndGet();
        // Set before the loop so listeners, and any getCurrentActivity call they make, see the
        // activity that was just resumed.
        this.currentActivityRef = new WeakReference<>(activity);
        Log.debug("nf_appVisible", "send onActivity:: activityAvailabilityListeners ");
        synchronized (this.activityAvailabilityListeners) {
            Iterator<ActivityTracker.ActivityListener> it = this.activityAvailabilityListeners.iterator();
            while (it.hasNext()) {
                ActivityTracker.ActivityListener activityAvailabilityListener = it.next();
                WeakReference<Activity> reference = this.currentActivityRef;
                // Read again for each listener; if the activity has been collected, that listener
                // is skipped.
                Activity currentEventActivity = reference != null ? reference.get() : null;
                if (currentEventActivity != null) {
                    activityAvailabilityListener.onActivityChanged(currentEventActivity);
                }
            }
        }
        Log.info("nf_appVisible", "onActivityResumed " + activity.getClass().getCanonicalName());
    }

    @Override
    public final void set(com.netflix.nfgsdk.c.set.putMetric sdkUiListener) {
        // Same de-duplication as the foreground list.
        if (!this.sdkUiListeners.contains(sdkUiListener)) {
            this.sdkUiListeners.add(sdkUiListener);
        }
    }

    /** The QoE collectors hear the foreground state through the app manager's app context. */
    @Override
    public final void addAppStateListener(AppContext.AppStateListener listener) {
        // Each call builds a new wrapper, so the contains check never matches an earlier one, and
        // adding the same listener twice gives two callbacks. The wrapper is not kept, so it
        // cannot later be passed to set(set.diff).
        getMetric(new set.diff() {
            @Override
            public void set(set tracker) { listener.onAppForeground(AppVisibilityMonitor.this); }

            @Override
            public void putMetric(set tracker) { listener.onAppBackground(AppVisibilityMonitor.this); }
        });
    }

    /** The websocket hears the foreground state as an application state monitor. */
    @Override
    public final void addListener(ApplicationStateMonitor.Listener listener) {
        // Maps set to onForeground and putMetric to onBackground, passing the monitor itself
        // rather than the tracker argument.
        getMetric(new set.diff() {
            @Override
            public void set(set tracker) { listener.onForeground(AppVisibilityMonitor.this); }

            @Override
            public void putMetric(set tracker) { listener.onBackground(AppVisibilityMonitor.this); }
        });
    }
}
