/*
 * Brings up device authentication as a service agent. doInit loads the DRM IDs, reads a device ID
 * from shared storage if none is known, builds the ESN provider and then initializes MSL crypto,
 * stopping at the first non-OK status and passing it to onInitComplete. The steps run in one
 * coroutine on the agent's context, which defaults to Dispatchers.IO. They share state through
 * fields: widevineIdLoader feeds ESN creation, and esn must be set before the crypto callback runs
 * the migration check. deviceId comes either from storage or later from a response header.
 * Failures are reported and turned into Status values rather than thrown.
 */
package com.netflix.mediaclient.service.deviceauth

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.cl.ClLogger
import com.netflix.games.device.DeviceProfileFactory
import com.netflix.games.internal.Clock
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.BaseServiceAgent
import com.netflix.mediaclient.service.DeviceIdCache
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.deviceauth.esn.EsnProvider
import com.netflix.mediaclient.service.deviceauth.esn.EsnProviderFactory
import com.netflix.mediaclient.service.deviceauth.esn.WidevineNotSupportedException
import com.netflix.mediaclient.service.deviceauth.esn.WidevinePluginBadStateException
import com.netflix.mediaclient.service.deviceauth.msl.ErrorReporter
import com.netflix.mediaclient.service.deviceauth.msl.MslCrypto
import com.netflix.mediaclient.service.deviceauth.msl.MslCryptoInitializer
import com.netflix.mediaclient.service.deviceauth.msl.WidevineIdLoader
import com.netflix.mediaclient.service.error.category.ErrorCategory
import com.netflix.mediaclient.service.logging.OperationalLogger
import com.netflix.mediaclient.service.user.SsoSettings
import com.netflix.mediaclient.util.ConnectivityUtils
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.mediaclient.util.Utilities
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import com.netflix.nfgsdk.internal.storage.cp.ProviderMutex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DeviceAuthAgent(
    context: PlatformClientContext, capabilities: List<String>, logger: ClLogger, private val errorReporter: ErrorReporter, override val coroutineContext: CoroutineContext = Dispatchers.IO,
) : BaseServiceAgent(context, capabilities, logger), DeviceAuthProvider {

    /**
     * Read once from preferences in doInit; when true, checkEsnMigration marks a migration as
     * required even if the ESN state reports no change.
     */
    private var forceEsnMigration = false
    /**
     * Seeded from forceEsnMigration in doInit and afterwards only ever set to true; exposed
     * through isEsnMigrationRequired.
     */
    private var esnMigrationRequired = false

    private var deviceId: String? = null
    /**
     * Assigned only by createEsn; reading it through getEsnProvider or checkEsnMigration before
     * that succeeds throws UninitializedPropertyAccessException.
     */
    private lateinit var esn: EsnProvider

    /**
     * One loader per agent, also handed to EsnProviderFactory, and doInit runs loadWidevineIds on
     * it before createEsn.
     */
    private val widevineIdLoader = WidevineIdLoader(Utilities.getDrmScheme())

    init {
        Log.w(TAG, "NGP Sdk Version=%s", "1.9.1")
    }

    /**
     * Lazy, so the store is fetched from the agent context on first use rather than during
     * construction.
     */
    private val ngpStore = lazy { getAgentContext().getNgpStore() }
    private val agentName = "DeviceAuthAgent"

    /*
     * Creates the MSL crypto instance; resumes once the crypto callback reports back.
     */
    private suspend fun createSdkCredentials(): Status = suspendCoroutine { continuation ->
        try {
            Log.d(TAG, "::init createCryptoInstance ")
            // On OK the result is replaced by checkEsnMigration's status, so a successful crypto
            // init can still end init with ESN_MIGRATION_NO_CONNECTIVITY.
            MslCryptoInitializer.initialize(
                getPlatformContext().getContext(), errorReporter, this, getAgentContext().getConfig(),
                MslCrypto.Callback { status ->
                    continuation.resume(if (status == CommonStatus.OK) checkEsnMigration() else status)
                }
            )
        } catch (e: UnsupportedSchemeException) {
            Log.e(TAG, e, "::init: UnsupportedScheme:: Failed to create MSL crypto registry")
            // The unsupported-scheme case is sent as a drm ErrorOccurred event, and its status is
            // returned into doInit's chain.
            val status = CommonStatus.MSL_CRYPTO_UNSUPPORTED_SCHEME
            reportError(status, e, "::init: UnsupportedScheme:: Failed to create MSL crypto registry")
            continuation.resume(status)
        }
    }

    /**
     * Sends an ErrorOccurred event of type drm through the shared Logger, carrying the status code
     * name, its numeric value as text, the throwable's stack trace string and the message as a
     * one-element array; the no-connectivity case passes a null throwable.
     */
    private fun reportError(status: Status, throwable: Throwable?, message: String) {
        Logger.INSTANCE.logEvent(
            ErrorOccurred(
                null, ErrorType.drm, null,
                ErrorDetails(
                    status.getStatusCode().name, status.getStatusCode().getValue().toString(), false,
                    Log.getStackTraceString(throwable), arrayOf(message)
                ),
                null, NetflixPlatformProvider.getGameSdkType(), null
            )
        )
    }

    /**
     * Maps failures to a Status instead of throwing, so doInit can stop its chain;
     * MediaDrmStateException has to be caught before Throwable, or it would be reported as a
     * generic CDM error.
     */
    private fun createEsn(): Status = try {
        val start = Clock.now()
        val platformContext = getPlatformContext().getContext()
        val deviceProfile = DeviceProfileFactory.create(getContext())
        esn = EsnProviderFactory(platformContext, deviceProfile, widevineIdLoader).create()
        val took = Clock.now() - start
        Log.i(TAG, "createESN took=%d ms", took)
        CommonStatus.OK
    } catch (e: MediaDrm.MediaDrmStateException) {
        Log.e(TAG, e, "MediaDrmStateException:")
        errorReporter.report(ErrorCategory.msl, StatusCode.DRM_FAILURE_MEDIADRM_STATE_EXCEPTION, e)
        CommonStatus.DRM_MEDIADRM_STATE_ERROR
    } catch (e: Throwable) {
        errorReporter.report(ErrorCategory.msl, StatusCode.DRM_FAILURE_CDM_GENERIC_ERROR, e)
        CommonStatus.ESN_CREATION_FAILED
    }

    /*
     * Marks an ESN migration as required when the ESN changed or a migration was forced;
     * without connectivity the ESN is kept for a later migration.
     */
    private fun checkEsnMigration(): Status {
        val isConnected = ConnectivityUtils.isConnected(getPlatformContext().getContext())
        getContext()
        val migrationState = Utilities.getEsnMigrationState(esn)
        Log.d(TAG, "ESN migration state: $migrationState")
        // Any state other than NO_ESN_MIGRATION_L3 counts as a change; for example,
        // NO_ESN_MIGRATION_L3 with force false leaves esnMigrationRequired as doInit set it.
        val hasEsnChanged = migrationState != EsnMigrationState.NO_ESN_MIGRATION_L3
        var status: Status = CommonStatus.OK
        if (hasEsnChanged || forceEsnMigration) {
            Log.d(TAG, "Has ESN changed: $hasEsnChanged or force ESN migration: $forceEsnMigration")
            esnMigrationRequired = true
        }
        // Connectivity matters only when a migration is needed: offline, the current ESN is saved
        // as pending and the non-OK status ends init; online, the status stays OK and only the
        // flag records the migration.
        if (esnMigrationRequired && !isConnected) {
            Utilities.savePendingEsnMigration(getContext(), esn.getEsn())
            status = CommonStatus.ESN_MIGRATION_NO_CONNECTIVITY
            reportError(status, null, "Needed ESN migration but no connectivity")
        }
        return status
    }

    /*
     * Waits up to 5 s for the shared storage mutex (polling every 200 ms), then reads the device ID.
     */
    private suspend fun readDeviceIdFromSharedStorage() {
        Log.d(TAG, "Will try to acquire deviceId mutex.")
        // waitForMutex is cancellable, so the timeout can interrupt an attempt in flight, and null
        // means time ran out; the 200 ms pauses allow at most 25 delays, fewer if the attempts
        // themselves take time.
        val acquired = withTimeoutOrNull(5000L) {
            while (!waitForMutex()) {
                delay(200L)
            }
            true
        }
        Log.d(TAG, "Successfully acquired mutex for deviceId ? ${(acquired ?: false)}")
        // The read proceeds whether or not the mutex was acquired; the acquired value only affects
        // the log line above.
        val start = Clock.now()
        deviceId = suspendCoroutine { continuation ->
            DeviceIdStorage.readDeviceId(ngpStore.value, IsValidCallback(start, this, continuation))
        }
    }

    /**
     * Wraps a single tryAcquireMutex attempt and resumes with the callback's boolean; retrying is
     * left to the loop in readDeviceIdFromSharedStorage.
     */
    private suspend fun waitForMutex(): Boolean = suspendCancellableCoroutine { continuation ->
        DeviceIdStorage.tryAcquireMutex(ngpStore.value) { acquired ->
            continuation.resume(acquired)
        }
    }

    /**
     * Maps each failure to its own Status, with catches ordered most specific first, so anything
     * not matched earlier becomes DRM_GENERIC_ERROR with a generic CDM report.
     */
    private fun loadWidevineIds(): Status = try {
        val start = Clock.now()
        widevineIdLoader.loadIds()
        val took = Clock.now() - start
        Log.i(TAG, "loadWidevineIds took=%d ms", took)
        CommonStatus.OK
    } catch (e: UnsupportedSchemeException) {
        Log.e(TAG, e, "loadWidevineIds: UnsupportedSchemeException")
        errorReporter.report(ErrorCategory.msl, StatusCode.MSL_DRM_UNSUPPORTED_SCHEME, e)
        CommonStatus.DRM_UNSUPPORTED_SCHEME
    } catch (e: WidevineNotSupportedException) {
        Log.e(
            TAG,
            "Widevine not supported, never used before, we will not be able to recover",
            e
        )
        errorReporter.report(ErrorCategory.msl, StatusCode.MSL_LEGACY_CRYPTO, null)
        CommonStatus.LEGACY_CRYPTO
    } catch (e: WidevinePluginBadStateException) {
        Log.e(TAG, "Widevine plugin in bad state ", e)
        errorReporter.report(ErrorCategory.msl, StatusCode.WIDEVINE_PLUGIN_IN_BAD_STATE, null)
        CommonStatus.WIDEVINE_BAD_STATE
    } catch (e: IllegalStateException) {
        Log.e(TAG, e, "loadWidevineIds: IllegalStateException")
        errorReporter.report(ErrorCategory.msl, StatusCode.DRM_FAILURE_MEDIADRM_STATE_EXCEPTION, e)
        CommonStatus.DRM_MEDIADRM_STATE_ERROR
    } catch (e: Throwable) {
        Log.e(TAG, e, "loadWidevineIds: IllegalStateException")
        errorReporter.report(ErrorCategory.msl, StatusCode.DRM_FAILURE_CDM_GENERIC_ERROR, e)
        CommonStatus.DRM_GENERIC_ERROR
    }

    /**
     * Storage is read only when no ID is known and shared storage is not disabled, which includes
     * the case where there is no SdkConfigAgent; the ESN is built whatever the read returns, so a
     * null ID does not stop init.
     */
    private suspend fun buildDeviceIdTokenAndEsn(): Status {
        if (deviceId == null) {
            val sdkConfig = getAgentContext().getAgent(SdkConfigAgent::class.java)
            if (sdkConfig == null || !sdkConfig.isSharedStorageDisabled()) {
                Log.i(TAG, "${getLogPrefix()} buildDeviceIdTokenAndEsn getting it from shared storage")
                readDeviceIdFromSharedStorage()
            }
        }
        return createEsn()
    }

    override fun doInit() {
        // The force flag is consumed: removing the preference right after reading it limits it to
        // this init.
        forceEsnMigration =
            PreferenceUtils.getBooleanPref(getContext(), FORCE_ESN_MIGRATION_KEY)
        Log.d(TAG, "Force ESN migration: $forceEsnMigration")
        esnMigrationRequired = forceEsnMigration

        PreferenceUtils.removePref(getContext(), FORCE_ESN_MIGRATION_KEY)

        // Each step runs only when the previous one succeeded
        launch {
            var status: Status = loadWidevineIds()
            if (status == CommonStatus.OK) {
                status = buildDeviceIdTokenAndEsn()
            }

            if (status == CommonStatus.OK) {
                status = createSdkCredentials()
            }

            onInitComplete(status)
        }
    }

    override fun getVerifyMode(): VerifyMode = VerifyMode.DELAYED_VERIFY

    override fun getAgentName(): String = agentName

    /**
     * Called when an MSL response header carries the ID; the new value replaces any ID read from
     * storage and is written back to shared storage.
     */
    override fun onDeviceIdReceived(deviceId: String) {
        Log.i(TAG, "Device ID already exists: ${this.deviceId != null} and we just received it in MSL http response header")
        this.deviceId = deviceId
        // The trace in onDeviceIdMissing says the device ID can be consumed once this mutex is
        // released, so the release comes after the ID is persisted.
        DeviceIdStorage.saveDeviceId(getContext(), ngpStore.value, deviceId)
        ProviderMutex.release()
    }

    override fun getDeviceId(): String? = deviceId

    fun onDeviceIdMissing() {
        ProviderMutex.trace("Pkg ${getContext().packageName} initializing MSL - deviceId can be consumed once mutex is released")
    }

    override fun getEsnProvider(): EsnProvider = esn

    /**
     * The token is saved only when SSO is enabled, a device ID is known and the logged-in
     * preference is set; in every other case it is dropped, not kept for later.
     */
    override fun onSsoTokenReceived(ssoToken: String) {
        if (SsoSettings.isSsoDisabled()) {
            Log.i(TAG, "${getLogPrefix()} onSsoTokenReceived:: disabled")
            return
        }
        if (deviceId == null) {
            Log.w(TAG, "setSsoToken called but deviceId is missing.")
            OperationalLogger.logOperational("Got ssoToken but missing deviceId.")
            return
        }
        if (!PreferenceUtils.getBooleanPref(getContext(), "nf_user_status_loggedin")) {
            Log.i(TAG, "setSsoToken skip - signup / login steps not done.")
            return
        }
        Log.i(TAG, "setSsoToken saving to shared storage")
        DeviceIdStorage.saveSsoToken(ngpStore.value, getContext(), ssoToken)
    }

    override fun isEsnMigrationRequired(): Boolean = esnMigrationRequired

    internal fun logPrefix(): String = getLogPrefix()

    /**
     * IsValidCallback passes every read result here, including null, so DeviceIdCache holds the
     * latest shared-storage read.
     */
    internal fun cacheDeviceIdBlob(blob: NgpStoreApi.NgpDeviceIdStoreBlob?) {
        DeviceIdCache.update(blob)
    }

    companion object {
        internal const val TAG = "nf_deviceAuthAgent"
        private const val FORCE_ESN_MIGRATION_KEY = "nf_drm_force_esn_migration"
    }
}
