package com.netflix.mediaclient.service.msl

/** The agent an MSL request goes back to (set on each request by the MSL agent). */
interface MslRequestHandler
