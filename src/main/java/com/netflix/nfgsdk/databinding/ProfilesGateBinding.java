/*
 * Binds the profile gate's ConstraintLayout container and its Flow helper under a NestedScrollView
 * root. Both are required and are checked in that order.
 */
package com.netflix.nfgsdk.databinding;

import android.view.View;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.netflix.nfgsdk.R;

public final class ProfilesGateBinding {
    private final NestedScrollView rootView;
    public final ConstraintLayout profilesContainer;
    public final Flow profilesBarrier;

    private ProfilesGateBinding(NestedScrollView nestedScrollView, ConstraintLayout constraintLayout, Flow flow) {
        this.rootView = nestedScrollView;
        this.profilesContainer = constraintLayout;
        this.profilesBarrier = flow;
    }

    public static ProfilesGateBinding bind(View view) {
        // If the container is missing, i still holds its id, so the message names
        // profiles_container even when the flow is missing too.
        int i = R.id.profiles_container;
        ConstraintLayout constraintLayout = view.findViewById(i);
        if (constraintLayout != null) {
            i = R.id.profiles_barrier;
            Flow flow = view.findViewById(i);
            if (flow != null) {
                // Any root other than a NestedScrollView fails this cast with ClassCastException.
                return new ProfilesGateBinding((NestedScrollView) view, constraintLayout, flow);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public final NestedScrollView getRoot() {
        return this.rootView;
    }
}
