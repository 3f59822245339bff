package com.netflix.mediaclient.service.user

/** A registered guest's account data, as SystemMetricsLoggerDelegate keeps it: whether the guest's registration is under way. */
data class SystemMetricsCollector(val isInRegistrationProcess: Boolean) {
    companion object {
        fun create(isInRegistrationProcess: Boolean) = SystemMetricsCollector(isInRegistrationProcess)
    }
}
