/*
 * Checks getActivity on Context, which unwraps nested ContextWrappers down to the Activity inside
 * them. It returns null when the chain holds no activity.
 */
package com.netflix.mediaclient.util

import android.app.Activity
import android.content.ContextWrapper
import com.netflix.mediaclient.util.CompositeMetrics.getActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WindowHelpersTest {
    @Test
    fun findsTheActivityBehindWrappers() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, ContextWrapper(ContextWrapper(activity)).getActivity())
        // The application context is not an activity, so the lookup gives null instead of
        // throwing.
        assertNull(RuntimeEnvironment.getApplication().getActivity())
    }
}
