/*
 * Re-exports the shared color and typography token types under this package.
 */
package com.netflix.hawkins.consumer.tokens.text

typealias ColorToken = com.netflix.hawkins.consumer.tokens.ColorToken
typealias TypographyToken = com.netflix.hawkins.consumer.tokens.TypographyToken
