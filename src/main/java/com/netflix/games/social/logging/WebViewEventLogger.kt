/*
 * Turns web view lifecycle, alert, bridge-message and error callbacks into structured logging
 * events and sessions handed to a ClLogger. The session methods initialization,
 * webViewPresentation and openView build a Session, start it on the logger and return it. The
 * caller must later pass that session to sessionEnded, sessionCanceled or actionFailed, which end
 * it. Discrete events are logged once, and most of them carry a snapshot from deviceState taken at
 * call time. All instances share the companion's appId, so it stays null in every event until
 * updateAppId runs.
 */
package com.netflix.games.social.logging

import android.content.Context

import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.webview.AlertClosed
import com.netflix.cl.model.event.discrete.game.webview.AlertPresented
import com.netflix.cl.model.event.discrete.game.webview.BridgeMessageReceived
import com.netflix.cl.model.event.discrete.game.webview.BridgeMessageSent
import com.netflix.cl.model.event.discrete.game.webview.ErrorOccurred
import com.netflix.cl.model.event.discrete.game.webview.InitializationRestart
import com.netflix.cl.model.event.discrete.game.webview.UnrecoverableError
import com.netflix.cl.model.event.discrete.game.webview.WebBridgeInit
import com.netflix.cl.model.event.session.Session
import com.netflix.cl.model.event.session.SessionCanceled
import com.netflix.cl.model.event.session.SessionEnded
import com.netflix.cl.model.event.session.action.ActionFailed
import com.netflix.cl.model.event.session.action.game.webview.Initialization
import com.netflix.cl.model.event.session.action.game.webview.OpenView
import com.netflix.cl.model.event.session.game.webview.WebViewPresentation
import com.netflix.cl.model.game.AppStateType
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.model.game.webview.AlertActionType
import com.netflix.cl.model.game.webview.BridgeMessageDirection
import com.netflix.cl.model.game.webview.ErrorReason
import com.netflix.games.AppContextHolder
import com.netflix.games.cl.ClLogger
import com.netflix.games.cl.DefaultClLogger
import com.netflix.games.network.FlowMode
import com.netflix.games.network.NetworkFlowMode
import com.netflix.games.social.network.SystemMetrics
import com.netflix.games.social.ui.webview.AlertType
import com.netflix.games.social.ui.webview.WebBridgeConfig
import com.netflix.games.social.ui.webview.WebViewAlert
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.util.TrackingInfoUtils

import org.json.JSONObject

/**
 * The default networkStatus casts the context from AppContextHolder to Context, so a null context
 * makes construction with defaults throw. Passing a FlowMode avoids that lookup.
 */
class WebViewEventLogger(
	private val logger: ClLogger = DefaultClLogger(),
	private val sdkVersion: String = "1.9.1",
	private val networkStatus: FlowMode = NetworkFlowMode(
		AppContextHolder.context() as Context
	)
) : WebViewEvents {

	/**
	 * Both the ordinal and the name are logged, so reordering entries changes the logged code. As
	 * the list stands, PROFILE_CHANGE logs code 6.
	 */
	enum class RestartReason {
		BRIDGE_INITIALIZATION_ERROR,
		BRIDGE_UNRECOVERABLE_ERROR,
		DIALOG_ERROR_BRIDGE,
		DIALOG_ERROR_INIT,
		NAVIGATED_HOME,
		ON_START_BRIDGE_IN_ERROR_STATE,
		PROFILE_CHANGE
	}

	// Device state tracking info extended with the restart reason, if any.
	private fun restartInfo(reason: RestartReason?): TrackingInfo? {
		// The tracking info is rebuilt as JSON from its string form to get a mutable object. A
		// null device state leaves an empty base.
		val deviceInfo = deviceState()?.let { JSONObject(it.toString()) } ?: JSONObject()
		val restartInfo =
			reason?.let {
				JSONObject().apply {
					put("restartReasonCode", it.ordinal)
					put("restartReasonName", it.name)
				}
			}?.let { TrackingInfoUtils.fromJson(it) }
		val restartJson = restartInfo?.let { JSONObject(it.toString()) } ?: JSONObject()
		// Each restart key is copied onto the device JSON, so the restart value wins on a key
		// clash. With a null reason nothing is added and only the device state is returned.
		restartJson.keys().forEach { deviceInfo.put(it, restartJson[it]) }
		return TrackingInfoUtils.fromJson(deviceInfo)
	}

	/**
	 * Builds a fresh snapshot on every call.
	 */
	private fun deviceState(): TrackingInfo? {
		val mode = NetflixPlatformProvider.netflixPlatformProperty?.appStateTracker()?.appState()
		// If the platform property, its tracker or its app state is null, the state is reported as
		// backgrounded.
		val isForegroundState = if (mode?.isForeground() == true) AppStateType.foregrounded else AppStateType.backgrounded
		val deviceInfo = JSONObject().apply {
			put("appState", isForegroundState)
			put("networkAvailable", networkStatus.isNetworkAvailable())
			put("networkConstrained", networkStatus.isNetworkConstrained())
			put("networkCellular", networkStatus.isNetworkCellular())
		}
		return TrackingInfoUtils.fromJson(deviceInfo)
	}

	/**
	 * The session is started on the logger before it is returned, and ending it is up to the
	 * caller.
	 */
	override fun initialization(): Session? {
		return Initialization(
			appId,
			AppView.webView,
			NetflixPlatformProvider.gamePlaySessionId,
			null,
			sdkVersion,
			null,
			deviceState()
		).also{logger.startSession(it)}
	}

	/**
	 * Reason and details both derive from the same code. For example, 8001 gives the
	 * unrecoverableError reason plus the name found for 8001 in the social error table.
	 */
	override fun unrecoverableError(code: Int) {
		logger.logEvent(
			UnrecoverableError(
				null,
				errorReason(code),
				ErrorType.socialApi,
				null,
				null,
				errorDetails(code),
				appId,
				sdkVersion,
				NetflixPlatformProvider.gamePlaySessionId,
				NetflixPlatformProvider.gameSdkType,
				null,
				deviceState()
			)
		)
	}

	/**
	 * Logs a bare id with an empty JSON body, unlike the overload that serializes the whole alert.
	 */
	override fun alertPresented(alertId: Long) {
		logger.logEvent(
			AlertPresented(
				appId,
				alertId,
				NetflixPlatformProvider.gamePlaySessionId,
				sdkVersion,
				alertId,
				JSONObject(),
				AppView.webView,
				false,
				deviceState()
			)
		)
	}

	override fun sessionCanceled(session: Session) {
		logger.endSession(SessionCanceled(session))
	}

	override fun initializationRestart(reason: RestartReason?) {
		logger.logEvent(
			InitializationRestart(
				appId,
				sdkVersion,
				NetflixPlatformProvider.gamePlaySessionId,
				NetflixPlatformProvider.gameSdkType,
				null,
				restartInfo(reason)
			)
		)
	}

	override fun webViewPresentation(): Session? {
		return WebViewPresentation(
			appId,
			NetflixPlatformProvider.gamePlaySessionId,
			sdkVersion,
			AppView.webView,
			deviceState()
		).also {logger.startSession(it)}
	}

	override fun sessionEnded(session: Session) {
		logger.endSession(SessionEnded(session))
	}

	/**
	 * The when covers both AlertType values. A null alertId is logged as -1, and a malformed alert
	 * JSON string makes the JSONObject constructor throw JSONException.
	 */
	override fun alertClosed(alert: WebViewAlert, type: AlertType) {
		logger.logEvent(
			AlertClosed(
				appId,
				null,
				NetflixPlatformProvider.gamePlaySessionId,
				when(type) {
					AlertType.CANCEL -> AlertActionType.cancel
					AlertType.CONFIRM -> AlertActionType.confirm
				},
				sdkVersion,
				alert.alertId?.toLong() ?: -1L,
				JSONObject(alert.toJsonString()),
				AppView.webView,
				null,
				CommandValue.WebViewAlertCloseCommand,
				deviceState()
			)
		)
	}

	/**
	 * An unmapped code such as 9999 gets "UNKNOWN_ERROR" as its name, while "9999" is still
	 * recorded as the code string.
	 */
	private fun errorDetails(code: Int): ErrorDetails {
		val errorString: String? = SystemMetrics.ErrorCodes.Social.errorNames()[code]
		return ErrorDetails(
			errorString ?: "UNKNOWN_ERROR",
			code.toString(),
			true,
			null,
			null
		)
	}

	/**
	 * A null view and a null viewType both take the null branch and log plain webView. All three
	 * sheet types map to the same in-game player card view.
	 */
	override fun openView(view: com.netflix.games.social.ui.webview.ViewParams?): Session? {
		return OpenView(
			appId,
			AppView.webView,
			null,
			when (view?.viewType()) {
				com.netflix.games.social.ui.webview.ViewType.FRIENDS_LIST -> AppView.gameSocialFriendsList
				com.netflix.games.social.ui.webview.ViewType.BLOCKED_LIST -> AppView.gameSocialBlockedPlayersList
				com.netflix.games.social.ui.webview.ViewType.PRIVACY_SETTINGS -> AppView.privacySettings
				com.netflix.games.social.ui.webview.ViewType.ACTION_SHEET -> AppView.gameSocialInGamePlayerCard
				com.netflix.games.social.ui.webview.ViewType.BLOCK_PLAYER_SHEET -> AppView.gameSocialInGamePlayerCard
				com.netflix.games.social.ui.webview.ViewType.REPORT_PLAYER_SHEET -> AppView.gameSocialInGamePlayerCard
				null -> AppView.webView
			},
			NetflixPlatformProvider.gamePlaySessionId,
			view,
			sdkVersion,
			deviceState()
		).also { logger.startSession(it)}
	}

	companion object {
		/**
		 * Held in the companion, so every instance logs the same id and one update affects all of
		 * them.
		 */
		private var appId: Long? = null
		fun updateAppId(id: Long?) {
			appId = id
		}
		/**
		 * Codes outside the listed ones, including 8006 and null, become invalidState.
		 */
		private fun errorReason(code: Int?): ErrorReason {
			return when (code) {
				8000 -> ErrorReason.initializationError
				8001 -> ErrorReason.unrecoverableError
				8002 -> ErrorReason.failedToLoad
				8003 -> ErrorReason.didNotReceiveURLLoaded
				8004 -> ErrorReason.missingAutoLoginToken
				8005 -> ErrorReason.didNotReceiveWebBridgeReady
				8007 -> ErrorReason.timedOut
				else -> ErrorReason.invalidState
			}
		}
	}
	override fun errorOccurred(code: Int) {
		logger.logEvent(
			ErrorOccurred(
				null,
				errorReason(code),
				ErrorType.socialApi,
				null,
				null,
				errorDetails(code),
				appId,
				sdkVersion,
				NetflixPlatformProvider.gamePlaySessionId,
				NetflixPlatformProvider.gameSdkType,
				null,
				deviceState()
			)
		)
	}
	/**
	 * Identical to the one-argument overload except that details is passed into the event.
	 */
	override fun errorOccurred(code: Int, details: Any?) {
		logger.logEvent(
			ErrorOccurred(
				null,
				errorReason(code),
				ErrorType.socialApi,
				details,
				null,
				errorDetails(code),
				appId,
				sdkVersion,
				NetflixPlatformProvider.gamePlaySessionId,
				NetflixPlatformProvider.gameSdkType,
				null,
				deviceState()
			)
		)
	}

	override fun alertPresented(alert: WebViewAlert) {
		logger.logEvent(
			AlertPresented(
				appId,
				null,
				NetflixPlatformProvider.gamePlaySessionId,
				sdkVersion,
				alert.alertId?.toLong() ?: -1L,
				JSONObject(alert.toJsonString()),
				AppView.webView,
				false,
				deviceState()
			)
		)
	}
	/**
	 * Features are stringified into an array. Unlike most events here, no device state snapshot is
	 * attached.
	 */
	override fun webBridgeInit(bridge: WebBridgeConfig) {
		WebBridgeInit(
			bridge.features().map { it.toString() }.toTypedArray(),
			appId,
			sdkVersion,
			NetflixPlatformProvider.gamePlaySessionId,
			NetflixPlatformProvider.gameSdkType,
			null
		).also { logger.logEvent(it)}
	}
	/**
	 * The direction is fixed to web-to-native, with no payload beside the message.
	 */
	override fun bridgeMessageReceived(message: String) {
		logger.logEvent(
			BridgeMessageReceived(
				message,
				null,
				BridgeMessageDirection.webToNative,
				appId,
				sdkVersion,
				NetflixPlatformProvider.gamePlaySessionId,
				NetflixPlatformProvider.gameSdkType,
				null,
				deviceState()
			)
		)
	}
	/**
	 * The direction is fixed to native-to-web, and the view params travel as the event data.
	 */
	override fun bridgeMessageSent(message: String, data: com.netflix.games.social.ui.webview.ViewParams?) {
		logger.logEvent(
			BridgeMessageSent(
				message,
				data,
				BridgeMessageDirection.nativeToWeb,
				appId,
				sdkVersion,
				NetflixPlatformProvider.gamePlaySessionId,
				NetflixPlatformProvider.gameSdkType,
				null,
				deviceState()
			)
		)
	}
	/**
	 * Ends the session with no error string.
	 */
	override fun actionFailed(session: Session) {
		logger.endSession(ActionFailed(session, null))
	}
	override fun actionFailed(session: Session, code: Int) {
		// Only the error name from errorDetails is passed, for example "UNKNOWN_ERROR" for an
		// unmapped code.
		logger.endSession(ActionFailed(session, errorDetails(code).errorString))
	}
}
