package com.fenvovex.engine

import android.content.Intent
import com.fenvovex.wwe2k.GameActivity
import com.netflix.mediaclient.net.NetworkConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.InvocationTargetException
import standin.server.StandInServer

/**
 * The program's start: the stand-in server, the app (the SDK's initializers, pointed at that server), with -Dsignin=true the seeded member signed in, the game's launcher activity, then each game call of -Dcalls (separated by
 * `;`, e.g. "GetUniqueUserId;GetAvailableDiskSpace /data") through the engine stand-in. A call
 * "broadcast ACTION key=value…" sends the SDK that automation broadcast, as `adb shell am broadcast` would, and
 * prints the answers it broadcasts back.
 */
@RunWith(EngineRunner::class)
class StartCommand {
    @Test
    fun start() {
        val server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        System.setProperty(NetworkConfig.WEBSOCKET_SETTING, server.webSocketUrl())
        EngineRunner.startApp()
        if (System.getProperty("signin") == "true") EngineRunner.signIn()
        val engine = GameEngine(Robolectric.buildActivity(GameActivity::class.java).setup().get())
        for (call in System.getProperty("calls").orEmpty().split(';').filter { it.isNotBlank() }) {
            println("> $call")
            try {
                if (call.startsWith("broadcast ")) broadcast(call.split(' ').drop(1)) else engine.call(call)
            } catch (e: Exception) {
                println("$call failed: ${(e as? InvocationTargetException)?.cause ?: e}")
            }
            EngineRunner.settle()
        }
    }

    private fun broadcast(words: List<String>) {
        val app = RuntimeEnvironment.getApplication()
        val sent = shadowOf(app).broadcastIntents.size
        app.sendBroadcast(Intent(words[0]).apply { words.drop(1).map { it.split('=', limit = 2) }.forEach { putExtra(it[0], it[1]) } })
        EngineRunner.idleUntil { shadowOf(app).broadcastIntents.drop(sent + 1).any { it.action == words[0] + "_COMPLETE" } }
        shadowOf(app).broadcastIntents.drop(sent + 1).forEach { reply ->
            println("< ${reply.action} ${reply.extras?.keySet()?.associateWith { reply.extras?.get(it) }.orEmpty()}")
        }
    }
}
