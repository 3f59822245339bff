/*
 * Binds the registration form's eighteen views under a ConstraintLayout root, from the inputs and
 * their error texts to the buttons, title texts and checkbox container. bind fills an array in the
 * order of its id list, and the private constructor unpacks it by index, casting each entry to its
 * field's type. The two orders are coupled, so moving an id without moving its assignment gives a
 * field the wrong view or a ClassCastException.
 */
package com.netflix.nfgsdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.netflix.mediaclient.ui.auth.login.phone.CountryFlagPicker;
import com.netflix.mediaclient.ui.widget.NetflixTextButton;
import com.netflix.nfgsdk.R;

public final class RegisterLayoutContentBinding {
    private final ConstraintLayout rootView;
    public final EditText emailInput;
    public final EditText passwordInput;
    public final View emailContainer;
    public final View passwordContainer;
    public final TextInputLayout emailInputLayout;
    public final TextInputLayout passwordInputLayout;
    public final NetflixTextButton showPasswordButton;
    public final TextView emailErrorText;
    public final TextView passwordErrorText;
    public final CountryFlagPicker countryFlagPicker;
    public final Button registerButton;
    public final Button helpButton;
    public final Button backButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView disclosureText;
    public final Button linkButton;
    public final LinearLayout checkboxContainer;

    private RegisterLayoutContentBinding(ConstraintLayout rootView, View[] views) {
        this.rootView = rootView;
        this.emailInput = (EditText) views[0];
        this.passwordInput = (EditText) views[1];
        // Both container fields are typed View, so these two casts accept any widget.
        this.emailContainer = (View) views[2];
        this.passwordContainer = (View) views[3];
        this.emailInputLayout = (TextInputLayout) views[4];
        this.passwordInputLayout = (TextInputLayout) views[5];
        this.showPasswordButton = (NetflixTextButton) views[6];
        this.emailErrorText = (TextView) views[7];
        this.passwordErrorText = (TextView) views[8];
        // The layout must declare these exact custom classes, or subclasses of them, for the
        // CountryFlagPicker and NetflixTextButton casts to pass.
        this.countryFlagPicker = (CountryFlagPicker) views[9];
        this.registerButton = (Button) views[10];
        this.helpButton = (Button) views[11];
        this.backButton = (Button) views[12];
        this.titleText = (TextView) views[13];
        this.subtitleText = (TextView) views[14];
        this.disclosureText = (TextView) views[15];
        this.linkButton = (Button) views[16];
        this.checkboxContainer = (LinearLayout) views[17];
    }

    /** Every view must resolve, or bind throws naming the first missing one. */
    public static RegisterLayoutContentBinding bind(View view) {
        // Each position here must match views[i] in the constructor; for example, index 9 is
        // country_flag_picker and becomes countryFlagPicker.
        int[] ids = {R.id.email_input, R.id.password_input, R.id.email_container, R.id.password_container, R.id.email_input_layout, R.id.password_input_layout, R.id.show_password_button, R.id.email_error_text, R.id.password_error_text, R.id.country_flag_picker, R.id.register_button, R.id.help_button, R.id.back_button, R.id.title_text, R.id.subtitle_text, R.id.disclosure_text, R.id.link_button, R.id.checkbox_container};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = view.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // The root must be a ConstraintLayout; RegisterLayoutBinding passes its register_content
        // view here.
        return new RegisterLayoutContentBinding((ConstraintLayout) view, views);
    }

    public final ConstraintLayout getRoot() {
        return this.rootView;
    }
}
