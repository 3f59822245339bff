package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType
import com.apollographql.apollo.api.ObjectType
import com.apollographql.apollo.api.Optional

/** The size of the profile icon images an account's profiles are answered with. */
enum class ProfileIconSize(val rawValue: String) {
  SMALL("SMALL"),
  MEDIUM("MEDIUM"),
  LARGE("LARGE"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("ProfileIconSize", listOf("SMALL", "MEDIUM", "LARGE"))
  }
}

/** Input of NgpLogin: the member's login id (email) and password, or the code and state the web (OAuth2) sign-in's redirect handed back. */
data class LoginCredentials(
  val userLoginId: String?,
  val password: String?,
  val authorizationCode: Optional<String?> = Optional.Absent,
  val state: Optional<String?> = Optional.Absent,
)

/** Input of NgpLogin: the reCAPTCHA token the login screen obtained. */
data class AcquisitionRecaptchaResult(val token: String)

/** Input of NgpPlayerClaimGuest: the token of the guest player to claim, and whose progress stays (guest or member). */
data class ClaimGuestInput(val guestToken: String, val transferType: String? = null)

/** The outcomes of NgpPlayerClaimGuest, by the names the transfer request (TransferRequest) reads them under. */
object AchievementNotificationSelected { val type: ObjectType = ObjectType.Builder("NGPPlayer_ClaimGuestSuccess").build() }

object ApiErrorMobile { val type: ObjectType = ObjectType.Builder("NGPPlayer_GuestPlayerNotFound").build() }

object AchievementSelected { val type: ObjectType = ObjectType.Builder("NGPPlayer_GuestPlayerIsRegisteredMember").build() }

object AchievementEventEnd { val type: ObjectType = ObjectType.Builder("NGPPlayer_CurrentPlayerIsAGuestError").build() }

object AchievementEventStart { val type: ObjectType = ObjectType.Builder("NGPPlayer_ClaimGuestError").build() }

/** Input of the signup configuration and upgrade mutations; no caller sets a field of it. */
class NGPSignupOptions

data class NGPSignupConsentInput(val consentKey: String, val value: Boolean)

data class NGPSignupRegistrationInputFields(
  val email: Optional<String?> = Optional.Absent,
  val password: Optional<String?> = Optional.Absent,
  val consents: Optional<List<NGPSignupConsentInput>?> = Optional.Absent,
)

data class NGPSignupAccountConfirmInputFields(val consents: Optional<List<NGPSignupConsentInput>?> = Optional.Absent)
