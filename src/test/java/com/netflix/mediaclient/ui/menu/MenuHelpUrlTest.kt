package com.netflix.mediaclient.ui.menu

import com.apollographql.apollo.api.Optional
import com.fenvovex.engine.EngineRunner
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.ui.menu.help.MetaDataHelper
import com.netflix.nfgsdk.internal.graphql.data.GrowthPlayerSupportUrlMutation
import com.netflix.nfgsdk.internal.graphql.data.type.GrowthPlayerSupportUrlInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer

/** The menu's help row asks the server for the game's help page (the request MenuSettingsRepository.getHelpUrl sends). */
@RunWith(EngineRunner::class)
class MenuHelpUrlTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        EngineRunner.signIn()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun helpPageOfThisGame() {
        val users = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(GameUserManager::class.java)!!
        val mutation = GrowthPlayerSupportUrlMutation(GrowthPlayerSupportUrlInput(
            gameId = 81000001,
            sdkVersion = Optional.present("1.9.1"),
            gameMetaDataInput = MetaDataHelper.create(RuntimeEnvironment.getApplication()),
        ))
        val response = EngineRunner.await { users.getGraphQLClient().mutate(mutation) }
        assertEquals("https://help.invalid/games?gameId=81000001&sdkVersion=1.9.1", response.data?.growthPlayerSupportUrl?.url)
    }
}
