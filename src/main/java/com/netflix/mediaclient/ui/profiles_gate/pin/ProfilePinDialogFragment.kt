/*
 * onCreateDialog builds a numeric password field, an error line and a hidden spinner in code. It
 * takes the activity-scoped ProfilePinViewModel and sends the guid and PIN on OK. handlePinError
 * and showProgress only touch views that onCreateDialog creates, so they work only after the
 * dialog exists.
 */
package com.netflix.mediaclient.ui.profiles_gate.pin

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.R

/** Asks for a profile's PIN and hands it to [ProfilePinViewModel]. */
class ProfilePinDialogFragment : DialogFragment() {
    /**
     * lateinit: set in onCreateDialog, and it throws if read earlier.
     */
    lateinit var pinInput: EditText
    lateinit var errorText: TextView
    private lateinit var progress: ProgressBar

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // Digits only, masked like a password.
        pinInput = EditText(context).apply { inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD; id = R.id.profile_pin_input }
        errorText = TextView(context).apply { setTextColor(resources.getColor(R.color.auth_error, null)) }
        progress = ProgressBar(context).apply { visibility = android.view.View.GONE }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Padding values are raw pixels, not dp.
            setPadding(48, 24, 48, 0)
            addView(pinInput); addView(errorText); addView(progress)
        }
        // The view model comes from the activity's store, so it outlives this dialog and is shared
        // with anything in that activity asking for ProfilePinViewModel.
        val viewModel = ViewModelProvider(requireActivity(), ProfilePinViewModelFactory())[ProfilePinViewModel::class.java]
        return AlertDialog.Builder(context).setTitle(R.string.profile_pin_title).setView(content)
            .setPositiveButton(R.string.label_ok, null).create().apply {
                setOnShowListener {
                    getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                        // The !! throws if the fragment was created without newInstance's
                        // argument.
                        viewModel.selectProfile(requireArguments().getString(ARG_PROFILE_GUID)!!, pinInput.text.toString())
                    }
                }
            }
    }

    /**
     * Hides the spinner and clears the input. If the status has no message, the bundled PIN error
     * is shown.
     */
    fun handlePinError(status: Status) {
        showProgress(false)
        pinInput.text.clear()
        errorText.text = status.getMessage() ?: getString(R.string.profile_pin_error)
    }

    fun showProgress(show: Boolean) {
        progress.visibility = if (show) android.view.View.VISIBLE else android.view.View.GONE
    }

    companion object {
        private const val ARG_PROFILE_GUID = "profileGuid"
        /**
         * The only path that sets the guid argument that onCreateDialog needs.
         */
        fun newInstance(profileGuid: String) = ProfilePinDialogFragment().apply { arguments = Bundle().apply { putString(ARG_PROFILE_GUID, profileGuid) } }
    }
}
