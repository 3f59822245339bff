/*
 * Holds a game billboard fragment: an Int game id plus an optional promo video, hero image asset
 * and landscape hero image asset. The video wraps a typename and an Int id. Each nested data class
 * overrides equals, hashCode and toString over its constructor properties. Null fields equal only
 * null and hash as 0. The typealias at the end lets the same class be named GameBillboard.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment

/**
 * Game billboard fragment.
 */
data class SystemMetricsLogger(
  val gameId: Int,
  val promoVideo: PromoVideo?,
  val heroImageAsset: HeroImageAsset?,
  val landscapeHeroImageAsset: LandscapeHeroImageAsset?
) : Fragment.Data {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SystemMetricsLogger) return false

    if (gameId != other.gameId) return false
    if (promoVideo != other.promoVideo) return false
    if (heroImageAsset != other.heroImageAsset) return false
    if (landscapeHeroImageAsset != other.landscapeHeroImageAsset) return false

    return true
  }

  /**
   * Int.hashCode() returns the value itself, and each null adds 0. Worked example: gameId 5 with
   * all three assets null gives 5, then 155, then 4805, then 148955.
   */
  override fun hashCode(): Int {
    var result = gameId.hashCode()
    result = 31 * result + (promoVideo?.hashCode() ?: 0)
    result = 31 * result + (heroImageAsset?.hashCode() ?: 0)
    result = 31 * result + (landscapeHeroImageAsset?.hashCode() ?: 0)
    return result
  }

  /**
   * Labels the output GameBillboard, the name the typealias below gives this class, rather than
   * SystemMetricsLogger.
   */
  override fun toString(): String = "GameBillboard(gameId=$gameId, promoVideo=$promoVideo, heroImageAsset=$heroImageAsset, landscapeHeroImageAsset=$landscapeHeroImageAsset)"

  /**
   * A PromoVideo may exist with a null video. Two such wrappers are equal and both hash to 0.
   */
  data class PromoVideo(
    val video: Video?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is PromoVideo) return false

      if (video != other.video) return false

      return true
    }

    override fun hashCode(): Int = video?.hashCode() ?: 0

    override fun toString(): String = "PromoVideo(video=$video)"
  }

  /**
   * HeroImageAsset and LandscapeHeroImageAsset have identical fields but are distinct types.
   * Assets with the same url and key in the two slots therefore never compare equal.
   */
  data class HeroImageAsset(
    val url: String?,
    val key: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is HeroImageAsset) return false

      if (url != other.url) return false
      if (key != other.key) return false

      return true
    }

    override fun hashCode(): Int {
      var result = url?.hashCode() ?: 0
      result = 31 * result + (key?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "HeroImageAsset(url=$url, key=$key)"
  }

  data class LandscapeHeroImageAsset(
    val url: String?,
    val key: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is LandscapeHeroImageAsset) return false

      if (url != other.url) return false
      if (key != other.key) return false

      return true
    }

    override fun hashCode(): Int {
      var result = url?.hashCode() ?: 0
      result = 31 * result + (key?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "LandscapeHeroImageAsset(url=$url, key=$key)"
  }

  data class Video(
    val typename: String,
    val videoId: Int
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Video) return false

      if (typename != other.typename) return false
      if (videoId != other.videoId) return false

      return true
    }

    /**
     * The hash of videoId is the Int itself, so the result is 31 * typename.hashCode() + videoId,
     * wrapping on overflow.
     */
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + videoId.hashCode()
      return result
    }

    override fun toString(): String = "Video(__typename=$typename, videoId=$videoId)"
  }
}

/**
 * Gives SystemMetricsLogger a second name without creating a new type. Values made under either
 * name are the same class and compare with the same equals.
 */
typealias GameBillboard = SystemMetricsLogger
