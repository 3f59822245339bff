/*
 * toData flattens the server's copy-link mode into a parcelable of nullable strings. Any missing
 * part of the response becomes null rather than failing.
 */
package com.netflix.mediaclient.ui.sign_up

import android.os.Parcelable
import com.netflix.nfgsdk.internal.graphql.data.fragment.ModeFields
import com.netflix.nfgsdk.internal.graphql.data.type.Icon
import kotlinx.parcelize.Parcelize

/** The copy-link sign-up screen's texts as the server sent them. */
@Parcelize
data class CopyLinkData(
    val title: String?,
    val description: String?,
    val signOut: String?,
    val features: List<Pair<Icon?, String?>>?,
    val doItLater: String?,
    val copyLink: String?,
    val copyLinkInstruction: String?,
) : Parcelable

/**
 * Works on a null receiver: every field becomes null. features is null when planFeatures is, and a
 * feature's text is null when its description is.
 */
fun ModeFields.OnNGPSignupCopyLinkMode?.toData() = CopyLinkData(
    this?.title?.locValue?.value, this?.description?.locValue?.value, this?.signOut?.locValue?.value,
    this?.planFeatures?.map { it.icon to it.description?.locValue?.value }, this?.deferCopyLink?.locValue?.value,
    this?.copyLink?.locValue?.value, this?.copyLinkInstruction?.locValue?.value,
)
