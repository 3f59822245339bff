/*
 * Gives alternative names to the config classes nested in ProcFileReaderParseException, so other
 * code can refer to them by the names below.
 */
package com.netflix.nfgsdk.internal.graphql.data

/** The SDK config as PlayerConfigStore names it: the NgpSdkConfig query's answer and its parts. */
object SdkConfigData {
    typealias Config = ProcFileReaderParseException.NgpSdkConfig
    typealias LoginConfig = ProcFileReaderParseException.AndroidSdkConfig
    typealias Intervals = ProcFileReaderParseException.WebViewConfig
    typealias Thresholds = ProcFileReaderParseException.AppQoeConfig
    typealias FeatureToggles = ProcFileReaderParseException.NgpFeatureEntitlements
    typealias FeatureToggle = ProcFileReaderParseException.Entitlement
    typealias FlagGroup = ProcFileReaderParseException.NgpSocialFeatureFlags
    /**
     * The four numbered flags keep this order: Blocking, Friends, Reporting, then Settings.
     */
    typealias FirstFlag = ProcFileReaderParseException.Blocking
    typealias SecondFlag = ProcFileReaderParseException.Friends
    typealias ThirdFlag = ProcFileReaderParseException.Reporting
    typealias FourthFlag = ProcFileReaderParseException.Settings
}
