package com.netflix.environment

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import com.netflix.design.theme.AppTheme

/** The activity a screen's composition runs in; the other host/metrics/context names point here. */
class ActivityEnvironment(val activity: Activity) {
    companion object {
        fun from(activity: Activity) = ActivityEnvironment(activity)
        fun fromActivity(activity: Activity) = from(activity)
        fun forActivity(activity: Activity) = from(activity)
        fun of(activity: Activity) = from(activity)
        fun create(activity: Activity) = from(activity)
    }
}

val LocalActivityEnvironment = staticCompositionLocalOf<ActivityEnvironment?> { null }

@Composable
fun ProvideActivityEnvironment(environment: ActivityEnvironment, content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalActivityEnvironment provides environment, content = content)

@Composable
fun createTheme(environment: ActivityEnvironment, content: @Composable () -> Unit) =
    ProvideActivityEnvironment(environment) { AppTheme { content() } }
