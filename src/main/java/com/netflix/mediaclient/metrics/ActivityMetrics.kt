package com.netflix.mediaclient.metrics

/** An activity whose screen metrics the SDK records. */
interface ActivityMetrics
