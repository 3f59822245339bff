/*
 * Re-exports the shared color and typography token types under this package.
 */
package com.netflix.hawkins.consumer.tokens.definitions

typealias ColorToken = com.netflix.hawkins.consumer.tokens.ColorToken
typealias TypographyToken = com.netflix.hawkins.consumer.tokens.TypographyToken
