/*
 * Binds the registration screen: a FrameLayout root holding the form content, bound as a nested
 * RegisterLayoutContentBinding, and a loading container with its text. The content is found and
 * bound first, then each loading view, and all are required.
 */
package com.netflix.nfgsdk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netflix.nfgsdk.R;

public final class RegisterLayoutBinding {
    private final FrameLayout rootView;
    public final RegisterLayoutContentBinding content;
    public final LinearLayout loadingContainer;
    public final TextView loadingText;

    private RegisterLayoutBinding(FrameLayout frameLayout, RegisterLayoutContentBinding content, LinearLayout linearLayout, TextView textView) {
        this.rootView = frameLayout;
        this.content = content;
        this.loadingContainer = linearLayout;
        this.loadingText = textView;
    }

    public static RegisterLayoutBinding bind(View view) {
        int i = R.id.register_content;
        View content = view.findViewById(i);
        if (content != null) {
            // The nested bind runs before the loading views are checked, so a missing form view
            // throws from RegisterLayoutContentBinding with its own id even if a loading view is
            // also missing.
            RegisterLayoutContentBinding contentBinding = RegisterLayoutContentBinding.bind(content);
            i = R.id.loading_container;
            LinearLayout loadingContainer = view.findViewById(i);
            if (loadingContainer != null) {
                i = R.id.loading_text;
                TextView loadingText = view.findViewById(i);
                if (loadingText != null) {
                    return new RegisterLayoutBinding((FrameLayout) view, contentBinding, loadingContainer, loadingText);
                }
            }
        }
        // i names register_content, loading_container or loading_text, whichever check failed
        // first.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public final FrameLayout getRoot() {
        return this.rootView;
    }
}
