/*
 * Lets native code query Netflix Games leaderboards. Each method turns integer flags from native
 * code into SDK enums and starts one asynchronous request. Its callback then calls the matching
 * native method with the leaderboard id and either the data with a null error, or null with an
 * "ERROR" code-and-message string. The leaderboard id is echoed back so the native side can match
 * replies when several requests are in flight. Every integer flag works the same way: 0 selects
 * the first enum value and any other value selects the second.
 */
package com.fenvovex.wwe2k;

import com.netflix.games.NetflixGames;
import com.netflix.games.progression.leaderboards.FetchDirection;
import com.netflix.games.progression.leaderboards.LeaderboardEntry;
import com.netflix.games.progression.leaderboards.LeaderboardInfo;
import com.netflix.games.progression.leaderboards.LeaderboardOption;
import com.netflix.games.progression.leaderboards.LeaderboardPage;
import com.netflix.games.progression.leaderboards.LeaderboardsApi;

public class vcLeaderboardHandler {

    /**
     * Fetches info for one leaderboard. An id of 0 selects LeaderboardOption.CURRENT, and any
     * other value, for example 1 or -1, selects PREVIOUS.
     */
    public void jGetLeaderboardInfo(String leaderboardId, int id)
    {
        LeaderboardsApi leaderboardsApi = NetflixGames.getInstance().getLeaderboardsApi();

        LeaderboardOption option;
        if (id == 0)
        {
            option = LeaderboardOption.CURRENT;
        }
        else
        {
            option = LeaderboardOption.PREVIOUS;
        }
        leaderboardsApi.getLeaderboardInfo(leaderboardId, option, result -> {
            if (result.getError() != null)
            {
                vcGetLeaderboardInfo(leaderboardId, null, "ERROR" + result.getError().getCode() + ' ' + result.getError().getMessage());
            }
            else
            {
                vcGetLeaderboardInfo(leaderboardId, result.getData(), null);
            }
        });
    }

    public native void vcGetLeaderboardInfo(String leaderboardId, LeaderboardInfo  leaderboardInfo, String error);


    /**
     * Fetches up to count entries relative to entryId. A direction of 0 maps to
     * FetchDirection.BEFORE and any other value to AFTER, while option picks CURRENT or PREVIOUS
     * as in the other methods.
     */
    public void jGetMoreLeaderboardEntries(String leaderboardId, String entryId, int count, int direction, int option)
    {
        LeaderboardsApi leaderboardsApi = NetflixGames.getInstance().getLeaderboardsApi();

        LeaderboardOption leaderboardOption;
        if (option == 0)
        {
            leaderboardOption = LeaderboardOption.CURRENT;
        }
        else
        {
            leaderboardOption = LeaderboardOption.PREVIOUS;
        }

        FetchDirection fetchDirection;

        // Direction is mapped independently of option. For example, direction 0 with option 1
        // requests BEFORE on the PREVIOUS leaderboard.
        if (direction == 0)
        {
            fetchDirection = FetchDirection.BEFORE;
        }
        else
        {
            fetchDirection = FetchDirection.AFTER;
        }
        // count, like entryId, is passed through with no check here, so any limits on it come from
        // the SDK.
        leaderboardsApi.getMoreLeaderboardEntries(leaderboardId, entryId, count, fetchDirection, leaderboardOption,
                result -> {
                    if (result.getError() != null)
                    {
                        vcGetMoreLeaderboardEntries(leaderboardId, null, "ERROR" + result.getError().getCode() +
                                ' ' + result.getError().getMessage());
                    }
                    else
                    {
                        vcGetMoreLeaderboardEntries(leaderboardId, result.getData(), null);
                    }
                });
    }

    /**
     * Receives the fetched LeaderboardPage, or null together with the error string.
     */
    public native void vcGetMoreLeaderboardEntries(String leaderboardId, LeaderboardPage leaderboardPage, String error);

    /**
     * Requests count player-centric entries for the chosen leaderboard. Results arrive as a
     * LeaderboardPage through their own native method.
     */
    public void jGetPlayerCentricLeaderboardEntries(String leaderboardId, int count, int option)
    {
        LeaderboardsApi leaderboardsApi = NetflixGames.getInstance().getLeaderboardsApi();

        LeaderboardOption leaderboardOption;
        if (option == 0)
        {
            leaderboardOption = LeaderboardOption.CURRENT;
        }
        else
        {
            leaderboardOption = LeaderboardOption.PREVIOUS;
        }

        leaderboardsApi.getPlayerCentricLeaderboardEntries(leaderboardId, count, leaderboardOption,
                result -> {
                    if (result.getError() != null)
                    {
                        vcGetPlayerCentricLeaderboardEntries(leaderboardId, null, "ERROR" + result.getError().getCode() +
                                ' ' + result.getError().getMessage());
                    }
                    else
                    {
                        vcGetPlayerCentricLeaderboardEntries(leaderboardId, result.getData(), null);
                    }
                });
    }

    public native void vcGetPlayerCentricLeaderboardEntries(String leaderboardId, LeaderboardPage leaderboardPage, String error);


    /**
     * Takes no count because it asks for a single entry. The callback therefore carries one
     * LeaderboardEntry rather than a page.
     */
    public void jGetPlayerLeaderboardEntry(String leaderboardId, int option)
    {
        LeaderboardsApi leaderboardsApi = NetflixGames.getInstance().getLeaderboardsApi();

        LeaderboardOption leaderboardOption;
        if (option == 0)
        {
            leaderboardOption = LeaderboardOption.CURRENT;
        }
        else
        {
            leaderboardOption = LeaderboardOption.PREVIOUS;
        }

        leaderboardsApi.getPlayerLeaderboardEntry(leaderboardId, leaderboardOption,
                result -> {
                    if (result.getError() != null)
                    {
                        vcGetPlayerLeaderboardEntry(leaderboardId, null, "ERROR" + result.getError().getCode() +
                                ' ' + result.getError().getMessage());
                    }
                    else
                    {
                        vcGetPlayerLeaderboardEntry(leaderboardId, result.getData(), null);
                    }
                });
    }

    public native void vcGetPlayerLeaderboardEntry(String leaderboardId, LeaderboardEntry leaderboardEntry, String error);


    /**
     * Fetches the top count entries. For example, count 10 with option 0 asks for the top ten of
     * the CURRENT leaderboard.
     */
    public void jGetTopLeaderboardEntries(String leaderboardId, int count, int option)
    {
        LeaderboardsApi leaderboardsApi = NetflixGames.getInstance().getLeaderboardsApi();

        LeaderboardOption leaderboardOption;
        if (option == 0)
        {
            leaderboardOption = LeaderboardOption.CURRENT;
        }
        else
        {
            leaderboardOption = LeaderboardOption.PREVIOUS;
        }

        leaderboardsApi.getTopLeaderboardEntries(leaderboardId, count, leaderboardOption,
                result -> {
                    if (result.getError() != null)
                    {
                        vcGetTopLeaderboardEntries(leaderboardId, null, "ERROR" + result.getError().getCode() +
                                ' ' + result.getError().getMessage());
                    }
                    else
                    {
                        vcGetTopLeaderboardEntries(leaderboardId, result.getData(), null);
                    }
                });
    }

    /**
     * Receives the top entries as a LeaderboardPage, or a null page with the error string on
     * failure.
     */
    public native void vcGetTopLeaderboardEntries(String leaderboardId, LeaderboardPage leaderboardPage, String error);



}
