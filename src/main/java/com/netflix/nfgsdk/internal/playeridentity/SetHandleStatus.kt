package com.netflix.nfgsdk.internal.playeridentity

/** How a handle save ended. */
enum class SetHandleStatus { Ok, ValidationError, ModerationError, UnavailableError, Error }

/** Suggests a handle for a profile that still needs one. */
interface AutoHandleAgent {
    interface Suggestion {
        fun getHandle(): String?
    }

    fun suggestHandle(): Suggestion?
}
