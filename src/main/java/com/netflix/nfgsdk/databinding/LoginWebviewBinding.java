/*
 * Binds the login web page layout: a ViewFlipper, a WebView and a cancel button, all required,
 * under a FrameLayout root. inflate creates the layout with no parent and passes it to bind, which
 * checks the three ids in order.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.netflix.nfgsdk.R;

public final class LoginWebviewBinding {
    private final FrameLayout rootView;
    public final ViewFlipper viewFlipper;
    public final WebView webView;
    public final Button cancelButton;

    private LoginWebviewBinding(FrameLayout rootView, ViewFlipper viewFlipper, WebView webView, Button cancelButton) {
        this.rootView = rootView;
        this.viewFlipper = viewFlipper;
        this.webView = webView;
        this.cancelButton = cancelButton;
    }

    public static LoginWebviewBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout attributes get no parent params here, and the view
        // stays unattached.
        return bind(inflater.inflate(R.layout.login_webview, null, false));
    }

    public static LoginWebviewBinding bind(View view) {
        // Checks run flipper, web view, then cancel button; i keeps the current id so the thrown
        // message names the first missing one.
        int i = R.id.login_webview_flipper;
        ViewFlipper viewFlipper = view.findViewById(i);
        if (viewFlipper != null) {
            i = R.id.login_webview;
            WebView webView = view.findViewById(i);
            if (webView != null) {
                i = R.id.login_webview_cancel;
                Button cancelButton = view.findViewById(i);
                if (cancelButton != null) {
                    // The root must be a FrameLayout or this cast throws.
                    return new LoginWebviewBinding((FrameLayout) view, viewFlipper, webView, cancelButton);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }
}
