package com.netflix.mediaclient.service.agents

import com.netflix.mediaclient.service.Agent

/** The agent the MSL agent looks up for support requests. */
interface SupportAgent : Agent
