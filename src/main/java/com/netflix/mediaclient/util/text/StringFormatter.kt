/*
 * Fills resource text by plain string replacement, shared through one companion instance.
 */
package com.netflix.mediaclient.util.text

import android.content.Context
import androidx.annotation.StringRes

/** Fills a string resource's named {placeholders}. */
class StringFormatter {
    /**
     * Pairs apply in order: a null value erases its placeholder, and an inserted "{b}" is itself
     * replaced by a later ("b", ...) pair.
     */
    fun format(@StringRes resId: Int, context: Context, vararg values: Pair<String, String?>) =
        values.fold(context.getString(resId)) { text, (key, value) -> text.replace("{$key}", value ?: "") }

    companion object {
        val formatter = StringFormatter()
    }
}
