/*
 * Binds one checkbox row, a CheckBox and its label inside a LinearLayout. inflate creates a
 * detached row, and bind throws if either view is missing.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netflix.nfgsdk.R;

public final class RegisterCheckboxItemBinding {
    private final LinearLayout rootView;
    public final CheckBox checkbox;
    public final TextView label;

    private RegisterCheckboxItemBinding(LinearLayout linearLayout, CheckBox checkBox, TextView textView) {
        this.rootView = linearLayout;
        this.checkbox = checkBox;
        this.label = textView;
    }

    public static RegisterCheckboxItemBinding inflate(LayoutInflater inflater) {
        // The row is inflated without a parent, so it is attached nowhere yet and its root layout
        // params aren't applied.
        return bind(inflater.inflate(R.layout.register_checkbox_item, null, false));
    }

    public static RegisterCheckboxItemBinding bind(View view) {
        // The checkbox is checked first, so if both views are missing the message names checkbox.
        int i = R.id.checkbox;
        CheckBox checkBox = view.findViewById(i);
        if (checkBox != null) {
            i = R.id.label;
            TextView label = view.findViewById(i);
            if (label != null) {
                // The row's root must be a LinearLayout for this cast.
                return new RegisterCheckboxItemBinding((LinearLayout) view, checkBox, label);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public final LinearLayout getRoot() {
        return this.rootView;
    }
}
