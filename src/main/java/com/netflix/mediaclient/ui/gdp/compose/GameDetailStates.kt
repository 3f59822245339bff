/*
 * Two full-screen placeholder states for the game detail page, each centring a single element: a
 * loading spinner, or the localized error text.
 */
package com.netflix.mediaclient.ui.gdp.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.netflix.hawkins.consumer.component.progress.LoadingSpinner
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.nfgsdk.R

/**
 * Fills all available space so the spinner sits at the page's centre.
 */
@Composable
fun GameDetailLoadingPage() = Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { LoadingSpinner() }

@Composable
fun GameDetailErrorPage() = Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { HawkinsText(stringResource(R.string.gdp_error)) }
