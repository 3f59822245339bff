package com.netflix.cl.model.game.mobile

import com.netflix.cl.model.CLModel

/**
 * The controls and features an external game controller has.
 */
class ControllerCharacteristics(
    hasAbxyButtons: Boolean,
    hasDpad: Boolean,
    hasLeftShoulderButton: Boolean,
    hasGyroscope: Boolean,
    hasRightTrigger: Boolean,
    hasRightShoulderButton: Boolean,
    hasSecondStick: Boolean,
    hasRumble: Boolean,
    hasAnalogStick: Boolean,
    hasLeftTrigger: Boolean,
    hasHomeButton: Boolean,
    hasMicrophone: Boolean,
) : CLModel(
    "hasAbxyButtons" to hasAbxyButtons,
    "hasDpad" to hasDpad,
    "hasLeftShoulderButton" to hasLeftShoulderButton,
    "hasGyroscope" to hasGyroscope,
    "hasRightTrigger" to hasRightTrigger,
    "hasRightShoulderButton" to hasRightShoulderButton,
    "hasSecondStick" to hasSecondStick,
    "hasRumble" to hasRumble,
    "hasAnalogStick" to hasAnalogStick,
    "hasLeftTrigger" to hasLeftTrigger,
    "hasHomeButton" to hasHomeButton,
    "hasMicrophone" to hasMicrophone,
)
