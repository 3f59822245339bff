package com.netflix.games.progression.achievements.store

import com.netflix.games.progression.achievements.logging.AchievementLogger
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient

/** The achievements' server side: the GraphQL client their requests go through and the logger of their failures. */
class AchievementStore(val client: GraphQLClient, val logger: AchievementLogger = AchievementLogger())
