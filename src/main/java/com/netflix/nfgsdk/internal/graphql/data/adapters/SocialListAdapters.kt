package com.netflix.nfgsdk.internal.graphql.data.adapters

import com.apollographql.apollo.api.AnyAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.CpuMetricsCollector as Blocks
import com.netflix.nfgsdk.internal.graphql.data.adapter.playerFields

/** NgpPlayerPrivacyBlocks' response. */
object Request {
  val Data = model<Blocks.Data>(key("ngpCurrentPlayer", model<Blocks.NgpCurrentPlayer>(typeName,
    spread("NGPCurrentPlayer", model<Blocks.OnNGPCurrentPlayer>(key("id", StringAdapter), key("blocks", model<Blocks.Block>(
      key("createdAt", AnyAdapter), key("player", model<Blocks.Player>(typeName, spread(null, playerFields)).obj(true))).obj(true).list())))).nullableObj()))
}
