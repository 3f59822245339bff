package com.netflix.games.progression.achievements.store

/** The achievements' server side, as the service and the agent name it. */
typealias AchievementStore = com.netflix.games.progression.achievements.remote.AchievementsApi
