/*
 * Binds the handle-entry screen. inflate builds the layout and hands the root to bind, which looks
 * up thirteen ids in a fixed order into an array that the constructor unpacks by index. The id
 * array and the constructor's indices must stay in step, so adding or reordering a view means
 * changing both. Only the check progress may be absent.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputLayout;
import com.netflix.nfgsdk.R;

public final class IdentityFragmentBinding {
    private final NestedScrollView rootView;
    public final Toolbar toolbar;
    public final TextView title;
    public final TextView description;
    public final View inputBackground;
    public final TextInputLayout inputLayout;
    public final EditText handleInput;
    /**
     * Null when the layout omits identity_check_progress, so callers must check it before use.
     */
    @Nullable public final ProgressBar checkProgress;
    public final AppCompatImageButton suggestButton;
    public final TextView helperText;
    public final TextView characterCounter;
    public final TextView learnMore;
    public final Button saveButton;
    public final ProgressBar saveProgress;

    /**
     * views[i] holds the view for ids[i]; each cast throws ClassCastException if the layout gives
     * that id a different widget type.
     */
    private IdentityFragmentBinding(NestedScrollView rootView, View[] views) {
        this.rootView = rootView;
        this.toolbar = (Toolbar) views[0];
        this.title = (TextView) views[1];
        this.description = (TextView) views[2];
        this.inputBackground = views[3];
        this.inputLayout = (TextInputLayout) views[4];
        this.handleInput = (EditText) views[5];
        this.checkProgress = (ProgressBar) views[6];
        this.suggestButton = (AppCompatImageButton) views[7];
        this.helperText = (TextView) views[8];
        this.characterCounter = (TextView) views[9];
        this.learnMore = (TextView) views[10];
        this.saveButton = (Button) views[11];
        this.saveProgress = (ProgressBar) views[12];
    }

    public static IdentityFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout's own root rather than parent, which
        // bind needs for its NestedScrollView cast; with attachToParent true, a null parent throws
        // on addView.
        View root = inflater.inflate(R.layout.identity_fragment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Every bound view but the check progress must resolve, or bind throws naming the missing one. */
    public static IdentityFragmentBinding bind(View view) {
        int[] ids = {R.id.identity_toolbar, R.id.identity_title, R.id.identity_description, R.id.identity_input_background, R.id.identity_input_layout,
            R.id.identity_handle_input, R.id.identity_check_progress, R.id.identity_suggest_button, R.id.identity_helper_text,
            R.id.identity_character_counter, R.id.identity_learn_more, R.id.identity_save_button, R.id.identity_save_progress};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = view.findViewById(ids[i]);
            // The loop stops at the first missing required id in array order, so the message names
            // that one; a null check progress passes through into views[6].
            if (views[i] == null && ids[i] != R.id.identity_check_progress) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // The inflated layout's top view must be a NestedScrollView for this cast.
        return new IdentityFragmentBinding((NestedScrollView) view, views);
    }

    public NestedScrollView getRoot() {
        return this.rootView;
    }
}
