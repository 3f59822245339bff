package com.netflix.mediaclient.util.format

import android.icu.text.MessageFormat

/** An ICU message pattern filled by argument name; [count] fills its {count} plural. */
class MessageFormatter private constructor(private val pattern: String) {
    private val args = HashMap<String, Any?>()

    fun arg(name: String, value: Any?) = apply { args[name] = value }

    fun count(count: Int) = arg("count", count)

    fun format(): String = MessageFormat.format(pattern, args)

    companion object {
        fun from(pattern: String) = MessageFormatter(pattern)
    }
}
