/*
 * Names the activity environment ActivityHost and provides a given environment to a composable
 * block through ProvideActivityEnvironment.
 */
package com.netflix.host

import androidx.compose.runtime.Composable
import com.netflix.environment.ActivityEnvironment
import com.netflix.environment.ProvideActivityEnvironment

typealias ActivityHost = ActivityEnvironment

@Composable
fun subscribeFriendsPanel(host: ActivityEnvironment, content: @Composable () -> Unit) = ProvideActivityEnvironment(host, content)
