package com.netflix.games.social.db

import com.netflix.games.social.PresenceStatus
import com.netflix.games.social.network.ServerPlayerEntry

/**
 * A data class, so equality and copy are field by field; notificationState is the only field the
 * server entry does not supply.
 */
data class SocialPlayerEntry(
		val profileUcid: String,
		val ucid: String,
		val handle: String?,
		val avatarUrl: String?,
		val relationship: SocialRelationship,
		val notificationState: SocialNotificationState,
		val presence: PresenceStatus,
		val presenceLatestTimestamp: Long?,
		val presenceAppTitle: String?,
		val presenceAppId: Int?,
		val playerBlockedTimestamp: Long?,
		val socialEvidences: List<SocialEvidence> = emptyList(),
) {
	/**
	 * For an existing entry the ids are kept and every other field takes the server value, nulls
	 * included, so a null handle or timestamp clears the stored one. Only an empty evidence list
	 * keeps the stored evidences. onServerEntry needs the stored relationship that this copy
	 * replaces, so it takes currentDbEntry rather than the fused result.
	 */
	companion object
	{

		/**
		 * Returns entry to write to cache based on newly-received server entry and current client entry.
		 *
		 * @param serverPlayerEntry is a [ServerPlayerEntry] as received from api server
		 * @param currentDbEntry is the [SocialPlayerEntry] already stored in client's database, or null
		 * @param newNotificationState is the [SocialNotificationState] to store
		 */
		fun fuseDbAndServerData(serverPlayerEntry: ServerPlayerEntry, currentDbEntry: SocialPlayerEntry?, newNotificationState: SocialNotificationState) =
				(currentDbEntry?.copy(
						avatarUrl = serverPlayerEntry.avatarUrl,
						handle = serverPlayerEntry.handle,
						relationship = serverPlayerEntry.socialRelationship,
						notificationState = newNotificationState,
						presence = serverPlayerEntry.presence,
						presenceLatestTimestamp = serverPlayerEntry.presenceLatestTimestamp,
						presenceAppTitle = serverPlayerEntry.presenceAppTitle,
						presenceAppId = serverPlayerEntry.presenceAppId,
						playerBlockedTimestamp = serverPlayerEntry.playerBlockedTimestamp,
						// keep existing data if no evidences were provided
						socialEvidences = serverPlayerEntry.socialEvidences.ifEmpty { currentDbEntry.socialEvidences }
				)) ?: SocialPlayerEntry(
						profileUcid = serverPlayerEntry.profileUcid,
						ucid = serverPlayerEntry.ucid,
						handle = serverPlayerEntry.handle,
						avatarUrl = serverPlayerEntry.avatarUrl,
						relationship = serverPlayerEntry.socialRelationship,
						notificationState = newNotificationState,
						presence = serverPlayerEntry.presence,
						presenceLatestTimestamp = serverPlayerEntry.presenceLatestTimestamp,
						presenceAppTitle = serverPlayerEntry.presenceAppTitle,
						presenceAppId = serverPlayerEntry.presenceAppId,
						playerBlockedTimestamp = serverPlayerEntry.playerBlockedTimestamp,
						socialEvidences = serverPlayerEntry.socialEvidences
				)
	}

	/**
	 * Resets relationship, notification state, presence and evidences to their defaults.
	 */
	fun scrubToDefault() = copy(
			relationship = SocialRelationship.NONE,
			notificationState = SocialNotificationState.NONE,
			// ids, handle, avatar and the block timestamp are kept
			presence = PresenceStatus.OFFLINE,
			presenceLatestTimestamp = null,
			presenceAppTitle = null,
			presenceAppId = null,
			socialEvidences = listOf()
	)
}
