package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

/**
 * Each constant's rawValue is the exact string exchanged for a UserJourneyNode value, and here it
 * always equals the constant's name. Code that sends or compares values should use rawValue rather
 * than name, because only rawValue is what fromRawValue matches. Changing a rawValue changes what
 * is sent and what incoming strings resolve to.
 */
enum class insertAndTriggerOnUpdatedefault(
    val rawValue: String
) {
    /**
     *  Collect your phone number.
     */
    COLLECT_PHONE_NUMBER("COLLECT_PHONE_NUMBER"),
    /**
     * This entry has no description here. Its rawValue must stay identical to its spelling in the
     * type list below, or fromRawValue will stop resolving it and return UNKNOWN__.
     */
    CROSS_PROMOTE_SUCCESS("CROSS_PROMOTE_SUCCESS"),
    /**
     *  Verify your phone number in a SMS flow.
     */
    VERIFY_SMS_CODE("VERIFY_SMS_CODE"),
    /**
     * This is a separate value from PLAN_SELECTION; the shared prefix has no effect on lookup.
     */
    PLAN_SELECTION_CONTEXT("PLAN_SELECTION_CONTEXT"),
    /**
     *  Select a plan.
     */
    PLAN_SELECTION("PLAN_SELECTION"),
    /**
     *  Review a Rejoin plan before proceeding.
     */
    REVIEW_REJOIN_PLAN("REVIEW_REJOIN_PLAN"),
    /**
     *  Snoozed offer, e.g. "Maybe Later".
     */
    OFFER_SNOOZED("OFFER_SNOOZED"),
    /**
     * This is a separate value from UOU_CONSENT_AUTOLOGIN; the shared suffix has no effect on
     * lookup.
     */
    OFFER_CLAIM_AUTOLOGIN("OFFER_CLAIM_AUTOLOGIN"),
    SIGNUP_UPGRADE_ON_US("SIGNUP_UPGRADE_ON_US"),
    /**
     * This is resolved only by its full raw value; "PAYMENT_ISSUE" alone gives UNKNOWN__.
     */
    PAYMENT_ISSUE_CONTEXT("PAYMENT_ISSUE_CONTEXT"),
    /**
     *  The payment picker.
     */
    PAYMENT_PICKER("PAYMENT_PICKER"),
    /**
     * This has no description here. Like every entry, it appears in the type list at the same
     * position as its declaration.
     */
    CONSOLIDATED_PAYMENTS("CONSOLIDATED_PAYMENTS"),
    /**
     *  Enter and pay with a credit card.
     */
    ENTER_CARD("ENTER_CARD"),
    /**
     *  Enter and pay with a PayPal account.
     */
    ENTER_PAYPAL("ENTER_PAYPAL"),
    /**
     *  Edit a credit card.
     */
    EDIT_CARD("EDIT_CARD"),
    /**
     * This is a separate value from EDIT_CARD, and an incoming "EDIT_CARD" never resolves here.
     */
    EDIT_CARD_CONTEXT("EDIT_CARD_CONTEXT"),
    /**
     *  Edit a PayPal account.
     */
    EDIT_PAYPAL("EDIT_PAYPAL"),
    /**
     *  Enter a UPI account.
     */
    ENTER_UPI("ENTER_UPI"),
    /**
     *  Edit a UPI account.
     */
    EDIT_UPI("EDIT_UPI"),
    /**
     *  Enter a PIX account.
     */
    ENTER_PIX("ENTER_PIX"),
    /**
     *  Edit a PIX account.
     */
    EDIT_PIX("EDIT_PIX"),
    /**
     *  Enter a KPLUS account.
     */
    ENTER_KPLUS("ENTER_KPLUS"),
    /**
     *  Edit a KPLUS account.
     */
    EDIT_KPLUS("EDIT_KPLUS"),
    /**
     *  Enter a mobile wallet account.
     */
    ENTER_MOBILE_WALLET("ENTER_MOBILE_WALLET"),
    /**
     * Edit a Mobile Wallet account.
     */
    EDIT_MOBILE_WALLET("EDIT_MOBILE_WALLET"),
    /**
     * Enter a Payconiq account.
     */
    ENTER_PAYCONIQ("ENTER_PAYCONIQ"),
    /**
     * Waiting screen for asynchronous payment processing with Payconiq.
     */
    PAYCONIQ_WAITING("PAYCONIQ_WAITING"),
    /**
     *  Enter and pay with cash.
     */
    ENTER_CASH("ENTER_CASH"),
    /**
     *  Enter SCHUFA information and set up Direct Debit.
     */
    ENTER_SCHUFA_DIRECT_DEBIT("ENTER_SCHUFA_DIRECT_DEBIT"),
    /**
     *  Edit SCHUFA information/Direct Debit.
     */
    EDIT_SCHUFA_DIRECT_DEBIT("EDIT_SCHUFA_DIRECT_DEBIT"),
    /**
     *  Enter an iDeal account.
     */
    ENTER_IDEAL("ENTER_IDEAL"),
    /**
     *  Edit an iDeal account.
     */
    EDIT_IDEAL("EDIT_IDEAL"),
    /**
     *  Enter a DCB account.
     */
    ENTER_DCB("ENTER_DCB"),
    /**
     *  Edit a DCB account.
     */
    EDIT_DCB("EDIT_DCB"),
    /**
     *  Enter and redeem a gift code.
     */
    ENTER_GIFT_CODE("ENTER_GIFT_CODE"),
    /**
     *  Review signup order information.
     */
    ORDER_FINAL("ORDER_FINAL"),
    /**
     *  Review cash signup order information.
     */
    CASH_ORDER_FINAL("CASH_ORDER_FINAL"),
    /**
     *  Manage & add extra members.
     */
    MANAGE_EXTRA_MEMBERS("MANAGE_EXTRA_MEMBERS"),
    /**
     *  Edit a plan.
     */
    EDIT_PLAN("EDIT_PLAN"),
    /**
     *  Redirect the member to a payment provider.
     */
    PAYMENT_REDIRECT("PAYMENT_REDIRECT"),
    /**
     *  Redirect back from the payment provider and display a payment landing page.
     */
    PAYMENT_REDIRECT_LANDING("PAYMENT_REDIRECT_LANDING"),
    /**
     * Raw values are matched as whole strings, so "REDIRECT" and "PAYMENT_REDIRECT" never resolve
     * to each other.
     */
    REDIRECT("REDIRECT"),
    /**
     * This is kept apart from PAYMENT_REDIRECT_LANDING by the same whole-string match; neither raw
     * value resolves to the other.
     */
    REDIRECT_RETURN("REDIRECT_RETURN"),
    /**
     *  Plan options presented to a member.
     */
    CHANGE_PLAN("CHANGE_PLAN"),
    /**
     *  Plan options presented to a member after slots removed.
     */
    CHANGE_PLAN_AFTER_REMOVE_SLOTS("CHANGE_PLAN_AFTER_REMOVE_SLOTS"),
    /**
     * This is matched only by its full raw value. "CHANGE_PLAN" resolves to CHANGE_PLAN, and
     * "CONFIRM_PLAN_CHANGE_MIGRATION" resolves to its own entry.
     */
    CHANGE_PLAN_MIGRATION("CHANGE_PLAN_MIGRATION"),
    /**
     *  Confirm Plan Change.
     */
    CONFIRM_PLAN_CHANGE("CONFIRM_PLAN_CHANGE"),
    /**
     *  Confirm plan change and remove extra member slots.
     */
    CONFIRM_PLAN_CHANGE_REMOVE_EM_SLOTS("CONFIRM_PLAN_CHANGE_REMOVE_EM_SLOTS"),
    /**
     * The exact-match lookup keeps CONFIRM distinct from CONFIRM_FAIL_OPEN, CONFIRM_CONTEXT and
     * the other entries that start with CONFIRM_. A prefix of a raw value resolves to UNKNOWN__,
     * not to the shorter entry.
     */
    CONFIRM("CONFIRM"),
    /**
     * Confirmation handling using a try and fail-open approach.
     */
    CONFIRM_FAIL_OPEN("CONFIRM_FAIL_OPEN"),
    /**
     * This is a separate value from CONFIRM and is resolved only by its full raw value.
     */
    CONFIRM_CONTEXT("CONFIRM_CONTEXT"),
    /**
     *  Enter phone number for payments MFA.
     */
    PAYMENTS_MFA_ENTER_PHONE("PAYMENTS_MFA_ENTER_PHONE"),
    /**
     *  Enter code for payments MFA.
     */
    PAYMENTS_MFA_ENTER_CODE("PAYMENTS_MFA_ENTER_CODE"),
    /**
     *  Change card processing type.
     */
    CHANGE_CARD_PROCESSING_TYPE("CHANGE_CARD_PROCESSING_TYPE"),
    /**
     *  Initializes verify credit card flow.
     */
    VERIFY_CARD_CONTEXT("VERIFY_CARD_CONTEXT"),
    /**
     *  Complete a card verification flow.
     */
    VERIFY_CARD("VERIFY_CARD"),
    /**
     *  Payment History page
     */
    PAYMENT_HISTORY("PAYMENT_HISTORY"),
    /**
     * Payment waiting page.
     */
    PAYMENT_WAITING("PAYMENT_WAITING"),
    /**
     *  Shown to the member on a payment failure.
     */
    MEMBER_RETRY_PAYMENT_FAILURE("MEMBER_RETRY_PAYMENT_FAILURE"),
    /**
     *  Shown to the member for payment retry or payment update.
     */
    MEMBER_RETRY_OR_UPDATE_PAYMENT("MEMBER_RETRY_OR_UPDATE_PAYMENT"),
    /**
     * Manage payment method.
     */
    MANAGE_PAYMENT_METHOD("MANAGE_PAYMENT_METHOD"),
    /**
     * Acknowledge Payment Update Success.
     */
    PAYMENT_UPDATE_SUCCESS("PAYMENT_UPDATE_SUCCESS"),
    /**
     *  Displays membership account information.
     */
    YOUR_ACCOUNT("YOUR_ACCOUNT"),
    /**
     *  Account security page.
     */
    YOUR_ACCOUNT_SECURITY("YOUR_ACCOUNT_SECURITY"),
    /**
     *  Profile settings.
     */
    PROFILE_SETTINGS("PROFILE_SETTINGS"),
    /**
     *  Change email to login with.
     */
    CHANGE_EMAIL("CHANGE_EMAIL"),
    /**
     *  Set profile lock.
     */
    SET_PROFILE_LOCK("SET_PROFILE_LOCK"),
    /**
     *  Delete PIN lock for profile.
     */
    DELETE_PROFILE_LOCK("DELETE_PROFILE_LOCK"),
    /**
     *  Manage profile lock.
     */
    MANAGE_PROFILE_LOCK("MANAGE_PROFILE_LOCK"),
    /**
     *  Manage Viewing Restrictions.
     */
    VIEWING_RESTRICTIONS("VIEWING_RESTRICTIONS"),
    /**
     * Price update notification.
     */
    PRICE_UPDATE_NOTIFICATION("PRICE_UPDATE_NOTIFICATION"),
    /**
     * Message acknowledging price consent success.
     */
    ACKNOWLEDGE_PRICE_CONSENT_SUCCESS_MESSAGE("ACKNOWLEDGE_PRICE_CONSENT_SUCCESS_MESSAGE"),
    /**
     * Acknowledge price consent success.
     */
    ACKNOWLEDGE_PRICE_CONSENT_SUCCESS("ACKNOWLEDGE_PRICE_CONSENT_SUCCESS"),
    /**
     *  Confirm membership cancellation.
     */
    CONFIRM_CANCEL_MEMBERSHIP("CONFIRM_CANCEL_MEMBERSHIP"),
    /**
     * Cancel membership success.
     */
    CANCEL_MEMBERSHIP_SUCCESS("CANCEL_MEMBERSHIP_SUCCESS"),
    /**
     *  Price update options.
     */
    PRICE_UPDATE_OPTIONS("PRICE_UPDATE_OPTIONS"),
    /**
     *  Review price update flow.
     */
    PRICE_UPDATE_REVIEW("PRICE_UPDATE_REVIEW"),
    /**
     *  Price update options snooze.
     */
    PRICE_UPDATE_OPTIONS_SNOOZE("PRICE_UPDATE_OPTIONS_SNOOZE"),
    /**
     * Confirm Cancel Extra Member Slots.
     */
    CONFIRM_CANCEL_EXTRA_MEMBER_SLOTS("CONFIRM_CANCEL_EXTRA_MEMBER_SLOTS"),
    /**
     *  Plan change success view.
     */
    PLAN_CHANGE_SUCCESS("PLAN_CHANGE_SUCCESS"),
    /**
     *  Context step for the plan migration upsell.
     */
    MIGRATE_PLAN_UPSELL_CONTEXT("MIGRATE_PLAN_UPSELL_CONTEXT"),
    /**
     *  Remind member later of plan migration
     */
    PLAN_MIGRATION_REMIND_ME_LATER("PLAN_MIGRATION_REMIND_ME_LATER"),
    /**
     *  Send member email when they opt to remind later in plan migration
     */
    PLAN_MIGRATION_SEND_EMAIL("PLAN_MIGRATION_SEND_EMAIL"),
    /**
     *  Acknowledge plan migration
     */
    SUCCESS_CHANGE_PLAN_MIGRATION("SUCCESS_CHANGE_PLAN_MIGRATION"),
    /**
     *  Confirm plan migration
     */
    CONFIRM_PLAN_CHANGE_MIGRATION("CONFIRM_PLAN_CHANGE_MIGRATION"),
    /*
     *  Upsell concurrent streams journey.
     */
    UPSELL_CONCURRENT_STREAMS("UPSELL_CONCURRENT_STREAMS"),
    /**
     *  Used to indicate the end of a sub-flow in a flow type.
     */
    END_OF_JOURNEY("END_OF_JOURNEY"),
    /**
     *  Generic success step for journey-specific flows.
     */
    SUCCESS("SUCCESS"),
    /**
     *  Welcome page.
     */
    WELCOME("WELCOME"),
    /**
     *  Signup context for the welcome page.
     */
    WELCOME_SIGNUP_CONTEXT("WELCOME_SIGNUP_CONTEXT"),
    /**
     *  Ads welcome page.
     */
    ADS_WELCOME("ADS_WELCOME"),
    /**
     *  Title display page.
     */
    TITLE_DISPLAY("TITLE_DISPLAY"),
    /**
     *  Collection display page.
     */
    COLLECTION_DISPLAY("COLLECTION_DISPLAY"),
    /**
     *  Logged out page.
     */
    LOGGED_OUT("LOGGED_OUT"),
    /**
     * This is used as it stands. Its raw value must match its spelling in the type list exactly
     * for fromRawValue to return it.
     */
    MHU_EBI("MHU_EBI"),
    /**
     *  Confirm sign out.
     */
    MHU_CONFIRM_SIGN_OUT("MHU_CONFIRM_SIGN_OUT"),
    /**
     *  MHU travel MFA success.
     */
    MHU_TRAVEL_MFA_SUCCESS("MHU_TRAVEL_MFA_SUCCESS"),
    /**
     *  MHU verify travel success
     */
    MHU_VERIFY_TRAVEL_SUCCESS("MHU_VERIFY_TRAVEL_SUCCESS"),
    /**
     *  MHU create account
     */
    MHU_CREATE_ACCOUNT("MHU_CREATE_ACCOUNT"),
    /**
     *  MFA landing page.
     */
    MFA_LANDING("MFA_LANDING"),
    /**
     *  MFA error state.
     */
    MFA_ERROR("MFA_ERROR"),
    /**
     *  MFA factor selection.
     */
    MFA_SELECT_FACTOR("MFA_SELECT_FACTOR"),
    /**
     *  MFA code entry.
     */
    MFA_COLLECT_OTP_INPUT("MFA_COLLECT_OTP_INPUT"),
    /**
     *  MHU SMS OTP Collect
     */
    MFA_COLLECT_OTP_SMS_INPUT("MFA_COLLECT_OTP_SMS_INPUT"),
    /**
     *  MHU EMAIL OTP Collect
     */
    MFA_COLLECT_OTP_EMAIL_INPUT("MFA_COLLECT_OTP_EMAIL_INPUT"),
    /**
     *  MHU Password Collect
     */
    MFA_COLLECT_PASSWORD_INPUT("MFA_COLLECT_PASSWORD_INPUT"),
    /**
     *  MHU Pin Collect
     */
    MFA_COLLECT_PIN_INPUT("MFA_COLLECT_PIN_INPUT"),
    /**
     *  MHU MOP code entry.
     */
    MFA_COLLECT_MOP_INPUT("MFA_COLLECT_MOP_INPUT"),
    /**
     *  MHU Rendezvous code collect
     */
    MFA_COLLECT_RENDEZVOUS_INPUT("MFA_COLLECT_RENDEZVOUS_INPUT"),
    /**
     *  MFA complete.
     */
    MFA_SUCCESS("MFA_SUCCESS"),
    /**
     *  MFA select push device.
     */
    MFA_SELECT_PUSH_DEVICE("MFA_SELECT_PUSH_DEVICE"),
    /**
     *  MFA Rendezvous error.
     */
    MFA_RENDEZVOUS_ERROR("MFA_RENDEZVOUS_ERROR"),
    /**
     *  MFA approve rendezvous/push request.
     */
    MFA_APPROVE_RENDEZVOUS("MFA_APPROVE_RENDEZVOUS"),
    /**
     *  MFA rendevous approval denied.
     */
    MFA_APPROVAL_DENIED("MFA_APPROVAL_DENIED"),
    /**
     *  MFA Secure account
     */
    MFA_SECURE_ACCOUNT("MFA_SECURE_ACCOUNT"),
    /**
     *  Home page.
     */
    MEMBER_HOME("MEMBER_HOME"),
    /**
     *  Password recovery code entry.
     */
    PASSWORD_RECOVERY_INPUT("PASSWORD_RECOVERY_INPUT"),
    /**
     *  Password recovery MOP code entry.
     */
    PASSWORD_RECOVERY_MOP_INPUT("PASSWORD_RECOVERY_MOP_INPUT"),
    /**
     *  Password reset email sent.
     */
    PASSWORD_RESET_EMAIL_SENT("PASSWORD_RESET_EMAIL_SENT"),
    /**
     *  Password reset SMS message sent.
     */
    PASSWORD_RESET_SMS_SENT("PASSWORD_RESET_SMS_SENT"),
    /**
     *  Password reset.
     */
    RESET_PASSWORD("RESET_PASSWORD"),
    /**
     *  Content preview page.
     */
    CONTENT_PREVIEW("CONTENT_PREVIEW"),
    /**
     *  Change phone page.
     */
    CHANGE_PHONE("CHANGE_PHONE"),
    /**
     *  Manage Account Access page.
     */
    MANAGE_ACCOUNT_ACCESS("MANAGE_ACCOUNT_ACCESS"),
    /**
     *  Delete Account page.
     */
    DELETE_ACCOUNT("DELETE_ACCOUNT"),
    /**
     *  Delete Account Success acknowledgement page.
     */
    DELETE_ACCOUNT_SUCCESS("DELETE_ACCOUNT_SUCCESS"),
    /**
     * Sets registration context.
     */
    REGISTRATION_CONTEXT("REGISTRATION_CONTEXT"),
    /**
     * Register a new account.
     */
    REGISTRATION("REGISTRATION"),
    /**
     *  Password only login.
     */
    PASSWORD_ONLY_LOGIN("PASSWORD_ONLY_LOGIN"),
    /**
     *  Login to your account.
     */
    LOGIN("LOGIN"),
    /**
     *  Successful login.
     */
    LOGIN_SUCCESS("LOGIN_SUCCESS"),
    /**
     * Login and cancel membership.
     */
    LOGIN_AND_CANCEL("LOGIN_AND_CANCEL"),
    /**
     *  Login redirect.
     */
    LOGIN_REDIRECT("LOGIN_REDIRECT"),
    /**
     *  Membership cancellation success page.
     */
    LOGIN_CANCEL_MEMBERSHIP_SUCCESS("LOGIN_CANCEL_MEMBERSHIP_SUCCESS"),
    /**
     * Membership cancellation successful.
     */
    LOGIN_CANCEL_MEMBERSHIP_CONFIRMED("LOGIN_CANCEL_MEMBERSHIP_CONFIRMED"),
    /**
     *  Send an registration link to an email address.
     */
    EMAIL_REGISTER_SEND_LINK("EMAIL_REGISTER_SEND_LINK"),
    /**
     *  Email register link sent.
     */
    EMAIL_REGISTER_LINK_SENT("EMAIL_REGISTER_LINK_SENT"),
    /**
     *  Access the passwordless registration page.
     */
    PASSWORDLESS_REGISTRATION("PASSWORDLESS_REGISTRATION"),
    /**
     *  Passwordless registration entry.
     */
    PASSWORDLESS_REGISTRATION_ENTRY("PASSWORDLESS_REGISTRATION_ENTRY"),
    /**
     *  Passwordless link error.
     */
    PASSWORDLESS_LINK_ERROR("PASSWORDLESS_LINK_ERROR"),
    /**
     *  Expired Passwordless registration link.
     */
    PASSWORDLESS_LINK_EXPIRED("PASSWORDLESS_LINK_EXPIRED"),
    /**
     *  Purchase an extra member context.
     */
    PURCHASE_EXTRA_MEMBER_CONTEXT("PURCHASE_EXTRA_MEMBER_CONTEXT"),
    /**
     *  Confirm purchase an extra member context.
     */
    PURCHASE_EXTRA_MEMBER_CONFIRMATION("PURCHASE_EXTRA_MEMBER_CONFIRMATION"),
    /**
     *  Cancel membership.
     */
    CANCEL_MEMBERSHIP("CANCEL_MEMBERSHIP"),
    /**
     * Confirm membership cancellation.
     */
    CANCEL_MEMBERSHIP_CONFIRM("CANCEL_MEMBERSHIP_CONFIRM"),
    /**
     * Membership pause confirmed.
     */
    PAUSE_MEMBERSHIP_CONFIRMED("PAUSE_MEMBERSHIP_CONFIRMED"),
    /**
     * Resume ("unpause") paused membership.
     */
    UNPAUSE_MEMBERSHIP_CONFIRMED("UNPAUSE_MEMBERSHIP_CONFIRMED"),
    /**
     * Extend paused membership confirmed.
     */
    EXTEND_PAUSE_MEMBERSHIP_CONFIRMED("EXTEND_PAUSE_MEMBERSHIP_CONFIRMED"),
    /**
     *  Verify email message page.
     */
    EMAIL_VERIFICATION_MESSAGE("EMAIL_VERIFICATION_MESSAGE"),
    /**
     *  Verify email page.
     */
    VERIFY_EMAIL("VERIFY_EMAIL"),
    /**
     *  Context step to initialize email verification check during signup
     */
    EMAIL_VERIFICATION_AT_SIGNUP_CONTEXT("EMAIL_VERIFICATION_AT_SIGNUP_CONTEXT"),
    /**
     *  Email verification resent.
     */
    EMAIL_VERIFICATION_RESENT("EMAIL_VERIFICATION_RESENT"),
    /**
     *  Specified email verification token is used or expired
     */
    EXPIRED_EMAIL_VERIFICATION_TOKEN("EXPIRED_EMAIL_VERIFICATION_TOKEN"),
    /**
     * Resend verification email.
     */
    RESEND_VERIFICATION_EMAIL("RESEND_VERIFICATION_EMAIL"),
    /**
     * Verify email landing page.
     */
    VERIFY_EMAIL_LANDING("VERIFY_EMAIL_LANDING"),
    /**
     *  Manage data and settings page.
     */
    PRIVACY_DATA_SETTINGS("PRIVACY_DATA_SETTINGS"),
    /**
     *  Manage vendor purposes page.
     */
    MANAGE_VENDOR_PURPOSES("MANAGE_VENDOR_PURPOSES"),
    /**
     *  Privacy TCF interstitial page.
     */
    PRIVACY_TCF_INTERSTITIAL("PRIVACY_TCF_INTERSTITIAL"),
    /**
     *  Initial privacy TCF collection.
     */
    COLLECT_PRIVACY_TCF_INITIAL("COLLECT_PRIVACY_TCF_INITIAL"),
    /**
     *  Profile transfer context.
     */
    PROFILE_TRANSFER_CONTEXT("PROFILE_TRANSFER_CONTEXT"),
    /**
     *  Success after adding a secondary phone to a profile.
     */
    SUCCESS_ADD_PHONE("SUCCESS_ADD_PHONE"),
    /**
     * Context step for adding a phone.
     */
    ADD_PHONE_CONTEXT("ADD_PHONE_CONTEXT"),
    /**
     *  Change password.
     */
    CHANGE_PASSWORD("CHANGE_PASSWORD"),
    /**
     * Context step to handle HD upsell.
     */
    HD_UPSELL_CONTEXT("HD_UPSELL_CONTEXT"),
    /**
     * Confirm HD upsell.
     */
    HD_UPSELL_CONFIRM("HD_UPSELL_CONFIRM"),
    /**
     * Perks landing page.
     */
    PERKS_LANDING("PERKS_LANDING"),
    /**
     * Perk detail page.
     */
    PERK_DETAIL("PERK_DETAIL"),
    /**
     * Perks sweepstakes enrollment.
     */
    PERK_SWEEPSTAKE_ENROLLMENT("PERK_SWEEPSTAKE_ENROLLMENT"),
    /**
     * Perk enrollment.
     */
    PERK_ENROLLMENT("PERK_ENROLLMENT"),
    /**
     * Perk redemption complete page.
     */
    PERK_REDEMPTION_SUCCESS("PERK_REDEMPTION_SUCCESS"),
    /**
     * This has no description here. It is resolved only when the incoming string equals its
     * rawValue exactly.
     */
    ENTER_PARTNER_PI_DECISION("ENTER_PARTNER_PI_DECISION"),
    /**
     * Partner error.
     */
    PARTNER_ERROR("PARTNER_ERROR"),
    /**
     * Partner account recovery.
     */
    PARTNER_ACCOUNT_RECOVERY("PARTNER_ACCOUNT_RECOVERY"),
    /**
     * Partner confirm context.
     */
    PARTNER_CONFIRM_CONTEXT("PARTNER_CONFIRM_CONTEXT"),
    /**
     * Partner confirm interaction.
     */
    PARTNER_CONFIRM("PARTNER_CONFIRM"),
    /**
     * Playground app welcome.
     */
    PLAYGROUND_APP_WELCOME("PLAYGROUND_APP_WELCOME"),
    /**
     *  Playground select and show.
     */
    PLAYGROUND_APP_SELECT_SHOW("PLAYGROUND_APP_SELECT_SHOW"),
    /**
     * Playground options completed.
     */
    PLAYGROUND_APP_COMPLETE("PLAYGROUND_APP_COMPLETE"),
    /**
     *  Display FAQ.
     */
    HOUSE_FAQ("HOUSE_FAQ"),
    /**
     *  Display notification settings page.
     */
    NOTIFICATION_SETTINGS("NOTIFICATION_SETTINGS"),
    /**
     *  Manage email subscription preferences
     */
    EMAIL_NOTIFICATION_SETTINGS("EMAIL_NOTIFICATION_SETTINGS"),
    /**
     * Manage text/sms subscription preferences
     */
    TEXT_NOTIFICATION_SETTINGS("TEXT_NOTIFICATION_SETTINGS"),
    /**
     *  Manage push notifications subscription.
     */
    PUSH_NOTIFICATION_SETTINGS("PUSH_NOTIFICATION_SETTINGS"),
    /**
     * Manaage Email subscriptions.
     */
    MANAGE_EMAIL_SUBSCRIPTIONS("MANAGE_EMAIL_SUBSCRIPTIONS"),
    /**
     * Delete phone number.
     */
    DELETE_PHONE_NUMBER("DELETE_PHONE_NUMBER"),
    /**
     *  Identify an account with an email address.
     */
    IDENTIFICATION("IDENTIFICATION"),
    /**
     *  Select a passwordless or password authentication method.
     */
    AUTHENTICATION_CHOICE("AUTHENTICATION_CHOICE"),
    /**
     *  Login with a password.
     */
    PASSWORD_LOGIN("PASSWORD_LOGIN"),
    /**
     *  Registration consent.
     */
    REGISTRATION_CONSENT("REGISTRATION_CONSENT"),
    /**
     *  Authentication link sent.
     */
    AUTHENTICATION_LINK_SENT("AUTHENTICATION_LINK_SENT"),
    /**
     *  Access the passwordless registration/authentication page
     */
    PASSWORDLESS_AUTHENTICATION("PASSWORDLESS_AUTHENTICATION"),
    /**
     *  Continue on web.
     */
    CONTINUE_ON_WEB("CONTINUE_ON_WEB"),
    /**
     *  Redeem a gift on a new account.
     */
    GIFT_REDEEM_LANDING("GIFT_REDEEM_LANDING"),
    /**
     *  Select the recipient for the gift.
     */
    GIFT_SELECT_RECIPIENT("GIFT_SELECT_RECIPIENT"),
    /**
     *  Enter the recipient email.
     */
    GIFT_EMAIL_ENTRY("GIFT_EMAIL_ENTRY"),
    /**
     *  Confirm the configuration of the gift for the recipient.
     */
    GIFT_CONFIGURE_RECIPIENT("GIFT_CONFIGURE_RECIPIENT"),
    /**
     *  Ask the recipient to login.
     */
    GIFT_PROMPT_RECIPIENT_LOGIN("GIFT_PROMPT_RECIPIENT_LOGIN"),
    /**
     *  Prompt for new username/password for recipient to create a new recipient if recipient doesn't have an
     *  account.
     */
    GIFT_CREATE_RECIPIENT("GIFT_CREATE_RECIPIENT"),
    /**
     *  Confirm the recipient detail for the profile they would like the gift to go to.
     */
    GIFT_CONFIRM_RECIPIENT("GIFT_CONFIRM_RECIPIENT"),
    /**
     *  Gift applied acknowledgement.
     */
    GIFT_APPLIED_FINAL("GIFT_APPLIED_FINAL"),
    /**
     *  HD upsell offer screen.
     */
    HD_UPSELL_OFFER_SCREEN("HD_UPSELL_OFFER_SCREEN"),
    /**
     * HD upsell confirmation screen.
     */
    HD_UPSELL_CONFIRMATION_SCREEN("HD_UPSELL_CONFIRMATION_SCREEN"),
    /**
     *  Post upsell account screen and ready for member to watch HD content.
     */
    HD_UPSELL_SUCCESSFUL_SCREEN("HD_UPSELL_SUCCESSFUL_SCREEN"),
    /**
     * HD/UOU upsell offer screen.
     */
    HD_UOU_OFFER_SCREEN("HD_UOU_OFFER_SCREEN"),
    /**
     * Upsell membership plan confirmation screen.
     */
    HD_UOU_CONFIRMATION_SCREEN("HD_UOU_CONFIRMATION_SCREEN"),
    /**
     *  Post upsell account screen and ready for member to watch HD content.
     */
    HD_UOU_SUCCESSFUL_SCREEN("HD_UOU_SUCCESSFUL_SCREEN"),
    /**
     *  Reauthenticate user for the UOU consent confirmation.
     */
    UOU_CONSENT_AUTOLOGIN("UOU_CONSENT_AUTOLOGIN"),
    /**
     *  Confirm UOU consent.
     */
    UOU_CONSENT_CONFIRM("UOU_CONSENT_CONFIRM"),
    /**
     *  Acknowledged UOU consent.
     */
    UOU_CONSENT_SUCCESS("UOU_CONSENT_SUCCESS"),
    /**
     * HD UOU end-of-trial offer screen.
     */
    HD_UOU_END_OF_TRIAL_OFFER_SCREEN("HD_UOU_END_OF_TRIAL_OFFER_SCREEN"),
    /**
     * HD UOU end-of-trial confirmation screen.
     */
    HD_UOU_END_OF_TRIAL_CONFIRMATION_SCREEN("HD_UOU_END_OF_TRIAL_CONFIRMATION_SCREEN"),
    /**
     * HD UOU end-of-trial success screen.
     */
    HD_UOU_END_OF_TRIAL_SUCCESSFUL_SCREEN("HD_UOU_END_OF_TRIAL_SUCCESSFUL_SCREEN"),
    /**
     *  View regarding secondary profile email.
     */
    SECONDARY_PROFILE_EMAIL_INTERSTITIAL("SECONDARY_PROFILE_EMAIL_INTERSTITIAL"),
    /**
     *  Login via rendezvous code.
     */
    LOGIN_RENDEZVOUS("LOGIN_RENDEZVOUS"),
    /**
     * LRUD login with user id.
     */
    LOGIN_LRUD_USER_ID("LOGIN_LRUD_USER_ID"),
    /**
     * LRUD login.
     */
    LOGIN_LRUD("LOGIN_LRUD"),
    /**
     *  Select a login method for a member's account.
     */
    LOGIN_LINK_OPTION("LOGIN_LINK_OPTION"),
    /**
     * Sign in with a login link sent to the supplied destination.
     */
    LOGIN_LINK_SENT("LOGIN_LINK_SENT"),
    /**
     * Login link error.
     */
    LOGIN_LINK_ERROR("LOGIN_LINK_ERROR"),
    /**
     * Login link expired.
     */
    LOGIN_LINK_EXPIRED("LOGIN_LINK_EXPIRED"),
    /**
     *  Incorrect email or password.
     */
    LOGIN_ERROR_INCORRECT_EMAIL_PASSWORD("LOGIN_ERROR_INCORRECT_EMAIL_PASSWORD"),
    /**
     * Forgot password email.
     */
    FORGOT_PASSWORD_EMAIL("FORGOT_PASSWORD_EMAIL"),
    /**
     * Forgot password email confirm.
     */
    FORGOT_PASSWORD_EMAIL_CONFIRM("FORGOT_PASSWORD_EMAIL_CONFIRM"),
    /**
     * Forgot password email sent.
     */
    FORGOT_PASSWORD_EMAIL_SENT("FORGOT_PASSWORD_EMAIL_SENT"),
    /**
     *  Unrecognized email.
     */
    LOGIN_ERROR_UNRECOGNIZED_EMAIL("LOGIN_ERROR_UNRECOGNIZED_EMAIL"),
    /**
     *  Incorrect phone number or password.
     */
    LOGIN_ERROR_INCORRECT_PHONE_PASSWORD("LOGIN_ERROR_INCORRECT_PHONE_PASSWORD"),
    /**
     *  Password not set.
     */
    LOGIN_ERROR_PASSWORD_NOT_SET("LOGIN_ERROR_PASSWORD_NOT_SET"),
    /**
     *  Unrecognized phone number.
     */
    LOGIN_ERROR_UNRECOGNIZED_PHONE("LOGIN_ERROR_UNRECOGNIZED_PHONE"),
    /**
     *  Kids username unsupported.
     */
    LOGIN_ERROR_KIDS_UNSUPPORTED("LOGIN_ERROR_KIDS_UNSUPPORTED"),
    /**
     *  Dependent service error.
     */
    LOGIN_ERROR_DEPENDENT_SERVICE("LOGIN_ERROR_DEPENDENT_SERVICE"),
    /**
     *  Generic retryable error.
     */
    LOGIN_ERROR_GENERIC_RETRYABLE("LOGIN_ERROR_GENERIC_RETRYABLE"),
    /**
     *  Generic fatal error.
     */
    LOGIN_ERROR_GENERIC_FATAL("LOGIN_ERROR_GENERIC_FATAL"),
    /**
     * UOU re-marketing confirm.
     */
    UOU_REMARKETING_CONFIRM("UOU_REMARKETING_CONFIRM"),
    /**
     * UOU re-marketing success.
     */
    UOU_REMARKETING_SUCCESS("UOU_REMARKETING_SUCCESS"),
    /**
     * UOU offer unavailable.
     */
    UOU_OFFER_UNAVAILABLE("UOU_OFFER_UNAVAILABLE"),
    /**
     * Generic UOU error.
     */
    UOU_ERROR_GENERIC("UOU_ERROR_GENERIC"),
    /**
     * Premium upgrade confirm.
     */
    PREMIUM_UPGRADE_CONFIRM("PREMIUM_UPGRADE_CONFIRM"),
    /**
     * Premium upgrade success.
     */
    PREMIUM_UPGRADE_SUCCESS("PREMIUM_UPGRADE_SUCCESS"),
    /**
     * Cancel membership survey.
     */
    CANCEL_SURVEY("CANCEL_SURVEY"),
    /**
     * Download personal information page.
     */
    DOWNLOAD_PERSONAL_INFO("DOWNLOAD_PERSONAL_INFO"),
    /**
     * Unsubscribe member from a specific type of email notification.
     */
    UNSUBSCRIBE_FROM_EMAIL_NOTIFICATIONS_USING_EMAIL_LINK("UNSUBSCRIBE_FROM_EMAIL_NOTIFICATIONS_USING_EMAIL_LINK"),
    /**
     * Update a profile's email address.
     */
    UPDATE_PROFILE_EMAIL("UPDATE_PROFILE_EMAIL"),
    /**
     * Rejoining a membership without a saved MOP
     */
    REJOIN_NO_MOP("REJOIN_NO_MOP"),
    /**
     * Games welcome.
     */
    GAMES_WELCOME("GAMES_WELCOME"),
    /**
     * Games registration.
     */
    GAMES_REGISTRATION("GAMES_REGISTRATION"),
    /**
     * This is the fallback entry. fromRawValue returns it for any string no other entry matches,
     * including values added to the schema after this list was written. A when expression over
     * this enum must cover it or have an else branch, or it will not be exhaustive. It is kept out
     * of the type list in the companion because it is not a schema value. Passing "UNKNOWN__"
     * itself also returns it, by a direct match rather than the fallback, with the same result.
     */
    UNKNOWN__("UNKNOWN__");

    /**
     * This holds the schema type description and the string-to-entry lookup. Both rely on the
     * constants and the listed strings naming the same values, apart from UNKNOWN__.
     */
    companion object {
        /**
         * This describes the schema type "UserJourneyNode" by its raw values, in the same order as
         * the constants above. UNKNOWN__ is the one constant left out, because it is not a schema
         * value; it exists as the fallback that fromRawValue returns. Nothing links this list to
         * the constants, so adding, renaming or removing an entry means editing both places by
         * hand. For example, adding a constant without listing it here leaves the type description
         * one value short while fromRawValue still resolves it.
         */
        val type: EnumType = EnumType(
                "UserJourneyNode",
                listOf(
                        "COLLECT_PHONE_NUMBER", "CROSS_PROMOTE_SUCCESS", "VERIFY_SMS_CODE", "PLAN_SELECTION_CONTEXT",
                        "PLAN_SELECTION", "REVIEW_REJOIN_PLAN", "OFFER_SNOOZED", "OFFER_CLAIM_AUTOLOGIN",
                        "SIGNUP_UPGRADE_ON_US", "PAYMENT_ISSUE_CONTEXT", "PAYMENT_PICKER", "CONSOLIDATED_PAYMENTS",
                        "ENTER_CARD", "ENTER_PAYPAL", "EDIT_CARD", "EDIT_CARD_CONTEXT", "EDIT_PAYPAL", "ENTER_UPI",
                        "EDIT_UPI", "ENTER_PIX", "EDIT_PIX", "ENTER_KPLUS", "EDIT_KPLUS", "ENTER_MOBILE_WALLET",
                        "EDIT_MOBILE_WALLET", "ENTER_PAYCONIQ", "PAYCONIQ_WAITING", "ENTER_CASH",
                        "ENTER_SCHUFA_DIRECT_DEBIT", "EDIT_SCHUFA_DIRECT_DEBIT", "ENTER_IDEAL", "EDIT_IDEAL",
                        "ENTER_DCB", "EDIT_DCB", "ENTER_GIFT_CODE", "ORDER_FINAL", "CASH_ORDER_FINAL",
                        "MANAGE_EXTRA_MEMBERS", "EDIT_PLAN", "PAYMENT_REDIRECT", "PAYMENT_REDIRECT_LANDING",
                        "REDIRECT", "REDIRECT_RETURN", "CHANGE_PLAN", "CHANGE_PLAN_AFTER_REMOVE_SLOTS",
                        "CHANGE_PLAN_MIGRATION", "CONFIRM_PLAN_CHANGE", "CONFIRM_PLAN_CHANGE_REMOVE_EM_SLOTS",
                        "CONFIRM", "CONFIRM_FAIL_OPEN", "CONFIRM_CONTEXT", "PAYMENTS_MFA_ENTER_PHONE",
                        "PAYMENTS_MFA_ENTER_CODE", "CHANGE_CARD_PROCESSING_TYPE", "VERIFY_CARD_CONTEXT", "VERIFY_CARD",
                        "PAYMENT_HISTORY", "PAYMENT_WAITING", "MEMBER_RETRY_PAYMENT_FAILURE",
                        "MEMBER_RETRY_OR_UPDATE_PAYMENT", "MANAGE_PAYMENT_METHOD", "PAYMENT_UPDATE_SUCCESS",
                        "YOUR_ACCOUNT", "YOUR_ACCOUNT_SECURITY", "PROFILE_SETTINGS", "CHANGE_EMAIL",
                        "SET_PROFILE_LOCK", "DELETE_PROFILE_LOCK", "MANAGE_PROFILE_LOCK", "VIEWING_RESTRICTIONS",
                        "PRICE_UPDATE_NOTIFICATION", "ACKNOWLEDGE_PRICE_CONSENT_SUCCESS_MESSAGE",
                        "ACKNOWLEDGE_PRICE_CONSENT_SUCCESS", "CONFIRM_CANCEL_MEMBERSHIP", "CANCEL_MEMBERSHIP_SUCCESS",
                        "PRICE_UPDATE_OPTIONS", "PRICE_UPDATE_REVIEW", "PRICE_UPDATE_OPTIONS_SNOOZE",
                        "CONFIRM_CANCEL_EXTRA_MEMBER_SLOTS", "PLAN_CHANGE_SUCCESS", "MIGRATE_PLAN_UPSELL_CONTEXT",
                        "PLAN_MIGRATION_REMIND_ME_LATER", "PLAN_MIGRATION_SEND_EMAIL",
                        "SUCCESS_CHANGE_PLAN_MIGRATION", "CONFIRM_PLAN_CHANGE_MIGRATION", "UPSELL_CONCURRENT_STREAMS",
                        "END_OF_JOURNEY", "SUCCESS", "WELCOME", "WELCOME_SIGNUP_CONTEXT", "ADS_WELCOME",
                        "TITLE_DISPLAY", "COLLECTION_DISPLAY", "LOGGED_OUT", "MHU_EBI", "MHU_CONFIRM_SIGN_OUT",
                        "MHU_TRAVEL_MFA_SUCCESS", "MHU_VERIFY_TRAVEL_SUCCESS", "MHU_CREATE_ACCOUNT", "MFA_LANDING",
                        "MFA_ERROR", "MFA_SELECT_FACTOR", "MFA_COLLECT_OTP_INPUT", "MFA_COLLECT_OTP_SMS_INPUT",
                        "MFA_COLLECT_OTP_EMAIL_INPUT", "MFA_COLLECT_PASSWORD_INPUT", "MFA_COLLECT_PIN_INPUT",
                        "MFA_COLLECT_MOP_INPUT", "MFA_COLLECT_RENDEZVOUS_INPUT", "MFA_SUCCESS",
                        "MFA_SELECT_PUSH_DEVICE", "MFA_RENDEZVOUS_ERROR", "MFA_APPROVE_RENDEZVOUS",
                        "MFA_APPROVAL_DENIED", "MFA_SECURE_ACCOUNT", "MEMBER_HOME", "PASSWORD_RECOVERY_INPUT",
                        "PASSWORD_RECOVERY_MOP_INPUT", "PASSWORD_RESET_EMAIL_SENT", "PASSWORD_RESET_SMS_SENT",
                        "RESET_PASSWORD", "CONTENT_PREVIEW", "CHANGE_PHONE", "MANAGE_ACCOUNT_ACCESS", "DELETE_ACCOUNT",
                        "DELETE_ACCOUNT_SUCCESS", "REGISTRATION_CONTEXT", "REGISTRATION", "PASSWORD_ONLY_LOGIN",
                        "LOGIN", "LOGIN_SUCCESS", "LOGIN_AND_CANCEL", "LOGIN_REDIRECT",
                        "LOGIN_CANCEL_MEMBERSHIP_SUCCESS", "LOGIN_CANCEL_MEMBERSHIP_CONFIRMED", "EMAIL_REGISTER_SEND_LINK",
                        "EMAIL_REGISTER_LINK_SENT", "PASSWORDLESS_REGISTRATION", "PASSWORDLESS_REGISTRATION_ENTRY",
                        "PASSWORDLESS_LINK_ERROR", "PASSWORDLESS_LINK_EXPIRED", "PURCHASE_EXTRA_MEMBER_CONTEXT",
                        "PURCHASE_EXTRA_MEMBER_CONFIRMATION", "CANCEL_MEMBERSHIP", "CANCEL_MEMBERSHIP_CONFIRM",
                        "PAUSE_MEMBERSHIP_CONFIRMED", "UNPAUSE_MEMBERSHIP_CONFIRMED",
                        "EXTEND_PAUSE_MEMBERSHIP_CONFIRMED", "EMAIL_VERIFICATION_MESSAGE", "VERIFY_EMAIL",
                        "EMAIL_VERIFICATION_AT_SIGNUP_CONTEXT", "EMAIL_VERIFICATION_RESENT",
                        "EXPIRED_EMAIL_VERIFICATION_TOKEN", "RESEND_VERIFICATION_EMAIL", "VERIFY_EMAIL_LANDING",
                        "PRIVACY_DATA_SETTINGS", "MANAGE_VENDOR_PURPOSES", "PRIVACY_TCF_INTERSTITIAL",
                        "COLLECT_PRIVACY_TCF_INITIAL", "PROFILE_TRANSFER_CONTEXT", "SUCCESS_ADD_PHONE",
                        "ADD_PHONE_CONTEXT", "CHANGE_PASSWORD", "HD_UPSELL_CONTEXT", "HD_UPSELL_CONFIRM",
                        "PERKS_LANDING", "PERK_DETAIL", "PERK_SWEEPSTAKE_ENROLLMENT", "PERK_ENROLLMENT",
                        "PERK_REDEMPTION_SUCCESS", "ENTER_PARTNER_PI_DECISION", "PARTNER_ERROR",
                        "PARTNER_ACCOUNT_RECOVERY", "PARTNER_CONFIRM_CONTEXT", "PARTNER_CONFIRM",
                        "PLAYGROUND_APP_WELCOME", "PLAYGROUND_APP_SELECT_SHOW", "PLAYGROUND_APP_COMPLETE",
                        "HOUSE_FAQ", "NOTIFICATION_SETTINGS", "EMAIL_NOTIFICATION_SETTINGS",
                        "TEXT_NOTIFICATION_SETTINGS", "PUSH_NOTIFICATION_SETTINGS", "MANAGE_EMAIL_SUBSCRIPTIONS",
                        "DELETE_PHONE_NUMBER", "IDENTIFICATION", "AUTHENTICATION_CHOICE", "PASSWORD_LOGIN",
                        "REGISTRATION_CONSENT", "AUTHENTICATION_LINK_SENT", "PASSWORDLESS_AUTHENTICATION",
                        "CONTINUE_ON_WEB", "GIFT_REDEEM_LANDING", "GIFT_SELECT_RECIPIENT", "GIFT_EMAIL_ENTRY",
                        "GIFT_CONFIGURE_RECIPIENT", "GIFT_PROMPT_RECIPIENT_LOGIN", "GIFT_CREATE_RECIPIENT",
                        "GIFT_CONFIRM_RECIPIENT", "GIFT_APPLIED_FINAL", "HD_UPSELL_OFFER_SCREEN",
                        "HD_UPSELL_CONFIRMATION_SCREEN", "HD_UPSELL_SUCCESSFUL_SCREEN", "HD_UOU_OFFER_SCREEN",
                        "HD_UOU_CONFIRMATION_SCREEN", "HD_UOU_SUCCESSFUL_SCREEN", "UOU_CONSENT_AUTOLOGIN",
                        "UOU_CONSENT_CONFIRM", "UOU_CONSENT_SUCCESS", "HD_UOU_END_OF_TRIAL_OFFER_SCREEN",
                        "HD_UOU_END_OF_TRIAL_CONFIRMATION_SCREEN", "HD_UOU_END_OF_TRIAL_SUCCESSFUL_SCREEN",
                        "SECONDARY_PROFILE_EMAIL_INTERSTITIAL", "LOGIN_RENDEZVOUS", "LOGIN_LRUD_USER_ID", "LOGIN_LRUD",
                        "LOGIN_LINK_OPTION", "LOGIN_LINK_SENT", "LOGIN_LINK_ERROR", "LOGIN_LINK_EXPIRED",
                        "LOGIN_ERROR_INCORRECT_EMAIL_PASSWORD", "FORGOT_PASSWORD_EMAIL",
                        "FORGOT_PASSWORD_EMAIL_CONFIRM", "FORGOT_PASSWORD_EMAIL_SENT", "LOGIN_ERROR_UNRECOGNIZED_EMAIL",
                        "LOGIN_ERROR_INCORRECT_PHONE_PASSWORD", "LOGIN_ERROR_PASSWORD_NOT_SET",
                        "LOGIN_ERROR_UNRECOGNIZED_PHONE", "LOGIN_ERROR_KIDS_UNSUPPORTED",
                        "LOGIN_ERROR_DEPENDENT_SERVICE", "LOGIN_ERROR_GENERIC_RETRYABLE", "LOGIN_ERROR_GENERIC_FATAL",
                        "UOU_REMARKETING_CONFIRM", "UOU_REMARKETING_SUCCESS", "UOU_OFFER_UNAVAILABLE",
                        "UOU_ERROR_GENERIC", "PREMIUM_UPGRADE_CONFIRM", "PREMIUM_UPGRADE_SUCCESS", "CANCEL_SURVEY",
                        "DOWNLOAD_PERSONAL_INFO",
                        "UNSUBSCRIBE_FROM_EMAIL_NOTIFICATIONS_USING_EMAIL_LINK",
                        "UPDATE_PROFILE_EMAIL", "REJOIN_NO_MOP", "GAMES_WELCOME", "GAMES_REGISTRATION"
                )
        )

        /**
         * Returns the entry with the given raw value, or UNKNOWN__ if none matches.
         */
        fun fromRawValue(rawValue: String): insertAndTriggerOnUpdatedefault {
            // Every entry is scanned in declaration order and compared with ==. The match is
            // therefore exact and case-sensitive: "confirm" or "CONFIRM " gives UNKNOWN__, not
            // CONFIRM. A string this enum does not list also yields UNKNOWN__ instead of throwing,
            // which is why lookups go through here and not through valueOf, which throws
            // IllegalArgumentException. values() builds a fresh array on each call, so each lookup
            // costs one allocation and up to one string comparison per entry. If two entries ever
            // shared a rawValue, the first declared would always win and the later one could never
            // be returned.
            return insertAndTriggerOnUpdatedefault.values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
        }
    }
}
