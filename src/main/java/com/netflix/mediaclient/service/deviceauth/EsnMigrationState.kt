package com.netflix.mediaclient.service.deviceauth

/** Whether the device's ESN changed since the last start (the DRM here is software, level 3). */
enum class EsnMigrationState { NO_ESN_MIGRATION_L3, ESN_MIGRATION_L3 }
