package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.ObjectType
import com.apollographql.apollo.api.Optional

data class PlayerPrivacyAddPlayerBlockInput(val blockedId: String)

data class NGPPlayerPrivacy_RemovePlayerBlockInput(val blockedId: String)

data class AcknowledgeNotificationInput(val playerId: String, val readAt: Optional<Any?> = Optional.Absent)

class AcknowledgeNotificationSuccess { companion object { val type = ObjectType.Builder("NGPSocial_AcknowledgeNotificationSuccess").build() } }
class AcknowledgeNotificationError { companion object { val type = ObjectType.Builder("NGPSocial_AcknowledgeNotificationError").build() } }
class SocialErrorOutcome { companion object { val type = ObjectType.Builder("NGPSocial_ErrorOutcome").build() } }

data class NGPPlayerInput(val handle: String)

data class SendInvitationInput(val receiverId: String)

data class AcceptInvitationInput(val senderId: String)

data class RejectInvitationInput(val senderId: String)

data class UpdatePrivacySettingInput(val id: String, val scope: PrivacySettingScope)

data class NGPFriendshipRemoveFriendInput(val playerId: String)

data class SubmitGameModerationInput(val playerId: String)
