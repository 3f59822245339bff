package com.netflix.cl.model.game

import com.netflix.cl.model.CLModel

/**
 * Metadata of the achievements an achievement event refers to, one array entry per achievement.
 */
class AchievementMetadata(
    achievementIds: Array<*>?,
    achievementTypes: Array<*>?,
    achievementProgress: Array<*>?,
) : CLModel(
    "achievementIds" to achievementIds,
    "achievementTypes" to achievementTypes,
    "achievementProgress" to achievementProgress,
)
