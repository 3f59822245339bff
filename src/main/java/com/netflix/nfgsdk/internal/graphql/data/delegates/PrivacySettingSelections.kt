package com.netflix.nfgsdk.internal.graphql.data.delegates

import com.netflix.nfgsdk.internal.graphql.data.NpgPrivacySettingQuery
import com.netflix.nfgsdk.internal.graphql.data.selections.selectionsOf

object NpgPrivacySettingSelections { fun root() = selectionsOf(NpgPrivacySettingQuery.OPERATION_DOCUMENT) }
