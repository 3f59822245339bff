/*
 * Another name for InGameSocialActivity.EndOfFlowOverrideParams; both denote one type.
 */
package com.netflix.games.social.behavior

typealias SheetDismissBehavior = com.netflix.games.social.InGameSocialActivity.EndOfFlowOverrideParams
