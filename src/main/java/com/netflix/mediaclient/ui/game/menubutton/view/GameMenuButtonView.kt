/*
 * Shows the current profile's avatar and a localized welcome header inside the menu button, built
 * on NotificationsView. Assigning userAgent drives the update: the setter records the profile guid
 * when a user is logged in, and when a current profile exists it calls updateProfileViews to load
 * the avatar and fill the header. The header becomes visible only through showAnimateWelcomeText,
 * which also schedules hiding it again.
 */
package com.netflix.mediaclient.ui.game.menubutton.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.netflix.games.core.ViewLookups
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.ActivityUtils
import com.netflix.mediaclient.util.l10n.LocaleUtils
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.sdknotification.popup.NotificationsView

/**
 * Base view of the games menu button showing the current profile's avatar and a welcome header.
 *
 * @property currentProfileGuid the guid of the profile that was logged in when [userAgent] was set
 */
abstract class GameMenuButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NotificationsView(context, attrs, defStyleAttr) {
    private var currentProfileGuid: String? = null

    val isHeaderTextVisible: Boolean
        get() = headerText.value.visibility == View.VISIBLE

    /**
     * Setting null, or an agent that is not logged in, leaves currentProfileGuid and the shown
     * views as they were; only a non-null current profile refreshes them.
     */
    var userAgent: UserAgent? = null
        set(value) {
            field = value
            value?.also { userAgent ->
                if (userAgent.isUserLoggedIn()) {
                    currentProfileGuid = userAgent.currentProfileGuid
                }
                userAgent.getCurrentProfile()?.also {
                    updateProfileViews(it)
                }
            }
        }
    private val profileIcon = ViewLookups.findViewLazily<ImageView>(this, R.id.profile_icon_image_view)
    private val headerText = ViewLookups.findViewLazily<TextView>(this, R.id.message_header)

    override val backgroundColor: Int
        get() = ContextCompat.getColor(context, R.color.netflix_button_background)

    /**
     * Each call posts its own hide, so calls at 0 ms and 2000 ms both queue hides and the header
     * disappears at 3000 ms, not 5000 ms.
     */
    fun showAnimateWelcomeText() {
        headerText.value.visibility = View.VISIBLE
        postDelayed(
            { hideHeaderText() },
            ANIMATE_COLLAPSE_TIME_MS
        )
    }

    private fun hideHeaderText() {
        headerText.value.visibility = View.GONE
    }

    private fun updateProfileViews(currentProfile: UserProfile) {
        try {
            // Returns before Glide.with, which rejects a destroyed activity, so the previous
            // avatar and header stay on screen.
            if (ActivityUtils.isActivityFinishingOrDestroyed(context)) {
                Log.i(TAG, "updateView: activity finishing or destroyed")
                return
            }

            context?.also {
                Glide.with(it)
                    .load(currentProfile.avatarUrl)
                    .into(profileIcon.value)

                // A null or blank fullHandle falls back to profileName, so fullHandle "" with
                // profileName "A" greets "A".
                val profileName = if (currentProfile.fullHandle.isNullOrBlank()) {
                    currentProfile.profileName
                } else {
                    currentProfile.fullHandle
                }
                // The formatted string is parsed as HTML in legacy mode (flag 0), so markup in the
                // localized resource or in the inserted name is rendered, not shown literally.
                headerText.value.text = Html.fromHtml(
                    LocaleUtils.localize(it).resources.getString(R.string.welcome_header, profileName),
                    0
                )
                contentDescription = headerText.value.text
                requestLayout()
            }
        } catch (e: Exception) {
            // Any exception from loading or formatting is logged and swallowed, which can leave
            // the views partly updated.
            Log.e(TAG, "updateView: $e")
        }
    }

    companion object {
        const val TAG = "GamesMenuView"

        const val INTERPOLATOR_ANIMATION_TENSION = 2.0f

        /**
         * Delay before the welcome header is hidden again
         */
        const val ANIMATE_COLLAPSE_TIME_MS = 3000L
    }
}
