/*
 * Shows a profile picker by building one clickable item per profile that a shared view model
 * supplies. onCreateView binds the layout, obtains the view model from the hosting activity,
 * observes its profile list, requests a fetch and shows a spinner. Each list emission goes to
 * handleResponse, which hides the spinner, removes the items from the previous emission and adds
 * fresh ones. The barrier's referencedIds record which item views exist, so the next emission can
 * remove them. A tap on an item logs a command and passes that profile to the view model.
 */
package com.netflix.mediaclient.ui.profiles_gate

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.netflix.cl.model.event.session.command.SelectProfileCommand
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.logging.EventLogger
import com.netflix.mediaclient.service.user.UserLocaleStore
import com.netflix.mediaclient.service.user.UserProfileUtils
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.AccessibilityUtils
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.util.ViewInsets
import com.netflix.mediaclient.util.applyWindowInsets
import com.netflix.mediaclient.util.text.StringFormatter
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.ProfilesGateBinding
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionListener
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason

/**
 * The profiles gate fragment that shows the profile picker.
 */
class ProfilesGateFragment : NetflixFragment() {
    /**
     * Non-null only from onCreateView until onDestroyView; handleResponse and showProgress
     * dereference it with !! and throw outside that window.
     */
    private var binding: ProfilesGateBinding? = null
    /**
     * Scoped to the activity, so it stays null if the fragment has no activity when the view is
     * created, and every call on it then does nothing.
     */
    private var viewModel: ProfilesGateViewModel? = null
    private var loadingView: ProgressBar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProfilesGateBinding.bind(
            inflater.inflate(
                R.layout.profiles_gate_layout,
                container,
                false
            )
        )
        loadingView = binding!!.root.findViewById(R.id.loading_view)

        // Using the activity as the owner means the view model and its profile list outlive this
        // fragment's view.
        activity?.let {
            viewModel = ViewModelProvider(
                it,
                ProfilesGateViewModelFactory(),
            )[ProfilesGateViewModel::class.java]
        }

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // handleResponse never runs after binding is cleared. The observer is registered before
        // the fetch so the fetched list reaches it.
        viewModel?.profiles?.observe(viewLifecycleOwner) { profilesList ->
            handleResponse(profilesList)
        }

        viewModel?.fetchProfilesList()
        // Hides the profile container until handleResponse calls showProgress(false).
        showProgress(true)

        val root = binding!!.root
        // The lambda provides the root's original paddings and margins, which serve as the base
        // the window insets are added to.
        applyWindowInsets(root, true, true, true, true, false, false, false) {
            captureInsets(root)
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // Initial paddings and margins of the scroll view, used as the base when applying window insets
    private fun captureInsets(view: NestedScrollView): ViewInsets {
        // Requires the view to already have layout params. Params without margins yield zero for
        // all four margins.
        val layoutParams = view.layoutParams!!
        val margins = layoutParams as? ViewGroup.MarginLayoutParams
        return ViewInsets(
            view.paddingTop,
            view.paddingBottom,
            view.paddingLeft,
            view.paddingRight,
            margins?.topMargin ?: 0,
            margins?.bottomMargin ?: 0,
            margins?.leftMargin ?: 0,
            margins?.rightMargin ?: 0
        )
    }

    /**
     * A null list only hides the spinner and leaves any existing items in place.
     */
    private fun handleResponse(profilesList: List<UserProfile>?) {
        showProgress(false)
        if (profilesList != null) {
            val profilesContainer = binding!!.profilesContainer
            // These ids are the items added by the previous call, so a repeated emission replaces
            // the items instead of duplicating them.
            for (oldId in binding!!.profilesBarrier.referencedIds) {
                profilesContainer.removeView(profilesContainer.findViewById<ProfileView>(oldId))
            }

            val profileIds = IntArray(profilesList.size)
            val localeReader = UserLocaleStore.get(binding!!.root.context)
            // Copies the current configuration with the user's stored locale so the action phrase
            // below is read in that locale. resources here is still the fragment's own, because
            // the local below is declared later.
            val configForLocale =
                binding!!.root.context.createConfigurationContext(
                    Configuration(
                        resources.configuration
                    ).apply {
                        setLocale(localeReader.userLocale.locale)
                    })
            // Shadows the fragment's resources for the rest of this method.
            val resources = configForLocale.resources

            for ((index, profile) in profilesList.withIndex()) {
                val item = ProfileView(binding!!.root.context)
                // A generated id lets the barrier reference the item and lets a later call find it
                // and remove it.
                item.id = View.generateViewId()
                item.avatar.showImage(
                    profile.avatarUrl,
                    listener = object : RenderCompletionListener {
                        override fun onRenderEnded(reason: RenderCompletionReason) {
                        }
                    }
                )

                // A null or empty handle collapses the handle row. Otherwise the row shows the
                // handle with the controller icon.
                if (profile.fullHandle.isNullOrEmpty()) {
                    item.profileHandleContainer.visibility = View.GONE
                } else {
                    item.profileHandle.text = profile.fullHandle
                    item.profileHandleIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            item.resources,
                            R.drawable.ic_icon_game_controller,
                            null
                        )
                    )
                    item.profileHandleContainer.visibility = View.VISIBLE
                }

                item.profileName.text = profile.profileName

                // Accessibility: profile name, handle will be read in profile item description so set
                // profile name to not important for accessibility
                item.profileName.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO

                // INVISIBLE keeps the lock's layout space, so items with and without a lock line
                // up.
                item.pinLock.visibility =
                    if (profile.isProfilePinLocked()) View.VISIBLE else View.INVISIBLE

                // Ids are stored in list order and are written to the barrier only once every item
                // has been added.
                profileIds[index] = item.id
                profilesContainer.addView(item)

                item.setOnClickListener {
                    Log.debug(
                        TAG,
                        "selectProfile: ${profile.profileName}:${profile.isProfilePinLocked()}"
                    )
                    EventLogger.logCommand(SelectProfileCommand())
                    viewModel?.selectProfile(profile)
                }

                // Accessibility: profile name, handle, pin read in profile item description
                with(AccessibilityUtils) {
                    item.modifyAccessibilityPhrases(
                        actionPhrase =
                            resources.getString(
                                R.string.accessibility_profile_item_selection_action_phrase
                            ),
                    )
                }

                // Handle presence is checked first, then hasCreateHandle, then neither, and each
                // case has a PIN-locked variant. For example, the third of five profiles with no
                // handle, no create handle and a PIN lock uses
                // accessibility_unselected_profile_item_with_pinlock, with current "3" and total
                // "5".
                item.contentDescription =
                    StringFormatter.formatter.format(
                        when {
                            !profile.fullHandle.isNullOrEmpty() -> {
                                if (profile.isProfilePinLocked()) {
                                    R.string.accessibility_unselected_profile_item_with_handle_and_pinlock
                                } else {
                                    R.string.accessibility_unselected_profile_item_with_handle
                                }
                            }

                            UserProfileUtils.hasCreateHandle(profile) -> {
                                if (profile.isProfilePinLocked()) {
                                    R.string.accessibility_unselected_profile_item_with_create_handle_and_pinlock
                                } else {
                                    R.string.accessibility_unselected_profile_item_with_create_handle
                                }
                            }

                            else -> {
                                if (profile.isProfilePinLocked()) {
                                    R.string.accessibility_unselected_profile_item_with_pinlock
                                } else {
                                    R.string.accessibility_unselected_profile_item
                                }
                            }
                        },
                        requireContext(),
                        Pair("current", "${index + 1}"),
                        Pair("total", "${profilesList.size}"),
                        Pair("profileName", profile.profileName),
                        Pair("gameHandle", profile.fullHandle)
                    )
            }

            // Replaces the previous id set, ready for the next emission's cleanup.
            binding!!.profilesBarrier.referencedIds = profileIds
        }
    }

    /**
     * Keeps the container and the spinner mutually exclusive: exactly one of them is visible.
     */
    fun showProgress(showProgress: Boolean) {
        binding!!.profilesContainer.setVisibility(if (showProgress) View.GONE else View.VISIBLE)
        loadingView?.setVisibility(if (showProgress) View.VISIBLE else View.GONE)
    }

    companion object {
        /**
         * Used as the log tag for profile selection.
         */
        const val TAG: String = "ProfilesGateFragment_TAG"
        fun newInstance(): ProfilesGateFragment = ProfilesGateFragment()
    }
}
