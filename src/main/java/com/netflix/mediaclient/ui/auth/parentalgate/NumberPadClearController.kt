/*
 * Provides a reset signal for the number pad as a shared flow, and a composable that draws the PIN
 * boxes with a spoken description.
 */
package com.netflix.mediaclient.ui.auth.parentalgate

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.netflix.hawkins.consumer.component.input.HawkinsInputPinCodeValidation
import com.netflix.hawkins.consumer.component.input.PinCodeInputField
import kotlinx.coroutines.flow.MutableSharedFlow

/** Asks the number pad to clear its digits. */
class NumberPadClearController {
    /**
     * With no collector a reset is dropped; the one-slot buffer lets tryEmit succeed while a
     * collector is busy.
     */
    val resetEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    fun reset() {
        resetEvent.tryEmit(Unit)
    }
}

/** The entered digits, one box each. */
@Composable
fun NumberPadDisplay(
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    digitCount: Int,
    pinCode: String,
    validation: HawkinsInputPinCodeValidation,
    pinEntryDescription: String,
) = PinCodeInputField(onValueChange, modifier.semantics { contentDescription = pinEntryDescription }, digitCount, pinCode, validation = validation)
