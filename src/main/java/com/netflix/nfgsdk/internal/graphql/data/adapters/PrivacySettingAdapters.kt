package com.netflix.nfgsdk.internal.graphql.data.adapters

import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.NpgPrivacySettingQuery as P
import com.netflix.nfgsdk.internal.graphql.data.type.PrivacySettingScope

/** NpgPrivacySetting's response. */
object NpgPrivacySettingResponseAdapter {
  val Data = model<P.Data>(key("ngpCurrentPlayer", model<P.NgpCurrentPlayer>(key("privacySettings", model<P.PrivacySettings>(
    key("settings", model<P.Setting>(key("id", StringAdapter), key("scope", enumOf<PrivacySettingScope>())).objects())).obj(true))).nullableObj()))
}
