package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.ObjectType

/** The achievement schema's object types, by the __typename the server answers with. */
object TraceEventFormatTypeX { val type: ObjectType = ObjectType.Builder("NGPAchievement_Unlocked").build() }

object NetworkCallEvent { val type: ObjectType = ObjectType.Builder("NGPAchievement_Locked").build() }

object AchievementUnlocked { val type: ObjectType = ObjectType.Builder("NGPAchievement_UnlockSuccess").build() }

object AchievementNotFound { val type: ObjectType = ObjectType.Builder("NGPAchievement_UnknownAchievementError").build() }

object AchievementUnlockArchived { val type: ObjectType = ObjectType.Builder("NGPAchievement_ArchivedError").build() }

/** One unlock sent to the server: the achievement and when it was unlocked. */
data class AchievementUnlockInput(val achievementId: String, val unlocked: Any)

object AchievementNotified { val type: ObjectType = ObjectType.Builder("NGPAchievement_MarkAsReadSuccess").build() }

object AchievementReadReceiptArchived { val type: ObjectType = ObjectType.Builder("NGPAchievement_AchievementLockedError").build() }

/** One read receipt sent to the server: the achievement and when the player saw it. */
data class AchievementReadReceiptInput(val achievementId: String, val notified: Any)
