/*
 * Gives ActivityEnvironment and its provider second names that only forward, so either name
 * reaches the same environment.
 */
package com.netflix.compose

import androidx.compose.runtime.Composable
import com.netflix.environment.ActivityEnvironment
import com.netflix.environment.ProvideActivityEnvironment

typealias ActivityDependencies = ActivityEnvironment

/**
 * Passes both arguments straight through.
 */
@Composable
fun ProvideActivityDependencies(dependencies: ActivityEnvironment, content: @Composable () -> Unit) =
    ProvideActivityEnvironment(dependencies, content)
