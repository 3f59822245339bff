package com.netflix.mediaclient.service.logging

/** Where the MSL agent's requests log their metrics. */
interface MetricsLogger
