package com.netflix.games.social.ui.models

import com.netflix.hawkins.consumer.tokens.Tokens.PreferenceOnlineVisibilityType

/**
 * An online visibility option: its [PreferenceOnlineVisibilityType] and the test tag of its UI element.
 */
sealed interface OnlineVisibilitySettingWrapper {
    val testTag: String
    val visibilityType: PreferenceOnlineVisibilityType

    /** The colour and test tag of the online dot on the profile icon. */
    val indicatorColor: PreferenceOnlineVisibilityType get() = visibilityType
    val indicatorTestTag: String get() = testTag

    data object OnlyYou : OnlineVisibilitySettingWrapper {
        private val noOneType: PreferenceOnlineVisibilityType = PreferenceOnlineVisibilityType.NoOne
        fun noOne() = noOneType
        /**
         * OnlyYou always maps to NoOne, so every instance reports the same visibility type.
         */
        override val visibilityType: PreferenceOnlineVisibilityType
            get() = noOne()
        override val testTag: String = "Test Tag OnlyYou"

        override fun toString(): String {
            return "putMetric"
        }
    }

    /**
     * gamePlaying may be null and feeds neither visibilityType nor testTag, but as a data class
     * property it still counts in equals and hashCode.
     */
    data class OnlyFriends(val gamePlaying: String?) : OnlineVisibilitySettingWrapper {
        val metricEvent: PreferenceOnlineVisibilityType =
            PreferenceOnlineVisibilityType.FriendsAndGame
        override val visibilityType: PreferenceOnlineVisibilityType
            get() = metricEvent
        override val testTag: String = "Test Tag OnlyFriends"
    }
}
