package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home.guest

/** Which upsell card a guest sees: a guest is asked to sign in; a registered guest to sign in or sign up. */
enum class MembershipUpsellType { GUEST_TO_SIGN_IN, REGISTERED_GUEST_TO_SIGN_IN, REGISTERED_GUEST_TO_SIGN_UP }
