package com.netflix.games.social.db

import com.netflix.games.social.network.ServerPlayerEntry
import com.netflix.games.social.notification.NotificationType

/**
 * Social notification state for a social connection.
 *
 * Client-side flow: NOTIFY -> NOTIFIED -> NOTIFIED_ACKNOWLEDGED.
 * [NONE] means the social connection has no pending notification.
 *
 * [onNotified] moves a pending state to its NOTIFIED state once a notification was shown to the user.
 * The *_ACKNOWLEDGED states are never left by [onNotified].
 *
 * On a server response ([Companion.onServerEntry]):
 * - a notification in the server entry, or an already acknowledged local state, results in the
 *   matching *_ACKNOWLEDGED state;
 * - otherwise an incoming or mutual invite results in [NOTIFY_ON_INCOMING_INVITE], unless the local
 *   state is already [NOTIFIED_ON_INCOMING_INVITE], which is kept;
 * - otherwise a connection results in [NOTIFY_ON_OUTGOING_INVITE_ACCEPTED] when the stored relationship
 *   was an outgoing invite, else the stored state is kept;
 * - any other relationship results in [NONE].
 */
enum class SocialNotificationState(val value: Int) {
	/**
	 * No pending notification.
	 */
	NONE(0),

	/**
	 * An incoming invite should be shown to the user.
	 */
	NOTIFY_ON_INCOMING_INVITE(1),

	/**
	 * The acceptance of an outgoing invite should be shown to the user.
	 */
	NOTIFY_ON_OUTGOING_INVITE_ACCEPTED(2),

	/**
	 * The user was notified about an incoming invite.
	 */
	NOTIFIED_ON_INCOMING_INVITE(4),

	/**
	 * The user was notified about the acceptance of an outgoing invite.
	 */
	NOTIFIED_ON_OUTGOING_INVITE_ACCEPTED(5),

	/**
	 * The notification about an incoming invite is acknowledged.
	 */
	NOTIFIED_ON_INCOMING_INVITE_ACKNOWLEDGED(6),

	/**
	 * The notification about the acceptance of an outgoing invite is acknowledged.
	 */
	NOTIFIED_ON_OUTGOING_INVITE_ACCEPTED_ACKNOWLEDGED(7),
	;

	/**
	 * Social notification state after a notification of type [type] was shown to the user.
	 *
	 * Acknowledged states are returned unchanged.
	 */
	/** A declined invite drops its pending notification; nothing is left to tell once no relationship remains. */
	fun onRejectInvite(relationship: SocialRelationship): SocialNotificationState = when {
		relationship == SocialRelationship.NONE -> NONE
		this == NOTIFY_ON_INCOMING_INVITE || this == NOTIFIED_ON_INCOMING_INVITE -> NONE
		else -> this
	}

	fun onNotified(type: NotificationType): SocialNotificationState = when (this) {
		// Within this enum acknowledged states are final for onNotified; onServerEntry turns them
		// into NONE when the relationship is neither an invite nor a connection.
		NOTIFIED_ON_INCOMING_INVITE_ACKNOWLEDGED, NOTIFIED_ON_OUTGOING_INVITE_ACCEPTED_ACKNOWLEDGED -> this
		else -> when (type)
		{
			NotificationType.INCOMING_INVITE ->
				// a pending outgoing-acceptance notification is kept
				if (this == NOTIFY_ON_OUTGOING_INVITE_ACCEPTED) this else NOTIFIED_ON_INCOMING_INVITE
			// Any state that is not acknowledged, NONE and NOTIFY_ON_INCOMING_INVITE included,
			// becomes NOTIFIED_ON_OUTGOING_INVITE_ACCEPTED. The when on type has no else, so a new
			// NotificationType value will not compile until it is handled here.
			NotificationType.OUTGOING_INVITE_ACCEPTED -> NOTIFIED_ON_OUTGOING_INVITE_ACCEPTED
		}
	}

	companion object {
		const val TAG = "nf_SocialNotificationState"

		/**
		 * Calculates the new notification state of the database's [SocialPlayerEntry]
		 * from an entry received from the server.
		 *
		 * @param currentSocialPlayerEntry is an [SocialPlayerEntry] currently stored in the database (if it exists)
		 */
		fun onServerEntry(currentSocialPlayerEntry: SocialPlayerEntry?, serverEntry: ServerPlayerEntry): SocialNotificationState {
			val newServerRelationship = serverEntry.socialRelationship
			val currentNotificationState = currentSocialPlayerEntry?.notificationState
			val newNotificationReceived = serverEntry.notification != null
			// True when the server sent a notification or the local state is already acknowledged;
			// true always leads to an acknowledged state for invites and connections. Example:
			// server notification set, relationship INCOMING_INVITE, local
			// NOTIFY_ON_INCOMING_INVITE gives NOTIFIED_ON_INCOMING_INVITE_ACKNOWLEDGED.
			val noNotificationYet = newNotificationReceived ||
					currentNotificationState == NOTIFIED_ON_OUTGOING_INVITE_ACCEPTED_ACKNOWLEDGED ||
					currentNotificationState == NOTIFIED_ON_INCOMING_INVITE_ACKNOWLEDGED
			// With no stored entry currentNotificationState is null, so noNotificationYet here
			// equals newNotificationReceived.
			if (currentSocialPlayerEntry == null) {
				// New SocialPlayerEntry added to database:
				// remember new notifications in the local state.
				return when (newServerRelationship)
				{
					SocialRelationship.INCOMING_INVITE, SocialRelationship.MUTUAL_INVITE ->
						if (!noNotificationYet)
							NOTIFY_ON_INCOMING_INVITE
						else
							NOTIFIED_ON_INCOMING_INVITE_ACKNOWLEDGED
					// No stored relationship exists to check, so any connection without a server
					// notification becomes a pending acceptance notification.
					SocialRelationship.CONNECTED ->
						if (!noNotificationYet)
							NOTIFY_ON_OUTGOING_INVITE_ACCEPTED
						else
							NOTIFIED_ON_OUTGOING_INVITE_ACCEPTED_ACKNOWLEDGED
					else -> NONE
				}
			}

			val ackNotification = currentNotificationState == NOTIFIED_ON_INCOMING_INVITE_ACKNOWLEDGED ||
						currentNotificationState == NOTIFIED_ON_OUTGOING_INVITE_ACCEPTED_ACKNOWLEDGED

			// Existing entry: acknowledge on a server notification or an acknowledged local state
			return when (newServerRelationship)
			{
				SocialRelationship.INCOMING_INVITE, SocialRelationship.MUTUAL_INVITE ->
					if (!ackNotification && !noNotificationYet)
						// Every local state other than NOTIFIED_ON_INCOMING_INVITE, NONE and
						// NOTIFIED_ON_OUTGOING_INVITE_ACCEPTED included, becomes a pending
						// incoming-invite notification.
						when (currentNotificationState)
						{
							NOTIFIED_ON_INCOMING_INVITE -> // already notified, keep the state
								currentSocialPlayerEntry.notificationState
							else ->
								NOTIFY_ON_INCOMING_INVITE
						}
					else
						NOTIFIED_ON_INCOMING_INVITE_ACKNOWLEDGED
				SocialRelationship.CONNECTED ->
					if (!ackNotification && !noNotificationYet)
						// This reads the stored relationship, not the server one. Example: stored
						// OUTGOING_INVITE and server CONNECTED gives
						// NOTIFY_ON_OUTGOING_INVITE_ACCEPTED; stored CONNECTED keeps the state,
						// such as NOTIFIED_ON_OUTGOING_INVITE_ACCEPTED.
						when (currentSocialPlayerEntry.relationship)
						{
							// an outgoing invite became a connection, so it was accepted
							SocialRelationship.OUTGOING_INVITE ->
								NOTIFY_ON_OUTGOING_INVITE_ACCEPTED
							else ->
								currentSocialPlayerEntry.notificationState
						}
					else
						NOTIFIED_ON_OUTGOING_INVITE_ACCEPTED_ACKNOWLEDGED
				else -> NONE
			}
		}
	}
}
