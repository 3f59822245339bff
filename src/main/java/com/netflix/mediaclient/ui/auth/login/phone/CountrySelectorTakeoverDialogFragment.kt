/*
 * Lists the sign-in view model's countries as single-choice items and checks the one whose code
 * matches the id given to newInstance. A pick reaches the view model as a PhoneCode and closes the
 * dialog.
 */
package com.netflix.mediaclient.ui.auth.login.phone

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.nfgsdk.R

/** The login configuration's countries to pick from; the pick goes to the sign-in view model. */
class CountrySelectorTakeoverDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Scoped to the activity, so this is the same SdkAuthViewModel instance the sign-in
        // screens use.
        val viewModel = ViewModelProvider(requireActivity(), SdkAuthViewModelFactory(requireActivity()))[SdkAuthViewModel::class.java]
        val countries = viewModel.getCountries().value.orEmpty()
        // Gives -1 when no code matches or the id is null, so no item starts checked; the code
        // comparison ignores case.
        val current = countries.indexOfFirst { it.code.equals(arguments?.getString(ARG_ID), ignoreCase = true) }
        return AlertDialog.Builder(requireContext()).setTitle(R.string.register_country_title)
            .setSingleChoiceItems(countries.map { "${it.name?.value} (${it.phoneCodePrefix})" }.toTypedArray(), current) { dialog, which ->
                countries[which].let { viewModel.handleCountryCodeSelected(PhoneCode(it.code, it.name?.value ?: it.code, it.phoneCodePrefix ?: "")) }
                dialog.dismiss()
            }.create()
    }

    companion object {
        private const val ARG_ID = "country_id"
        fun newInstance(id: String?) = CountrySelectorTakeoverDialogFragment().apply { arguments = bundleOf(ARG_ID to id) }
    }
}
