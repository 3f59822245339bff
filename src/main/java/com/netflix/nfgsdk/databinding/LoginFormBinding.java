/*
 * Looks up the login screen's child views by resource ID inside a FrameLayout root and keeps them
 * as typed fields, with the nested form input wrapped in its own binding. Callers use bind to
 * build an instance and getRootView to get the root back.
 */
package com.netflix.nfgsdk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netflix.mediaclient.ui.widget.NetflixTextView;
import com.netflix.nfgsdk.R;

public final class LoginFormBinding {
    private final FrameLayout container;
    public final LoginFormInputBinding loginForm;
    public final LinearLayout loginStatusGroup;
    public final NetflixTextView loginStatusMessage;
    /**
     * Holds the same root FrameLayout as container, because bind passes the one root view for
     * both.
     */
    private FrameLayout loginContainer;

    private LoginFormBinding(FrameLayout frameLayout, LoginFormInputBinding addMetricsCollector, LinearLayout linearLayout, NetflixTextView netflixTextView, FrameLayout frameLayout2) {
        this.container = frameLayout;
        this.loginForm = addMetricsCollector;
        this.loginStatusGroup = linearLayout;
        this.loginStatusMessage = netflixTextView;
        this.loginContainer = frameLayout2;
    }

    /**
     * Looks up the children in a fixed order, and i always holds the ID last tried, so a failure
     * names the first missing view. The root itself is cast to FrameLayout without a check.
     */
    public static LoginFormBinding bind(View view) {
        int i = R.id.login_form;
        View diff = view.findViewById(i);
        if (diff != null) {
            LoginFormInputBinding set = LoginFormInputBinding.bind(diff);
            i = R.id.login_status_group;
            LinearLayout linearLayout = (LinearLayout) view.findViewById(i);
            if (linearLayout != null) {
                i = R.id.login_status_message;
                NetflixTextView netflixTextView = (NetflixTextView) view.findViewById(i);
                if (netflixTextView != null) {
                    FrameLayout frameLayout = (FrameLayout) view;
                    return new LoginFormBinding(frameLayout, set, linearLayout, netflixTextView, frameLayout);
                }
            }
        }
        // Reached only when a lookup returns null; getResourceName turns the numeric ID back into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public final FrameLayout getRootView() {
        return this.container;
    }
}
