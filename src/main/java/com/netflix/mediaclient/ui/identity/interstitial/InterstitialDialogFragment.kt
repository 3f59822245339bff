/*
 * A dialog fragment whose arguments, set by newInstance, carry an avatar URL and a profile name.
 * onCreateView inflates the layout, shows the avatar, fills the message with the name and lets the
 * close control dismiss the dialog.
 */
package com.netflix.mediaclient.ui.identity.interstitial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.nfgsdk.R

/** The handle screen's learn-more interstitial: what a game handle is, told for the profile of [ARG_PROFILE_NAME] with its avatar. */
class InterstitialDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.identity_interstitial, container, false)
        // requireArguments throws when the fragment was made without arguments, and each !! throws
        // if the layout lacks the id.
        view.findViewById<NetflixImageView>(R.id.interstitial_avatar)!!.showImage(requireArguments().getString(ARG_AVATAR_URL))
        view.findViewById<TextView>(R.id.interstitial_message)!!.text =
            getString(R.string.handle_learn_more_message, requireArguments().getString(ARG_PROFILE_NAME).orEmpty())
        view.findViewById<View>(R.id.interstitial_close)!!.setOnClickListener { dismiss() }
        return view
    }

    companion object {
        private const val ARG_AVATAR_URL = "avatarUrl"
        private const val ARG_PROFILE_NAME = "profileName"

        fun newInstance(avatarUrl: String?, profileName: String?) = InterstitialDialogFragment().apply {
            arguments = Bundle().apply { putString(ARG_AVATAR_URL, avatarUrl); putString(ARG_PROFILE_NAME, profileName) }
        }
    }
}
