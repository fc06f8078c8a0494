/*
 * Stateless helpers between HMS types and the extension. Each from method copies getters of one
 * HMS object into a new extension object and keeps no reference to the source. Errors flow from an
 * exception through getStatusCodeForException and convertStatusCode into the GameServicesEvent
 * payload, so every error event carries the same keys and code scheme.
 */
package com.elsarix.extension.gameservices.services.huawei;

import com.elsarix.extension.gameservices.events.GameServicesEvent;
import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.objects.Player;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.support.account.result.AuthAccount;

/**
 * Converts HMS results and errors into the extension's objects and event data.
 */
public class HuaweiGameServiceUtils
{
    /**
     * The extension's status code for an exception: an HMS ApiException's converted status code,
     * or -1 for anything else, null included.
     */
    public static int getStatusCodeForException( Exception e )
    {
        if (e instanceof ApiException)
        {
            // The HMS code is remapped before use, so callers never see 2012 or 2005 from an
            // ApiException.
            return convertStatusCode( ((ApiException) e).getStatusCode() );
        }
        return -1;
    }

    /**
     * Maps HMS status codes to the extension's codes, which follow Google Play's CommonStatusCodes
     * where one exists; any other code is returned unchanged.
     */
    public static int convertStatusCode( int statusCode )
    {
        // Worked cases: 2012 gives 16, 2005 gives 7, and 7204 matches no case and comes back as
        // 7204.
        switch (statusCode)
        {
            case 2012: // sign-in cancelled
                return 16; // CANCELED
            case 2005: // network error
                return 7; // NETWORK_ERROR
        }
        return statusCode;
    }

    public static String formatErrorForEvent( Exception e )
    {
        // getStatusCodeForException accepts null, but this call also reads e.getMessage(), so e
        // must not be null here.
        return GameServicesEvent.formatForErrorEvent( getStatusCodeForException( e ), e.getMessage() );
    }

    public static Player fromPlayer( com.huawei.hms.jos.games.player.Player player, AuthAccount account )
    {
        Player p = new Player();
        // The id and name are copied exactly as the HMS player returns them.
        p.id = player.getPlayerId();
        p.displayName = player.getDisplayName();
        // The high-resolution image wins; with neither URI set, iconUrl stays null and PlayerEvent
        // leaves the key out.
        if (player.getHiResImageUri() != null)
        {
            p.iconUrl = player.getHiResImageUri().toString();
        }
        else if (player.getIconImageUri() != null)
        {
            p.iconUrl = player.getIconImageUri().toString();
        }
        return p;
    }

    public static Leaderboard leaderboardFromRanking( Ranking ranking )
    {
        Leaderboard leaderboard = new Leaderboard();
        leaderboard.id = ranking.getRankingId();
        leaderboard.name = ranking.getRankingDisplayName();
        return leaderboard;
    }

    public static LeaderboardScore fromRankingScore( RankingScore rankingScore )
    {
        LeaderboardScore score = new LeaderboardScore();
        // The raw numeric score is sent rather than any formatted display form, so ActionScript
        // can compare and format it itself.
        score.rank = rankingScore.getPlayerRank();
        score.score = rankingScore.getPlayerRawScore();
        score.playerName = rankingScore.getScoreOwnerDisplayName();
        return score;
    }

    public static Achievement fromAchievement( com.huawei.hms.jos.games.achievement.Achievement achievement )
    {
        Achievement a = new Achievement();
        a.id = achievement.getId();
        a.name = achievement.getDisplayName();
        a.description = achievement.getDescInfo();
        // Reached maps to "unlocked", revealed to "revealed", and every other state to "hidden".
        switch (achievement.getState())
        {
            case com.huawei.hms.jos.games.achievement.Achievement.STATE_REACHED:
                a.state = Achievement.STATE_UNLOCKED;
                break;
            case com.huawei.hms.jos.games.achievement.Achievement.STATE_REVEALED:
                a.state = Achievement.STATE_REVEALED;
                break;
            default:
                a.state = Achievement.STATE_HIDDEN;
        }
        // Steps are copied as reported; after setting 4 and incrementing by 3 on a 10-step
        // achievement, steps is 7 and totalSteps 10.
        a.steps = achievement.getReachedSteps();
        a.totalSteps = achievement.getAllSteps();
        return a;
    }
}
