/*
 * Logs guest-mode player access transfer and setup events through Logger.INSTANCE, and answers
 * yes/no questions from a keyed string lookup and from GuestAccountDataManager. Everything sits in
 * a companion object, so callers use the class without making an instance. logTransfer creates an
 * id and stores it in putMetric. logTransferError and logTransferEnd then reuse that id, so their
 * events share it with the start event when logTransfer ran first in the same process. The
 * automation checks each read a string by key and treat only the exact text "true" as enabled.
 */
package com.netflix.mediaclient.service.user

import android.content.Context
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.mobile.GuestModeSetupEnd
import com.netflix.cl.model.event.discrete.game.mobile.PlayerAccessGuestTransfer
import com.netflix.cl.model.event.discrete.game.mobile.PlayerAccessGuestTransferEnd
import com.netflix.cl.model.event.discrete.game.mobile.PlayerAccessGuestTransferError
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.model.game.mobile.TransferType
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.util.getProcessorCountFromProc
import com.netflix.nfgsdk.internal.graphql.data.fragment.ModeFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import java.util.UUID

/**
 * Logging Player Access Transfer events.
 */
class GuestModeTransferMetrics {

    companion object {
        /**
         * Holds the id of the most recent transfer started by logTransfer; it stays null until
         * logTransfer or setMetric sets it, and each logTransfer call overwrites it.
         */
        private var putMetric: String? = null

        fun getMetric(): String? {
            return putMetric
        }

        /**
         * Passing null clears the shared id, so later error and end events fall back to fresh
         * random ids.
         */
        fun setMetric(metric: String?) {
            putMetric = metric
        }

        /**
         * Maps the flag to the logged enum: true gives TransferType.guest and false gives
         * TransferType.member.
         */
        fun transferType(isGuest: Boolean): TransferType =
            if (isGuest) TransferType.guest else TransferType.member

        /**
         * Starts a transfer by storing a new random id before logging, so the event below reads it
         * back through getMetric().
         */
        fun logTransfer(transferType: TransferType) {
            val xid = UUID.randomUUID().toString()
            setMetric(xid)
            Logger.INSTANCE.logEvent(
                PlayerAccessGuestTransfer(
                    transferType,
                    getMetric(),
                    NetflixPlatformProvider.gamePlaySessionId,
                    NetflixPlatformProvider.gameSdkType,
                    null
                )
            )
        }

        /**
         * The caller's code and message go into ErrorDetails, with the code turned into its
         * decimal string (for example 404 becomes "404") and a fixed summary added as the only
         * array entry.
         */
        fun logTransferError(transferType: TransferType, errorCode: Int, errorMessage: String) {
            val message = "An error occurred during guest mode transfer"
            val errorDetails = ErrorDetails(errorMessage, errorCode.toString(), true, null, arrayOf(message))
            // The id comes from putMetric when a transfer was started, otherwise from a new random
            // UUID that matches no earlier event.
            Logger.INSTANCE.logEvent(
                PlayerAccessGuestTransferError(
                    transferType,
                    1L,
                    null,
                    null,
                    ErrorType.identity,
                    getMetric() ?: UUID.randomUUID().toString(),
                    errorDetails,
                    NetflixPlatformProvider.gamePlaySessionId,
                    NetflixPlatformProvider.gameSdkType,
                    null
                )
            )
        }

        /**
         * The status code is logged twice, as its numeric value in text form and as its enum name,
         * next to the source and target ids given by the caller.
         */
        fun logTransferEnd(sourceId: String, targetId: String, transferType: TransferType, status: Status) {
            Logger.INSTANCE.logEvent(
                PlayerAccessGuestTransferEnd(
                    sourceId,
                    targetId,
                    transferType,
                    null,
                    false,
                    1L,
                    status.getStatusCode().value.toString(),
                    status.getStatusCode().name,
                    0L,
                    getMetric() ?: UUID.randomUUID().toString(),
                    NetflixPlatformProvider.gamePlaySessionId,
                    NetflixPlatformProvider.gameSdkType,
                    null
                )
            )
        }

        /**
         * Returns true only when guest data exists and its ucid is non-null and non-empty; a
         * missing record, a null ucid or "" each give false.
         */
        fun hasGuestAccount(): Boolean =
            GuestAccountDataManager.getInstance()
                .getGuestAccountData()
                ?.ucid?.isNotEmpty() ?: false

        /**
         * Looks up the key with default "false" and compares with case-sensitive equals, so
         * "TRUE", "1" or the default all give false.
         */
        fun isTransferTypeMerge(context: Context): Boolean =
            getProcessorCountFromProc.getMetric(context, "automation_guest_mode_transfer_type_merge", "false")
                .equals("true")

        /**
         * True only when every step of the state, mode, modeFields and
         * onNGPSignupMembershipActiveMode chain is non-null; a null state gives false.
         */
        fun hasSignupMetrics(state: SignupFlowState?): Boolean =
            state?.mode?.modeFields?.onNGPSignupMembershipActiveMode != null

        fun isPuzzledGuestModeEnabled(context: Context): Boolean =
            getProcessorCountFromProc.getMetric(context, "automation_puzzled_guest_mode_enable", "false")
                .equals("true")

        /**
         * Unlike the other checks, the default here is null and the call is null-safe, so the
         * result is null when no value is found, true for "true" and false for any other text.
         */
        fun memberPlayedBefore(context: Context): Boolean? =
            getProcessorCountFromProc.getMetric(context, "automation_guest_mode_member_played_before", null)
                ?.equals("true")

        fun isFailTransferCallEnabled(context: Context): Boolean =
            getProcessorCountFromProc.getMetric(context, "automation_guest_mode_fail_transfer_call", "false")
                .equals("true")

        fun isFailTransferCallServerClaimErrorEnabled(context: Context): Boolean =
            getProcessorCountFromProc.getMetric(
                context,
                "automation_guest_mode_fail_transfer_call_server_claim_error",
                "false"
            ).equals("true")

        /**
         * Always logs a new random id instead of the shared transfer id, so setup events are not
         * linked to transfer events through putMetric.
         */
        fun logSetupEnd(registerUser: Boolean, willAuthOrLogIn: Boolean, createOptIn: Boolean, status: Status) {
            Logger.INSTANCE.logEvent(
                GuestModeSetupEnd(
                    willAuthOrLogIn,
                    createOptIn,
                    registerUser,
                    null,
                    false,
                    1L,
                    status.getStatusCode().value.toString(),
                    status.getStatusCode().name,
                    0L,
                    UUID.randomUUID().toString(),
                    NetflixPlatformProvider.gamePlaySessionId,
                    NetflixPlatformProvider.gameSdkType,
                    null
                )
            )
        }

        /**
         * Follows the same pattern as the other automation checks: key lookup with default
         * "false", and true only for the exact text "true".
         */
        fun isFailCreateEnabled(context: Context): Boolean =
            getProcessorCountFromProc.getMetric(context, "automation_guest_mode_fail_create", "false")
                .equals("true")

        fun isFailTransferCallGuestNotFoundEnabled(context: Context): Boolean =
            getProcessorCountFromProc.getMetric(
                context,
                "automation_guest_mode_fail_transfer_call_guest_not_found",
                "false"
            ).equals("true")

        fun isKrakenGuestModeEnabled(context: Context): Boolean =
            getProcessorCountFromProc.getMetric(context, "automation_kraken_guest_mode_enable", "false")
                .equals("true")

        fun isWorldOfPeppaPigEnabled(context: Context): Boolean =
            getProcessorCountFromProc.getMetric(context, "automation_world_of_peppa_pig_enable", "false")
                .equals("true")

        fun isFailRegistrationEnabled(context: Context): Boolean =
            getProcessorCountFromProc.getMetric(context, "automation_guest_mode_fail_registration", "false")
                .equals("true")

        /**
         * Passes through GuestAccountDataManager's hasPlayerId result and does not touch the
         * shared transfer id.
         */
        fun hasMetricFlag(): Boolean =
            GuestAccountDataManager.getInstance()
                .hasPlayerId()

        fun isFailProfileSelectionEnabled(context: Context): Boolean =
            getProcessorCountFromProc.getMetric(context, "automation_guest_mode_fail_profile_selection", "false")
                .equals("true")

        fun isFailHandleSelectionEnabled(context: Context): Boolean =
            getProcessorCountFromProc.getMetric(context, "automation_guest_mode_fail_handle_selection", "false")
                .equals("true")

        fun isFailCurrentPlayerIsGuestEnabled(context: Context): Boolean =
            getProcessorCountFromProc.getMetric(
                context,
                "automation_guest_mode_fail_transfer_call_current_player_is_guest",
                "false"
            ).equals("true")

        /**
         * Same key-lookup pattern, using the key for the guest-is-registered transfer failure.
         */
        fun isFailGuestIsRegisteredEnabled(context: Context): Boolean =
            getProcessorCountFromProc.getMetric(
                context,
                "automation_guest_mode_fail_transfer_call_guest_is_registered",
                "false"
            ).equals("true")
    }
}
