package com.netflix.nfgsdk.internal.qoe.api.events

/** Tracks the SDK's QoE events. */
interface EventTracker
