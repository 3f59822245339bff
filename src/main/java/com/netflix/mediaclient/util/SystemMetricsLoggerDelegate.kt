package com.netflix.mediaclient.util

/** The device's performance class, by which the image presets size their artwork. */
enum class SystemMetricsLoggerDelegate { LOW, MEDIUM, HIGH }
