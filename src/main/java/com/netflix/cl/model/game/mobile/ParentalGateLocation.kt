package com.netflix.cl.model.game.mobile

/**
 * Where the parental gate was shown.
 */
enum class ParentalGateLocation {
    privacyPolicy,
    helpPage,
    learnMore,
    menu,
    signUp,
    signIn,
    resetPassword,
    appOpen,
    apiInitiated
}
