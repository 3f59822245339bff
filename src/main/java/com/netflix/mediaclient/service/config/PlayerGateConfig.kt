package com.netflix.mediaclient.service.config

/** Where the parental gate stands, how many wrong answers end it, and the ages it lets through. */
data class PlayerGateConfig(val gateLocations: List<PlayerGateLocation>, val maximumGateFailures: Int, val playerAgeGate: PlayerAgeGate)

data class PlayerAgeGate(val minimumAllowedAgeYears: Int, val maximumAllowedAgeYears: Int)
