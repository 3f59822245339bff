package com.netflix.mediaclient.ui.menu.help

import android.content.Context
import android.os.Build
import com.apollographql.apollo.api.Optional
import com.netflix.nfgsdk.internal.graphql.data.type.GameMetaDataInput

object MetaDataHelper {
    /** The device and language the help page is asked for. */
    fun create(context: Context): Optional<GameMetaDataInput?> = Optional.present(
        GameMetaDataInput(Build.MODEL, Build.VERSION.RELEASE, context.resources.configuration.locales[0].toLanguageTag()))
}
