package com.netflix.games.social.ui.models

import com.netflix.nfgsdk.internal.graphql.data.type.PrivacySettingScope

/** Who sees the member online: friends only, or no one. */
enum class OnlineVisibilitySetting {
    ONLY_FRIENDS,
    ONLY_YOU;

    companion object {
        fun of(scope: PrivacySettingScope?) = when (scope) {
            PrivacySettingScope.FRIENDS -> ONLY_FRIENDS
            PrivacySettingScope.YOU -> ONLY_YOU
            else -> null
        }
    }
}
