/*
 * Logs external game controllers as they come and go. When a device with gamepad or joystick
 * sources appears, it builds a capability profile and logs a connected event. When a known device
 * is removed, it logs a matching disconnected event. Construction registers a device listener on
 * the main looper, so add and remove callbacks run on the main thread, and reportAllControllers
 * covers devices present before that. The map from device id to connected event is the shared
 * state: reportController fills it and reportDisconnect drains it, so a disconnect is logged only
 * for a device that passed the controller filter.
 */
package com.netflix.nfgsdk.internal.controller

import android.content.Context
import android.hardware.Sensor
import android.hardware.input.InputManager
import android.os.Handler
import android.os.Looper
import android.view.InputDevice
import android.view.InputDevice.SOURCE_GAMEPAD
import android.view.InputDevice.SOURCE_JOYSTICK
import android.view.KeyCharacterMap
import android.view.KeyEvent.KEYCODE_BUTTON_A
import android.view.KeyEvent.KEYCODE_BUTTON_B
import android.view.KeyEvent.KEYCODE_BUTTON_L1
import android.view.KeyEvent.KEYCODE_BUTTON_L2
import android.view.KeyEvent.KEYCODE_BUTTON_MODE
import android.view.KeyEvent.KEYCODE_BUTTON_R1
import android.view.KeyEvent.KEYCODE_BUTTON_R2
import android.view.KeyEvent.KEYCODE_BUTTON_X
import android.view.KeyEvent.KEYCODE_BUTTON_Y
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.KeyEvent.KEYCODE_HOME
import android.view.MotionEvent

import androidx.core.content.ContextCompat

import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.mobile.ExternalControllerConnected
import com.netflix.cl.model.event.discrete.game.mobile.ExternalControllerDisconnected
import com.netflix.cl.model.game.mobile.ControllerCharacteristics
import com.netflix.mediaclient.service.NetflixPlatformProvider

/**
 * metricProvider is called each time an event is built, so connected and disconnected events for
 * one device can carry different values.
 */
internal class ExternalControllerReporter(ctx: Context, private val metricProvider: () -> String) {
    // Connected events of known controllers, used for sending disconnect events
    private val connectedControllers = mutableMapOf<Int, ExternalControllerConnected>()
    // inputListener is called every time the system recognizes a new controller connected or an existing controller disconnected
    private val inputListener = object : InputManager.InputDeviceListener {
        override fun onInputDeviceAdded(deviceId: Int) {
            reportController(deviceId)
        }

        // Changes are ignored, so a device whose sources or capabilities change after it was added
        // is not checked again and its stored event is not updated.
        override fun onInputDeviceChanged(deviceId: Int) = Unit

        override fun onInputDeviceRemoved(deviceId: Int) {
            reportDisconnect(deviceId)
        }
    }

    /**
     * If the InputManager service is unavailable, nothing is registered, and only devices passed
     * through reportAllControllers are ever reported.
     */
    init {
        ContextCompat.getSystemService(ctx, InputManager::class.java)
            ?.registerInputDeviceListener(inputListener, Handler(Looper.getMainLooper()))
    }

    // for every controller already connected on startup
    fun reportAllControllers() {
        // Each id goes through the same filter as live additions. Reporting an id twice replaces
        // its map entry, so only one disconnect can follow.
        InputDevice.getDeviceIds().forEach(::reportController)
    }

    // reportController makes a ControllerCharacteristics and fires the Connected event if the deviceId is interpreted as a Controller
    private fun reportController(deviceId: Int) {
        // The device can vanish between the id being listed and this lookup. A null result returns
        // without logging or touching the map.
        val device = InputDevice.getDevice(deviceId) ?: return
        // requires SOURCE_GAMEPAD(0x401) or SOURCE_JOYSTICK(0x1000010)
        if (device.sources and SOURCE_GAMEPAD != SOURCE_GAMEPAD && device.sources and SOURCE_JOYSTICK != SOURCE_JOYSTICK) {
            return
        }

        val contrName: String = device.name
        val deviceKeyMap: KeyCharacterMap = device.keyCharacterMap
        // The arguments are positional and must stay in the constructor's order. hasKeys returns
        // one boolean per keycode, so the !contains(false) pattern is true only when every listed
        // key is present.
        val has = ControllerCharacteristics(
            // A, B, X and Y buttons
            !device.hasKeys(
                KEYCODE_BUTTON_A,
                KEYCODE_BUTTON_B,
                KEYCODE_BUTTON_X,
                KEYCODE_BUTTON_Y,
            ).contains(false),
            // D-pad as keys or hat axes
            (
                !device.hasKeys(
                    KEYCODE_DPAD_UP, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_RIGHT,
                ).contains(false) ||
                    device.getMotionRange(MotionEvent.AXIS_HAT_X) != null &&
                    device.getMotionRange(MotionEvent.AXIS_HAT_Y) != null
                ),
            // left shoulder button
            !device.hasKeys(KEYCODE_BUTTON_L1).contains(false),
            // gyroscope
            device.sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE).isNotEmpty(),
            // right trigger as key or axis
            (
                !device.hasKeys(KEYCODE_BUTTON_R2).contains(false) ||
                    device.getMotionRange(MotionEvent.AXIS_RTRIGGER) != null
                ),
            // right shoulder button
            !device.hasKeys(KEYCODE_BUTTON_R1).contains(false),
            // second stick axes
            (
                device.getMotionRange(MotionEvent.AXIS_Z) != null &&
                    device.getMotionRange(MotionEvent.AXIS_RZ) != null ||
                    device.getMotionRange(MotionEvent.AXIS_RX) != null &&
                    device.getMotionRange(MotionEvent.AXIS_RY) != null
                ),
            // rumble
            device.vibratorManager.vibratorIds.isNotEmpty(),
            // analog stick axes
            (
                device.getMotionRange(MotionEvent.AXIS_X) != null &&
                    device.getMotionRange(MotionEvent.AXIS_Y) != null
                ),
            // left trigger as key or axis
            (
                !device.hasKeys(KEYCODE_BUTTON_L2).contains(false) ||
                    device.getMotionRange(MotionEvent.AXIS_LTRIGGER) != null
                ),
            // home or mode button
            (
                !device.hasKeys(KEYCODE_HOME).contains(false) ||
                    !device.hasKeys(KEYCODE_BUTTON_MODE).contains(false)
                ),
            device.hasMicrophone(),
        )

        // productId is sent as text and controllerNumber is widened to Long. Android reports a
        // controllerNumber of 0 for devices that have no assigned player number.
        val controllerConnected = ExternalControllerConnected(
            has,
            device.productId.toString(),
            contrName,
            device.controllerNumber.toLong(),
            metricProvider(),
            NetflixPlatformProvider.getGameSdkType(),
            null,
        )

        // The event is stored before it is logged, so the matching disconnect can rebuild its
        // fields later.
        connectedControllers[deviceId] = controllerConnected
        Logger.logEvent(controllerConnected)
    }

    // reportDisconnect remove Controller Connected event from connectedControllers and fires the Disconnected event
    private fun reportDisconnect(deviceId: Int) {
        // remove returns null for ids that were never stored, so non-controllers produce no event.
        // Removing the entry also means a second removal callback for the same id logs nothing.
        // The disconnect copies fields from the stored event instead of querying the device again.
        connectedControllers.remove(deviceId)?.let {
            Logger.logEvent(
                ExternalControllerDisconnected(
                    it.controllerCharacteristics,
                    it.controllerId,
                    it.controllerName,
                    it.controllerNbr,
                    metricProvider(),
                    NetflixPlatformProvider.getGameSdkType(),
                    null,
                ),
            )
        }
    }
}
