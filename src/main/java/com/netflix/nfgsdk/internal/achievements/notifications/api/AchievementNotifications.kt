package com.netflix.nfgsdk.internal.achievements.notifications.api

/** The running achievement-unlocked popups. */
interface AchievementNotifications
