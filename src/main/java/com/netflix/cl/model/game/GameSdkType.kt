package com.netflix.cl.model.game

/**
 * The kind of game SDK the game uses; no caller names one yet, so
 * NetflixPlatformProvider.gameSdkType stays null.
 */
enum class GameSdkType
