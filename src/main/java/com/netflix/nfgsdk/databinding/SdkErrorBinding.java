/*
 * Binds the SDK error screen's title, message and two buttons under a ConstraintLayout root. They
 * are checked in that order, each is required, and getRoot returns the root.
 */
package com.netflix.nfgsdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netflix.nfgsdk.R;

public final class SdkErrorBinding {
    private final ConstraintLayout rootView;
    public final TextView title;
    public final TextView message;
    public final Button primaryButton;
    public final Button secondaryButton;

    private SdkErrorBinding(ConstraintLayout rootView, TextView title, TextView message, Button primaryButton, Button secondaryButton) {
        this.rootView = rootView;
        this.title = title;
        this.message = message;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    public static SdkErrorBinding bind(View view) {
        // Ids are checked title, message, primaryButton, then secondaryButton. i keeps the current
        // one, so the exception names the first missing view, for example primaryButton when only
        // the buttons are absent.
        int i = R.id.title;
        TextView title = view.findViewById(i);
        if (title != null) {
            i = R.id.message;
            TextView message = view.findViewById(i);
            if (message != null) {
                i = R.id.primaryButton;
                Button primaryButton = view.findViewById(i);
                if (primaryButton != null) {
                    i = R.id.secondaryButton;
                    Button secondaryButton = view.findViewById(i);
                    if (secondaryButton != null) {
                        // Reached only when all four views are found; a root other than a
                        // ConstraintLayout throws ClassCastException here.
                        return new SdkErrorBinding((ConstraintLayout) view, title, message, primaryButton, secondaryButton);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
