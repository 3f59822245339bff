/*
 * Builds the achievements screen from an activity-scoped view model: it inflates the layout, binds
 * it, then connects each optional list (all, unlocked, locked) to its own epoxy controller that is
 * fed by view model LiveData. Loading events dim and disable the lists while a progress bar shows.
 * Offline state shows a banner and dims the section headers. Recent achievement IDs travel from
 * newInstance through the fragment arguments to the all and unlocked controllers. The view model
 * and loadingView must be set before observers are registered, and achievements are fetched only
 * on a fresh creation.
 */
package com.netflix.mediaclient.ui.achievements

import android.icu.text.MessageFormat
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.netflix.games.progression.achievements.uiInfra.api.AchievementsRepo
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.games.progression.achievements.uiInfra.provider.AchievementsRepoProvider
import com.netflix.mediaclient.LogTag
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.util.ConnectivityUtils
import com.netflix.mediaclient.util.BaseBounds as InitialSpacing
import com.netflix.mediaclient.util.applyWindowInsets
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.AchievementCountBinding

class AchievementsFragment : NetflixFragment() {
    private lateinit var binding: AchievementCountBinding
    private lateinit var viewModel: AchievementsViewModel
    /**
     * Stays null when no IDs were passed to newInstance. Only the all and unlocked controllers
     * receive it.
     */
    private var recentAchievementIds: Set<String>? = null
    /**
     * Read through TypedValue with references resolved, and its data taken as a float, so the
     * resource must hold float data despite its integer type. Lazy, so it is first read only when
     * a header is drawn for a state.
     */
    private val offlineOpacity: Float by lazy {
        val value = TypedValue()
        resources.getValue(R.integer.achievement_card_offline_opacity, value, true)
        value.float
    }

    /**
     * Taken from the provider when the fragment is constructed and handed to the view model
     * factory.
     */
    private val repo: AchievementsRepo = AchievementsRepoProvider.repo

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Extract recent achievement IDs from arguments if provided
        val args = arguments!!
        // The argument bundle comes from newInstance, where a null list was stored under the key,
        // so this can return null.
        val recentIds = readRecentIds(args)
        // A null argument stays null rather than becoming an empty set.
        recentAchievementIds = recentIds?.toHashSet()
        
        val view = inflater.inflate(R.layout.achievements_fragment, container, false)
        binding = AchievementCountBinding.bind(view)

        // Assigned before the navigateTo observer below, because handleEvent toggles this view.
        loadingView = binding.root.findViewById(R.id.loading_view)

        val ownerActivity = activity
        // The view model lives in the activity's ViewModelStore, so it outlives this view and is
        // shared with other users of the same activity.
        if (ownerActivity != null) {
            // activity-scoped view model
            viewModel = ViewModelProvider(
                ownerActivity,
                AchievementsViewModelFactory(repo),
            ).get(AchievementsViewModel::class.java)
        }

        // Routes through the dispatcher so that any registered back callbacks run before the
        // default back behaviour.
        binding.backButton.setOnClickListener {view->onBackClicked(view)}

        // observe loading events and the achievement count
        viewModel.navigateTo.observe(viewLifecycleOwner, ::handleEvent)
        viewModel.achievementCount.observe(viewLifecycleOwner, ::showCount)

        val vertical = binding.allAchievementsList
        if (vertical != null) {
            // Only this vertical controller gets the extra true argument.
            val epoxyController = AchievementsEpoxyController(requireContext(), recentAchievementIds, true)
            vertical.setAdapter(epoxyController.adapter)
            vertical.addItemDecoration(GlowShadowItemDecoration(requireContext()))

            val verticalTitle = binding.sublistTitleContainer
            if (verticalTitle != null) {
                SublistTitlesController(verticalTitle, epoxyController).attach(vertical)
            }
            // Each new state replaces the controller's data, then the list and title container are
            // shown or hidden to match.
            viewModel.allAchievements.observe(viewLifecycleOwner) { st ->
                epoxyController.setData(st)
                applyVisibility(st, vertical, binding.sublistTitleContainer)
            }

        }

        val offlineBanner = binding.offlineBanner
        if (offlineBanner != null) {
            // A second observer on the same LiveData, so the banner updates from the same state as
            // the list.
            viewModel.allAchievements.observe(viewLifecycleOwner) { st ->
                updateOfflineBanner(offlineBanner, st)
            }
        }

        val unlockedTitle = binding.unlockedHeader?.title
        if (unlockedTitle != null) {
            unlockedTitle.setText(getString(R.string.achievement_list_title_unlocked))
            unlockedTitle.contentDescription = getString(R.string.achievement_list_title_unlocked_a11y)
        }

        val lockedTitle = binding.lockedHeader?.title
        if (lockedTitle != null) {
            lockedTitle.setText(getString(R.string.achievement_list_title_locked))
            lockedTitle.contentDescription = getString(R.string.achievement_list_title_locked_a11y)
        }

        // setup unlocked list
        val unlockedList = binding.unlockedAchievementsList
        if (unlockedList != null) {
            unlockedList.layoutManager = LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
            // The unlocked controller gets the recent IDs. The locked controller below gets
            // neither these IDs nor the glow decoration.
            val epoxyController = AchievementsEpoxyController(requireContext(), recentAchievementIds)
            unlockedList.setAdapter(epoxyController.adapter)
            unlockedList.addItemDecoration(GlowShadowItemDecoration(requireContext()))
            viewModel.unlockedAchievements.observe(viewLifecycleOwner) { st ->
                epoxyController.setData(st)
                applyVisibility(st, unlockedList, binding.unlockedHeader?.title)
            }
        }

        // setup locked list
        val lockedList = binding.lockedAchievementsList
        if (lockedList != null) {
            lockedList.layoutManager = LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
            val epoxyController = AchievementsEpoxyController(requireContext())
            lockedList.setAdapter(epoxyController.adapter)
            viewModel.lockedAchievements.observe(viewLifecycleOwner) { st ->
                epoxyController.setData(st)
                applyVisibility(st, lockedList, binding.lockedHeader?.title)
            }
        }

        // After recreation the view model already holds data, and LiveData redelivers the latest
        // value to the new observers, so fetching again is skipped.
        if (savedInstanceState == null) viewModel.fetchAchievements()

        // Reports the connectivity at creation so the offline state is right before any later
        // change arrives.
        onNetworkChange()
        // Apply window insets to the root, starting from its initial paddings and margins
        val root = binding.root
        // The lambda gives the root's starting paddings and margins so the insets are added to
        // them, not stacked on values that already include insets.
        applyWindowInsets(root, true, true, true, true, false, false, false) { paddingsOf(root) }
        return root
    }

    /**
     * Loading sets alpha to 0.4 and disables the lists and the title container. Loaded restores
     * alpha 1 and enables them. Other events change nothing here.
     */
    private fun handleEvent(e: AchievementsViewModel.Event){
        when (e) {
            AchievementsViewModel.Event.Loading -> {
                binding.allAchievementsList?.alpha = 0.4f
                binding.allAchievementsList?.isEnabled = false
                binding.unlockedAchievementsList?.alpha = 0.4f
                binding.unlockedAchievementsList?.isEnabled = false
                binding.lockedAchievementsList?.alpha = 0.4f
                binding.lockedAchievementsList?.isEnabled = false
                binding.sublistTitleContainer?.alpha = 0.4f
                binding.sublistTitleContainer?.isEnabled = false
                loadingView?.visibility = View.VISIBLE
            }
            AchievementsViewModel.Event.Loaded -> {
                binding.allAchievementsList?.alpha = 1f
                binding.allAchievementsList?.isEnabled = true
                binding.unlockedAchievementsList?.alpha = 1f
                binding.unlockedAchievementsList?.isEnabled = true
                binding.lockedAchievementsList?.alpha = 1f
                binding.lockedAchievementsList?.isEnabled = true
                binding.sublistTitleContainer?.alpha = 1f
                binding.sublistTitleContainer?.isEnabled = true
                loadingView?.visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * Nullable because the layout may lack the view. Every use is a safe call.
     */
    private var loadingView: ProgressBar? = null

    private fun onBackClicked(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * With unlocked 3 and total 10, the named arguments "unlocked" and "total" fill the string
     * pattern. A total of 0 or less hides the view entirely.
     */
    private fun showCount(c: AchievementCount) {
        val textView = binding.achievementCount
        if (c.total > 0) {
            textView.visibility = View.VISIBLE
            val displayText = MessageFormat.format(getString(R.string.achievement_count_unlock_over_total), mapOf(
                "unlocked" to c.unlocked,
                "total" to c.total
            ))
            textView.setText(displayText)
            val contentDescription = MessageFormat.format(getString(R.string.achievement_count_unlock_over_total_a11y), mapOf(
                "unlocked" to c.unlocked,
                "total" to c.total
            ))
            textView.setContentDescription(contentDescription)
        } else {
            textView.visibility = View.GONE
        }
    }

    fun onNetworkChange() {
        // Needs an attached activity. Called from onCreateView and callable from outside when
        // connectivity changes.
        val connected = ConnectivityUtils.isConnected(requireActivity())
        // The view model takes an offline flag, so connectivity is inverted.
        viewModel.handleNetworkChange(!connected)
    }

    private fun updateOfflineBanner(banner: LinearLayout, state: AchievementsState) {
        val offline = state.offline
        banner.visibility = if (offline) View.VISIBLE else View.GONE
    }

    /**
     * Captures the view's current paddings and margins.
     */
    private fun paddingsOf(view: NestedScrollView): InitialSpacing {
        // Requires layout params to be present. Params without margins yield zero for all four
        // margins.
        val command = view.layoutParams!!
        return InitialSpacing(
            view.paddingTop, view.paddingBottom, view.paddingLeft, view.paddingRight,
            (command as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
            (command as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
            (command as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
            (command as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
        )
    }

    /**
     * Example: an empty state while offline hides both the header and the list, and the header
     * alpha becomes offlineOpacity. A non-empty online state shows both with alpha 1.
     */
    private fun applyVisibility(state: AchievementsState, recycler: RecyclerView?, header: View?) {
        // Only display the section header when its list has achievements
        if (header != null) {
            header.visibility = if (state.achievements.isNotEmpty()) View.VISIBLE else View.GONE
            
            // Dim the header while offline
            val targetAlpha = if (state.offline) offlineOpacity else 1.0f
            header.alpha = targetAlpha
        }

        // Hide the list when there are no achievements
        if (recycler != null) {
            recycler.visibility = if (state.achievements.isEmpty()) View.GONE else View.VISIBLE
        }
    }
    
    companion object : LogTag("AchievementsFragment") {
        /**
         * Public tag string for callers, separate from the LogTag passed to the companion's
         * supertype.
         */
        const val TAG = "AchievementsFragment"
        private const val ARG_KEY_RECENT_ACHIEVEMENT_IDS = "AchievementsFragment_ARG_KEY_RECENT_ACHIEVEMENT_IDS"

        /**
         * A bundle is always set, even when the list is null, so onCreateView can read the
         * arguments without further checks.
         */
        fun newInstance(recentAchievementIds: ArrayList<String>? = null): AchievementsFragment {
            val fragment = AchievementsFragment()
            val args = Bundle()
            args.putStringArrayList(ARG_KEY_RECENT_ACHIEVEMENT_IDS, recentAchievementIds)
            fragment.arguments = args
            return fragment
        }

        private fun readRecentIds(args: Bundle): ArrayList<String>? {
            return args.getStringArrayList(ARG_KEY_RECENT_ACHIEVEMENT_IDS)
        }
    }
}
