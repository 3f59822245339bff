package com.fenvovex.engine

import com.netflix.mediaclient.ui.auth.SdkLastSignupFlowState
import com.google.firebase.FirebaseApp
import com.netflix.fcm.MessagingOnboardingAgent
import java.util.concurrent.atomic.AtomicBoolean
import com.netflix.games.NetflixGames
import com.netflix.games.player.access.AccessApiImpl
import com.netflix.mediaclient.service.NetflixPlatformProvider
import kotlinx.coroutines.flow.SharedFlow
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import android.os.Looper
import androidx.startup.AppInitializer
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.Interceptor
import org.robolectric.internal.bytecode.MethodRef
import org.robolectric.internal.bytecode.MethodSignature
import org.robolectric.util.Function
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.time.Duration
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.ui.auth.welcome.guestmode.WelcomeGuestActivity
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.nfgsdk.internal.sdknotification.SdkNotificationState
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.netflix.mediaclient.ui.profiles_gate.ProfileView
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateFragment
import com.netflix.nfgsdk.R
import android.net.Uri
import android.webkit.WebResourceRequest

/**
 * Robolectric as the game's host: the shadows in [EngineShadows], and System.exit / Runtime.exit
 * from the bridge printed instead of ending the test JVM.
 */
class EngineRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun getExtraShadows(method: FrameworkMethod): Array<Class<*>> =
        arrayOf(EngineShadows.ShadowNativeActivity::class.java, EngineShadows.ShadowVcSystemBridge::class.java,
            EngineShadows.ShadowPerformanceHintManager::class.java)

    override fun findInterceptors(): Collection<Interceptor> = super.findInterceptors() + ExitInterceptor()

    class ExitInterceptor : Interceptor(MethodRef("java.lang.System", "exit"), MethodRef("java.lang.Runtime", "exit")) {
        override fun handle(signature: MethodSignature) = Function<Any?, Any?> { _, _, params -> exit(params[0] as Int) }

        override fun getMethodHandle(methodName: String, type: MethodType): MethodHandle = MethodHandles.dropArguments(
            MethodHandles.lookup().findStatic(ExitInterceptor::class.java, "exit", MethodType.methodType(Void.TYPE, Int::class.java)),
            0, type.parameterList().dropLast(1))

        companion object {
            @JvmStatic
            fun exit(status: Int) = println("exit($status)")
        }
    }

    companion object {
        /** Starts the app as Android does when its process starts: its content providers, so the SDK's initializers run. */
        fun startApp() {
            // Each test is a new process to the app: androidx.startup forgets what an earlier test started.
            AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
            SdkNotificationState.running = false // nor the in-game notifications it ran
            SdkLastSignupFlowState.setLastSignupFlowState(null) // nor a sign-up an earlier test left half done
            NetflixPlatformProvider.netflixPlatformProperty?.getAgent(MessagingOnboardingAgent::class.java)?.cancel() // nor an earlier test's push onboarding that is still starting
            FirebaseApp.clearInstancesForTest() // nor the Firebase app push onboarding set up, nor its token listening
            (MessagingOnboardingAgent::class.java.getDeclaredField("tokenListening").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
            RuntimeEnvironment.getApplication().contentResolver.acquireContentProviderClient("com.netflix.nfgsdk.androidx-startup")!!.close()
        }

        /**
         * Runs the main thread's work until the condition holds, for at most [millis] (a minute unless told: a first run on a new or busy
         * machine is slow); the condition's last value. A wait for what must not happen gives a short [millis] of its own.
         */
        fun idleUntil(millis: Long = 60_000, condition: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + millis
            while (!condition() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            return condition()
        }

        /** Runs the SDK's suspending call off the main thread while the main thread's work runs; its result. */
        fun <T> await(block: suspend () -> T): T {
            var result: Result<T>? = null
            CoroutineScope(Dispatchers.IO).launch { result = runCatching { block() } }
            idleUntil { result != null }
            return result!!.getOrThrow()
        }

        /** The SDK's screens as the platform hands them to its services. */
        fun sdkUi(): SdkUiApi = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(GameFeaturesAgent::class.java)!!.getPlatformClientContext().getSdkUiApi()!!

        /** The started SDK's user agent, once it is ready. */
        fun userAgent(): UserAgent {
            idleUntil { NetflixPlatformProvider.netflixPlatformProperty?.getAgent(UserAgent::class.java)?.isReady() == true }
            repeat(3) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } // the ready listeners run on the main thread
            return NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(UserAgent::class.java)!!
        }

        /** Signs the stand-in server's seeded member in through the user agent, its first grown-up profile selected. */
        fun signIn(email: String = "member@example.com", password: String = "secret12") =
            userAgent().let { agent -> await { agent.loginUser(LoginParams.Password(email, password, autoSelectProfile = true)) } }.also {
                // A sign-in is followed by an access check; it and the game's access event are done before the test goes on.
                val access = NetflixGames.getInstance().accessApi as AccessApiImpl
                if (it.status.isSucceeded()) idleUntil { (access.accessStates.accessFlow() as SharedFlow).replayCache.isNotEmpty() }
                shadowOf(Looper.getMainLooper()).idle()
            }

        /** Waits for the game's config (trial status, guest mode), which the platform reads at the start. */
        fun awaitGameConfig() = (NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(SdkConfigAgent::class.java) as SdkConfigAgent)
            .let { config -> idleUntil { config.getGameTrialStatus() != null && config.isGuestModeEnabled() } }

        /** Opens the sign-in flow as the SDK does; the game offers guest play, so its welcome is the welcome-guest screen. */
        fun openWelcome(): WelcomeGuestActivity {
            GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { sdkUi().completeLoginPasswordUIFlow() }
            ScreenShot.showStarted()
            return ScreenShot.showStarted().get() as WelcomeGuestActivity
        }

        /** The profiles a profile gate shows (its ProfilesGateFragment's cards), in their order. */
        fun gateProfiles(screen: FragmentActivity): List<ProfileView> =
            (screen.supportFragmentManager.findFragmentByTag(ProfilesGateFragment.TAG)?.view?.findViewById<ViewGroup>(R.id.profiles_container))
                ?.children?.filterIsInstance<ProfileView>()?.toList().orEmpty()

        /** A web page's navigation to [url], as the web view hands it to its client. */
        fun navigation(url: String) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        /** Lets the bridge's posted, delayed and background work reach the main thread and run. */
        fun settle() = repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
