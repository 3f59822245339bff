package com.netflix.nfgsdk.internal.graphql.data.type

/** The artwork a query asks for: its type and size. */
data class ArtworkParams(val artworkType: String, val dimension: ArtworkDimension? = null)

data class ArtworkDimension(val width: Int? = null, val height: Int? = null)

typealias ComposeViewOverlayManager = ArtworkParams

/** Which games-menu page to fetch. */
data class PinotGamesSdkHomeRequestOptionsInput(val path: String)
