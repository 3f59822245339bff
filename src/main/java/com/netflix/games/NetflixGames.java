/*
 * Holds the SDK's public API objects behind a single static instance. The initializer builds one
 * from each API implementation and assigns it to instance. From then on getInstance hands the same
 * object to the game, and each getter returns exactly the object passed to the constructor.
 */
package com.netflix.games;

import com.netflix.games.performance.telemetry.TelemetryApi;
import com.netflix.games.player.access.AccessApi;
import com.netflix.games.player.profiles.ProfilesApi;
import com.netflix.games.progression.achievements.AchievementApi;
import com.netflix.games.progression.leaderboards.LeaderboardsApi;
import com.netflix.games.progression.stats.StatsApi;
import com.netflix.games.storage.blobs.BlobStoreApi;

/** The SDK's public facade: the game reaches every API through it. The SDK's start sets the instance. */
public final class NetflixGames {
    /**
     * Public and writable, because the initializer assigns it directly. Reads before that
     * assignment see null.
     */
    public static NetflixGames instance;

    private final AccessApi accessApi;
    private final StatsApi statsApi;
    private final AchievementApi achievementApi;
    private final ProfilesApi profilesApi;
    private final TelemetryApi telemetryApi;
    private final LeaderboardsApi leaderboardsApi;
    private final BlobStoreApi blobStoreApi;

    /**
     * Stores each API as given, with no null checks.
     */
    public NetflixGames(AccessApi accessApi, StatsApi statsApi, AchievementApi achievementApi, ProfilesApi profilesApi,
                        TelemetryApi telemetryApi, LeaderboardsApi leaderboardsApi, BlobStoreApi blobStoreApi) {
        this.accessApi = accessApi;
        this.statsApi = statsApi;
        this.achievementApi = achievementApi;
        this.profilesApi = profilesApi;
        this.telemetryApi = telemetryApi;
        this.leaderboardsApi = leaderboardsApi;
        this.blobStoreApi = blobStoreApi;
    }

    /**
     * Returns whatever was last assigned to instance. It never creates one, so the result is null
     * before the SDK has started.
     */
    public static NetflixGames getInstance() {
        return instance;
    }

    public AccessApi getAccessApi() {
        return accessApi;
    }

    public StatsApi getStatsApi() {
        return statsApi;
    }

    public AchievementApi getAchievementApi() {
        return achievementApi;
    }

    public ProfilesApi getProfilesApi() {
        return profilesApi;
    }

    public TelemetryApi getTelemetryApi() {
        return telemetryApi;
    }

    public LeaderboardsApi getLeaderboardsApi() {
        return leaderboardsApi;
    }

    public BlobStoreApi getBlobStoreApi() {
        return blobStoreApi;
    }
}
