/*
 * Starts the SDK as an App Startup initializer. It stores the app context, builds the platform
 * from its agents with the names each waits on, and publishes it through NetflixPlatformProvider.
 * It then attaches the visibility tracker and initializes the platform. After that it creates each
 * public API over the platform and publishes the facade in NetflixGames.instance. Last come the
 * configuration-driven services, crash reporting's foreground state, deep-link logging, controller
 * reporting and the command receivers. The order matters: code that reads NetflixPlatformProvider
 * or NetflixGames.instance runs only after the matching assignment.
 */
package com.netflix.games.internal

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.netflix.games.AppContextHolder
import com.netflix.games.NetflixGames
import com.netflix.games.cl.ClLoggerImpl
import com.netflix.fcm.MessagingOnboardingAgent
import com.netflix.fcm.listenForTokens
import com.netflix.games.core.CoreConfig
import com.netflix.games.gameconfiguration.GameConfigurationServiceImpl
import com.netflix.games.messaging.deeplinks.DeepLinksServiceImpl
import com.netflix.games.internal.commands.AchievementCommandReceiver
import com.netflix.games.internal.commands.AccessCommandReceiver
import com.netflix.games.internal.headless.HeadlessLoginCommands
import com.netflix.games.player.access.AccessApiImpl
import com.netflix.games.player.profiles.ProfileServiceImpl
import com.netflix.games.performance.crashreporting.CrashReporting
import com.netflix.games.performance.telemetry.TelemetryApiImpl
import com.netflix.mediaclient.android.app.AppState
import com.netflix.mediaclient.android.app.AppVisibilityMonitor
import com.netflix.mediaclient.ui.impl.SdkUICL
import com.netflix.mediaclient.ui.impl.SdkUiImpl
import com.netflix.games.progression.stats.StatsApiImpl
import com.netflix.games.progression.stats.logging.StatEventLogger
import com.netflix.games.progression.achievements.AchievementApiImpl
import com.netflix.games.progression.achievements.AchievementServiceImpl
import com.netflix.games.settings.GameSettings
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.deviceauth.crypto.CryptoErrorManager
import com.netflix.mediaclient.service.error.handler.ErrorHandler
import com.netflix.mediaclient.service.logging.LoggingAgent
import com.netflix.mediaclient.service.msl.PlainMslAgent
import com.netflix.mediaclient.service.websocket.WebSocketAgent
import com.netflix.nfgsdk.internal.controller.ExternalControllerReporter
import com.netflix.mediaclient.service.network.NetworkAgentImpl
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.nfgsdk.internal.graphql.repository.GraphQLRepository
import com.netflix.nfgsdk.internal.DeepLinkLogger
import com.netflix.nfgsdk.internal.GameAppContext
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.TestParamsLoader
import com.netflix.nfgsdk.internal.cloudsave.BlobStoreClientImpl
import com.netflix.nfgsdk.internal.cloudsave.events.CloudSaveEventLogger
import com.netflix.games.network.NetworkMonitor
import com.netflix.nfgsdk.internal.leaderboard.LeaderboardManager
import com.netflix.nfgsdk.internal.leaderboard.LeaderboardsApiImpl
import com.netflix.nfgsdk.internal.leaderboard.logging.LeaderboardEventLoggerImpl
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import com.netflix.nfgsdk.internal.qoe.api.QoeManager
import com.netflix.nfgsdk.internal.qoe.impl.QoeClManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The SDK's start, in place of [NetflixSdkInitializer] whose body is the packer's: it creates the
 * platform with its agents (each starts once the agents it names are ready), starts it, and sets up
 * the facade.
 */
class NetflixGamesInitializer : Initializer<NetflixGames> {
    /**
     * Called by App Startup. The facade returned here is the same object stored in
     * NetflixGames.instance.
     */
    override fun create(context: Context): NetflixGames {
        // Set first, because DiscoveryRepoImpl's presets read the context through AppContextHolder
        // with !!. Without this they would throw.
        AppContextHolder.set(context)
        TestParamsLoader(context.applicationContext)
        val platformContext = PlatformClientContext(context.applicationContext)
        val logger = ClLoggerImpl()
        platformContext.sdkUiApi = SdkUiImpl(GameAppContext(context.applicationContext), SdkUICL(logger))
        // Kept in its own variable besides being the platform's first agent. Crash reporting,
        // telemetry, the game configuration service and the coroutines launched below all use it.
        val config = SdkConfigAgent(platformContext, logger)
        // Dependencies are given as names, not classes. For example, the network agent waits on
        // "MSLAgent", and the user agent waits on "DeviceAuthAgent", "NetworkAgent" and
        // "LoggingAgent". listenForTokens adds the messaging agent's ready listener while the list
        // is built, so the listener is in place before initialize runs.
        val platform = NetflixPlatform(
            listOf(
                config,
                DeviceAuthAgent(platformContext, listOf("SdkConfigAgent"), logger, ErrorHandler(CryptoErrorManager(context.applicationContext, logger))),
                PlainMslAgent(platformContext, listOf("DeviceAuthAgent"), logger),
                NetworkAgentImpl(platformContext, listOf("MSLAgent"), logger, ::GraphQLRepository, NetworkConfig()),
                LoggingAgent(platformContext, listOf("SdkConfigAgent"), logger),
                GameFeaturesAgent(platformContext, listOf("SdkConfigAgent"), logger),
                UserAgentImpl(platformContext, listOf("DeviceAuthAgent", "NetworkAgent", "LoggingAgent"), logger),
                GameUserManager(platformContext, listOf("UserAgent"), logger),
                MessagingOnboardingAgent.create(platformContext, logger).apply { listenForTokens() },
                WebSocketAgent(platformContext, logger)
            ),
            NgpStoreApi(context.applicationContext)
        )
        // Published before initialize and before the APIs are built. listenForTokens,
        // NgpMessagingService.onNewToken, DiscoveryRepoImpl and the session-id lambdas all read
        // the platform through NetflixPlatformProvider.
        NetflixPlatformProvider.netflixPlatformProperty = platform
        // The app's foreground state is tracked before the agents start: the websocket and the QoE collectors listen to it.
        val visibility = AppVisibilityMonitor().also { (context.applicationContext as Application).registerActivityLifecycleCallbacks(it) }
        platform.activityTracker = visibility
        platform.initialize()
        // The version name falls back to an empty string when the package has none. The reporter
        // starts in the foreground state, and the visibility listener registered below updates it.
        CrashReporting.getCrashReporter().initialize(context, context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "",
            AppState.foreground, config)
        // Each logger gets the session id as a lambda, so it reads gamePlaySessionId when an event
        // is logged, not the value at startup.
        val leaderboards = LeaderboardsApiImpl(
            LeaderboardManager(LeaderboardEventLoggerImpl { NetflixPlatformProvider.gamePlaySessionId }, platform)
        )
        val stats = StatsApiImpl(platform, StatEventLogger { NetflixPlatformProvider.gamePlaySessionId })
        val achievements = AchievementApiImpl(AchievementServiceImpl(platform, GameSettings(true), logger))
        val blobStore = BlobStoreClientImpl(CloudSaveEventLogger(logger) { NetflixPlatformProvider.gamePlaySessionId }, context.applicationContext,
            platform, NetworkMonitor.of(context.applicationContext))
        // Assigned before relayUiEvents and registerEventHandler below, which reach the access API
        // through NetflixGames.instance.
        NetflixGames.instance = NetflixGames(AccessApiImpl(context.applicationContext, platform, logger), stats, achievements,
            ProfileServiceImpl(context.applicationContext),
            TelemetryApiImpl(logger, config), leaderboards, blobStore)
        // Runs in the config agent's coroutine scope and waits for the first configuration the
        // flow emits. The QoE manager is installed only when that configuration has an
        // appQoeConfig; otherwise QoeManager.manager is left as it was.
        config.launch {
            config.getConfigFlow().first().appQoeConfig?.let { QoeManager.manager = QoeClManager(context.applicationContext, platform, it) }
        }
        // Created from the config agent, so it must come after that agent exists.
        GameConfigurationServiceImpl.instance = GameConfigurationServiceImpl.create(config)
        // The !! makes startup fail if the platform returns no UserAgentImpl.
        DeepLinksServiceImpl.instance = DeepLinksServiceImpl(config = CoreConfig(), userAgent = platform.getAgent(UserAgentImpl::class.java)!!)
        // Crash reports tell whether the app was in front of the player.
        visibility.getMetric(object : com.netflix.mediaclient.android.app.set.diff {
            override fun set(tracker: com.netflix.mediaclient.android.app.set) = CrashReporting.getCrashReporter().onForeground(AppState.foreground)
            override fun putMetric(tracker: com.netflix.mediaclient.android.app.set) = CrashReporting.getCrashReporter().onBackground(AppState.background)
        })
        // The game's own activity (the first that is no SDK screen) brings the link, or the launching game's source, it was started with.
        config.launch { WaitForActivityHelper(visibility).waitForActivity(WaitForActivityHelper.isNotSdk)?.let { DeepLinkLogger.logDeepLink(it.intent) } }
        (NetflixGames.instance.accessApi as AccessApiImpl).relayUiEvents(visibility)
        visibility.set(com.netflix.mediaclient.ui.UiVisibilityManager)
        NetflixGames.instance.accessApi.registerEventHandler(com.netflix.games.player.access.d.diff(context.applicationContext))
        // Reports the controllers connected at this point. The session id is read through the
        // lambda when a report is made.
        ExternalControllerReporter(context.applicationContext) { NetflixPlatformProvider.gamePlaySessionId }.reportAllControllers()
        // The three command receivers are registered after NetflixGames.instance has been
        // assigned.
        AchievementCommandReceiver.register(context.applicationContext)
        HeadlessLoginCommands.register(context.applicationContext)
        AccessCommandReceiver.register(context.applicationContext)
        // App Startup keeps this result for the initializer. getInstance returns the same object
        // unless instance is assigned again.
        return NetflixGames.instance
    }

    /**
     * App Startup runs each initializer listed here before calling create.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(set::class.java)
}
