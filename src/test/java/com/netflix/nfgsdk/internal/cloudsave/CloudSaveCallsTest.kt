/*
 * Sends cloud-save commands through the game engine the way the game would and reads back the
 * reply line the engine records for each. It also inspects the server's stored slots for the
 * signed-in profile. Helpers change those slots behind the client's back and cut or restore
 * connectivity, so conflicts, offline queueing and restarts can be driven. Every test except the
 * first signs in before its commands, because slot listing fails without a user.
 */
package com.netflix.nfgsdk.internal.cloudsave

import android.net.ConnectivityManager
import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.GameEngine
import com.fenvovex.wwe2k.GameActivity
import com.netflix.cl.Logger
import com.netflix.games.NetflixGames
import com.netflix.games.storage.blobs.BlobContainer
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.nfgsdk.internal.cloudsave.queue.OperationType
import com.netflix.nfgsdk.internal.cloudsave.queue.db.PendingOperationStore
import com.netflix.nfgsdk.internal.cloudsave.queue.db.RequestEntry
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import standin.server.StandInServer

/** The game's cloud saves through the bridge, the SDK's queue and database, and the stand-in server. */
@RunWith(EngineRunner::class)
class CloudSaveCallsTest {
    private lateinit var server: StandInServer
    private lateinit var engine: GameEngine

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        engine = GameEngine(Robolectric.buildActivity(GameActivity::class.java).setup().get())
    }

    @After
    fun stop() = server.stop()

    /** Runs one game call and returns its native reply. */
    private fun call(command: String): String {
        // The reply count is taken before the call, so the reply returned is the first one that
        // arrives after it. For example, with 3 earlier replies the result is replies[3], even if
        // more come in later.
        val before = GameEngine.replies.size
        engine.call(command)
        assertTrue(command, EngineRunner.idleUntil { GameEngine.replies.size > before })
        return GameEngine.replies[before]
    }

    /** The signed-in profile's slots on the server. */
    private fun serverSlots(): JSONObject = server.store().getJSONObject("ngpProgress").getJSONObject("prof-owner")

    /** Another device saves [text] over the slot on the server. */
    private fun savedElsewhere(slot: String, text: String) =
        serverSlots().getJSONObject(slot).put("id", "elsewhere-$text").put("base64Data", b64(text))

    private fun b64(text: String) = java.util.Base64.getEncoder().encodeToString(text.toByteArray())

    /**
     * Clears the active network and returns a closure that restores it. The closure also calls
     * onAvailable on every registered callback with a new network (id 1), so code waiting for
     * connectivity resumes.
     */
    private fun offline(): () -> Unit {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val network = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        return {
            shadowOf(manager).setActiveNetworkInfo(network)
            shadowOf(manager).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        }
    }

    @Test
    fun writeReadListAndDelete() {
        // Before sign-in the listing fails with ERROR-3 and an empty list.
        assertEquals("vcPlayerBlobs([], \"ERROR-3 null\")", call("vcPlayerBlobsCompletion"))
        EngineRunner.signIn()
        assertEquals("vcWriteBlob(\"slot1\", WritePlayerBlobResult(conflict=null), null)", call("vcWritePlayerBlob slot1 hello"))
        // The read reply carries the data as Base64, so "hello" shows up as aGVsbG8=.
        assertTrue(call("vcReadPlayerBlob slot1").contains(", ${b64("hello")}), conflict=null), null)"))
        call("vcWritePlayerBlob slot2 other")
        // The server already holds a career slot for this profile, so it is listed with the two
        // slots written here.
        assertEquals("vcPlayerBlobs([career, slot1, slot2], null)", call("vcPlayerBlobsCompletion"))
        assertEquals("vcDeleteBlob(\"slot1\", DeletePlayerBlobResult(conflict=null), null)", call("vcDeletePlayerBlob slot1"))
        assertEquals("vcPlayerBlobs([career, slot2], null)", call("vcPlayerBlobsCompletion"))
        // A read of a deleted slot ends with ERROR-1001.
        assertTrue(call("vcReadPlayerBlob slot1").endsWith("\"ERROR-1001 null\")"))
    }

    @Test
    fun aStaleSaveConflictsAndResolvesBothWays() {
        EngineRunner.signIn()
        call("vcWritePlayerBlob slot1 first")
        savedElsewhere("slot1", "theirs")
        // The conflict reply holds both the local data ("mine") and the server's data ("theirs").
        val conflict = call("vcWritePlayerBlob slot1 mine")
        assertTrue(conflict, conflict.contains(b64("mine")) && conflict.contains(b64("theirs")))
        // Resolving with 0 pushes the local copy, so the server then holds "mine".
        assertEquals("vcResolveConflict(\"slot1\", 0, null)", call("vcResolveConflict slot1 0"))
        assertEquals(b64("mine"), serverSlots().getJSONObject("slot1").getString("base64Data"))
        // The resolution's result is logged for its slot.
        val resolved = JSONObject(Logger.loggedEvents.last { "resolveSlotLocal" in it && "received" in it })
        assertEquals("slot1", resolved.getString("slotId"))

        savedElsewhere("slot1", "again")
        assertTrue(call("vcWritePlayerBlob slot1 lost").contains(b64("again")))
        // Resolving with 2 keeps the server's copy: the next read and the server both give
        // "again".
        assertEquals("vcResolveConflict(\"slot1\", 2, null)", call("vcResolveConflict slot1 2"))
        assertTrue(call("vcReadPlayerBlob slot1").contains(", ${b64("again")}), conflict=null), null)"))
        assertEquals(b64("again"), serverSlots().getJSONObject("slot1").getString("base64Data"))
    }

    @Test
    fun anOfflineWriteIsUploadedWhenTheNetworkReturns() {
        EngineRunner.signIn()
        val online = offline()
        // An offline write reports success with no conflict and reads back locally, but it does
        // not reach the server until connectivity returns.
        assertEquals("vcWriteBlob(\"slot1\", WritePlayerBlobResult(conflict=null), null)", call("vcWritePlayerBlob slot1 offline"))
        assertTrue(call("vcReadPlayerBlob slot1").contains(b64("offline")))
        assertTrue(!serverSlots().has("slot1"))

        online()
        // The queued upload is sent once the restored network is reported.
        assertTrue(EngineRunner.idleUntil { serverSlots().has("slot1") })
        assertEquals(b64("offline"), serverSlots().getJSONObject("slot1").getString("base64Data"))
    }

    @Test
    fun signingOutClearsTheLocalSlots() {
        EngineRunner.signIn()
        val online = offline()
        call("vcWritePlayerBlob slot1 offline")
        // While offline the listing shows only the locally written slot, without the server's
        // career slot.
        assertEquals("vcPlayerBlobs([slot1], null)", call("vcPlayerBlobsCompletion"))
        EngineRunner.userAgent().let { agent -> EngineRunner.await { agent.logoutUser() } }
        // A sign-in goes online (with the network down, the profile switch takes its offline path): the server's slots
        // are listed, and the slot written offline before the sign-out is gone.
        online()
        EngineRunner.signIn()
        assertEquals("vcPlayerBlobs([career], null)", call("vcPlayerBlobsCompletion"))
    }

    @Test
    fun aRequestQueuedBeforeARestartIsSent() {
        EngineRunner.signIn()
        // Puts a pending save for slot1 straight into the operation store as profile prof-owner,
        // typed by the ordinal of OperationType.SAVE, so the queue finds it on the next start.
        runBlocking { PendingOperationStore(RuntimeEnvironment.getApplication()).insertEntry(RequestEntry("prof-owner", "slot1", b64("queued"), 0, "key-1", OperationType.SAVE.ordinal)) }
        // Starting the app again and signing in picks the stored request up, and it is uploaded
        // without any new write.
        EngineRunner.startApp()
        EngineRunner.signIn()
        assertTrue(EngineRunner.idleUntil { serverSlots().has("slot1") })
        assertEquals(b64("queued"), serverSlots().getJSONObject("slot1").getString("base64Data"))
    }

    @Test
    fun anEmptyBlobIsRefused() {
        EngineRunner.signIn()
        var error: Int? = null
        // A zero-length blob is rejected through the callback with error code -1005, which the
        // test waits for.
        NetflixGames.getInstance().getBlobStoreApi().writePlayerBlob("slot1", BlobContainer(ByteArray(0))) { error = it.error?.code }
        assertTrue(EngineRunner.idleUntil { error != null })
        assertEquals(-1005, error)
    }
}
