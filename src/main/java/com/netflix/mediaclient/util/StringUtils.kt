package com.netflix.mediaclient.util

object StringUtils {
    @JvmStatic
    fun isEmpty(s: CharSequence?) = s.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(s: CharSequence?) = !s.isNullOrEmpty()

    /** The message itself when there is nothing to put in it. */
    @JvmStatic
    fun format(msg: String, vararg args: Any?): String = if (args.isEmpty()) msg else String.format(msg, *args)
}
