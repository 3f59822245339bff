/*
 * Lets notification code refer to a NotificationSource as SdkNotification.
 */
package com.netflix.nfgsdk.internal.sdknotification.model

typealias SdkNotification = com.netflix.nfgsdk.internal.sdknotification.source.NotificationSource
