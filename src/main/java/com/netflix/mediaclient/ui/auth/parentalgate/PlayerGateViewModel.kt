/*
 * Takes each change of the entered year, keeps the digits in a state flow for the UI, and calls
 * onPassed, or onFailed once the failure limit is reached; close also ends with onFailed.
 */
package com.netflix.mediaclient.ui.auth.parentalgate

import com.netflix.hawkins.consumer.component.input.HawkinsInputPinCodeValidation
import com.netflix.mediaclient.service.config.PlayerGateConfig
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The gate's state: the birth year entered so far, checked against the config's ages once it has four digits. */
class PlayerGateViewModel(private val config: PlayerGateConfig, private val onPassed: () -> Unit, private val onFailed: () -> Unit) {
    data class ViewState(val birthYear: String = "", val validation: HawkinsInputPinCodeValidation = HawkinsInputPinCodeValidation.Default)

    private val state = MutableStateFlow(ViewState())
    val viewState: StateFlow<ViewState> = state
    private var failures = 0

    fun updateBirthYear(input: String, tryAgain: String) {
        if (input.length < 4) {
            // Below four digits nothing is checked; an error stays only while the field is empty,
            // and any partial input resets it to Default.
            state.value = ViewState(input, if (input.isEmpty()) state.value.validation else HawkinsInputPinCodeValidation.Default)
            return
        }
        // Age comes from the year alone, ignoring month and day. take(4) uses the first four
        // characters, which must be digits for toInt.
        val age = Calendar.getInstance().get(Calendar.YEAR) - input.take(4).toInt()
        val gate = config.playerAgeGate
        when {
            age in gate.minimumAllowedAgeYears..gate.maximumAllowedAgeYears -> onPassed()
            // Only out-of-range years count; with a limit of 3, the first two show tryAgain and
            // the third calls onFailed.
            ++failures >= config.maximumGateFailures -> onFailed()
            else -> state.value = ViewState(input, HawkinsInputPinCodeValidation.Error(tryAgain))
        }
    }

    fun close() = onFailed()
}
