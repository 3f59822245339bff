package com.netflix.cl.model.game

/**
 * The achievement request an event or error belongs to.
 */
enum class AchievementActionType {
    achievementReadReceipt,
    achievementUnlock,
    listAchievements
}
