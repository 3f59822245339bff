/*
 * Defines three user categories and null-tolerant helpers for checking them. A null type is never
 * counted as a guest or member, and it hides both account options and profile switching. The
 * companion maps the GraphQL membership status into this enum, returning null for UNKNOWN__.
 * getMembershipStatus maps each constant one-to-one onto the player access MembershipStatus.
 */
package com.netflix.mediaclient.service.user

import com.netflix.nfgsdk.internal.graphql.data.type.MembershipStatus as GraphQLMembershipStatus

enum class UserType {
    GUEST,
    REGISTERED_GUEST,
    MEMBER;

    /** Only a member has other profiles to switch to. */
    val hidesProfileSwitch get() = this != MEMBER

    companion object {
        fun isGuest(type: UserType?): Boolean {
            return type == GUEST
        }

        fun isMemberOrRegisteredGuest(type: UserType?): Boolean {
            return type == MEMBER || type == REGISTERED_GUEST
        }

        fun isRegisteredGuest(type: UserType?): Boolean {
            return type == REGISTERED_GUEST
        }

        fun isMember(type: UserType?): Boolean {
            return type == MEMBER
        }

        /** A guest has no account to manage or sign out of. */
        fun hidesAccountOptions(type: UserType?): Boolean = !isMemberOrRegisteredGuest(type)

        /**
         * A null type yields true. For example, REGISTERED_GUEST gives true and MEMBER gives
         * false.
         */
        fun hidesProfileSwitch(type: UserType?): Boolean = type?.hidesProfileSwitch ?: true

        fun fromMembershipStatus(status: GraphQLMembershipStatus): UserType? {
            // This is an exhaustive when over the GraphQL enum, so a new status value needs a
            // branch here before it compiles.
            return when (status) {
                GraphQLMembershipStatus.CURRENT_MEMBER -> MEMBER
                GraphQLMembershipStatus.NON_REGISTERED_MEMBER -> GUEST
                // Former members and users who never subscribed both become REGISTERED_GUEST; only
                // NON_REGISTERED_MEMBER becomes GUEST.
                GraphQLMembershipStatus.FORMER_MEMBER , GraphQLMembershipStatus.NEVER_MEMBER-> REGISTERED_GUEST
                GraphQLMembershipStatus.UNKNOWN__ -> null
            }
        }
    }

    fun getMembershipStatus(): com.netflix.games.player.access.MembershipStatus {
        return when (this) {
            GUEST -> com.netflix.games.player.access.MembershipStatus.GUEST
            REGISTERED_GUEST -> com.netflix.games.player.access.MembershipStatus.REGISTERED_GUEST
            MEMBER -> com.netflix.games.player.access.MembershipStatus.MEMBER
        }
    }
}
