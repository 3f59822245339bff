package com.netflix.games.social.ui.components.sheet

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Hides the sheet, then runs [block] once it is no longer shown. */
fun hideSheetAndRun(sheetState: SheetState, scope: CoroutineScope, block: () -> Unit) {
    scope.launch { sheetState.hide() }.invokeOnCompletion { if (!sheetState.isVisible) block() }
}
