package com.netflix.games.performance.telemetry

/**
 * An event the game logs. Its name is its type's name; its fields are its data.
 */
abstract class InGameEvent {
    open val name: String
        get() = javaClass.simpleName
}

class Custom(override val name: String, val data: String) : InGameEvent()

class NewGameStart : InGameEvent()

class GameComplete : InGameEvent()

class FirstTimeUserExperienceStart : InGameEvent()

class FirstTimeUserExperienceComplete : InGameEvent()

class FirstTimeUserExperienceStepComplete(val stepNumber: Double, val stepName: String, val stepDescription: String) : InGameEvent()

class ProgressCheckpointComplete(
    val checkpointNumber: Double,
    val checkpointName: String,
    val checkpointDescription: String,
    val checkpointType: String
) : InGameEvent()
