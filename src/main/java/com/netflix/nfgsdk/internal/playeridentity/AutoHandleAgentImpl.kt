package com.netflix.nfgsdk.internal.playeridentity

import android.content.Context
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.mobile.FetchPlayerAutoGenHandlesEnd
import com.netflix.cl.model.event.discrete.game.mobile.FetchPlayerAutoGenHandlesError
import com.netflix.cl.model.event.discrete.game.mobile.SavePlayerHandleEnd
import com.netflix.cl.model.event.discrete.game.mobile.SavePlayerHandleError
import com.netflix.cl.model.event.discrete.game.mobile.ServePlayerAutoGenHandle
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.deviceauth.ProfileFlagsStorage
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentUtils
import com.netflix.mediaclient.service.user.UserStatusListener
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.mediaclient.service.deviceauth.esn.EsnProvider
import com.netflix.nfgsdk.internal.playeridentity.network.AutoHandleRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import com.netflix.nfgsdk.internal.storage.NgpStoreApi.ProfileFeatureFlags
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AutoHandleAgentImpl private constructor(private val context: Context, override val coroutineContext: CoroutineContext = Dispatchers.IO + CoroutineName("AutoHandleAgentImpl")) :
    AutoHandleAgent, CoroutineScope
{
  // Set only by initialize, so any method that reads it before then throws
  // UninitializedPropertyAccessException.
  lateinit var userAgent: UserAgent
    private set
  lateinit var esnProvider: EsnProvider
  // Created in initialize; holds the handles served so far, which are reported and then cleared by
  // a successful save.
  private lateinit var handleCache: AutoHandleStorage
  // Non-null once a listener is registered, so calling initialize again does not add a second
  // login listener.
  private var userStatusListener: UserStatusListener? = null
  // One entry per profile GUID; the whole list is replaced when a stored read arrives and written
  // back when the tooltip is shown.
  private var profileFlags = mutableListOf<ProfileFeatureFlags>()

  // Serializes prefetch blocks so two triggers cannot both see an empty slot and over-fetch.
  private val mutex = Mutex()

  // On Ok, logs the saved handle together with every cached served handle, falling back to
  // "gotNull" when the result has no handle. Any other status logs an identity error instead and
  // keeps the cache.
  override fun onSetHandleResult(request: SetHandleRequest.Result) {
    if (request.status == SetHandleStatus.Ok) {
      val nfgHandle = request.handleData?.handle ?: "gotNull"
      val handles = handleCache.getHandles()
      Logger.INSTANCE.logEvent(
          SavePlayerHandleEnd(
              nfgHandle,
              handles,
              null,
              false,
              0L,
              request.status.ordinal.toString(),
              request.status.name,
              0L,
              null,
              esnProvider.getEsn(),
              NetflixPlatformProvider.getGameSdkType(),
              null
          )
      )
      // Cleared after logging, so the next save reports only handles served since this one.
      handleCache.clear()
    } else {
      val errorDetails = ErrorDetails(
              request.error.toString(),
              request.status.name,
              false,
              "none",
              arrayOf<String>()
          )
      Logger.INSTANCE.logEvent(
          SavePlayerHandleError(
              0L,
              null,
              null,
              ErrorType.identity,
              null,
              errorDetails,
              esnProvider.getEsn(),
              NetflixPlatformProvider.getGameSdkType(),
              null
          )
      )
    }
  }

  // Does nothing without a current profile; the in-memory flag is still set when no shared store
  // is available, but it is persisted only when one exists.
  override fun suggestHandleTooltipShown() {
    Log.d(TAG, "suggestHandleTooltipShown:: updating sharedStorage.")
    userAgent.currentProfileGuid?.let { profileGuid ->
      setTooltipForProfile(profileGuid, true)
      val sharedStorage: NgpStoreApi? = NetflixPlatformProvider.netflixPlatformProperty?.getNgpStore()
      if (sharedStorage!=null) {
        Log.d(TAG, "writing profileFlags: $profileFlags")
        ProfileFlagsStorage.writeProfileFlags(sharedStorage, context, profileFlags)
      }
    }
  }

  // Sets userAgent and esnProvider before anything that uses them, and creates handleCache before
  // any handle can be served.
  suspend fun initialize(userAgent: UserAgent, esnProvider: EsnProvider) {
    this.userAgent = userAgent
    this.esnProvider = esnProvider

    // Passing false only makes sure an entry exists; it never clears a flag that is already true.
    userAgent.currentProfileGuid?.let { profileGuid ->
      setTooltipForProfile(profileGuid, enabled=false)
    }
    handleCache = AutoHandleStorage(context, esnProvider)
    if (userAgent.isUserLoggedIn()) {
      checkAndRefreshOnUserAuth(userAgent, "doInit")
    }
    if (userStatusListener==null) {
      Log.d(TAG, "registerForUserStateChanges loggedIn?:${userAgent.isUserLoggedIn()}")
      val listener = object : UserStatusListener {
        override fun onLoggedIn() {
          Log.d(TAG, "onUserStateChanged loggedIn:true")
          checkAndRefreshOnUserAuth(userAgent, "onLogin")
        }
      }
      userStatusListener = listener
      userAgent.addListener(listener)
    } else {
      Log.d(TAG, "userAgent state listener already registered, ignore.")
    }
    // When this callback runs, the list is replaced outright, so the entry added above survives
    // only if the stored list also has it.
    val profileFlagsListener = object : ProfileFlagsStorage.ProfileFlagsListener {
      override fun onProfileFlagsRead(flags: MutableList<ProfileFeatureFlags>) {
        profileFlags = flags
      }
    }
    NetflixPlatformProvider.netflixPlatformProperty?.getNgpStore()?.let {
      ProfileFlagsStorage.readProfileFlags(it, profileFlagsListener)
    }
  }

  // Checks the first slot, then the second, and empties whichever it takes, so each prefetched
  // handle is served once. Example: first empty and second "x" returns "x" and leaves both slots
  // empty.
  override suspend fun autoHandle(): AutoHandleRequest.Result {
    // Check pre-fetch first
    val listOfKey = listOf("firstAutoHandle", "secondAutoHandle")
    var handle: String? = null
    for (key in listOfKey) {
      handle = PreferenceUtils.getString(context, key, null)
      if (handle != null) {
        PreferenceUtils.putString(context, key, null)
        break
      }
    }

    if (handle != null) {
      logServePlayerAutoGenHandle(handle)
      return AutoHandleRequest.Result(AutoHandleStatus.Ok, handle, 0)
    }

    // Bridges the launched request to this suspend call; if execute throws, the exception handler
    // resumes the caller with that exception instead of a result.
    return suspendCoroutine { continuation ->
      Log.d(TAG, "no prefetched handles, fetching directly")
      val requestId = newRequestId()
      val request = AutoHandleRequest(userAgent, false, requestId)
      val coroutineExceptionHandler =
          CoroutineExceptionHandler { _, throwable ->
            Log.d(TAG, "Exception in refetch $throwable")
            continuation.resumeWithException(throwable)
          }
      launch(coroutineExceptionHandler) {
        val result = request.execute()
        handleFetchResult(result, false, requestId)
        continuation.resume(result)
      }
    }
  }

  // Never reads the prefetch slots; the result is logged exactly as a non-prefetch fetch in
  // autoHandle, including adding a successful handle to the cache.
  override suspend fun fetchAutoHandle(): AutoHandleRequest.Result {
    return suspendCoroutine { continuation ->
      Log.d(TAG, "fetching autoHandle")
      val requestId = newRequestId()
      val request = AutoHandleRequest(userAgent, false, requestId)
      val coroutineExceptionHandler =
          CoroutineExceptionHandler { _, throwable ->
            Log.d(TAG, "Exception in refetch $throwable")
            continuation.resumeWithException(throwable)
          }
      launch(coroutineExceptionHandler) {
        val result = request.execute()
        handleFetchResult(result, false, requestId)
        continuation.resume(result)
      }
    }
  }

  // Returns without launching when no profile needs a handle; failures inside the launched block
  // are only logged.
  private fun checkAndRefreshOnUserAuth(userAgent: UserAgent, reason: String) {
    if (!userAgent.isHandleRequired()) {
      Log.d(TAG, "checkAndRefreshOnUserAuth - skip, isHandleRequired = false")
      return
    }

    val coroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
          Log.d(TAG, "Exception in refetch $throwable")
        }
    launch(coroutineExceptionHandler) {
      mutex.withLock {
        // Prefetch at most one handle per call, only while handles are missing.
        val handlesPrefetched = countPrefetchedHandles()
        val handlesNeeded = userAgent.countMissingHandles()
        // At most one handle per call. Example: 3 missing and 1 prefetched gives 2, capped to 1; 1
        // missing and 2 prefetched gives -1, which becomes null.
        var toPrefetch = (handlesNeeded - handlesPrefetched).coerceAtMost(1).takeIf { it > 0 }
        // On login with no missing handles it still fetches one even if both slots are full, in
        // which case storePrefetchedHandle drops it.
        if (reason == "onLogin" && toPrefetch == null && handlesNeeded == 0) {
          // just make sure one handle in the client prefetch list.
          toPrefetch = 1
        }

        Log.d(
            TAG,
            "checkAndRefreshOnUserAuth - source:$reason, handlesNeeded: $handlesNeeded, handlesPrefetched:$handlesPrefetched, handlesToPrefetch:$toPrefetch")

        if (toPrefetch == null) {
          return@launch
        }

        // Runs at most once because toPrefetch is capped at 1.
        repeat(toPrefetch) { i ->
          val prefetchReqId = newRequestId()
          val request = AutoHandleRequest(userAgent, true, prefetchReqId).execute()
          Log.d(TAG, "prefetchedHandle source:$reason, req:$i, Response $request")
          handleFetchResult(request, true, prefetchReqId)
          // Stored whenever a handle is present, whatever the status.
          request.handle?.let { storePrefetchedHandle(it) }
        }
      }
    }
  }

  // Finds or creates the profile's entry; true sets the flag, false leaves it unchanged. The local
  // variable shadows the field, so this.profileFlags is the list itself.
  private fun setTooltipForProfile(profileGuid: String, enabled: Boolean) {
    var profileFlags = profileFlags.find { it.profileGuid == profileGuid }
    if (profileFlags==null) {
      profileFlags = ProfileFeatureFlags().apply {
        this.profileGuid = profileGuid
        this.autoHandleToolTipShown = false
      }
      this.profileFlags.add(profileFlags)
    }
    if (enabled) {
      profileFlags.autoHandleToolTipShown = true
    }
    Log.d(TAG, "setTooltipForProfile mNgpStoreProfileFlags:${this.profileFlags}")
  }

  // Fills the first empty slot; when both slots are taken the handle is discarded.
  private fun storePrefetchedHandle(handle: String) {
    // Only store max 2.
    val listOfKey = listOf("firstAutoHandle", "secondAutoHandle")
    for (key in listOfKey) {
      if (PreferenceUtils.getString(context, key, null) == null) {
        PreferenceUtils.putString(context, key, handle)
        return
      }
    }
    Log.d(TAG, "putPrefetchedHandle - fetched extra unnecessarily")
  }

  // An Ok result logs an End event only when it carries a handle; a non-prefetch handle is also
  // served, which adds it to the cache. Any other status logs an error built from the status name
  // and error message.
  private fun handleFetchResult(
      request: AutoHandleRequest.Result,
      isPrefetch: Boolean,
      requestId: String
  ) {
    if (request.status == AutoHandleStatus.Ok) {
      request.handle?.let {
        Logger.INSTANCE.logEvent(
            FetchPlayerAutoGenHandlesEnd(
                arrayOf(it),
                isPrefetch,
                null,
                false,
                0L,
                request.status.ordinal.toString(),
                request.status.name,
                0L,
                requestId,
                esnProvider.getEsn(),
                NetflixPlatformProvider.getGameSdkType(),
                null
            ))
      }
      if (!isPrefetch) {
        request.handle?.let { logServePlayerAutoGenHandle(it) }
      }
    } else {
      val errorDetails = ErrorDetails(
              request.status.name,
              request.errorMessage,
              false,
              "none",
              arrayOf<String>()
          )
      Logger.INSTANCE.logEvent(
          FetchPlayerAutoGenHandlesError(
              0L,
              null,
              null,
              ErrorType.identity,
              requestId,
              errorDetails,
              esnProvider.getEsn(),
              NetflixPlatformProvider.getGameSdkType(),
              null
          ))
    }
  }

  // Needs handleCache from initialize; adding it here is what puts every served handle into the
  // next save event.
  private fun logServePlayerAutoGenHandle(handle: String) {
    handleCache.add(handle)
    Logger.INSTANCE.logEvent(
        ServePlayerAutoGenHandle(
            handle, esnProvider.getEsn(), NetflixPlatformProvider.getGameSdkType(), null))
  }

  companion object {
    private const val TAG = "nf_identity_autoHandle"

    /**
     * The only way to build an instance, since the constructor is private; it uses the default IO
     * coroutine context.
     */
    fun create(context: Context) = AutoHandleAgentImpl(context)
  }

  // A random UUID is passed both to the request and to the logged events, so both carry the same
  // id.
  private fun newRequestId(): String {
    return UUID.randomUUID().toString()
  }

  // A null profile list counts as needing a handle; otherwise true as soon as any profile needs
  // one.
  private fun UserAgent.isHandleRequired(): Boolean {
    val profiles = getAllProfiles() ?: return true
    for (profile in profiles) {
      if (UserAgentUtils.needsHandle(profile)) {
        return true
      }
    }
    return false
  }

  // Counts non-kids profiles without a fullHandle, only while logged in with an activated current
  // profile; otherwise, or with a null profile list, it returns 0.
  private fun UserAgent.countMissingHandles(): Int {
    return if (isUserLoggedIn() && isCurrentProfileActivated()) {
      getAllProfiles()?.count { !it.isKidsProfile && it.fullHandle == null } ?: 0
    } else 0
  }

  // Returns 0 to 2, the number of non-null prefetch slots.
  private fun countPrefetchedHandles(): Int {
    val listOfKey = listOf("firstAutoHandle", "secondAutoHandle")
    var handleCount = 0
    for (key in listOfKey) {
      if (PreferenceUtils.getString(context, key, null) != null) {
        handleCount++
      }
    }
    return handleCount
  }
}
