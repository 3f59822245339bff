package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.Optional

/** The artwork a query asks for: its type, its size, the formats taken and the platform's options. */
data class ArtworkParams(
    val artworkType: Optional<reinitForVppa> = Optional.Absent,
    val dimension: Optional<ArtworkDimension> = Optional.Absent,
    val formats: Optional<List<ServerError>> = Optional.Absent,
    val netflixAppPlatform: Optional<NetflixAppPlatformNetflixAppPlatformImpl> = Optional.Absent,
)

data class ArtworkDimension(val width: Optional<Int> = Optional.Absent, val height: Optional<Int> = Optional.Absent)

typealias ComposeViewOverlayManager = ArtworkParams

typealias values = ArtworkDimension

/** ArtworkParams under the names the image presets (impl/getMetric.kt) give its fields. */
fun ComposeViewOverlayManager(
    format: Optional<reinitForVppa>,
    formatsOptional: Optional<List<ServerError>>,
    resolution: Optional<ArtworkDimension>,
    netflixAppPlatform: Optional<NetflixAppPlatformNetflixAppPlatformImpl>,
) = ArtworkParams(format, resolution, formatsOptional, netflixAppPlatform)

/** The artwork's options on the app's platform. */
data class NetflixAppPlatformNetflixAppPlatformImpl(
    val options: Optional<Request> = Optional.Absent,
    val fallbackImage: Optional<Boolean> = Optional.Absent,
    val withTitleTreatment: Optional<Boolean> = Optional.Absent,
)

/** The artwork's type. */
enum class reinitForVppa { SDP, GAME_BILLBOARD, APP_ICON, BILLBOARD, BOXSHOT }

/** An image format the client takes. */
enum class ServerError { WEBP, JPG }

/** The artwork's option on the app's platform. */
enum class Request { STORY_ART, STILL }

/** Which games-menu page to fetch. */
data class PinotGamesSdkHomeRequestOptionsInput(val path: String)
