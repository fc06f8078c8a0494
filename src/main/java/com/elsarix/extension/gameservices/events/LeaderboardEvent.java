/*
 * Serialises leaderboards and score tables into event JSON. Both public builders share
 * leaderboardToJSON, so a leaderboard has the same id and name shape in a list as beside its
 * scores, and both log a JSONException and fall back to "{}".
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class LeaderboardEvent
{
    /**
     * Keeps the list's order: two rankings give
     * {"leaderboards":[{"id":"lb-goals","name":"Goals"},{"id":"lb-wins","name":"Wins"}]}, and an
     * empty list gives an empty array.
     */
    public static String formatLeaderboardsForEvent( List<Leaderboard> leaderboards )
    {
        try
        {
            JSONArray array = new JSONArray();
            for (Leaderboard leaderboard : leaderboards)
            {
                array.put( leaderboardToJSON( leaderboard ) );
            }
            return new JSONObject().put( "leaderboards", array ).toString();
        }
        catch (JSONException e)
        {
            Errors.handleException( e );
        }
        return "{}";
    }

    /**
     * The scores, with the leaderboard only when one is given.
     */
    public static String formatScoresForEvent( Leaderboard leaderboard, List<LeaderboardScore> scores )
    {
        try
        {
            JSONArray array = new JSONArray();
            // Scores are written in list order, not sorted by rank; each becomes
            // {"rank":2,"score":300,"playerName":"..."}.
            for (LeaderboardScore score : scores)
            {
                JSONObject scoreObject = new JSONObject();
                scoreObject.put( "rank", score.rank );
                scoreObject.put( "score", score.score );
                scoreObject.put( "playerName", score.playerName );
                array.put( scoreObject );
            }
            JSONObject data = new JSONObject().put( "scores", array );
            // The player-score event is built without a leaderboard and so has only the scores
            // key, while top scores add the leaderboard object.
            if (leaderboard != null)
            {
                data.put( "leaderboard", leaderboardToJSON( leaderboard ) );
            }
            return data.toString();
        }
        catch (JSONException e)
        {
            Errors.handleException( e );
        }
        return "{}";
    }

    /**
     * Throws instead of catching, so one failure abandons the whole payload and the caller returns
     * "{}".
     */
    private static JSONObject leaderboardToJSON( Leaderboard leaderboard ) throws JSONException
    {
        JSONObject leaderboardObject = new JSONObject();
        leaderboardObject.put( "id", leaderboard.id );
        leaderboardObject.put( "name", leaderboard.name );
        return leaderboardObject;
    }
}
