package com.netflix.mediaclient.service.deviceauth

/** When an agent's result is verified: the device auth agent is ready before the server has given a device id. */
enum class VerifyMode { DELAYED_VERIFY }
