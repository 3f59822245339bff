/*
 * Connects native code to the Netflix Games access, stats, achievements, profiles and telemetry
 * APIs. Most public methods issue one asynchronous request and, in its callback, call a paired
 * native method with the data and a null error. On failure they pass a fallback value instead,
 * with an error string built as "ERROR", the code, a space and the message. The fallback differs
 * by call: an empty string, null, an empty array or false. Native handlers must therefore check
 * the error argument rather than the data. vcLogWithEvent differs from the rest: it only sends a
 * telemetry event and has no native callback.
 */
package com.fenvovex.wwe2k;

import com.netflix.games.NetflixGames;
import com.netflix.games.performance.telemetry.Custom;
import com.netflix.games.performance.telemetry.FirstTimeUserExperienceComplete;
import com.netflix.games.performance.telemetry.FirstTimeUserExperienceStart;
import com.netflix.games.performance.telemetry.FirstTimeUserExperienceStepComplete;
import com.netflix.games.performance.telemetry.GameComplete;
import com.netflix.games.performance.telemetry.NewGameStart;
import com.netflix.games.performance.telemetry.ProgressCheckpointComplete;
import com.netflix.games.performance.telemetry.TelemetryApi;
import com.netflix.games.player.profiles.ProfileResult;
import com.netflix.games.progression.achievements.Achievement;
import com.netflix.games.progression.stats.AggregatedStat;
import com.netflix.games.progression.stats.StatRecord;
import com.netflix.games.progression.stats.SubmitStatRecordResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class vcCallbacks {
    /**
     * Requests an authorization code for the player. On failure the code argument is an empty
     * string rather than null.
     */
    public void jGetPlayerAuthorizationCode()
    {
        NetflixGames.getInstance().getAccessApi().getPlayerAuthorizationCode(result -> {
            if (result.getError() != null)
            {
                vcGetPlayerAuthorizationCode("", "ERROR" + result.getError().getCode() + ' ' + result.getError().getMessage());
            }
            else
            {
                String code = result.getData();
                vcGetPlayerAuthorizationCode(code, null);
            }
        });
    }

    public native void vcGetPlayerAuthorizationCode(String code, String error);

    // netflix games callbacks

    public void reqPlayerAcc()
    {
        // Forwards only the player id taken from the returned data. On error the id argument is an
        // empty string.
        NetflixGames.getInstance().getAccessApi().requestPlayerAccess(result -> {
            if (result.getError() != null)
            {
                vcRequestPlayerAccess("", "ERROR" + result.getError().getCode() + ' ' + result.getError().getMessage());
            }
            else
            {
                String playerId = result.getData().getPlayerId();

                vcRequestPlayerAccess(playerId, null);
            }

        });
    }

    public native void vcRequestPlayerAccess(String playerId, String error);

    // aggregated stat
    public void vcGetStat(String statName)
    {
        // On error the native side receives a null AggregatedStat, so only the error string
        // carries information.
        NetflixGames.getInstance().getStatsApi().getAggregatedStat(statName, result -> {
            if (result.getError() != null)
            {
                vcGetAggregatedStat(null, "ERROR" + result.getError().getCode() + ' ' + result.getError().getMessage());
            }
            else
            {
                vcGetAggregatedStat(result.getData(), null);
            }
        });
    }

    public native void vcGetAggregatedStat(AggregatedStat aggStat, String error);

    // SubmitStat return
    public void vcSubmitStatNow(String statName, int statValue)
    {
        // Wraps the name and integer value in a new StatRecord and sends it through
        // submitStatRecordNow. The outcome arrives in vcSubmitStatRecordNow.
        NetflixGames.getInstance().getStatsApi().submitStatRecordNow(new StatRecord(statName, statValue),
                result -> {
                    if (result.getError() != null)
                    {
                        vcSubmitStatRecordNow(null, "ERROR" + result.getError().getCode() + ' ' + result.getError().getMessage());
                    }
                    else
                    {
                        vcSubmitStatRecordNow(result.getData(), null);
                    }

                });
    }

    public native void vcSubmitStatRecordNow(SubmitStatRecordResult submitStatRecordResult, String error);

    /**
     * Called from the vcUnlockAch callback. It receives the unlocked Achievement, or null together
     * with the error string.
     */
    public native void vcUnlockAchievement(Achievement achievement, String error);

    // nf Games telemetry

    public void vcLogWithEvent(int id, String customEventName, String customEventData, String... params)
    {
        // The id selects the event type. 0 logs a custom event with the given name and empty data,
        // and 1 to 4 log fixed events with no arguments. 5 and 6 build their events from params,
        // and 7 or any other value logs a custom event with both name and data.
        TelemetryApi telemetryApi = NetflixGames.getInstance().getTelemetryApi();

        switch (id)
        {
            case 0:
                telemetryApi.logEvent(new Custom(customEventName, ""));
                break;
            case 1:
                telemetryApi.logEvent(new NewGameStart());
                break;
            case 2:
                telemetryApi.logEvent(new GameComplete());
                break;
            case 3:
                telemetryApi.logEvent(new FirstTimeUserExperienceStart());
                break;
            case 4:
                telemetryApi.logEvent(new FirstTimeUserExperienceComplete());
                break;
            case 5:
                // Needs at least three params, with the first parseable as a double. For example,
                // params "2", "a", "b" give 2.0, "a" and "b". Fewer params throw
                // ArrayIndexOutOfBoundsException and a non-numeric first param throws
                // NumberFormatException; in both cases no event is logged.
                telemetryApi.logEvent(new FirstTimeUserExperienceStepComplete
                        (Double.parseDouble(params[0]), params[1], params[2]));
                break;
            case 6:
                // Follows the same rules as case 5 but needs at least four params.
                telemetryApi.logEvent(new ProgressCheckpointComplete
                        (Double.parseDouble(params[0]), params[1], params[2], params[3]));
                break;
            case 7:
                telemetryApi.logEvent(new Custom(customEventName, customEventData));
                break;
            default:
                telemetryApi.logEvent(new Custom(customEventName, customEventData));
                break;
        }
    }

    public void vcUnlockAch(String achievementId)
    {
        // Unlocks the achievement by its id and reports the returned Achievement through
        // vcUnlockAchievement.
        NetflixGames.getInstance().getAchievementApi().unlockAchievement(achievementId, result -> {
            if (result.getError() != null)
            {
                vcUnlockAchievement(null, "ERROR" + result.getError().getCode() + ' ' + result.getError().getMessage());
            }
            else
            {
                vcUnlockAchievement(result.getData(), null);
            }

        });
    }
    public void vcGetAch()
    {
        // On error an empty array is sent. On success the returned collection is converted to an
        // Achievement array, so the array argument is an array in both cases.
        NetflixGames.getInstance().getAchievementApi().getAchievements(result -> {
            if (result.getError() != null)
            {
                vcGetAchievements(new Achievement[0], "ERROR" + result.getError().getCode() + ' ' + result.getError().getMessage());
            }
            else
            {
                String error = null;
                vcGetAchievements(result.getData().toArray(new Achievement[0]), error);
            }

        });
    }

    public native void vcGetAchievements(Achievement[] achievements, String error);

    // get profiles
    public void jGetProfiles(String[] playerIds)
    {
        // Copies the ids into a new ArrayList, giving the API a resizable list that does not share
        // storage with the caller's array as Arrays.asList does.
        List<String> playerIdsList = new ArrayList<>(Arrays.asList(playerIds));
        NetflixGames.getInstance().getProfilesApi().getProfiles(playerIdsList, result -> {
            if (result.getError() == null)
            {
                String error = null;
                Map<String, ProfileResult> data = result.getData();
                ArrayList<String> profileIdStringList = new ArrayList<>();
                ArrayList<ProfileResult> profileResultList = new ArrayList<>();

                // Keys and values are added in the same loop, so index i of the id array always
                // pairs with index i of the profile array. The overall order follows the map's
                // iteration order.
                for (Map.Entry<String, ProfileResult> entry : data.entrySet()) {
                    profileIdStringList.add(entry.getKey());
                    profileResultList.add(entry.getValue());
                }

                String[] profileIdStringArray = profileIdStringList.toArray(new String[0]);
                ProfileResult[] profileResultArray = profileResultList.toArray(new ProfileResult[0]);

                vcGetProfiles(profileIdStringArray, profileResultArray, error);
            }
            else
            {
                // Unlike the achievement callback, both arrays are null on error, so the native
                // side must null-check them.
                String[] profileIdStringArray = null;
                ProfileResult[] profileResultArray = null;

                String error = "ERROR" + result.getError().getCode() + ' ' + result.getError().getMessage();
                vcGetProfiles(profileIdStringArray, profileResultArray, error);
            }

        });
    }

    public native void vcGetProfiles(String[] profileIdStringArray, ProfileResult[] profileResultArray, String error);


    // set and reset language
    public void jSetPreferredLanguage(String languageCode)
    {
        // Sets the preferred language code and passes back the string returned by the API, or null
        // with the error string.
        NetflixGames.getInstance().getProfilesApi().setPreferredLanguage(languageCode,
                result -> {
                    if (result.getError() != null)
                    {
                        vcSetPreferredLanguage(null, "ERROR" + result.getError().getCode() + ' ' + result.getError().getMessage());
                    }
                    else
                    {
                        vcSetPreferredLanguage(result.getData(), null);
                    }

                });
    }

    public native void vcSetPreferredLanguage(String languageSet, String error);

    public void jResetPreferredLanguage()
    {
        // Resets the preferred language and reports the resulting language string through
        // vcResetPreferredLanguage.
        NetflixGames.getInstance().getProfilesApi().resetPreferredLanguage(result -> {
            if (result.getError() != null)
            {
                vcResetPreferredLanguage(null, "ERROR" + result.getError().getCode() + ' ' + result.getError().getMessage());
            }
            else
            {
                vcResetPreferredLanguage(result.getData(), null);
            }
        });
    }

    public native void vcResetPreferredLanguage(String defaultLang, String error);

    public native void vcShouldEnablePlayerAttribution(boolean shouldEnable, String error);

    public void shouldEnablePlayerAttribution() {
        // On error the flag is false, so a failed lookup is indistinguishable from a negative
        // answer unless the error string is checked.
        NetflixGames.getInstance().getTelemetryApi().shouldEnablePlayerAttribution(result -> {
            if (result.getError() != null)
            {
                vcShouldEnablePlayerAttribution(false, "ERROR" + result.getError().getCode() + ' ' + result.getError().getMessage());
            }
            else
            {
                vcShouldEnablePlayerAttribution(result.getData(), null);
            }
        });
    }
}
