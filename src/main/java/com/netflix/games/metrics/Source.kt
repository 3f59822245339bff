package com.netflix.games.metrics

/** The area a metric is recorded under. */
typealias Source = String
