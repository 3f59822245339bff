package com.netflix.mediaclient.service

import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.nfgsdk.internal.storage.NgpStoreApi

/** The platform's registry of agents (each found by its class or by its name), with the store the maker's apps share. */
interface AgentState {
    fun <T> getAgent(type: Class<T>): T?
    fun getAgent(name: String): Agent?
    fun getNgpStore(): NgpStoreApi
    fun getConfig(): SdkConfigAgent? = getAgent(SdkConfigAgent::class.java)
}

typealias AgentRegistry = AgentState
