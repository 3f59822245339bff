package com.netflix.mediaclient.service

/** The platform's registry of agents: each is found by its class or by its name. */
interface AgentState {
    fun <T> getAgent(type: Class<T>): T?
    fun getAgent(name: String): Agent?
}

typealias AgentRegistry = AgentState
