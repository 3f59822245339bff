/*
 * Holds one profile's GraphQL fragment result as immutable values, as Apollo's Fragment.Data.
 * Nested classes mirror the nested selections: icon image, public handle, handle-configuration
 * variants and game language settings. Only guid and userId are non-null at the top level; every
 * nested object may be absent. Each class overrides toString with the same layout a data class
 * would generate, so printing the root prints the whole tree.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment

data class ProfileFields(
  val guid: String,
  val userId: String,
  val name: String?,
  val isAccountOwner: Boolean?,
  val isKids: Boolean?,
  val isPinLocked: Boolean?,
  val primaryLanguage: String?,
  val icon: Icon?,
  val publicIdentity: PublicIdentity?,
  val publicIdentityConfiguration: PublicIdentityConfiguration?,
  val ngpPlayer: NgpPlayer?
) : Fragment.Data {
  /**
   * Lists all eleven properties in declaration order. Nested values appear through their own
   * toString overrides, for example icon=Icon(image=Image(url=null)).
   */
  override fun toString(): String =
      "ProfileFields(guid=$guid, userId=$userId, name=$name, isAccountOwner=$isAccountOwner, " +
        "isKids=$isKids, isPinLocked=$isPinLocked, primaryLanguage=$primaryLanguage, icon=$icon, " +
        "publicIdentity=$publicIdentity, " +
        "publicIdentityConfiguration=$publicIdentityConfiguration, " +
        "ngpPlayer=$ngpPlayer)"

  data class Icon(
    val image: Image?
  ) {
    override fun toString(): String = """Icon(image=$image)"""
  }

  data class Image(
    val url: String?
  ) {
    override fun toString(): String = """Image(url=$url)"""
  }

  data class PublicIdentity(
    val handle: Handle?
  ) {
    override fun toString(): String = """PublicIdentity(handle=$handle)"""
  }

  data class Handle(
    val fullHandle: String?
  ) {
    override fun toString(): String = """Handle(fullHandle=$fullHandle)"""
  }

  /**
   * __typename names the concrete result type. The on-prefixed fields carry the inline-fragment
   * data for each candidate type, and the shown code does not enforce which of them is set.
   */
  data class PublicIdentityConfiguration(
    val __typename: String,
    val onUPIConfiguration: OnUPIConfiguration?,
    val onFeatureUnavailable: OnFeatureUnavailable?
  ) {
    override fun toString(): String = "PublicIdentityConfiguration(__typename=$__typename, " +
        "onUPIConfiguration=$onUPIConfiguration, " +
        "onFeatureUnavailable=$onFeatureUnavailable)"
  }

  data class OnUPIConfiguration(
    val handleConfiguration: HandleConfiguration?
  ) {
    override fun toString(): String = """OnUPIConfiguration(handleConfiguration=$handleConfiguration)"""
  }

  /**
   * Follows the same __typename pattern one level down. A caller should check both nullable
   * variants rather than assume one is present.
   */
  data class HandleConfiguration(
    val __typename: String,
    val onUPIHandleConfiguration: OnUPIHandleConfiguration?,
    val onFeatureConfigurationUnavailable: OnFeatureConfigurationUnavailable?
  ) {
    override fun toString(): String = "HandleConfiguration(__typename=$__typename, " +
        "onUPIHandleConfiguration=$onUPIHandleConfiguration, " +
        "onFeatureConfigurationUnavailable=$onFeatureConfigurationUnavailable)"
  }

  /**
   * The length bounds and pattern may each be null and are not checked against each other. Only
   * isHandleRequired always has a value.
   */
  data class OnUPIHandleConfiguration(
    val handleMinLength: Int?,
    val handleMaxLength: Int?,
    val handlePattern: String?,
    val isHandleRequired: Boolean
  ) {
    override fun toString(): String = "OnUPIHandleConfiguration(handleMinLength=$handleMinLength, " +
        "handleMaxLength=$handleMaxLength, handlePattern=$handlePattern, " +
        "isHandleRequired=$isHandleRequired)"
  }

  data class OnFeatureConfigurationUnavailable(
    val reason: String?
  ) {
    override fun toString(): String = """OnFeatureConfigurationUnavailable(reason=$reason)"""
  }

  data class OnFeatureUnavailable(
    val reason: String?
  ) {
    override fun toString(): String = """OnFeatureUnavailable(reason=$reason)"""
  }

  /**
   * Both languages are non-null, so any instance must be given two strings.
   */
  data class NgpPlayer(
    val preferredLanguageForGame: String,
    val defaultLanguageForGame: String
  ) {
    override fun toString(): String = "NgpPlayer(preferredLanguageForGame=$preferredLanguageForGame, " +
        "defaultLanguageForGame=$defaultLanguageForGame)"
  }
}
