package com.netflix.cl.model

/**
 * Summary of the values a performance metric recorded.
 */
class SummaryStatistics(
    min: Double?,
    max: Double?,
    sumOfSquares: Double?,
    count: Long?,
    sum: Double?,
) : CLModel(
    "min" to min,
    "max" to max,
    "sumOfSquares" to sumOfSquares,
    "count" to count,
    "sum" to sum,
)
