package com.netflix.depp.impl.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** A game card's width. */
@Composable
fun getCardWidth() = 112.dp
