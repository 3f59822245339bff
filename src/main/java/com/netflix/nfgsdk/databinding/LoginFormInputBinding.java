/*
 * Binds the login form's email field, password field and button from a LinearLayout root. They are
 * checked in that order, the first missing one throws, and getRootView returns the root.
 */
package com.netflix.nfgsdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.netflix.nfgsdk.R;

public final class LoginFormInputBinding {
    private final LinearLayout rootView;
    public final EditText loginEmail;
    public final EditText loginPassword;
    public final Button loginButton;

    private LoginFormInputBinding(LinearLayout linearLayout, EditText editText, EditText editText2, Button button) {
        this.rootView = linearLayout;
        this.loginEmail = editText;
        this.loginPassword = editText2;
        this.loginButton = button;
    }

    public static LoginFormInputBinding bind(View view) {
        // i always holds the id last looked up, so the message names the first missing view, for
        // example login_password when the email resolves but the password does not.
        int i = R.id.login_email;
        EditText email = view.findViewById(i);
        if (email != null) {
            i = R.id.login_password;
            EditText password = view.findViewById(i);
            if (password != null) {
                i = R.id.login_button;
                Button button = view.findViewById(i);
                if (button != null) {
                    // Any root other than a LinearLayout fails this cast.
                    return new LoginFormInputBinding((LinearLayout) view, email, password, button);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public final LinearLayout getRootView() {
        return this.rootView;
    }
}
