package com.netflix.games.progression.achievements.network

/** The achievements' server side, as the repository names it. */
typealias AchievementService = com.netflix.games.progression.achievements.remote.AchievementsApi
