/*
 * Carries an activity into composition and supplies its image repository to the screens' content.
 * ProvideActivityEnvironment publishes both through composition locals, and createTheme adds the
 * app theme inside them.
 */
package com.netflix.environment

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import com.netflix.design.theme.AppTheme
import com.netflix.image.GlideImageLoader
import com.netflix.imageloading.LocalImageRepository

/** The activity a screen's composition runs in; the other host/metrics/context names point here. */
class ActivityEnvironment(val activity: Activity) {
    /**
     * Built on first read and then reused for this environment; ProvideActivityEnvironment reads
     * it, so it is created at first composition.
     */
    val imageRepository by lazy { GlideImageLoader(activity).requester() }

    companion object {
        /**
         * Every factory below forwards here, so each call returns a new environment.
         */
        fun from(activity: Activity) = ActivityEnvironment(activity)
        fun fromActivity(activity: Activity) = from(activity)
        fun forActivity(activity: Activity) = from(activity)
        fun of(activity: Activity) = from(activity)
        fun create(activity: Activity) = from(activity)
    }
}

/**
 * Defaults to null, so a read outside ProvideActivityEnvironment yields null rather than throwing.
 * Because it is static, a new value recomposes all content under the provider.
 */
val LocalActivityEnvironment = staticCompositionLocalOf<ActivityEnvironment?> { null }

@Composable
fun ProvideActivityEnvironment(environment: ActivityEnvironment, content: @Composable () -> Unit) =
    CompositionLocalProvider(
        LocalActivityEnvironment provides environment, LocalImageRepository provides environment.imageRepository, content = content,
    )

/**
 * The theme sits inside the environment provider, so themed content can read both locals.
 */
@Composable
fun createTheme(environment: ActivityEnvironment, content: @Composable () -> Unit) =
    ProvideActivityEnvironment(environment) { AppTheme { content() } }
