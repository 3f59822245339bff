package com.netflix.depp.impl.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.depp.impl.cards.GameCard

/** A game's card: its icon, title with caption, and first tag. */
object AppIconTile {
    @Composable
    fun Content(title: String, caption: String?, iconUrl: String?, tag: String?, onClick: () -> Unit, modifier: Modifier) =
        GameCard(title, caption, iconUrl, tag, onClick, modifier)
}

/** A show's or film's card: its box art and label. */
object BoxshotTile {
    @Composable
    fun Content(label: String, imageUrl: String, onClick: () -> Unit, modifier: Modifier) = GameCard(label, null, imageUrl, null, onClick, modifier)
}
