package com.netflix.mediaclient.ui.menu

/** Which menu page opens; [path] names its page for the page fetch. PROFILE_GATE shows the home page beside the profile to confirm. */
enum class MenuSettingType(val path: String) { HOME("home"), PROFILE_GATE("home") }
