// Stand-in for HMS Game Service's entry point. The game server's state lives in the clients' static
// fields, as a server outlives an activity.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

public class Games
{
    /**
     * The activity is ignored here, where HMS ties each client to it; all clients share one static
     * state.
     */
    public static PlayersClient getPlayersClient( Activity activity ) { return new PlayersClient(); }

    public static RankingsClient getRankingsClient( Activity activity ) { return new RankingsClient(); }

    public static AchievementsClient getAchievementsClient( Activity activity ) { return new AchievementsClient(); }

    /**
     * Stand-in only: signs the device out and clears the server, for a clean start.
     */
    public static void resetServer()
    {
        AccountAuthManager.deviceAccount = null;
        JosAppsClient.appParams = null;
        RankingsClient.rankings.clear();
        RankingsClient.bestScores.clear();
        RankingsClient.playerNames.clear();
        AchievementsClient.achievements.clear();
    }

    static ApiException notSignedIn()
    {
        return new ApiException( new Status( 2001, "No player is signed in" ) );
    }
}
