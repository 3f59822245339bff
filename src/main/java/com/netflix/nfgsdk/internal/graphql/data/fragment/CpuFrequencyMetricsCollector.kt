/*
 * Holds a GraphQL fragment's summary of one game as an immutable value object that writes its own
 * equality, hashing and toString. __typename, gameId, unifiedEntityId and the two nested objects
 * are non-null, while title and tags may be absent. SimilarGame in the GameDetails fragment embeds
 * this class, so equality there recurses into it.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment

class CpuFrequencyMetricsCollector(
  val __typename: String,
  val gameId: Int,
  val unifiedEntityId: String,
  val title: String?,
  val tags: List<Tag>?,
  val gameContentAdvisory: Utilities,
  val subGameInfo: logEvent
) : Fragment.Data {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CpuFrequencyMetricsCollector) return false
    if (__typename != other.__typename) return false
    if (gameId != other.gameId) return false
    if (unifiedEntityId != other.unifiedEntityId) return false
    if (title != other.title) return false
    if (tags != other.tags) return false
    if (gameContentAdvisory != other.gameContentAdvisory) return false
    if (subGameInfo != other.subGameInfo) return false
    return true
  }

  /**
   * Non-null fields hash directly and nullable ones fall back to 0. gameId contributes its own Int
   * value, so a gameId of 7 adds 7 at its step.
   */
  override fun hashCode(): Int {
    var result = __typename.hashCode()
    result = 31*result +gameId.hashCode()
    result = 31*result +unifiedEntityId.hashCode()
    result = 31*result +(title?.hashCode() ?: 0)
    result = 31*result +(tags?.hashCode() ?: 0)
    result = 31*result +gameContentAdvisory.hashCode()
    result = 31*result +subGameInfo.hashCode()
    return result
  }

  /**
   * Prints under the alias name GameSummary rather than the class name.
   */
  override fun toString(): String =
      "GameSummary(__typename=$__typename, " +
        "gameId=$gameId, " +
        "unifiedEntityId=$unifiedEntityId, " +
        "title=$title, " +
        "tags=$tags, " +
        "gameContentAdvisory=$gameContentAdvisory, " +
        "subGameInfo=$subGameInfo)"

  /**
   * Tag equality depends only on displayName, so two tags lists compare equal when their display
   * names match in the same order.
   */
  class Tag(
    val displayName: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Tag) return false
      if (displayName != other.displayName) return false
      return true
    }

    override fun hashCode(): Int = displayName?.hashCode() ?: 0

    override fun toString(): String = """Tag(displayName=$displayName)"""
  }
}

typealias GameSummary = CpuFrequencyMetricsCollector
