/*
 * Reads the privacy-setting query's response: a nullable current player, its required
 * privacySettings object, and a nullable settings list whose entries may each be null and hold an
 * id and a scope enum read through enumOf.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapters

import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.NpgPrivacySettingQuery as Privacy
import com.netflix.nfgsdk.internal.graphql.data.type.PrivacySettingScope

object NpgPrivacySettingResponseAdapter {
  /**
   * An unlisted scope name reads as the enum's UNKNOWN__ entry; privacySettings goes through
   * obj(true), so the object is buffered before its fields are read.
   */
  val Data = model<Privacy.Data>(key("ngpCurrentPlayer", model<Privacy.NgpCurrentPlayer>(key("privacySettings", model<Privacy.PrivacySettings>(
    key("settings", model<Privacy.Setting>(key("id", StringAdapter), key("scope", enumOf<PrivacySettingScope>())).nullableObj().list().nullable())).obj(true))).nullableObj()))
}
