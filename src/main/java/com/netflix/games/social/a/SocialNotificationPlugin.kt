/*
 * Supplies friend-request notifications (incoming invites and accepted outgoing invites) to a
 * notification source interface. changes() turns each non-empty list from the repo into Unit
 * signals through NotificationGroupCollector. createView reads the current notifications, picks
 * one type group, builds a single or group view and stores the group's metadata under the given
 * key. onShown and onClicked look up that stored metadata, so they do nothing for a key until
 * createView has returned a view for it.
 */
package com.netflix.games.social.a

import android.content.Context
import android.icu.text.MessageFormat
import com.netflix.cl.model.AppView
import com.netflix.games.social.SocialUtil
import com.netflix.games.social.notification.NotificationType
import com.netflix.games.social.ui.SocialRepo
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.sdknotification.popup.NotificationsView
import com.netflix.nfgsdk.internal.sdknotification.source.NotificationSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow

class SocialNotificationPlugin(
    private val repo: SocialRepo,
    private val reporter: MetricsReporter
) : NotificationSource {

    companion object {
        private const val TAGKey = "SocialNotificationPlugin"

        /**
         * The name is kept only for a one-item group, so three invites give count 3 and a null
         * name, while one invite gives count 1 and that profile's name.
         */
        private fun toMetaData(group: List<NotificationItem>, context: Context): NotificationMetaData {
            if (group.isEmpty()) {
                Log.error(TAGKey, "toNotificationsMetaData: Empty list - this shouldn't happen")
            }

            val type = group[0].type
            val name = if (group.size == 1) group[0].profile.name else null
            return NotificationMetaData(
                count = group.size,
                view = when (type) {
                    NotificationType.INCOMING_INVITE -> AppView.incomingFriendRequest
                    NotificationType.OUTGOING_INVITE_ACCEPTED -> AppView.friendRequestAccepted
                },
                name = name,
                text = notificationText(context, type, group.size),
                items = group
            )
        }

        /**
         * A count of 1 uses the plain string; any other count is passed to ICU MessageFormat as a
         * named argument (requestsCount or newFriendsCount), so a count of 4 fills that
         * placeholder with 4.
         */
        private fun notificationText(context: Context, type: NotificationType, count: Int): String {
            return when (type) {
                NotificationType.INCOMING_INVITE -> {
                    if (count == 1) {
                        context.getString(R.string.social_notification_new_friend_request)
                    } else {
                        MessageFormat.format(
                            context.getString(R.string.social_notification_multiple_friend_requests),
                            mapOf("requestsCount" to count)
                        )
                    }
                }
                NotificationType.OUTGOING_INVITE_ACCEPTED -> {
                    if (count == 1) {
                        context.getString(R.string.social_notification_request_accepted)
                    } else {
                        MessageFormat.format(
                            context.getString(R.string.social_notification_mutliple_requests_accepted),
                            mapOf("newFriendsCount" to count)
                        )
                    }
                }
            }
        }
    }

    /**
     * Each createView call that builds a view overwrites the entry for its key, and nothing in
     * this class removes entries.
     */
    private val metaDataByKey: MutableMap<String, NotificationMetaData> = mutableMapOf()

    /**
     * Empty lists are dropped before collection, so a list with two invites and one acceptance
     * yields two Units and an empty list yields none.
     */
    override fun changes(): Flow<Unit> = flow {

        repo.observeNotifications()
            .filter { it.isNotEmpty() }
            .collect(NotificationGroupCollector(this))
    }

    override suspend fun createView(context: Context, key: String): NotificationsView? {
        // The repo read runs on the IO dispatcher, off the caller's context.
        val notifications = withContext(Dispatchers.IO) {
            repo.getNotifications()
        }
        if (notifications.isEmpty()) {
            return null
        }
        val groupedByType = notifications.groupBy { it.type }

        // Incoming Invite Notification
        val inviteNotifications = groupedByType[NotificationType.INCOMING_INVITE]?.filter { !it.profile.name.isNullOrEmpty() }
        // Invites are checked first and must have a non-empty profile name, so when any named
        // invite exists, accepted invites are not shown in this call.
        if (!inviteNotifications.isNullOrEmpty()) {
            metaDataByKey[key] = toMetaData(inviteNotifications, context)
            val title = notificationText(context, NotificationType.INCOMING_INVITE, inviteNotifications.size)
            // A single item shows its avatar, with the name as body and the text as title; a group
            // shows only the counted text as its body.
            return if (inviteNotifications.size == 1) {
                SingleNotificationView(context).apply {
                    this.avatarUrl = inviteNotifications[0].profile.avatarUrl
                    body = inviteNotifications[0].profile.name
                    this.title = title
                }
            } else {
                GroupNotificationView(context).apply {
                    body = title
                }
            }
        }

        // Add Friend Request Accepted
        val inviteAcceptedNotifications = groupedByType[NotificationType.OUTGOING_INVITE_ACCEPTED]
        // Unlike invites, accepted invites are not filtered by profile name.
        if (!inviteAcceptedNotifications.isNullOrEmpty()) {
            metaDataByKey[key] = toMetaData(inviteAcceptedNotifications, context)
            val title = notificationText(context, NotificationType.OUTGOING_INVITE_ACCEPTED, inviteAcceptedNotifications.size)
            return if (inviteAcceptedNotifications.size == 1) {
                SingleNotificationView(context).apply {
                    this.avatarUrl = inviteAcceptedNotifications[0].profile.avatarUrl
                    body = inviteAcceptedNotifications[0].profile.name
                    this.title = title
                }
            } else {
                GroupNotificationView(context).apply {
                    body = title
                }
            }
        }
        // Reached when every invite lacks a name and there are no accepted invites.
        return null
    }

    override suspend fun onDismissed(key: String) {
    }

    /**
     * Marks the stored group's items as seen before logging the impression; an unknown key returns
     * without doing either.
     */
    override suspend fun onShown(key: String) {
        val meta = metaDataByKey[key] ?: return

        withContext(Dispatchers.IO) {
            repo.markNotificationsSeen(meta.items)
        }

        reporter.logImpression(meta.view, meta.name, meta.text)
    }

    override fun onClicked(context: Context, key: String) {
        val meta = metaDataByKey[key] ?: return
        reporter.logClick(meta.view, meta.name, meta.text)

        // Groups open the friends screen, while a single item opens that one profile by its id.
        if (meta.count > 1) {
            SocialUtil.openFriends(context)
        } else {
            SocialUtil.openSocialPlayer(context, meta.items[0].profile.id, true)
        }
    }
}
