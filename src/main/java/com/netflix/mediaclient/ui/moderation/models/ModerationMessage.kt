package com.netflix.mediaclient.ui.moderation.models

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

/** The enforcement the moderation screen shows: a ban, a suspension (until a date when one is known) or a warning to acknowledge. */
sealed class ModerationMessage : Parcelable {
    @Parcelize
    class Ban : ModerationMessage()

    @Parcelize
    data class Suspend(val until: Date?) : ModerationMessage()

    @Parcelize
    data class Warning(val enforcementId: String) : ModerationMessage()
}
