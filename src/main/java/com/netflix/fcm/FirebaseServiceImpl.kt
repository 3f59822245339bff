/*
 * Checks that the manifest declares exactly one Firebase messaging service and that it is an
 * NgpMessagingService, registers a Firebase app under a fixed name from supplied credentials, and
 * reads the messaging token from that app. initialize must succeed before fetchToken can work. The
 * private firebaseReady flag is set only on that success, and it gates fetchToken and backs
 * isInitialized. Every outcome is returned as an OperationResult instead of being thrown.
 */
package com.netflix.fcm

import android.content.Context
import android.content.pm.PackageManager

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.netflix.games.internal.OperationResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Verifies the messaging service setup, initializes Firebase and fetches the FCM token.
 */
class FirebaseServiceImpl : FirebaseService {
    /**
     * Starts false and turns true only after initializeApp returns without throwing; nothing
     * resets it.
     */
    private var firebaseReady = false

    /**
     * Loads each declared service class by name, drops the FirebaseMessagingService base class
     * itself and keeps its subclasses. The check passes only when there is exactly one subclass
     * and it is an NgpMessagingService. Example: one Ngp subclass plus one other subclass gives
     * sizes 1 and 2, so it fails and names only the other class. With no subclasses at all it also
     * fails, with an empty conflict list.
     */
    override fun verifyConfiguration(context: Context): OperationResult<Unit> {
        return try {
            val info = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SERVICES
            )
            val serviceClassses = info?.services?.map {
                return@map Class.forName(it.name)
            }?.filter {
                it.name != FirebaseMessagingService::class.java.name
            }?.filter { clazz ->
                FirebaseMessagingService::class.java.isAssignableFrom(clazz)
            } ?: listOf()

            val ngpImplementations = serviceClassses.filter {
                NgpMessagingService::class.java.isAssignableFrom(it)
            }

            if (ngpImplementations.size != 1 || serviceClassses.size != 1) {
                val conflictingClasses = serviceClassses.filter {
                    !NgpMessagingService::class.java.isAssignableFrom(it)
                }
                val conflictsMessage = conflictingClasses.joinToString(",") { it.name }
                OperationResult.failure(
                    StatusCode.NOTIFICATION_DUPLICATE_FIREBASE_MESSAGING_SERVICE,
                    "Conflicting FirebaseMessagingService setup(s) detected (" + conflictsMessage + "). " +
                        "Remove the conflicts to allow proper messaging onboarding."
                )
            } else {
                Log.i(TAG, "NGP Messaging service properly configured.")
                OperationResult.success(Unit)
            }
        } catch(ex: Exception) {
            // Any exception here, such as a service class that cannot be loaded, yields success.
            Log.i(TAG, ex, "Exception thrown while verifying Firebase setup. Assuming setup is correct.")
            OperationResult.success(Unit)
        }
    }

    /**
     * Null credentials fail at once without touching Firebase. Otherwise it builds options from
     * the four credential fields and registers them under FIREBASE_APP_NAME. An
     * IllegalStateException from that call becomes an exception result and does not set
     * firebaseReady.
     */
    override fun initialize(context: Context, credentials: FirebaseCredentials?): OperationResult<Unit> {
        if (credentials != null) {
            Log.i(TAG, "Starting Firebase initialization...")
        } else {
            return OperationResult.failure(StatusCode.NOTIFICATION_FIREBASE_CREDENTIALS_NOT_FOUND)
        }
        return try {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().apply {
                    setApiKey(credentials.apiKey)
                    setApplicationId(credentials.applicationId)
                    setProjectId(credentials.projectId)
                    setGcmSenderId(credentials.gcmSenderId)
                }.build(),
                FIREBASE_APP_NAME
            )
            firebaseReady = true
            Log.i(TAG, "Firebase initialized")

            OperationResult.success(Unit)
        } catch (ex: IllegalStateException) {
            OperationResult.exception(StatusCode.NOTIFICATION_FIREBASE_INITIALIZATION_FAILED, null, ex)
        }
    }

    /**
     * Before a successful initialize, returns a failure immediately. Otherwise it suspends until
     * FirebaseTokenListener resumes the continuation. If looking up the named app or its
     * FirebaseMessaging component throws IllegalStateException, it resumes at once with a
     * token-error result.
     */
    override suspend fun fetchToken(): OperationResult<String> =
        if (!firebaseReady) {
            Log.i(TAG, "Token refresh disabled.")
            OperationResult.failure(StatusCode.NOTIFICATION_FIREBASE_INITIALIZATION_FAILED)
        } else {
            suspendCancellableCoroutine { cont ->
                try {
                    FirebaseApp.getInstance(FIREBASE_APP_NAME)
                        .get(FirebaseMessaging::class.java)
                        .token
                        .addOnCompleteListener(FirebaseTokenListener(cont))
                } catch (ex: IllegalStateException) {
                    Log.e(TAG, ex, "Error fetching FCM token")
                    cont.resume(
                        OperationResult.exception(
                            StatusCode.NOTIFICATION_FIREBASE_GET_TOKEN_ERROR,
                            null,
                            ex
                        )
                    )
                }
            }
        }

    override val isInitialized: Boolean
        get() = firebaseReady

    companion object {
        private const val TAG = "nf_FirebaseServiceImpl"
        /**
         * Shared by initialize and fetchToken, so the token comes from this app rather than the
         * default one.
         */
        private const val FIREBASE_APP_NAME = "NetflixGamesFirebase"
    }
}
