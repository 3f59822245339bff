/*
 * Forwards Netflix UI visibility, player access and player transfer callbacks to
 * com.netflix.nfgsdk.internal.d.diff.diff. Each call passes the context, a name taken from a
 * CompositeMetrics entry and an optional payload string. The two UI callbacks send no payload,
 * while the access and transfer callbacks turn their event into JSON text using companion helpers.
 * The handler keeps no state beyond the context, so the callbacks can arrive in any order.
 */
package com.netflix.games.player.access.d

import android.content.Context

import com.netflix.games.player.access.EventHandler
import com.netflix.games.player.access.PlayerAccessEvent
import com.netflix.games.player.access.PlayerTransferInfo
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.d.diff.CompositeMetrics

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the context only so it can be handed on with every forwarded callback.
 */
class diff(
    private val context: Context
) : EventHandler {

    override fun onNetflixUiHidden() {
        Log.debug(
            TAG,
            "automation test handler received onNetflixUiHidden"
        )
        // A visibility change carries no data, so the payload is null.
        com.netflix.nfgsdk.internal.d.diff.diff(
            context,
            CompositeMetrics.ON_NETFLIX_UI_HIDDEN.CompositeMetrics(),
            null
        )
    }

    override fun onNetflixUiShown() {
        Log.debug(
            TAG,
            "automation test handler received onNetflixUiVisible"
        )
        com.netflix.nfgsdk.internal.d.diff.diff(
            context,
            CompositeMetrics.ON_NETFLIX_UI_VISIBLE.CompositeMetrics(),
            null
        )
    }

    override fun onPlayerAccessChanged(event: PlayerAccessEvent) {
        Log.debug(
            TAG,
            "automation test handler received onPlayerAccessChanged"
        )
        com.netflix.nfgsdk.internal.d.diff.diff(
            context,
            CompositeMetrics.ON_USER_STATE_CHANGE.CompositeMetrics(),
            accessEventJson(event).toString()
        )
    }

    override fun onPlayerTransfer(info: PlayerTransferInfo) {
        Log.debug(
            TAG,
            "automation test handler received onPlayerTransfer"
        )
        com.netflix.nfgsdk.internal.d.diff.diff(
            context,
            CompositeMetrics.ON_PLAYER_TRANSFER.CompositeMetrics(),
            transferInfoJson(info).toString()
        )
    }

    companion object {
        /**
         * Tag for the debug line each callback writes before forwarding.
         */
        private const val TAG = "nf_AutomationEventHandler"

        /**
         * Puts both access states into one object; if put throws a JSONException, the helper
         * returns null instead of propagating it.
         */
        private fun accessEventJson(event: PlayerAccessEvent): JSONObject? {
            return try {
                JSONObject().apply {
                    put("current", event.current)
                    put("previous", event.previous)
                }
            } catch (e: JSONException) {
                null
            }
        }

        /**
         * Builds the three-key transfer payload; as with the access payload, a JSONException makes
         * the helper return null.
         */
        private fun transferInfoJson(info: PlayerTransferInfo): JSONObject? {
            return try {
                JSONObject().apply {
                    put("guestPlayerId", info.guestPlayerId)
                    put("memberPlayerId", info.memberPlayerId)
                    put("transferFromGuest", info.transferFromGuest)
                }
            } catch (e: JSONException) {
                null
            }
        }
    }

}
