package com.fenvovex.engine

import com.fenvovex.wwe2k.GameActivity
import com.netflix.mediaclient.net.NetworkConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.lang.reflect.InvocationTargetException
import standin.server.StandInServer

/**
 * The program's start: the stand-in server, the app (the SDK's initializers, pointed at that server), the game's launcher activity, then each game call of -Dcalls (separated by
 * `;`, e.g. "GetUniqueUserId;GetAvailableDiskSpace /data") through the engine stand-in.
 */
@RunWith(EngineRunner::class)
class StartCommand {
    @Test
    fun start() {
        val server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        val engine = GameEngine(Robolectric.buildActivity(GameActivity::class.java).setup().get())
        for (call in System.getProperty("calls").orEmpty().split(';').filter { it.isNotBlank() }) {
            println("> $call")
            try {
                engine.call(call)
            } catch (e: Exception) {
                println("$call failed: ${(e as? InvocationTargetException)?.cause ?: e}")
            }
            EngineRunner.settle()
        }
    }
}
