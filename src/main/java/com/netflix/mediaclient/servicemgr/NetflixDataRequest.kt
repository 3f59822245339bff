package com.netflix.mediaclient.servicemgr

/** A request that the network agent sends for the SDK. */
interface NetflixDataRequest
