package com.netflix.cl.model

/**
 * What kind of input a ValidateInput session checks.
 */
enum class InputKind {
    publicHandle
}
