package com.netflix.mediaclient.service.deviceauth.core

/** An agent that the device auth agent calls back. */
interface DeviceAuthListener
