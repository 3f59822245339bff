/*
 * Holds the typed result of a GraphQL fragment for an app-icon entity. Its press action, artwork
 * and entity parts are each nullable nested data classes. Wherever a nested type carries
 * __typename, it also embeds a shared fragment class, such as AnyAction, BasicImage or
 * SubGameInfo. Marking the class as Fragment.Data lets Apollo treat it as fragment output.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment
import com.netflix.nfgsdk.internal.graphql.data.type.DetailsPageType

data class PinotAppIconEntityTreatment(
    val unifiedEntity: UnifiedEntity?,
    val onPress: OnPress?,
    val contextualArtwork: ContextualArtwork?
) : Fragment.Data {

    data class OnPress(
        val __typename: String,
        val anyAction: com.netflix.nfgsdk.internal.graphql.data.fragment.AnyAction
    )

    data class Icon(
        val __typename: String,
        val basicImage: com.netflix.nfgsdk.internal.graphql.data.fragment.BasicImage
    )

    data class ContextualArtwork(
        val icon: Icon?
    )

    data class UnifiedEntity(
        val __typename: String,
        val onGame: OnGame?,
        val subGameInfo: com.netflix.nfgsdk.internal.graphql.data.fragment.SubGameInfo?
    )

    /**
     * gameId, detailsPageType and unifiedEntityId are always present. The title and tag list may
     * be null, and so may every field of a Tag.
     */
    data class OnGame(
        val gameId: Int,
        val detailsPageType: DetailsPageType,
        val unifiedEntityId: String,
        val title: String?,
        val tags: List<Tag>?
    )

    data class Tag(
        val id: Int?,
        val displayName: String?,
        val isDisplayable: Boolean?
    )
}
