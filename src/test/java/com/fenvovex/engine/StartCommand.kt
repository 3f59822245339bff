package com.fenvovex.engine

import com.fenvovex.wwe2k.GameActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.lang.reflect.InvocationTargetException

/**
 * The program's start: the app (the SDK's initializers), the game's launcher activity, then each game call of -Dcalls (separated by
 * `;`, e.g. "GetUniqueUserId;GetAvailableDiskSpace /data") through the engine stand-in.
 */
@RunWith(EngineRunner::class)
class StartCommand {
    @Test
    fun start() {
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
