/*
 * Gives the ActivityEnvironment composition API the names Presenter and ProvidePresenter, adding
 * no behaviour of its own.
 */
package com.netflix.presentation

import androidx.compose.runtime.Composable
import com.netflix.environment.ActivityEnvironment
import com.netflix.environment.ProvideActivityEnvironment

typealias Presenter = ActivityEnvironment

@Composable
fun ProvidePresenter(presenter: ActivityEnvironment, content: @Composable () -> Unit) = ProvideActivityEnvironment(presenter, content)
