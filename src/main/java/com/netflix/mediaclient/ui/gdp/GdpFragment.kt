/*
 * Shows a game detail screen in a fragment. onCreateView reads the game id, metadata UUID and
 * tracking info from the arguments, gets an activity-scoped GdpViewModel, starts its fetch and
 * returns a ComposeView. The composition collects the view model's Async state and renders a
 * loading page, an error page or, on success, the detail page. On success a presented event is
 * logged along with whether the game's package has a launch intent on the device. Detail page
 * callbacks start the installed game or open its store page, share it, go back, or replace this
 * activity with a related game's detail screen.
 */
package com.netflix.mediaclient.ui.gdp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.netflix.cl.model.TrackingInfo
import com.netflix.games.discovery.cl.DiscoveryClImpl
import com.netflix.games.discovery.models.GameTrackingInfo
import com.netflix.games.discovery.uiInfra.api.DiscoveryRepo
import com.netflix.games.discovery.uiInfra.provider.DiscoveryRepoProvider
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.LogTag
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.ui.gdp.compose.GameDetailErrorPage
import com.netflix.mediaclient.ui.gdp.compose.GameDetailLoadingPage
import com.netflix.mediaclient.ui.gdp.compose.GameDetailPage
import com.netflix.mediaclient.ui.gdp.viewmodel.Async
import com.netflix.mediaclient.ui.gdp.viewmodel.GameDetailPageData
import com.netflix.mediaclient.ui.gdp.viewmodel.GdpViewModel
import com.netflix.mediaclient.ui.gdp.viewmodel.GdpViewModelFactory
import com.netflix.mediaclient.ui.gdp.viewmodel.SimilarGame
import com.netflix.mediaclient.util.GameDetailLauncher
import com.netflix.mediaclient.util.applyWindowInsets
import com.netflix.nfgsdk.R
import com.netflix.uicontext.ProvideUiContext
import com.netflix.uicontext.UiContext

/**
 * The composable helpers take the fragment as an explicit parameter and reach its view model,
 * context and activity through it. They run only inside the composition set up in onCreateView,
 * after viewModel is assigned.
 */
class GdpFragment : NetflixFragment() {

    companion object: LogTag("GdpFragment") {
        const val TAG = "GdpFragment"
        /**
         * trackingInfo is stored as its toString text and parsed back by getTrackingInfo, so the
         * round trip relies on GameTrackingInfo.fromString accepting that form. gameId goes in as
         * a serializable Int and is read back with getInt.
         */
        fun newInstance(gameId: Int,sharedMetadataUUID: String?,trackingInfo: GameTrackingInfo?): GdpFragment {
            val fragment = GdpFragment()
            val args = Bundle().apply {
                putSerializable("gameId", gameId)
                putSerializable("sharedMetadataUUID", sharedMetadataUUID)
                putSerializable("trackingInfo", trackingInfo.toString())
            }
            fragment.arguments = args
            return fragment
        }
    }

    //GdpViewModel to manage UI state
    private lateinit var viewModel: GdpViewModel

    // Discovery repo backing the ViewModel
    private val discoveryRepo: DiscoveryRepo = DiscoveryRepoProvider.provideDiscoveryRepo()

    /**
     * Lazy so requireActivity is not called at construction. It first runs when GdpHost composes,
     * by which time the fragment is attached.
     */
    private val uiContext by lazy { uiContextOf(this) }

    /**
     * The same instance receives both the presented events and the play-click events from the
     * helpers below.
     */
    internal val discoveryCl : DiscoveryClImpl = DiscoveryClImpl()



    private fun uiContextOf(fragment: GdpFragment): UiContext =
        UiContext.fromActivity(fragment.requireActivity())

    /**
     * Returns false when the fragment has no context or the package has no launch intent, so an
     * installed app without a launcher entry counts as not installed.
     */
    private fun isInstalled(packageName: String): Boolean =
        context?.packageManager?.getLaunchIntentForPackage(packageName) != null

    /**
     * Does nothing unless the state is Success. Otherwise it logs a presented event with the
     * tracking info and the install check for the game's package.
     */
    private fun onSuccessEffect(fragment: GdpFragment, itemLogging: GameTrackingInfo, asyncState: Async<GameDetailPageData>) {
        val gameData = (asyncState as? Async.Success)?.invoke() ?: return
        fragment.discoveryCl.logPresented(itemLogging as TrackingInfo, fragment.isInstalled(gameData.packageName))
    }

    @Composable
    private fun GdpScreen(fragment: GdpFragment,itemLogging: GameTrackingInfo,composeView: ComposeView) {
        // Collected with the lifecycle, so state changes are only observed while the owner is at
        // least started.
        val asyncState by fragment.viewModel.state.collectAsStateWithLifecycle()
        // Loading and Uninitialized both show the loading page, and Fail shows the error page.
        // Each returns early, so the effect and the detail page below are only composed once data
        // has arrived.
        val gameData = when (val state = asyncState) {
            is Async.Loading, Async.Uninitialized -> return GameDetailLoadingPage()
            is Async.Fail -> return GameDetailErrorPage()
            is Async.Success -> state()
        }
        // Keyed on the state, so the presented event is logged once per distinct success value
        // rather than on every recomposition.
        LaunchedEffect(asyncState) {
            onSuccessEffect(fragment, itemLogging,asyncState)
        }

        // Rechecked on each recomposition. It is the same launch-intent test that
        // launchOrInstallGame uses to choose between starting the game and opening the store.
        val isGameInstalled =
            fragment.context?.packageManager?.getLaunchIntentForPackage(gameData.packageName) != null

        /** Use the data from the ViewModel to populate the composable */
        GameDetailPage(
            gameId = gameData.portraitBillboardImageUrl,
            title = gameData.landscapeBillboardImageUrl,
            backgroundUrl = gameData.appIconImageUrl,
            boxArtUrl = gameData.gameName,
            logoUrl = gameData.subGameName,
            subtitle = gameData.moreGameDetails.genre,
            isPlayable = isGameInstalled,
            onPlay = {
                launchOrInstallGame(fragment,gameData,itemLogging)
            },
            onMyList = {
                shareGame(gameData, fragment)
            },
            synopsis = gameData.synopsis,
            ratingLabel = gameData.supplementalMessage,
            genres = gameData.moreGameDetails.modes,
            orientation = gameData.orientation,
            screenshots = gameData.mediaList,
            similarGames = gameData.relatedGames,
            contentAdvisory = gameData.advisory,
            maturityLabel = gameData.certificationDescription,
            moreDetails = gameData.moreGameDetails,
            onInfo = {
                navigateBack(fragment)
            },
            onSimilarGameClick = { game: SimilarGame ->
                openSimilarGame(fragment, composeView, itemLogging, game)
            }
             )
    }

    private fun navigateBack(fragment: GdpFragment){
        // Goes through the activity's back dispatcher, so registered back callbacks run as they
        // would for a system back press.
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun openSimilarGame(fragment: GdpFragment, composeView: ComposeView,
                                itemLogging: GameTrackingInfo,
                                game: SimilarGame
    ) {
        // The current activity is finished before the related game's detail screen is launched, so
        // backing out of that screen does not return here. The compose view's context is still
        // used for the launch after the finish request.
        fragment.requireActivity().finish()
        GameDetailLauncher.launch(
            composeView.context,
            game.id,
            game.sharedMetadataUUID,
            itemLogging as TrackingInfo
        )
    }



    /**
     * Wraps the screen in the activity's UiContext so the composables below can read it.
     */
    @Composable
    private fun GdpHost(fragment: GdpFragment,itemLogging: GameTrackingInfo,composeView: ComposeView) {
        /* Wrap the composition in the UI context */
        ProvideUiContext(uiContext) {
            /** Compose content **/
            GdpScreen(fragment,itemLogging,composeView)
        }
    }

    // Helper functions
    private fun shareGame(gameData: GameDetailPageData,fragment: GdpFragment) {
        // Builds a plain-text share whose subject is the game name and whose body is the text
        // GameDetailLauncher builds from the package name and shared metadata UUID.
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_SUBJECT, gameData.gameName)
            putExtra(Intent.EXTRA_TEXT, GameDetailLauncher.buildShareText(gameData.packageName, gameData.sharedMetadataUUID))
            type = "text/plain"
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        // The chooser's title is the package name.
        fragment.startActivity(Intent.createChooser(sendIntent, gameData.packageName))
    }

    /**
     * Any exception while parsing is swallowed and treated as missing tracking info, which makes
     * onCreateView fall back to a default GameTrackingInfo.
     */
    private fun getTrackingInfo(): GameTrackingInfo? {
        return try {
            arguments?.getString("trackingInfo")?.let {
                GameTrackingInfo.fromString(it)
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun launchOrInstallGame(fragment: GdpFragment,gameData: GameDetailPageData,itemLogging: GameTrackingInfo) {

        val packageName = gameData.packageName
        // A null launch intent, whether from a missing package or a missing context, takes the
        // store path. The play click is logged with false there and with true when launching.
        val launchIntent = fragment.context?.packageManager?.getLaunchIntentForPackage(packageName)
        if(launchIntent==null){
            /** Launch PlayStore */
            fragment.discoveryCl.logPlayClick(itemLogging as TrackingInfo, false)
            // The store page is opened as ACTION_VIEW on a web URL. If no activity resolves it, an
            // error is logged and a toast is shown instead.
            val playStoreUri = "https://play.google.com/store/apps/details?id=" + gameData.packageName
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUri))
            if (intent.resolveActivity(fragment.requireActivity().packageManager) != null) {
                fragment.requireActivity().startActivity(intent)
            } else {
                Log.e(TAG, "Unable to open browser")
                Toast.makeText(fragment.requireContext(), R.string.browser_unavailable, Toast.LENGTH_SHORT).show()
            }
            // Runs after either branch of the check above, including when no activity could open
            // the URL.
            Log.d(TAG, "launching play store for " + gameData.packageName)
        }else{
            /** Launch Game */
            fragment.discoveryCl.logPlayClick(itemLogging as TrackingInfo,true)
            // Fetched again from the activity's package manager. If it comes back null, the apply
            // block is skipped and nothing is started.
            val launchIntent2 = fragment.requireActivity().packageManager.getLaunchIntentForPackage(
                    gameData.packageName
            )
            launchIntent2?.apply {
                // The game receives three extras: the source package name, the shared UUID and the
                // shared metadata UUID.
                putExtra("source", gameData.packageName)
                putExtra("sharedUuid",gameData.sharedUuid)
                putExtra("sharedMetadataUuid",gameData.sharedMetadataUUID)
                fragment.requireActivity().startActivity(this)
                Log.d(TAG, "launching done for " + gameData.packageName)
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // -1 is used only when there are no arguments at all; if the bundle exists but lacks the
        // key, getInt returns 0.
        val gameId = arguments?.getInt("gameId") ?: -1
        val sharedMetadataUUID = arguments?.getString("sharedMetadataUUID")
        // When no tracking info could be parsed, a default with zero positions and times and empty
        // strings is used, so the logging calls always have a value.
        val itemLogging = getTrackingInfo() ?: GameTrackingInfo(
            gameCardPosition = 0,
            gameCardTitle = "",
            gameCardType = "",
            startInMs = 0L,
            endInMs = 0L,
            oneId = null,
            originListName = null,

        )

        // Get ViewModel instance scoped to the hosting activity
        viewModel = ViewModelProvider(
            requireActivity(),
            GdpViewModelFactory(discoveryRepo, gameId, sharedMetadataUUID)
        ).get(GdpViewModel::class.java)

        // Start fetching data
        viewModel.fetchGame()

        // Returns a ComposeView instead of an inflated layout. Because the view model above is
        // activity-scoped, fetchGame runs again on the same instance each time the view is
        // created.
        return ComposeView(requireContext()).apply {
            applyWindowInsets(this,true,true,true,true,false, false,false)

            /*  Dispose of the Composition when the view's LifecycleOwner is destroyed */
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            /*
                In Compose world
                The Content defined inside the compose function will eventually be added to the ComposeView
            */
            setContent {
                // Here this is the ComposeView, passed down so openSimilarGame can launch from its
                // context.
                GdpHost(this@GdpFragment,itemLogging,this)
            }

        }
    }
}
