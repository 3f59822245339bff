package com.fenvovex.engine

import android.content.Context
import android.webkit.WebView
import com.netflix.mediaclient.ui.web_view.OAuth2LoginWebViewActivity
import java.net.URLEncoder
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowManagerGlobal
import com.netflix.nfgsdk.R
import com.netflix.cl.Logger
import com.fenvovex.wwe2k.GameActivity
import com.netflix.mediaclient.net.NetworkConfig
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.onAllNodesWithContentDescription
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
import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.netflix.games.discovery.models.GameTrackingInfo
import com.netflix.mediaclient.ui.gdp.GdpActivity
import com.netflix.mediaclient.ui.gdp.viewmodel.Async
import com.netflix.mediaclient.ui.gdp.viewmodel.GdpViewModel
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.mediaclient.util.GameDetailLauncher
import standin.server.StandInServer
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.view.ViewGroup
import androidx.core.view.children
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.mediaclient.ui.auth.accounttransfer.AccountTransferActivity
import com.netflix.mediaclient.ui.auth.accounttransfer.AccountTransferUiEvent
import com.netflix.mediaclient.ui.auth.accounttransfer.AccountTransferViewModel
import android.widget.TextView
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.auth.register.RegisterFragment
import com.netflix.mediaclient.ui.auth.welcome.guestmode.WelcomeGuestActivity
import com.netflix.mediaclient.ui.auth.welcome.guestmode.WelcomeGuestUiEvent
import com.netflix.mediaclient.ui.auth.welcome.guestmode.WelcomeGuestViewModel
import com.netflix.mediaclient.util.UrlUtils
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.robolectric.android.controller.ActivityController
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.view.allViews
import com.fenvovex.wwe2k.vcBlobHandler
import com.fenvovex.wwe2k.vcCallbacks
import com.fenvovex.wwe2k.vcLeaderboardHandler

/**
 * The program's start: the stand-in server, the app (the SDK's initializers, pointed at that server), with -Dsignin=true the seeded member signed in, the game's launcher activity, then each game call of -Dcalls (separated by
 * `;`, e.g. "GetUniqueUserId;GetAvailableDiskSpace /data") through the engine stand-in, printing the events each call adds to the client log and
 * the log batches the stand-in server's collector receives. A call
 * "broadcast ACTION key=value…" sends the SDK that automation broadcast, as `adb shell am broadcast` would, and
 * prints the answers it broadcasts back. A call "ui METHOD [ARG…]" (e.g. "ui completeErrorActivityForStatusFlow NETWORK_ERROR") opens an SDK screen as its callers do, through
 * that method of the platform's SdkUiApi, and saves its picture as target/METHOD.png; "ui CLASS.METHOD" opens a screen by its static entry point; after "vcUnlockAch ID" the game with the
 * achievement-unlocked popup over it is saved as target/vcUnlockAch.png. "signup EMAIL PASSWORD" walks a guest's sign-up (see signUp); "guest" plays as a guest from
 * the welcome; "login EMAIL PASSWORD" signs in on the sign-in screen a game call (reqPlayerAcc) opened (with -Doauth2=true on its web page, see webLogin), "acknowledge" reads the moderation warning it opened; "transfer EMAIL PASSWORD" signs the member in where the guest played and keeps the guest's progress (see transfer). "gdp GAME_ID" opens a game's detail page from the menu.
 */
@RunWith(EngineRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartCommand {
    @get:Rule
    val compose = createEmptyComposeRule() // drives the screens' compose frames as the device's clock would
    private lateinit var game: GameActivity
    private var shown: Activity? = null

    /** Swipes each list of the screen a ui call showed to its end (rows left, columns up), as a player does to load more; saves target/scroll.png. */
    private fun scroll() {
        repeat(3) {
            val lists = compose.onAllNodes(androidx.compose.ui.test.hasScrollAction())
            for (i in lists.fetchSemanticsNodes().indices) runCatching {
                val sideways = androidx.compose.ui.semantics.SemanticsProperties.HorizontalScrollAxisRange in lists[i].fetchSemanticsNode().config
                lists[i].performTouchInput { if (sideways) swipeLeft() else swipeUp() }
                EngineRunner.settle(); idleCompose(); EngineRunner.settle()
            }
        }
        ScreenShot.save(shown ?: error("no screen was shown"), "scroll")
    }

    @Test
    fun start() {
        val server = StandInServer.start()
        // -Doauth2=true: the seed's SDK config entitles the game to the web (OAuth2) sign-in.
        if (System.getProperty("oauth2") == "true") server.store().getJSONObject("ngpSdkConfig").getJSONObject("ngpFeatureEntitlements").getJSONArray("entitlements")
            .let { list -> (0 until list.length()).map(list::getJSONObject).first { it.getString("namespace") == "OAUTH_LOGIN" }.put("enabled", true) }
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        System.setProperty(NetworkConfig.WEBSOCKET_SETTING, server.webSocketUrl())
        EngineRunner.startApp()
        if (System.getProperty("signin") == "true") EngineRunner.signIn()
        game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        val engine = GameEngine(game)
        for (call in System.getProperty("calls").orEmpty().split(';').filter { it.isNotBlank() }) {
            println("> $call")
            val held = Logger.loggedEvents
            val batches = server.logBatches.size
            try {
                val words = call.split(' ')
                when (words[0]) {
                    "broadcast" -> broadcast(words.drop(1))
                    "ui" -> ui(words[1], words.drop(2))
                    "signup" -> signUp(server, words[1], words[2])
                    "guest" -> guest()
                    "transfer" -> transfer(words[1], words[2])
                    "gdp" -> gdp(words[1].toInt())
                    "scroll" -> scroll()
                    "login" -> login(words[1], words[2])
                    "acknowledge" -> acknowledge()
                    else -> GameEngine.replies.size.let { replies -> engine.call(call); opened(words[0], replies) }
                }
                if (words[0] == "vcUnlockAch") popup(game)
            } catch (e: Exception) {
                println("$call failed: ${(e as? InvocationTargetException)?.cause ?: e}")
            }
            EngineRunner.settle()
            Logger.loggedEvents.filter { e -> held.none { it === e } }.forEach { println("event $it") }
            server.logBatches.drop(batches).forEach { println("log collector < $it") }
        }
    }

    private var opened: ActivityController<out Activity>? = null // the SDK screen the last game call opened
    private var welcome: Intent? = null // the welcome-guest screen the sign-in screen opened over itself

    /** The SDK screen a game call opened (reqPlayerAcc: the one its access state calls for), saved as target/CALL.png; for the sign-in, the welcome-guest screen it opens first. */
    private fun opened(call: String, replies: Int) {
        // A call that hands the SDK a callback (a lambda of its bridge method) is answered by a native reply, or opens a screen first; any other is done when it returns.
        if (listOf(vcCallbacks::class.java, vcBlobHandler::class.java, vcLeaderboardHandler::class.java).any { bridge -> bridge.declaredMethods.any { it.name.startsWith("lambda\$$call\$") } })
            EngineRunner.idleUntil { GameEngine.replies.size > replies || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        EngineRunner.settle()
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) return
        val screen = ScreenShot.showStarted().also { opened = it }
        EngineRunner.settle(); idleCompose()
        if (screen.get() is SdkAuthActivity) EngineRunner.idleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        welcome = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.takeIf { it.component?.className == WelcomeGuestActivity::class.java.name }
        if (welcome == null) return ScreenShot.save(screen.get(), call).let {}
        // The welcome is pictured, then taken down; its sign-in is answered to the sign-in screen by "login".
        val shown = ScreenShot.showStarted()
        EngineRunner.settle(); idleCompose()
        ScreenShot.save(shown.get(), call)
        shown.pause().stop().destroy()
    }

    /** Ends the opened screen as Android does once it finished, so whoever opened it hears that it closed; waits for the game's answer to the call that opened it, or the next screen its access state calls for. */
    private fun close() {
        val screen = opened ?: return
        EngineRunner.idleUntil { idleCompose(); screen.get().isFinishing }
        screen.pause().stop().destroy()
        opened = null
        EngineRunner.idleUntil { GameEngine.replies.any { it.startsWith("vcRequestPlayerAccess(") } || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
    }

    /** Runs the compose frames of the screens shown; with none in compose (the profile gate) there are none to run, and the rule would wait two seconds for one to appear. */
    private fun idleCompose() {
        if (WindowManagerGlobal.getInstance().windowViews.any { root -> root.allViews.any { it is ViewRootForTest } }) compose.waitForIdle()
    }

    /** Signs in on the sign-in screen a game call opened: the welcome's sign-in, the form, then the first profile (target/loginProfiles.png); a refused sign-in keeps the form and prints its error (target/login.png). */
    private fun login(email: String, password: String) {
        val auth = opened?.get() as? SdkAuthActivity ?: error("no sign-in screen is open")
        welcome?.let { shadowOf(auth).receiveResult(it, Activity.RESULT_OK, WelcomeGuestActivity.getResultIntentForSignIn()) }
        welcome = null
        EngineRunner.idleUntil { auth.findViewById<EditText>(R.id.login_email) != null || webPageStarted(auth) }
        if (auth.findViewById<EditText>(R.id.login_email) == null) {
            if (!webLogin(auth, email, password)) return
        } else {
            auth.findViewById<EditText>(R.id.login_email)!!.setText(email)
            auth.findViewById<EditText>(R.id.login_password)!!.setText(password)
            auth.findViewById<Button>(R.id.login_button)!!.performClick()
        }
        val status = auth.findViewById<TextView>(R.id.login_status_message)
        val profiles = { EngineRunner.gateProfiles(auth).takeIf { it.isNotEmpty() } }
        EngineRunner.idleUntil { profiles() != null || status?.text?.startsWith(auth.getString(R.string.login_progress_signing_in)) == false }
        val gate = profiles() ?: return ScreenShot.save(auth, "login").let { println("sign-in refused: ${status?.text}") }
        ScreenShot.save(auth, "loginProfiles")
        gate[0].performClick()
        close()
    }

    /**
     * The web (OAuth2) sign-in page the sign-in screen opened (-Doauth2=true): its form is posted the e-mail and password as the member
     * types them there, and the page's redirect goes to its web view, which hands the code back; false where the page refuses them.
     */
    private fun webPageStarted(auth: SdkAuthActivity): Boolean {
        // The screens it started for a result before (the welcome) are passed over.
        while (shadowOf(auth).peekNextStartedActivityForResult()?.intent?.component?.className.let { it != null && it != OAuth2LoginWebViewActivity::class.java.name })
            shadowOf(auth).nextStartedActivityForResult
        return shadowOf(auth).peekNextStartedActivityForResult() != null
    }

    private fun webLogin(auth: SdkAuthActivity, email: String, password: String): Boolean {
        val started = shadowOf(auth).nextStartedActivityForResult
        val web = Robolectric.buildActivity(OAuth2LoginWebViewActivity::class.java, started.intent).setup().get()
        val page = web.requireViewById<WebView>(R.id.login_webview)
        println("web sign-in page ${shadowOf(page).lastLoadedUrl}")
        val post = (URL(shadowOf(page).lastLoadedUrl).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false; requestMethod = "POST"; doOutput = true }
        post.outputStream.use { it.write("email=${URLEncoder.encode(email, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}".toByteArray()) }
        val location = post.getHeaderField("Location") ?: return false.also { println("web sign-in refused: ${post.inputStream.reader().readText()}") }
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, EngineRunner.navigation(location))
        shadowOf(auth).receiveResult(started.intent, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        return true
    }

    /** Acknowledges the moderation warning a game call opened, with the screen's button; the screen closes once access is back. */
    private fun acknowledge() {
        compose.onNodeWithText(RuntimeEnvironment.getApplication().getString(R.string.moderation_view_warning_understand_button)).performClick()
        close()
    }

    /** Calls the SdkUiApi method with the app for a Context, the named code for a Status, the named constant for an enum, true/false for a Boolean, else the word. */
    private fun ui(method: String, words: List<String>) {
        val api = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(GameFeaturesAgent::class.java)!!.getPlatformClientContext().getSdkUiApi()
            ?: error("no SdkUiApi is set")
        val call = api.javaClass.methods.firstOrNull { it.name == method } ?: return entry(method, words)
        val given = words.iterator()
        val args = call.parameterTypes.filter { it != Continuation::class.java }.map { type ->
            when {
                type.isAssignableFrom(Application::class.java) -> RuntimeEnvironment.getApplication()
                type == Activity::class.java -> null
                type == Boolean::class.javaPrimitiveType -> given.next().toBoolean()
                type == Status::class.java -> Status(StatusCode.valueOf(given.next()))
                type.isEnum -> given.next().let { word -> type.enumConstants.first { (it as Enum<*>).name == word } }
                else -> given.next()
            }
        }.toTypedArray()
        if (call.parameterCount == args.size) call.invoke(api, *args)
        else GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
            suspendCoroutineUninterceptedOrReturn<Any?> { call.invoke(api, *args, it) }
        }
        ScreenShot.save(ScreenShot.showStarted().get().also { shown = it; EngineRunner.settle(); idleCompose(); EngineRunner.settle(); loaded(it) }, method)
    }

    /** Lets a screen's data and pictures come in: no spinner shown and each shown NetflixImageView drawn (a minute at most). */
    private fun loaded(screen: Activity) = EngineRunner.idleUntil {
        val views = generateSequence(listOf<View>(screen.window.decorView)) { level -> level.flatMap { (it as? ViewGroup)?.children.orEmpty() }.ifEmpty { null } }.flatten()
        views.none { it is ProgressBar && it.isShown } && views.filterIsInstance<NetflixImageView>().filter { it.isShown }.all { it.drawable != null }
    }

    /** Calls a screen's static entry point CLASS.METHOD (e.g. com.netflix.games.social.FindFriendsActivity.start) with the game's activity, the words (an enum by its constant; a Boolean without one is true); saves target/CLASS.png once its data is in. */
    private fun entry(name: String, words: List<String>) {
        val owner = Class.forName(name.substringBeforeLast('.'))
        val target = owner.declaredFields.filter { java.lang.reflect.Modifier.isStatic(it.modifiers) && it.type.enclosingClass == owner }
            .map { it.apply { isAccessible = true }.get(null) }.first { o -> o.javaClass.methods.any { it.name == name.substringAfterLast('.') } }
        val call = target.javaClass.methods.first { it.name == name.substringAfterLast('.') && !it.isSynthetic }
        val given = words.iterator()
        call.invoke(target, *call.parameterTypes.map { type ->
            when {
                Context::class.java.isAssignableFrom(type) -> game
                type == Boolean::class.java -> !given.hasNext() || given.next().toBoolean()
                type.isEnum -> given.next().let { word -> type.enumConstants.first { (it as Enum<*>).name == word } }
                else -> given.next()
            }
        }.toTypedArray())
        val screen = ScreenShot.showStarted().get()
        EngineRunner.settle(); idleCompose(); EngineRunner.settle()
        ScreenShot.save(screen, owner.simpleName)
    }

    /** Waits for the achievement-unlocked popup and saves the game with it over it as target/vcUnlockAch.png. */
    private fun popup(game: Activity) {
        EngineRunner.idleUntil { WindowManagerGlobal.getInstance().windowViews.any { it.findViewById<View>(R.id.achievement_notification) != null } }
        ScreenShot.save(game, "vcUnlockAch")
    }

    /**
     * A guest's way to membership as the screens walk it: the welcome (play as guest), the menu's registration, the trial's
     * confirmation, the copy-link screen and the copied link opened in a browser; a picture of each screen.
     */
    private fun signUp(server: StandInServer, email: String, password: String) {
        SdkAuthActivity.startSdkAuthActivityForUpsellRegister(guest(), "upsellRegister")
        val auth = ScreenShot.showStarted().get() as SdkAuthActivity
        val form = { (auth.supportFragmentManager.findFragmentByTag(RegisterFragment.TAG) as RegisterFragment?)?.view }
        EngineRunner.idleUntil { form()?.findViewById<TextView>(R.id.title_text)?.text?.isNotEmpty() == true }
        form()!!.findViewById<EditText>(R.id.email_input)!!.setText(email)
        form()!!.findViewById<EditText>(R.id.password_input)!!.setText(password)
        ScreenShot.save(form()!!.rootView, "register")
        form()!!.findViewById<Button>(R.id.register_button)!!.performClick()
        EngineRunner.idleUntil { auth.findViewById<TextView>(R.id.auth_title) != null }
        ScreenShot.save(auth, "confirmTrial")
        auth.findViewById<Button>(R.id.auth_primary)!!.performClick()
        val copy = ScreenShot.showStarted().get()
        val tokens = { server.store().optJSONObject("autoLoginTokens")?.keys()?.asSequence()?.toList().orEmpty() }
        EngineRunner.idleUntil { tokens().isNotEmpty() }
        ScreenShot.save(copy, "copyLink")
        val url = UrlUtils.buildUrl(UrlUtils.getBaseUrl(copy), tokens().last(), appendParams = false)
        println("browser opens $url: ${(URL(url).openConnection() as HttpURLConnection).responseCode}")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        EngineRunner.idleUntil { copy.isFinishing }
        println("signed up as ${EngineRunner.userAgent().getUserType()}")
    }

    /** The welcome's play as guest; the welcome screen. */
    private fun guest(): Activity {
        EngineRunner.awaitGameConfig()
        val welcome = EngineRunner.openWelcome()
        EngineRunner.idleUntil { idleCompose(); compose.onAllNodesWithContentDescription(welcome.getString(R.string.netflix_games_brand_logo_a11y)).fetchSemanticsNodes().any { it.size.width > 0 } }
        ScreenShot.save(welcome, "welcomeGuest")
        ViewModelProvider(welcome)[WelcomeGuestViewModel::class.java].uiEventHandler.onUiEvent(WelcomeGuestUiEvent.OnPlayAsGuestClicked)
        EngineRunner.idleUntil { welcome.isFinishing }
        println("playing as ${EngineRunner.userAgent().getUserType()}")
        return welcome
    }

    /** The member signs in where a guest played: sign-in, profile gate, the transfer screen, its confirmation keeping the guest's progress; a picture of each. */
    private fun transfer(email: String, password: String) {
        SdkAuthActivity.startSdkAuthActivityForUpsellSignIn(game, "upsellSignIn", SdkAuthActivity.Companion.UpsellSourceType.MENU)
        val auth = ScreenShot.showStarted().get() as SdkAuthActivity
        auth.findViewById<EditText>(R.id.login_email)!!.setText(email)
        auth.findViewById<EditText>(R.id.login_password)!!.setText(password)
        auth.findViewById<Button>(R.id.login_button)!!.performClick()
        EngineRunner.idleUntil { EngineRunner.gateProfiles(auth).run { isNotEmpty() && all { it.avatar.drawable != null } } }
        ScreenShot.save(auth, "profileGate")
        EngineRunner.gateProfiles(auth)[0].performClick()
        val screen = ScreenShot.showStarted().get() as AccountTransferActivity
        val model = ViewModelProvider(screen)[AccountTransferViewModel::class.java]
        EngineRunner.idleUntil { model.getTransferInfoData().value != null }
        idleCompose()
        ScreenShot.save(screen, "accountTransfer")
        model.uiEventHandler.onUiEvent(AccountTransferUiEvent.OnUsingGuestProgress)
        idleCompose()
        ScreenShot.save(screen, "accountTransferConfirm")
        model.uiEventHandler.onUiEvent(AccountTransferUiEvent.OnTransferConfirmed)
        EngineRunner.idleUntil { idleCompose(); screen.isFinishing }
        println("guest's progress kept: ${screen.isFinishing}")
    }

    /** Opens game [gameId]'s detail page as a menu card does (the menu, then GameDetailLauncher); saves target/gdp.png once the game is in. */
    private fun gdp(gameId: Int) {
        GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { EngineRunner.sdkUi().completeShowHomeMenuFlow(game, MenuSettingType.HOME) }
        GameDetailLauncher.launch(ScreenShot.showStarted().get(), gameId, null, GameTrackingInfo(0, "", "", 0, 0, null, null))
        val page = ScreenShot.showStarted().get() as GdpActivity
        EngineRunner.idleUntil { ViewModelProvider(page)[GdpViewModel::class.java].state.value !is Async.Loading }
        idleCompose()
        ScreenShot.save(page, "gdp")
    }

    private fun broadcast(words: List<String>) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.DUMP) // as adb's shell, which holds it
        val sent = shadowOf(app).broadcastIntents.size
        app.sendBroadcast(Intent(words[0]).apply { words.drop(1).map { it.split('=', limit = 2) }.forEach { putExtra(it[0], it[1]) } })
        EngineRunner.idleUntil { shadowOf(app).broadcastIntents.drop(sent + 1).any { it.action == words[0] + "_COMPLETE" } }
        shadowOf(app).broadcastIntents.drop(sent + 1).forEach { reply ->
            println("< ${reply.action} ${reply.extras?.keySet()?.associateWith { reply.extras?.get(it) }.orEmpty()}")
        }
    }
}
