/*
 * Holds the data of a GraphQL fragment as an immutable tree of nullable values. The top-level
 * class carries scalar fields and lists, and nested classes carry the grouped sub-objects such as
 * synopsis, developer, features, artwork and similar games. Every class writes its own value
 * equality, hashing and toString, so two trees built from the same data compare equal field by
 * field. SimilarGame points to other fragment classes, so its equality and hashing recurse into
 * them. The typealias at the end exposes the class as GameDetails, and toString prints that name.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment
import com.netflix.nfgsdk.internal.graphql.data.type.dumpExlusiveSessions

/**
 * Implements Apollo's Fragment.Data marker. All twelve properties are nullable and must be passed
 * explicitly, so readers must handle every absent field.
 */
class CpuFrequencyMetrics(
  val contextualSynopsis: ContextualSynopsis?,
  val orientation: dumpExlusiveSessions?,
  val deviceCompatibility: String?,
  val supportedLanguages: List<String>?,
  val version: String?,
  val releaseYear: Int?,
  val taglineMessage: TaglineMessage?,
  val developer: Developer?,
  val features: Features?,
  val horizontalArtworks: List<HorizontalArtwork>?,
  val verticalArtworks: List<VerticalArtwork>?,
  val similarGames: List<SimilarGame>?
) : Fragment.Data {
  /**
   * Checks identity first, then type, then each property in declaration order, and returns false
   * at the first mismatch. Nullable properties use Kotlin's null-safe !=, so two nulls count as
   * equal and null never equals a value.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CpuFrequencyMetrics) return false
    if (contextualSynopsis != other.contextualSynopsis) return false
    // orientation is compared by reference with !== rather than by equals, so this check passes
    // only when both sides hold the same instance.
    if (orientation !== other.orientation) return false
    if (deviceCompatibility != other.deviceCompatibility) return false
    // List properties use List equality, which needs the same size and equal elements in the same
    // order, so a reordered list makes the objects unequal.
    if (supportedLanguages != other.supportedLanguages) return false
    if (version != other.version) return false
    if (releaseYear != other.releaseYear) return false
    if (taglineMessage != other.taglineMessage) return false
    if (developer != other.developer) return false
    if (features != other.features) return false
    if (horizontalArtworks != other.horizontalArtworks) return false
    if (verticalArtworks != other.verticalArtworks) return false
    if (similarGames != other.similarGames) return false
    return true
  }

  /**
   * Folds each property's hash in the same order as equals by multiplying the running value by 31
   * and adding the next hash; a null property adds 0. With only contextualSynopsis set, hashing to
   * 5, the result is 5 times 31 eleven times, wrapping on Int overflow.
   */
  override fun hashCode(): Int {
    var result = contextualSynopsis?.hashCode() ?: 0
    result = 31*result +(orientation?.hashCode() ?: 0)
    result = 31*result +(deviceCompatibility?.hashCode() ?: 0)
    result = 31*result +(supportedLanguages?.hashCode() ?: 0)
    result = 31*result +(version?.hashCode() ?: 0)
    result = 31*result +(releaseYear?.hashCode() ?: 0)
    result = 31*result +(taglineMessage?.hashCode() ?: 0)
    result = 31*result +(developer?.hashCode() ?: 0)
    result = 31*result +(features?.hashCode() ?: 0)
    result = 31*result +(horizontalArtworks?.hashCode() ?: 0)
    result = 31*result +(verticalArtworks?.hashCode() ?: 0)
    result = 31*result +(similarGames?.hashCode() ?: 0)
    return result
  }

  /**
   * Uses the alias name GameDetails rather than the class name; nested objects print through their
   * own toString.
   */
  override fun toString(): String =
      "GameDetails(contextualSynopsis=$contextualSynopsis, " +
        "orientation=$orientation, " +
        "deviceCompatibility=$deviceCompatibility, " +
        "supportedLanguages=$supportedLanguages, " +
        "version=$version, " +
        "releaseYear=$releaseYear, " +
        "taglineMessage=$taglineMessage, " +
        "developer=$developer, " +
        "features=$features, " +
        "horizontalArtworks=$horizontalArtworks, " +
        "verticalArtworks=$verticalArtworks, " +
        "similarGames=$similarGames)"

  /**
   * Both fields take part in equals and hashCode, so changing either one makes two instances
   * unequal.
   */
  class ContextualSynopsis(
    val text: String?,
    val evidenceKey: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ContextualSynopsis) return false
      if (text != other.text) return false
      if (evidenceKey != other.evidenceKey) return false
      return true
    }

    override fun hashCode(): Int {
      var result = text?.hashCode() ?: 0
      // For example, a text hashing to 2 with a null evidenceKey gives 31*2 + 0 = 62.
      result = 31*result +(evidenceKey?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "ContextualSynopsis(text=$text, " +
      "evidenceKey=$evidenceKey)"
  }

  class TaglineMessage(
    val tagline: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is TaglineMessage) return false
      if (tagline != other.tagline) return false
      return true
    }

    /**
     * A null tagline hashes to 0, which matches equals treating two null taglines as equal.
     */
    override fun hashCode(): Int = tagline?.hashCode() ?: 0

    override fun toString(): String = """TaglineMessage(tagline=$tagline)"""
  }

  class Developer(
    val name: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Developer) return false
      if (name != other.name) return false
      return true
    }

    override fun hashCode(): Int = name?.hashCode() ?: 0

    override fun toString(): String = """Developer(name=$name)"""
  }

  /**
   * The player counts are plain nullable Ints with no range check here, so minimumPlayers can hold
   * a value above maximumPlayers.
   */
  class Features(
    val modes: List<String>?,
    val maximumPlayers: Int?,
    val minimumPlayers: Int?,
    val requiresConnectivity: String?,
    val hasControllerSupport: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Features) return false
      if (modes != other.modes) return false
      if (maximumPlayers != other.maximumPlayers) return false
      if (minimumPlayers != other.minimumPlayers) return false
      if (requiresConnectivity != other.requiresConnectivity) return false
      if (hasControllerSupport != other.hasControllerSupport) return false
      return true
    }

    override fun hashCode(): Int {
      var result = modes?.hashCode() ?: 0
      result = 31*result +(maximumPlayers?.hashCode() ?: 0)
      result = 31*result +(minimumPlayers?.hashCode() ?: 0)
      result = 31*result +(requiresConnectivity?.hashCode() ?: 0)
      result = 31*result +(hasControllerSupport?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Features(modes=$modes, " +
      "maximumPlayers=$maximumPlayers, " +
      "minimumPlayers=$minimumPlayers, " +
      "requiresConnectivity=$requiresConnectivity, " +
      "hasControllerSupport=$hasControllerSupport)"

    companion object {
      const val SIZE: Int = 8
    }
  }

  /**
   * HorizontalArtwork and VerticalArtwork have the same shape but are distinct classes, so equals
   * returns false between them even when key and url match.
   */
  class HorizontalArtwork(
    val key: String?,
    val url: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is HorizontalArtwork) return false
      if (key != other.key) return false
      if (url != other.url) return false
      return true
    }

    override fun hashCode(): Int {
      var result = key?.hashCode() ?: 0
      result = 31*result +(url?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "HorizontalArtwork(key=$key, " +
      "url=$url)"
  }

  class VerticalArtwork(
    val key: String?,
    val url: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is VerticalArtwork) return false
      if (key != other.key) return false
      if (url != other.url) return false
      return true
    }

    override fun hashCode(): Int {
      var result = key?.hashCode() ?: 0
      result = 31*result +(url?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "VerticalArtwork(key=$key, " +
      "url=$url)"
  }

  /**
   * All three fields are non-null, so hashCode uses them without null fallbacks. equals and
   * hashCode recurse into the two fragment objects' own methods.
   */
  class SimilarGame(
    val __typename: String,
    val gameSummary: CpuFrequencyMetricsCollector,
    val gameArtwork: SystemMetricsCollector
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is SimilarGame) return false
      if (__typename != other.__typename) return false
      if (gameSummary != other.gameSummary) return false
      if (gameArtwork != other.gameArtwork) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31*result +gameSummary.hashCode()
      result = 31*result +gameArtwork.hashCode()
      return result
    }

    override fun toString(): String = "SimilarGame(__typename=$__typename, " +
      "gameSummary=$gameSummary, " +
      "gameArtwork=$gameArtwork)"

    companion object {
      const val SIZE: Int = 8
    }
  }
}

/**
 * The alias adds no new type, so GameDetails and CpuFrequencyMetrics are interchangeable.
 */
typealias GameDetails = CpuFrequencyMetrics
