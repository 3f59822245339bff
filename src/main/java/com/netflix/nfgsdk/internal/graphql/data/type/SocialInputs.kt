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

/** A report of [playerId]: the reasons the member ticked and the text he added. */
data class SubmitGameModerationInput(val playerId: String, val reasons: List<String> = emptyList(), val additionalInfo: String = "")

data class CancelInvitationInput(val receiverId: String)

/** An invitation for [receiverId] to play the game [gameId] (absent when the game is not known yet). */
data class SendGameInviteInput(val receiverId: String, val gameId: Optional<String?> = Optional.Absent)
