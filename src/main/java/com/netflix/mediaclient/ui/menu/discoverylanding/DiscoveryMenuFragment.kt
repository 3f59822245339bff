package com.netflix.mediaclient.ui.menu.discoverylanding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.design.theme.AppTheme
import com.netflix.games.discovery.cl.DiscoveryClImpl
import com.netflix.games.discovery.uiInfra.provider.DiscoveryRepoProvider
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.ColorToken
import com.netflix.hawkins.consumer.tokens.TypographyToken
import com.netflix.hawkins.consumer.tokens.compose.toColor
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.ui.auth.SdkAuthRepository
import com.netflix.mediaclient.ui.menu.MenuActivity
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.DiscoveryDeppPage
import com.netflix.mediaclient.util.withTestTag
import com.netflix.nfgsdk.R

/** The menu's discovery landing: the current game's title, with the profile settings' button, over the menu page's sections. */
class DiscoveryMenuFragment : NetflixFragment(), DiscoveryMenuFragmentEventHandler {
    lateinit var viewModel: DiscoveryViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val type = (requireActivity() as MenuActivity).menuSettingType
        viewModel = ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) =
                DiscoveryViewModel(DiscoveryRepoProvider.provideDiscoveryRepo(), SdkAuthRepository(), DiscoveryClImpl(), type) as T
        })[DiscoveryViewModel::class.java]
        viewModel.checkAndFetchGamePage(requireContext())
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val state by viewModel.discoveryViewState.collectAsStateWithLifecycle()
                    val game by viewModel.currentGameState.collectAsStateWithLifecycle()
                    val background = ColorToken.Background.toColor()
                    Column(Modifier.fillMaxSize()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            HawkinsText(game.title, Modifier.weight(1f).padding(16.dp).withTestTag("discovery_game_title"), typography = TypographyToken.Headline)
                            HawkinsButton(HawkinsButtonType.Secondary, stringResource(R.string.menu_profile_settings), { (requireActivity() as MenuActivity).openProfileSettings() },
                                Modifier.padding(8.dp).withTestTag("Test Tag ProfileIcon"))
                        }
                        DiscoveryDeppPage(state, this@DiscoveryMenuFragment, Modifier.fillMaxSize(), listOf(background, background))
                    }
                }
            }
        }
    }

    override fun onEntityClicked(entity: ServerElementEntityData) = viewModel.onEntityClicked(entity, requireActivity())

    override fun onEntityShown(entity: ServerElementEntityData) = viewModel.onEntityImpression(entity)

    override fun onLoadMoreSections() {
        viewModel.discoveryViewState.value.data?.let(viewModel::fetchMoreSection)
    }

    override fun onLoadMoreEntities(section: ServerElementSectionData) = viewModel.fetchMoreGamesForSection(section)
}
