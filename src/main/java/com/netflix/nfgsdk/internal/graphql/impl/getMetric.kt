/*
 * Builds image request parameters for several artwork kinds, each as a ComposeViewOverlayManager
 * that combines a reinitForVppa kind, a width wrapped by values, and the WEBP and JPG entries of
 * ServerError as accepted formats. Fixed-size presets always use the same width, while appIcon,
 * billboardPreset and boxshotPreset choose a width from the performance class returned by
 * metrics.set(). Only billboardPreset and boxshotPreset fill netflixAppPlatform; the other presets
 * leave it absent.
 */
package com.netflix.nfgsdk.internal.graphql.impl

import android.content.Context
import com.apollographql.apollo.api.Optional
import com.netflix.mediaclient.util.SystemMetricsLoggerDelegate
import com.netflix.nfgsdk.internal.graphql.b.CompositeMetrics
import com.netflix.nfgsdk.internal.graphql.data.type.ComposeViewOverlayManager
import com.netflix.nfgsdk.internal.graphql.data.type.NetflixAppPlatformNetflixAppPlatformImpl
import com.netflix.nfgsdk.internal.graphql.data.type.Request
import com.netflix.nfgsdk.internal.graphql.data.type.ServerError
import com.netflix.nfgsdk.internal.graphql.data.type.reinitForVppa
import com.netflix.nfgsdk.internal.graphql.data.type.values

/**
 * The metrics instance is read on every call to the device-dependent presets, so their results can
 * change if its answers change between calls.
 */
class getMetric(private val metrics: CompositeMetrics, private val context: Context) {

    fun sdpPreset(): ComposeViewOverlayManager {
        val format = Optional.presentIfNotNull(reinitForVppa.SDP)
        // A fixed width of 600, independent of the device class.
        val width = 600
        val imageSize = values(Optional.presentIfNotNull(width))
        val resolution = Optional.presentIfNotNull(imageSize)
        val supportedTypes = listOf(
            ServerError.WEBP,
            ServerError.JPG
        )
        val formatsOptional = Optional.presentIfNotNull(supportedTypes)
        val imageParams =  ComposeViewOverlayManager(format, formatsOptional = formatsOptional, resolution = resolution, netflixAppPlatform = Optional.absent())
        return imageParams
    }

    companion object {
        /**
         * The JvmStatic annotation lets Java callers use this as a static method; it needs no
         * instance because it never reads metrics.
         */
        @JvmStatic
        fun gameBillboard(): ComposeViewOverlayManager {
            val format = Optional.presentIfNotNull(reinitForVppa.GAME_BILLBOARD)
            // A width of 640, versus 450 for the compact variant below, which shares the same
            // GAME_BILLBOARD kind.
            val width = 640
            val imageSize = values(Optional.presentIfNotNull(width))
            val resolution = Optional.presentIfNotNull(imageSize)
            val supportedTypes = listOf(
                ServerError.WEBP,
                ServerError.JPG
            )
            val formatsOptional = Optional.presentIfNotNull(supportedTypes)
            val imageParams =  ComposeViewOverlayManager(format, formatsOptional = formatsOptional, resolution = resolution, netflixAppPlatform = Optional.absent())
            return imageParams
        }
    }

    fun gameBillboardCompact(): ComposeViewOverlayManager {
        val format = Optional.presentIfNotNull(reinitForVppa.GAME_BILLBOARD)
        val width = 450
        val imageSize = values(Optional.presentIfNotNull(width))
        val resolution = Optional.presentIfNotNull(imageSize)
        val supportedTypes = listOf(
            ServerError.WEBP,
            ServerError.JPG
        )
        val formatsOptional = Optional.presentIfNotNull(supportedTypes)
        val imageParams =  ComposeViewOverlayManager(format, formatsOptional = formatsOptional, resolution = resolution, netflixAppPlatform = Optional.absent())
        return imageParams
    }

    fun appIcon(): ComposeViewOverlayManager {

        val format = Optional.presentIfNotNull(reinitForVppa.APP_ICON)
        // Image width scales with the device performance class
        val width = when (metrics.set()) {
            SystemMetricsLoggerDelegate.LOW -> 100
            SystemMetricsLoggerDelegate.MEDIUM -> 150
            else -> 300
        }
        val imageSize = values(Optional.presentIfNotNull(width))
        val resolution = Optional.presentIfNotNull(imageSize)
        val supportedTypes = listOf(
            ServerError.WEBP,
            ServerError.JPG
        )
        val formatsOptional = Optional.presentIfNotNull(supportedTypes)
        val imageParams =  ComposeViewOverlayManager(format, formatsOptional = formatsOptional, resolution = resolution, netflixAppPlatform = Optional.absent())
        return imageParams
    }

    fun billboardPreset(): ComposeViewOverlayManager {
        val format = Optional.presentIfNotNull(reinitForVppa.BILLBOARD)
        // Image width scales with the device performance class
        val width = when (metrics.set()) {
            SystemMetricsLoggerDelegate.LOW -> 408
            SystemMetricsLoggerDelegate.MEDIUM -> 562
            else -> 1000
        }
        // The same wrapping as in the other presets, folded into one expression.
        val resolution = Optional.presentIfNotNull(values(Optional.presentIfNotNull(width)))
        val supportedTypes = listOf(
            ServerError.WEBP,
            ServerError.JPG
        )
        val formatsOptional = Optional.presentIfNotNull(supportedTypes)

        val imageParams =  ComposeViewOverlayManager(format, formatsOptional = formatsOptional, resolution = resolution, netflixAppPlatform = Optional.presentIfNotNull(NetflixAppPlatformNetflixAppPlatformImpl(
            options = Optional.presentIfNotNull(Request.STORY_ART),
            fallbackImage = if (metrics.getMetric() == true) Optional.presentIfNotNull(true) else Optional.absent()
        )))
        return imageParams
    }

    fun boxshotPreset(): ComposeViewOverlayManager {
        // Image width scales with the device performance class
        val width = when (metrics.set()) {
            SystemMetricsLoggerDelegate.MEDIUM -> 150
            SystemMetricsLoggerDelegate.HIGH -> 300
            else -> 110
        }
        // Unlike billboardPreset, this sets title treatment on with the STILL option and passes no
        // fallbackImage.
        val i = NetflixAppPlatformNetflixAppPlatformImpl(
            withTitleTreatment = Optional.presentIfNotNull(true),
            options = Optional.presentIfNotNull(Request.STILL)
        )
        // The values are built directly with Optional.Present because none of them can be null,
        // which matches what presentIfNotNull gives for non-null input.
        return ComposeViewOverlayManager(Optional.Present(reinitForVppa.BOXSHOT), formatsOptional = Optional.Present(listOf(ServerError.WEBP,ServerError.JPG)), resolution = Optional.Present(values(Optional.presentIfNotNull(width))), netflixAppPlatform = Optional.presentIfNotNull(i)  )
    }

}
