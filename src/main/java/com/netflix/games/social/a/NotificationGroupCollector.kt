package com.netflix.games.social.a

import kotlinx.coroutines.flow.FlowCollector

// Emits one Unit downstream for every notification type present in the list.
internal class NotificationGroupCollector(private val channel: FlowCollector<Unit>) : FlowCollector<List<NotificationItem>> {
    override suspend fun emit(value: List<NotificationItem>) {
        val groupedByType = value.groupBy { it.type }
        // For example, two invites plus one acceptance send two signals.
        repeat(groupedByType.size) {
            channel.emit(Unit)
        }
    }
}
