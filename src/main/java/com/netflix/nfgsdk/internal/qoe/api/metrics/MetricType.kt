package com.netflix.nfgsdk.internal.qoe.api.metrics

enum class MetricType { CPU, FPS, RuntimeMemory, SystemMemory, ProcessMemory, Battery }

/** Something the QoE controller feeds. */
interface MetricsSource
