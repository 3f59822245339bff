package com.netflix.mediaclient.ui.auth

/** What back does on the login screen. */
enum class LoginBackPressFlow { NONE, BACK_TO_DISMISS, BACK_TO_WELCOME_GUEST, BACK_TO_FINISH }

/** What back does on the registration screen. */
enum class RegisterBackPressFlow { BACK_TO_LOGIN, BACK_TO_FINISH }
