package com.netflix.cl.model.game.mobile

/**
 * How the player signed in.
 */
enum class AuthType {
    oAuth2,
    password
}
