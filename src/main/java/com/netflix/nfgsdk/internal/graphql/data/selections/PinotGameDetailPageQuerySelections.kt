/*
 * Compiles the game detail page query; each make() call parses its document again.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.netflix.nfgsdk.internal.graphql.data.PinotGameDetailPageQuery

object PinotGameDetailPageQuerySelections { fun make() = selectionsOf(PinotGameDetailPageQuery.OPERATION_DOCUMENT) }
