/*
 * Holds the typed result of a box-shot fragment. The entity embeds a MovieOrShowEntity and must be
 * present when its wrapper is, while the vertical artwork wraps a BasicImage and may be missing.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment

data class PinotBoxShotEntityTreatment(
    val unifiedEntity: UnifiedEntity?,
    val contextualArtwork: ContextualArtwork?
) : Fragment.Data {

    data class VerticalArtwork(
        val __typename: String,
        val basicImage: com.netflix.nfgsdk.internal.graphql.data.fragment.BasicImage
    )

    data class ContextualArtwork(
        val verticalArtwork: VerticalArtwork?
    )

    data class UnifiedEntity(
        val __typename: String,
        val movieOrShowEntity: com.netflix.nfgsdk.internal.graphql.data.fragment.MovieOrShowEntity
    )
}
