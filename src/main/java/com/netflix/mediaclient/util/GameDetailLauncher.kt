/*
 * Opens where a game card leads. When the context is a NetflixActivity, it starts the detail page
 * inside the SDK. Store and title addresses open through an ACTION_VIEW intent. The share text is
 * the store address for the package.
 */
package com.netflix.mediaclient.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.netflix.cl.model.TrackingInfo
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.gdp.GdpActivity

/** Where a card leads: a game's detail page, its store page, or the title in the member's app. */
object GameDetailLauncher {
    private const val STORE_URL = "https://play.google.com/store/apps/details?id="
    private const val TITLE_URL = "https://titles.invalid/title/"

    fun launch(context: Context, gameId: Int, sharedMetadataUUID: String?, trackingInfo: TrackingInfo) {
        val key = NetflixActivitySessionKeyGenerator.generate("GdpActivity")
        // A context that is not a NetflixActivity opens nothing, though the session key is still
        // generated.
        if (context is NetflixActivity) GdpActivity.run { context.startGdpActivity(key, gameId, sharedMetadataUUID, trackingInfo) }
    }

    fun openStore(context: Context, packageName: String, sharedUuid: String, assetId: String?) = view(context, STORE_URL + packageName)

    fun openTitle(context: Context, id: Int, sharedUuid: String, unifiedEntityId: String) = view(context, "$TITLE_URL$id")

    fun buildShareText(packageName: String, sharedMetadataUUID: String?) = STORE_URL + packageName

    /**
     * NEW_TASK lets a context that is not an activity start the view. startActivity throws when no
     * app handles the address.
     */
    private fun view(context: Context, url: String) =
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
