/*
 * Passes an activity helper and composable content straight to ProvideActivityEnvironment;
 * ActivityHelper is another name for ActivityEnvironment.
 */
package com.netflix.activityhost

import androidx.compose.runtime.Composable
import com.netflix.environment.ActivityEnvironment
import com.netflix.environment.ProvideActivityEnvironment

typealias ActivityHelper = ActivityEnvironment

object ActivityHost {
    @Composable
    fun Content(activityHelper: ActivityEnvironment, content: @Composable () -> Unit) =
        ProvideActivityEnvironment(activityHelper, content)
}
