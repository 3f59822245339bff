package com.netflix.mediaclient.service.msl

/** A request that goes through the message-security layer. */
interface MSLRequest
