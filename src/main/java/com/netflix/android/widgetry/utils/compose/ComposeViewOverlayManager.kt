package com.netflix.android.widgetry.utils.compose

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.LogTag
import java.util.concurrent.atomic.AtomicReference

/**
 * Manager for full-screen compose overlays.
 *
 * This creates a single [ComposeView] that runs immediate overlays until they dismiss themselves.
 * At that point it runs any overlays that have been queued.
 *
 * @property activity The host activity.
 */
class ComposeViewOverlayManager(private val activity: ComponentActivity) {

    companion object : LogTag("ComposeViewOverlayManager")

    private val composeView = AtomicReference<ComposeView?>()
    private val pending = mutableListOf<PendingOverlay>()
    private val disposeAction = AtomicReference<() -> Unit>()

    /**
     * To be called when the overlay requests to be dismissed.
     *
     * This causes a [pending] overlay, if available, to be shown otherwise the current overlay is
     * removed.
     */
    fun advance() {
        /**
         * The overlay is dequeued before the view is checked; if there is no view it is dropped
         * and its onDispose never runs.
         */
        val next = pending.removeFirstOrNull()

        if (next != null) {
            composeView.getAndUpdate { previous ->
                return@getAndUpdate showNextPending(next, previous)
            }
        } else {
            composeView.getAndUpdate { previous ->
                return@getAndUpdate removeOverlay(previous)
            }
        }
    }

    /**
     * Show a modal full-screen compose view.
     *
     * @param immediate Show it now or wait until the current modal is cleared.
     * @param onDispose Called when this overlay is replaced by an immediate one.
     * @param content The content to display in the overlay.
     */
    fun show(immediate: Boolean, onDispose: () -> Unit, content: @Composable () -> Unit) {

        composeView.getAndUpdate { previous ->
            return@getAndUpdate showOverlay(immediate, onDispose, content, previous)
        }
    }

    /**
     * Replaces the content of the existing overlay view with the next queued overlay.
     */
    private fun showNextPending(next: PendingOverlay, previous: ComposeView?): ComposeView? {
        val view = previous ?: return null

        // The current composition is torn down before the new content is set, so the two never
        // coexist.
        view.disposeComposition()

        val content = next.content
        val onDispose = next.onDispose

        view.setContent { content() }
        disposeAction.set(onDispose)

        return view
    }

    private fun removeOverlay(previous: ComposeView?): ComposeView? {
        if (previous != null) {
            previous.disposeComposition()
            activity.findViewById<ViewGroup>(android.R.id.content)?.removeView(previous)
        }

        // Null makes the next show() build a fresh view.
        return null
    }

    private fun showOverlay(
        immediate: Boolean,
        onDispose: () -> Unit,
        content: @Composable () -> Unit,
        previous: ComposeView?
    ): ComposeView? {

        return if (previous != null) {
            if (immediate) {
                // Called only when an immediate overlay replaces the current one; advance() never
                // calls it. A non-null view means disposeAction was already set, so get() is
                // non-null here.
                disposeAction.get().invoke()
                previous.disposeComposition()
                previous.setContent { content() }

                disposeAction.set(onDispose)
            } else {
                // Queued overlays run first in, first out, as advance() is called.
                pending.add(PendingOverlay(content, onDispose))
            }

            previous
        } else {
            // The composition is disposed when the activity is destroyed.
            val viewStrategy = ViewCompositionStrategy.DisposeOnLifecycleDestroyed(activity)

            // The overlay is added on top of the activity's content root.
            val contentView: ViewGroup? = activity.findViewById(android.R.id.content)

            val view = contentView?.run {
                val composeView = ComposeView(activity).apply {
                    contentView.addView(this)
                    setViewCompositionStrategy(viewStrategy)

                    // The activity becomes this view's lifecycle and saved state owner, so
                    // composition does not depend on the content root's view tree.
                    setViewTreeLifecycleOwner(activity)
                    setViewTreeSavedStateRegistryOwner(activity)
                }

                composeView
            }

            // With no content root nothing is shown and onDispose is not stored; the reference
            // stays null, so a later show() tries again.
            if (view == null) {
                Log.e(logTag, "Couldn't create compose overlay view")
            } else {
                view.setContent { content() }
                disposeAction.set(onDispose)
            }

            view
        }
    }
}
