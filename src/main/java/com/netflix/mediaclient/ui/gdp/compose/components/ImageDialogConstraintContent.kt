/*
 * Shows a full-screen dialog of images that opens at a chosen index, with a back button at the
 * top-start and a horizontally snapping row of full-size images below it. ImageDialog creates the
 * Dialog with the platform default width turned off and fills it with a ConstraintLayout. It then
 * runs the content class's Content extension inside that layout scope. Content places both
 * children through the two references it creates, so the row's position depends on the back
 * button's.
 */
package com.netflix.mediaclient.ui.gdp.compose.components

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.button.HawkinsIconButton
import com.netflix.hawkins.consumer.icons.HawkinsIcon

/**
 * Pins the back button to the layout's top-start corner.
 */
private val ImageDialogFirstConstraint: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
}

private data class ImageDialogConstraintContent(
    private val images: List<String>,
    private val initialIndex: Int,
    private val onBack: () -> Unit,
) {
    @Composable
    fun ConstraintLayoutScope.Content() {
        // Add constraints to dialog UI and use rememberLazyListState to change page of Image shown
        val (backBtn, slide) = createRefs()
        // Add back button
        HawkinsIconButton(
            type = HawkinsButtonType.Secondary,
            onClick = onBack,
            icon = HawkinsIcon.Back,
            contentDescription = null,
            modifier = Modifier.constrainAs(backBtn, ImageDialogFirstConstraint),
        )
        // Opens the row with the image at initialIndex as the first visible item; for example,
        // initialIndex 2 opens on the third image.
        val listState = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex)
        val firstConstraint: ConstrainedLayoutReference = backBtn
        // Keyed on the back button reference, so the lambda is rebuilt only when that reference
        // changes; it places the row's top directly under the back button.
        val secondConstraint = remember<ConstrainScope.() -> Unit>(firstConstraint) {
            {
                top.linkTo(firstConstraint.bottom)
            }
        }
        // Add slide component
        LazyRow(
            modifier = Modifier.constrainAs(slide, secondConstraint),
            state = listState,
            flingBehavior = rememberSnapFlingBehavior(lazyListState = listState),
            content = {
                itemsIndexed(images) { index, _ ->
                    with(ImageDialogItem(images)) { Content(index) }
                }
            },
        )
    }
}

/** The screenshots full screen, from [initialIndex], with a back button. */
@Composable
internal fun ImageDialog(onDismiss: () -> Unit, images: List<String>, initialIndex: Int) =
    Dialog(onDismiss, DialogProperties(usePlatformDefaultWidth = false)) {
        // Passing onDismiss as onBack makes the back button close the dialog the same way a
        // dismiss request does.
        ConstraintLayout(Modifier.fillMaxSize()) { with(ImageDialogConstraintContent(images, initialIndex, onDismiss)) { Content() } }
    }
