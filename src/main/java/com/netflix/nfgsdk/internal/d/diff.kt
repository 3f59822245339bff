package com.netflix.nfgsdk.internal.d.diff

import android.content.Context
import android.content.Intent

/** The player events the automation relay reports, by the name it reports them under. */
enum class CompositeMetrics {
    ON_NETFLIX_UI_HIDDEN, ON_NETFLIX_UI_VISIBLE, ON_USER_STATE_CHANGE, ON_PLAYER_TRANSFER;

    fun CompositeMetrics() = name
}

/** Tells the automation that drives the app about an event: a broadcast inside the app with the event's name and JSON. */
fun diff(context: Context, event: String, json: String?) =
    context.sendBroadcast(Intent("com.netflix.games.AUTOMATION_EVENT").setPackage(context.packageName).putExtra("event", event).putExtra("json", json))
