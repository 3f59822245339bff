/*
 * Glide targets that put a loaded Drawable either on an activity's window or on a single view as
 * its background. Both ignore the transition argument. Their onLoadCleared does nothing, so the
 * last drawable stays in place after Glide clears the request. The window target switches to the
 * UI thread itself, while the view target assigns the drawable directly on the callback thread.
 */
package com.netflix.mediaclient.util

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.netflix.mediaclient.Log

class SystemMetrics {

    class WindowBackgroundTarget(private val activity: Activity) :
        CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            setBackground(resource, transition)
        }

        override fun onLoadCleared(placeholder: Drawable?) = Unit

        fun setBackground(drawable: Drawable, transition: Transition<in Drawable>?) {
            try {
                // runOnUiThread runs the block at once when already on the UI thread and posts it
                // otherwise. In the posted case, an exception thrown inside the block is not
                // caught here.
                activity.runOnUiThread {
                    applyBackground(this@WindowBackgroundTarget, drawable)
                }

            } catch (e: Exception) {
                Log.e("SafeWindowBackgroundTarget", "Failed to set window background", e)
            }
        }

        companion object {
            private fun applyBackground(target: WindowBackgroundTarget, drawable: Drawable) {
                // A load can finish after the activity starts finishing or is destroyed, so the
                // window is left untouched in that case.
                if (!target.activity.isFinishing &&
                    !target.activity.isDestroyed
                ) {
                    target.activity.window.setBackgroundDrawable(drawable)
                }
            }
        }
    }

    class ViewBackgroundTarget(private val view: View) : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            setDrawable(resource, transition)
        }

        override fun onLoadCleared(placeholder: Drawable?) = Unit

        fun setDrawable(drawable: Drawable, transition: Transition<in Drawable>?) {
            // There is no thread switch, so this relies on Glide calling onResourceReady on the
            // main thread.
            view.background = drawable
        }
    }
}
