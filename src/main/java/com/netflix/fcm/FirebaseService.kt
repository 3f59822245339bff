/*
 * Declares the contract for setting up Firebase messaging and the listener that completes its
 * token request. A caller checks the app's configuration, initializes with the project credentials
 * the server gives (possibly null), then suspends in fetchToken. The listener turns the Firebase
 * token task's outcome into that call's result.
 */
package com.netflix.fcm

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.netflix.games.internal.OperationResult
import com.netflix.mediaclient.StatusCode
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** The game's Firebase project, as the notifications configuration names it. */
data class FirebaseCredentials(val applicationId: String, val apiKey: String, val projectId: String, val gcmSenderId: String)

interface FirebaseService {
    fun verifyConfiguration(context: Context): OperationResult<Unit>

    fun initialize(context: Context, credentials: FirebaseCredentials?): OperationResult<Unit>

    suspend fun fetchToken(): OperationResult<String>

    val isInitialized: Boolean
}

/** Resumes a token request with the task's token, or its failure. */
class FirebaseTokenListener(private val cont: Continuation<OperationResult<String>>) : OnCompleteListener<String> {
    /**
     * Resumes the suspended fetch with the token on success, or with a get-token error otherwise.
     * A failed task without an exception gets an IllegalStateException, so the error result still
     * carries a cause.
     */
    override fun onComplete(task: Task<String>) = cont.resume(
        if (task.isSuccessful) OperationResult.success(task.result)
        else OperationResult.exception(StatusCode.NOTIFICATION_FIREBASE_GET_TOKEN_ERROR, null, task.exception ?: IllegalStateException("no token"))
    )
}
