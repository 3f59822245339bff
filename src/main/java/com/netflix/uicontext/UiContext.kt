/*
 * Gives the ActivityEnvironment composition API the names UiContext and ProvideUiContext, adding
 * no behaviour of its own.
 */
package com.netflix.uicontext

import androidx.compose.runtime.Composable
import com.netflix.environment.ActivityEnvironment
import com.netflix.environment.ProvideActivityEnvironment

typealias UiContext = ActivityEnvironment

@Composable
fun ProvideUiContext(uiContext: ActivityEnvironment, content: @Composable () -> Unit) = ProvideActivityEnvironment(uiContext, content)
