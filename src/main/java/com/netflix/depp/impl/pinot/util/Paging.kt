package com.netflix.depp.impl.pinot.util

import com.netflix.nfgsdk.internal.graphql.data.fragment.PinotEntityConnection

/** Whether a connection has a page after [pageInfo]'s. */
fun hasMore(pageInfo: PinotEntityConnection.PageInfo?) = pageInfo?.hasNextPage == true
