/*
 * Connects the ILeaderboards operations to the Huawei games RankingsClient, fetching a new client
 * from the context's activity on every call. Each load method starts an SDK task whose success
 * listener converts Huawei rankings and scores through HuaweiGameServiceUtils, packages them with
 * LeaderboardEvent, and dispatches a "...:loaded" event. Its failure listener dispatches the
 * matching "...:error" event with the formatted exception. Time-span strings are mapped to the
 * SDK's integer time dimension by timeDimensionFromSpan before each score query. Showing the
 * leaderboard UI registers this object as an activity-state listener, and onActivityResult removes
 * it again when the activity returns with RC_DISPLAY_LEADERBOARD_UI.
 */
package com.elsarix.extension.gameservices.services.huawei.leaderboards;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.LeaderboardEvent;
import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.services.ILeaderboards;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;

import java.util.ArrayList;
import java.util.List;

public class HuaweiLeaderboards extends ActivityStateListener implements ILeaderboards
{

    /**
     * Tag passed to every Logger.d call in this class.
     */
    public final static String TAG = HuaweiLeaderboards.class.getSimpleName();

	/************************************************************************************************************************************
	 * 															PRIVATE / PROTECTED
	 ************************************************************************************************************************************/

	private IActivityResultExtensionContext _extContext;

	/**
	 * Request code used to start the ranking activity and to recognise its result; it must differ
	 * from the achievements UI's 98560011 because both may share one context.
	 */
	public static final int RC_DISPLAY_LEADERBOARD_UI = 98560001;
    
    
    /**
     * The context supplies the activity, dispatches events and holds activity-result listeners for
     * every method below.
     */
    public HuaweiLeaderboards( IActivityResultExtensionContext context )
    {
        _extContext = context;
    }
    
    
    /**
     * Once cleared, methods that read the context throw NullPointerException inside their try
     * blocks, and Errors.handleException receives it.
     */
    public void dispose()
    {
        _extContext = null;
    }
    
    
    //
    //
    //	ILEADERBOARDS
    //
    //
        
	public boolean isSupported()
	{
		// Always true, with no check that Huawei services are available.
		return true;
	}
    
    
    public void loadLeaderboards( Boolean forceReload )
    {
        // forceReload is unboxed by this ternary outside the try block, so a null value throws
        // before any SDK call.
        Logger.d( TAG,"loadLeaderboards( %s )", forceReload ? "true" : "false" );
        try
		{
            RankingsClient rankingsClient = Games.getRankingsClient(_extContext.getActivity());
            // getRankingSummary returns immediately; the list of rankings arrives on one of the
            // listeners attached next.
            Task<List<Ranking>> task = rankingsClient.getRankingSummary(forceReload);
            task.addOnSuccessListener((List<Ranking> rankings) -> {
                // A null list is logged as a size of 0 and then treated the same as an empty list.
                Logger.d( TAG,"loadLeaderboards: onSuccess: [%d]", rankings == null ? 0 : rankings.size() );
                    
                //	Add all ranking summaries to the gameLeaderboards list.
                ArrayList<Leaderboard> gameLeaderboards = new ArrayList<Leaderboard>();
                // When rankings is null the loop is skipped, and "leaderboards:loaded" is still
                // dispatched with an empty list.
                if ( rankings != null )
                {
                    for ( Ranking ranking : rankings )
                    {
                        //	Add an leaderboard object to the array.
                        gameLeaderboards.add( HuaweiGameServiceUtils.leaderboardFromRanking(ranking) );
                    }
                }

                _extContext.dispatchEvent( "leaderboards:loaded", LeaderboardEvent.formatLeaderboardsForEvent( gameLeaderboards ) );
            
            }).addOnFailureListener((Exception exception) -> {
                
                Logger.d( TAG,"loadLeaderboards: onFailure: %s", exception.getMessage() );
                    
                // The exception is not rethrown; its details travel only in the error event
                // payload.
                _extContext.dispatchEvent( "leaderboards:error", HuaweiGameServiceUtils.formatErrorForEvent(exception) );
                
            });
            
        } catch ( Exception e ) {
            // Catches only synchronous failures from obtaining the client or creating the task.
            Errors.handleException( e );
        }      
        
    }
    
    
    public void loadTopScores( String id, int count, String timeSpan, String scope, Boolean forceReload )
    {
        Logger.d( TAG,"loadTopScores( %s, %d, %s, %s, %s )", id, count, timeSpan, scope, forceReload ? "true" : "false" );
        try
		{
            RankingsClient rankingsClient = Games.getRankingsClient(_extContext.getActivity());
        
            // count and forceReload are passed through unchanged; timeSpan is converted first, so
            // a null timeSpan throws inside this try block.
            Task<RankingsClient.RankingScores> task = rankingsClient.getRankingTopScores(
                id,
                timeDimensionFromSpan( timeSpan ),
                count,
                forceReload
            );
            task.addOnSuccessListener((RankingsClient.RankingScores rankingScores) -> {

                // Logs -1 when the SDK returns no score list, which separates a missing list from
                // an empty one in the log.
                Logger.d( TAG,"loadTopScores: onSuccess: [%d]", rankingScores.getRankingScores() == null ? -1 : rankingScores.getRankingScores().size() );
                
                ArrayList<LeaderboardScore> gameScores = new ArrayList<LeaderboardScore>();
                
                //	Add the score information to the score array.
                Leaderboard leaderboard = HuaweiGameServiceUtils.leaderboardFromRanking(rankingScores.getRanking());
                // A null score list yields an event that holds the converted ranking and no
                // scores.
                if ( rankingScores.getRankingScores() != null )
                {
                    for ( RankingScore score : rankingScores.getRankingScores() )
                    {
                        gameScores.add( HuaweiGameServiceUtils.fromRankingScore(score) );
                    }
                }
                
                // The event pairs the leaderboard built from the response's ranking with the
                // scores in SDK order.
                _extContext.dispatchEvent("leaderboard:topscores:loaded",
                    LeaderboardEvent.formatScoresForEvent(leaderboard, gameScores)
                );
             
            }).addOnFailureListener((Exception exception) -> {
                
                Logger.d( TAG,"loadTopScores: onFailure: %s", exception.getMessage() );

                // Failure uses its own event name, so listeners can tell a top-scores error from
                // other leaderboard errors.
                _extContext.dispatchEvent( "leaderboard:topscores:error", HuaweiGameServiceUtils.formatErrorForEvent(exception) );
                
            });
        } catch ( Exception e ) {
            Errors.handleException( e );
        }           
    }
    
    
    /**
     * Only logs its arguments: no SDK call is made and no event is dispatched.
     */
    public void loadScores( String id, int count, int startingIndex, String timeSpan, String scope, Boolean forceReload )
    {
        Logger.d( TAG,"loadScores( %s, %d, %d, %s, %s, %s )", id, count, startingIndex, timeSpan, scope, forceReload ? "true" : "false" );
    }
    
    
    public void loadPlayerCenteredScores( String id, int count, String timeSpan, String scope, Boolean forceReload )
    {
        Logger.d( TAG,"loadPlayerCenteredScores( %s, %d, %s, %s, %s )", id, count, timeSpan, scope, forceReload ? "true" : "false" );
        try
		{
            RankingsClient rankingsClient = Games.getRankingsClient(_extContext.getActivity());
        
            // Same argument order as getRankingTopScores, but the SDK selects entries around the
            // current player rather than from the top.
            Task<RankingsClient.RankingScores> task = rankingsClient.getPlayerCenteredRankingScores(
                id,
                timeDimensionFromSpan( timeSpan ),
                count,
                forceReload
            );
            task.addOnSuccessListener((RankingsClient.RankingScores rankingScores) -> {

                Logger.d( TAG,"loadPlayerCenteredScores: onSuccess" );
                    
                ArrayList<LeaderboardScore> gameScores = new ArrayList<LeaderboardScore>();
                
                // The ranking is converted even when the score list is null, so the loaded event
                // always carries leaderboard details.
                Leaderboard leaderboard = HuaweiGameServiceUtils.leaderboardFromRanking( rankingScores.getRanking() );
                if ( rankingScores.getRankingScores() != null )
                {
                    for ( RankingScore score : rankingScores.getRankingScores() )
                    {
                        gameScores.add( HuaweiGameServiceUtils.fromRankingScore( score ) );
                    }
                }

                _extContext.dispatchEvent("leaderboard:playercenteredscores:loaded",
                    LeaderboardEvent.formatScoresForEvent(leaderboard, gameScores)
                );
             
            }).addOnFailureListener((Exception exception) -> {
                
                Logger.d( TAG,"loadPlayerCenteredScores: onFailure: %s", exception.getMessage() );

                // Failure is reported under the player-centered event name, separate from the
                // top-scores error.
                _extContext.dispatchEvent( "leaderboard:playercenteredscores:error", HuaweiGameServiceUtils.formatErrorForEvent(exception) ); 
                
            });
        } catch ( Exception e ) {
            Errors.handleException( e );
        }      
    }
    
    
    public void loadPlayerScore( String id, String timeSpan, String scope )
    {
        Logger.d( TAG,"loadPlayerScore( %s, %s, %s )", id, timeSpan, scope );
        try
		{
            RankingsClient rankingsClient = Games.getRankingsClient(_extContext.getActivity());
        
            // Only id and the converted time dimension are sent; the SDK returns a single
            // RankingScore for the current player.
            Task<RankingScore> task = rankingsClient.getCurrentPlayerRankingScore(
                id,
                timeDimensionFromSpan( timeSpan )
            );
            task.addOnSuccessListener((RankingScore score) -> {

                Logger.d( TAG,"loadPlayerCenteredScores: onSuccess" );
                    
                ArrayList<LeaderboardScore> gameScores = new ArrayList<LeaderboardScore>();
                // The single score is wrapped in a one-element list so it can share the list-based
                // event format.
                gameScores.add( HuaweiGameServiceUtils.fromRankingScore( score ) );

                // null is passed as the leaderboard because this SDK response carries a score
                // only, with no ranking.
                _extContext.dispatchEvent("leaderboard:playerscore:loaded",
                    LeaderboardEvent.formatScoresForEvent(null, gameScores)
                );
             
            }).addOnFailureListener((Exception exception) -> {
                
                Logger.d( TAG,"loadPlayerCenteredScores: onFailure: %s", exception.getMessage() );

                _extContext.dispatchEvent( "leaderboard:playerscore:error", HuaweiGameServiceUtils.formatErrorForEvent(exception) ); 
                
            });
        } catch ( Exception e ) {
            Errors.handleException( e );
        }      
    }
    
    
    public void submitScore( String id, long score, String scoreTips )
    {
        Logger.d( TAG,"submitScore( %s, %d, %s )", id, score, scoreTips );
        
        // A null or empty id returns before any SDK call and dispatches no event, so the caller
        // only sees a log line.
        if (id == null || id.length() == 0)
        {
            Logger.d( TAG,"submitScore:: INVALID LEADERBOARD ID");
            return;
        }
        
        try
		{
            RankingsClient rankingsClient = Games.getRankingsClient(_extContext.getActivity());
        
            // scoreTips is forwarded as given alongside the score; null is not checked here.
            Task<ScoreSubmissionInfo> task = rankingsClient.submitScoreWithResult(
                id,
                score,
                scoreTips
            );
            
            task.addOnSuccessListener((ScoreSubmissionInfo info) -> {
                //	Score posted successfully.
                Logger.d( TAG,"submitScore:: success" );
                // Success dispatches an empty payload; the ScoreSubmissionInfo returned by the SDK
                // is not forwarded.
                _extContext.dispatchEvent( "leaderboard:submitscore:success", "" );
            }).addOnFailureListener((Exception exception) -> {
                
                Logger.d( TAG,"submitScore:: failed: %s", exception.getMessage() );
                _extContext.dispatchEvent( "leaderboard:submitscore:error", HuaweiGameServiceUtils.formatErrorForEvent(exception) );
                
            });            
        } catch ( Exception e ) {
            Errors.handleException( e );
        }         
    }
    
    
    public void displayLeaderboardUI( String id )
    {
        Logger.d( TAG,"displayLeaderboardUI( %s )", id );
        try
		{
            RankingsClient rankingsClient = Games.getRankingsClient(_extContext.getActivity());
            // The id selects which ranking the returned intent displays.
            Task<Intent> task = rankingsClient.getRankingIntent(id);
            task.addOnSuccessListener((Intent intent) -> {
                // Registering before starting the activity ensures this listener is present when
                // the result comes back.
                _extContext.registerActivityStateListener( this );
                _extContext.startActivityForResult( intent, RC_DISPLAY_LEADERBOARD_UI );
            }).addOnFailureListener((Exception exception) -> {
                Errors.handleException( exception );
                // Dispatching the close event on failure lets the caller finish its UI flow even
                // though no activity was started.
                _extContext.dispatchEvent( "leaderboard:ui:closed", "" );
            });
        } catch ( Exception e ) {
            Errors.handleException( e );
        }        
    }
    
    
    //
    //
    //  ActivityStateListener   
    //
    //
    /**
     * Intercepts standard activity results
     */
    public void onActivityResult( int requestCode, int resultCode, Intent intent )
    {
        // The intent extras are logged only when an intent is present, otherwise "null" is logged.
        Logger.d( TAG,"onActivityResult( %d, %d, %s )", requestCode, resultCode, intent == null ? "null" : DebugUtil.bundleToString( intent.getExtras() ) );
        // Only RC_DISPLAY_LEADERBOARD_UI is handled; results for other requests are ignored.
        switch ( requestCode )
        {
            case RC_DISPLAY_LEADERBOARD_UI:
                // Removes the registration made in displayLeaderboardUI, so each display adds and
                // removes the listener once.
                _extContext.unregisterActivityStateListener( this );
                _extContext.dispatchEvent( "leaderboard:ui:closed", "" );
                break;
        }
    }
    
    
    //
    //
    //  UTILS
    //
    //
    /**
     * Maps the time span name to the Huawei ranking time dimension
     */
    private int timeDimensionFromSpan( String timeSpan )
    {
        // Switching on a null String throws NullPointerException, which reaches the caller's catch
        // block. For example "weekly" gives 1 and "daily" gives 0.
        switch ( timeSpan )
        {
            case "alltime":
                return 2;
            case "weekly":
                return 1; 
            case "daily":
                return 0;
        }
        // Any unrecognised span, such as "monthly", falls back to 2, the same value as "alltime".
        return 2;
    }

}
