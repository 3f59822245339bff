package com.netflix.mediaclient.ui.menu

/** Which menu page opens; [path] names its page for the page fetch. */
enum class MenuSettingType(val path: String) { HOME("home") }
