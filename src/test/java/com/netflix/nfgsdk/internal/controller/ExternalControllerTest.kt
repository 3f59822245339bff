package com.netflix.nfgsdk.internal.controller

import android.hardware.input.InputManager
import android.os.VibratorManager
import android.view.InputDevice
import android.view.KeyCharacterMap
import com.fenvovex.engine.EngineRunner
import com.netflix.cl.Logger
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInputDevice
import org.robolectric.util.ReflectionHelpers

/** A gamepad connected when the SDK starts is reported to the CL log; other input devices are not. */
@RunWith(EngineRunner::class)
class ExternalControllerTest {
    private fun device(id: Int, name: String, sources: Int) = ShadowInputDevice.makeInputDeviceNamed(name).also {
        ReflectionHelpers.setField(it, "mId", id)
        ReflectionHelpers.setField(it, "mSources", sources)
        ReflectionHelpers.setField(it, "mKeyCharacterMap", KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD))
        // The host's input service lists no vibrators: the app's vibrator manager stands in for the device's.
        ReflectionHelpers.setField(it, "mVibratorManager", RuntimeEnvironment.getApplication().getSystemService(VibratorManager::class.java))
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager::class.java)).addInputDevice(it)
    }

    @Test
    fun aConnectedGamepadIsReportedAtStart() {
        device(7, "Pad", InputDevice.SOURCE_GAMEPAD)
        device(8, "Keyboard", InputDevice.SOURCE_KEYBOARD)
        EngineRunner.startApp()
        val reported = Logger.loggedEvents.map(::JSONObject).filter { "ExternalControllerConnected" in it.optJSONArray("type").toString() }
        assertEquals(listOf("Pad"), reported.map { it.getString("controllerName") })
    }
}
