/*
 * Shared types for the Compose screens: screens hand UiEvent and ClEvent values to one-method
 * handlers, and BaseUiEvent holds the events any screen can send. The rest are layout helpers that
 * test the available width or screen height against two dp thresholds, a width cap for dialogs,
 * and two canvas shapes.
 */
package com.netflix.mediaclient.ui.common.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** An event a screen sends to its view model. */
interface UiEvent

fun interface UiEventHandler {
    fun onUiEvent(uiEvent: UiEvent)
}

/** Events every screen can send. */
sealed interface BaseUiEvent : UiEvent {
    data object NavigationBack : BaseUiEvent
    data object BackToGame : BaseUiEvent
    data object RetryConnectivity : BaseUiEvent
    data class CloseErrorDialog(val id: String? = null, val uiEventOnClose: UiEvent? = null) : BaseUiEvent
}

/** A client-log event a screen reports. */
interface ClEvent

fun interface ClEventHandler {
    fun onClEvent(event: ClEvent)
}

enum class PlayerAvatarSize { Mini, Big }

val width_narrowed_content = 480.dp
val max_threshold_for_alternate_bottom_sheet_layout = 600.dp

/**
 * widthIn comes first so the fill is capped: a 360 dp parent gives 360 dp, and an 800 dp parent
 * gives 480 dp.
 */
fun Modifier.dialogWidth(): Modifier = widthIn(max = width_narrowed_content).fillMaxWidth()

fun overWidthThreshold(scope: BoxWithConstraintsScope): Boolean = scope.maxWidth >= max_threshold_for_alternate_bottom_sheet_layout

/**
 * Without its own JVM name, this extension would clash with the top-level function that has the
 * same name and parameter type.
 */
@JvmName("overWidth")
fun BoxWithConstraintsScope.overWidthThreshold(): Boolean = overWidthThreshold(this)

fun overBottomSheetWidthThreshold(scope: BoxWithConstraintsScope): Boolean = scope.overBottomSheetWidthThreshold()

@JvmName("overBottomSheetWidth")
fun BoxWithConstraintsScope.overBottomSheetWidthThreshold(): Boolean = maxWidth >= max_threshold_for_alternate_bottom_sheet_layout

@Composable
fun overHeightThreshold(): Boolean = LocalConfiguration.current.screenHeightDp.dp >= width_narrowed_content

@Composable
fun Circle(color: Color, modifier: Modifier = Modifier) = Canvas(modifier) { drawCircle(color) }

@Composable
fun Ring(color: Color, strokeWidth: Dp, modifier: Modifier = Modifier) = Canvas(modifier) {
    // A 48 px canvas with a 4 px stroke gives radius 22, so the stroke's outer edge lands at 24
    // and stays inside the canvas.
    drawCircle(color, radius = (size.minDimension - strokeWidth.toPx()) / 2, style = Stroke(strokeWidth.toPx()))
}
