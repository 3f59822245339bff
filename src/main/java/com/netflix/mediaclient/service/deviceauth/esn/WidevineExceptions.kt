package com.netflix.mediaclient.service.deviceauth.esn

/** The device has no Widevine DRM. */
class WidevineNotSupportedException(message: String) : Exception(message)

/** The device's Widevine plugin is in a state it can't leave. */
class WidevinePluginBadStateException(message: String) : Exception(message)
