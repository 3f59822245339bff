package com.netflix.mediaclient.service.msl

/** The MSL agent, as the profile switch calls it. */
typealias MSLMetrics = com.netflix.mediaclient.service.deviceauth.api.MslProvider
