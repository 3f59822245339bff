package com.fenvovex.engine

import android.content.Intent
import com.fenvovex.wwe2k.GameActivity
import com.netflix.mediaclient.net.NetworkConfig
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.InvocationTargetException
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.robolectric.annotation.GraphicsMode
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import android.app.Activity
import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.netflix.games.discovery.models.GameTrackingInfo
import com.netflix.mediaclient.ui.gdp.GdpActivity
import com.netflix.mediaclient.ui.gdp.viewmodel.Async
import com.netflix.mediaclient.ui.gdp.viewmodel.GdpViewModel
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.mediaclient.util.GameDetailLauncher
import standin.server.StandInServer

/**
 * The program's start: the stand-in server, the app (the SDK's initializers, pointed at that server), with -Dsignin=true the seeded member signed in, the game's launcher activity, then each game call of -Dcalls (separated by
 * `;`, e.g. "GetUniqueUserId;GetAvailableDiskSpace /data") through the engine stand-in. A call
 * "broadcast ACTION key=value…" sends the SDK that automation broadcast, as `adb shell am broadcast` would, and
 * prints the answers it broadcasts back. A call "ui METHOD [ARG…]" (e.g. "ui completeErrorActivityForStatusFlow NETWORK_ERROR") opens an SDK screen as its callers do, through
 * that method of the platform's SdkUiApi, and saves its picture as target/METHOD.png; "gdp GAME_ID" opens a game's detail page from the menu.
 */
@RunWith(EngineRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartCommand {
    @get:Rule
    val compose = createEmptyComposeRule() // drives the screens' compose frames as the device's clock would
    private lateinit var game: GameActivity

    @Test
    fun start() {
        val server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        System.setProperty(NetworkConfig.WEBSOCKET_SETTING, server.webSocketUrl())
        EngineRunner.startApp()
        if (System.getProperty("signin") == "true") EngineRunner.signIn()
        game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        val engine = GameEngine(game)
        for (call in System.getProperty("calls").orEmpty().split(';').filter { it.isNotBlank() }) {
            println("> $call")
            try {
                val words = call.split(' ')
                when (words[0]) {
                    "broadcast" -> broadcast(words.drop(1))
                    "ui" -> ui(words[1], words.drop(2))
                    "gdp" -> gdp(words[1].toInt())
                    else -> engine.call(call)
                }
            } catch (e: Exception) {
                println("$call failed: ${(e as? InvocationTargetException)?.cause ?: e}")
            }
            EngineRunner.settle()
        }
    }

    /** Calls the SdkUiApi method with the app for a Context, the named code for a Status, the named constant for an enum, else the word. */
    private fun ui(method: String, words: List<String>) {
        val api = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(GameFeaturesAgent::class.java)!!.getPlatformClientContext().getSdkUiApi()
            ?: error("no SdkUiApi is set")
        val call = api.javaClass.methods.first { it.name == method }
        val given = words.iterator()
        val args = call.parameterTypes.filter { it != Continuation::class.java }.map { type ->
            when {
                type.isAssignableFrom(Application::class.java) -> RuntimeEnvironment.getApplication()
                type == Activity::class.java -> null
                type == Status::class.java -> Status(StatusCode.valueOf(given.next()))
                type.isEnum -> given.next().let { word -> type.enumConstants.first { (it as Enum<*>).name == word } }
                else -> given.next()
            }
        }.toTypedArray()
        if (call.parameterCount == args.size) call.invoke(api, *args)
        else GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
            suspendCoroutineUninterceptedOrReturn<Any?> { call.invoke(api, *args, it) }
        }
        ScreenShot.save(ScreenShot.showStarted().get().also { EngineRunner.settle() }, method)
    }

    /** Opens game [gameId]'s detail page as a menu card does (the menu, then GameDetailLauncher); saves target/gdp.png once the game is in. */
    private fun gdp(gameId: Int) {
        GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { EngineRunner.sdkUi().completeShowHomeMenuFlow(game, MenuSettingType.HOME) }
        GameDetailLauncher.launch(ScreenShot.showStarted().get(), gameId, null, GameTrackingInfo(0, "", "", 0, 0, null, null))
        val page = ScreenShot.showStarted().get() as GdpActivity
        EngineRunner.idleUntil { ViewModelProvider(page)[GdpViewModel::class.java].state.value !is Async.Loading }
        compose.waitForIdle()
        ScreenShot.save(page, "gdp")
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
