/*
 * The separator is a newline, so items joined with it appear one per line.
 */
package com.netflix.mediaclient.util

object TextConstants {
    const val LIST_SEPARATOR = "\n"
}
