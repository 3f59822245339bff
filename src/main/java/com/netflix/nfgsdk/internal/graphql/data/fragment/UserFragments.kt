package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment
import com.netflix.nfgsdk.internal.graphql.data.type.MembershipStatus

/** fragment accountFields on Account: the account and its profiles. */
data class AccountFields(
  val ownerGuid: String,
  val isNonMember: Boolean?,
  val profiles: List<Profile>?,
  val membershipStatus: MembershipStatus?,
) : Fragment.Data {
  data class Profile(val __typename: String, val profileFields: ProfileFields)
}

/** fragment locValue on LocalizedString: the text in the requested locale. */
data class LocValue(val value: String?) : Fragment.Data

typealias readFieldAsS = LocValue

/** fragment locFormattedValue on LocalizedFormattedString: the text formatted as HTML. */
data class LocFormattedValue(val value: String?) : Fragment.Data

/** fragment localizedStringFields on LocalizedString. */
data class LocalizedStringFields(val __typename: String, val value: String?) : Fragment.Data

typealias CpuMetrics = LocalizedStringFields

/** fragment textInputConfig on AcquisitionTextInputConfiguration: how a sign-up text field is shown and checked. */
data class TextInputConfig(
  val label: Label?,
  val validationPattern: String?,
  val masked: Boolean?,
  val minLength: Int?,
  val maxLength: Int?,
  val value: String?,
) : Fragment.Data {
  data class Label(val value: String?)
}

/** fragment consentFields on AcquisitionConsent: one consent check box of a sign-up step. */
data class ConsentFields(
  val consentKey: String,
  val required: Boolean?,
  val label: Label?,
  val isPreChecked: Boolean?,
) : Fragment.Data {
  data class Label(val __typename: String, val locValue: LocValue)
}
