package com.netflix.nfgsdk.internal.graphql.data.fragment

/** A billboard button: its label (null for the button's own) and the type of the action it runs. */
data class GameAction(val label: String?, val details: Details) {
    data class Details(val typename: String)
}
