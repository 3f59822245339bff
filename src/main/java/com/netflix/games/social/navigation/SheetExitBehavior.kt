/*
 * Gives InGameSocialActivity.EndOfFlowOverrideParams a shorter name in this package.
 */
package com.netflix.games.social.navigation

typealias SheetExitBehavior = com.netflix.games.social.InGameSocialActivity.EndOfFlowOverrideParams
