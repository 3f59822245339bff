package com.netflix.games.social.ui.collector

import com.netflix.games.social.ui.agent.SocialUiAgentImpl

/** The social agent, whose operations re-read the player they change ([SocialUiAgentImpl.diff]). */
internal typealias CompositeMetricsCollector = SocialUiAgentImpl
