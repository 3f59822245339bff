/*
 * Maps the page kinds of the GraphQL enum GameDetailsPageType to constants; raw values keep their
 * mixed case, so a match needs that exact spelling.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType

enum class startSession(
  val rawValue: String,
) {
  GameDetailsPage("GameDetailsPage"),
  ShowDetailsPage("ShowDetailsPage"),
  MovieDetailsPage("MovieDetailsPage"),

  UNKNOWN__("UNKNOWN__"),
  ;

  companion object {
    val type: EnumType = EnumType(
      name = "GameDetailsPageType",
      values = listOf("GameDetailsPage", "ShowDetailsPage", "MovieDetailsPage")
    )

    fun fromRawValue(rawValue: String): startSession = entries.find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}

/**
 * DetailsPageType is a second name for the same enum.
 */
typealias DetailsPageType = startSession
