// Stand-in for HMS Game Service rankings, played in memory: the console's rankings, each with every
// player's best score (higher is better). It keeps no history: each time dimension reads one board.
package com.huawei.hms.jos.games;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RankingsClient
{
    public static class RankingScores
    {
        private final Ranking _ranking;
        private final List<RankingScore> _rankingScores;

        RankingScores( Ranking ranking, List<RankingScore> rankingScores )
        {
            _ranking = ranking;
            _rankingScores = rankingScores;
        }

        public Ranking getRanking() { return _ranking; }

        public List<RankingScore> getRankingScores() { return _rankingScores; }
    }

    static final Map<String, Ranking> rankings = new LinkedHashMap<>();
    /** Each ranking's best scores, by player id. */
    static final Map<String, Map<String, Long>> bestScores = new HashMap<>();
    static final Map<String, String> playerNames = new HashMap<>();

    /**
     * Stand-in only: the AppGallery Connect console defines a ranking.
     */
    public static void defineRanking( String id, String displayName )
    {
        rankings.put( id, new Ranking( id, displayName ) );
        bestScores.put( id, new HashMap<>() );
    }

    public Task<ScoreSubmissionInfo> submitScoreWithResult( String id, long score, String scoreTips )
    {
        ApiException failure = failure( id );
        if (failure != null) return Task.forException( failure );
        AuthAccount account = AccountAuthManager.deviceAccount;
        playerNames.put( account.getOpenId(), account.getDisplayName() );
        // Always keeps the higher score, where HMS follows the sort order the console sets for the
        // ranking; scoreTips is never kept.
        bestScores.get( id ).merge( account.getOpenId(), score, Math::max );
        return Task.forResult( new ScoreSubmissionInfo() );
    }

    /**
     * realTime is ignored here and in the other reads, where HMS uses it to pick the server over
     * its cache.
     */
    public Task<List<Ranking>> getRankingSummary( boolean realTime )
    {
        if (AccountAuthManager.deviceAccount == null) return Task.forException( Games.notSignedIn() );
        return Task.forResult( new ArrayList<>( rankings.values() ) );
    }

    public Task<RankingScores> getRankingTopScores( String id, int timeDimension, int maxResults, boolean realTime )
    {
        ApiException failure = failure( id );
        if (failure != null) return Task.forException( failure );
        List<String> board = board( id );
        return Task.forResult( scores( id, board, 0, Math.min( maxResults, board.size() ) ) );
    }

    public Task<RankingScores> getPlayerCenteredRankingScores( String id, int timeDimension, int maxResults, boolean realTime )
    {
        ApiException failure = failure( id );
        if (failure != null) return Task.forException( failure );
        List<String> board = board( id );
        int playerIndex = Math.max( 0, board.indexOf( AccountAuthManager.deviceAccount.getOpenId() ) );
        int from = Math.max( 0, Math.min( playerIndex - maxResults / 2, board.size() - maxResults ) );
        return Task.forResult( scores( id, board, from, Math.min( board.size(), from + maxResults ) ) );
    }

    public Task<RankingScore> getCurrentPlayerRankingScore( String id, int timeDimension )
    {
        ApiException failure = failure( id );
        if (failure != null) return Task.forException( failure );
        List<String> board = board( id );
        int playerIndex = board.indexOf( AccountAuthManager.deviceAccount.getOpenId() );
        if (playerIndex < 0) return Task.forException( new ApiException( new Status( 7205, "No score on " + id ) ) );
        return Task.forResult( scores( id, board, playerIndex, playerIndex + 1 ).getRankingScores().get( 0 ) );
    }

    public Task<Intent> getRankingIntent( String id )
    {
        ApiException failure = failure( id );
        if (failure != null) return Task.forException( failure );
        return Task.forResult( new Intent( "com.huawei.hms.games.RANKING" ).putExtra( "rankingId", id ) );
    }

    /** Why a call on the ranking fails, or null when it can go on. */
    private static ApiException failure( String id )
    {
        if (!rankings.containsKey( id )) return new ApiException( new Status( 7204, "No ranking " + id ) );
        if (AccountAuthManager.deviceAccount == null) return Games.notSignedIn();
        return null;
    }

    /** The ranking's player ids, best score first. */
    private static List<String> board( String id )
    {
        Map<String, Long> scores = bestScores.get( id );
        List<String> board = new ArrayList<>( scores.keySet() );
        board.sort( ( a, b ) -> Long.compare( scores.get( b ), scores.get( a ) ) );
        return board;
    }

    private static RankingScores scores( String id, List<String> board, int from, int to )
    {
        List<RankingScore> rankingScores = new ArrayList<>();
        for (int i = from; i < to; i++)
        {
            String playerId = board.get( i );
            rankingScores.add( new RankingScore( i + 1, bestScores.get( id ).get( playerId ), playerNames.get( playerId ) ) );
        }
        return new RankingScores( rankings.get( id ), rankingScores );
    }
}
