/*
 * An EventTracker with no behaviour, since the interface declares nothing to implement.
 */
package com.netflix.nfgsdk.internal.qoe.impl.events

import com.netflix.nfgsdk.internal.qoe.api.events.EventTracker

class DefaultEventTracker : EventTracker
