package com.netflix.games.social.ui.models

enum class Availability { Available, Away, NA }
