/*
 * Connects the IAchievements operations to the Huawei games AchievementsClient, fetching a new
 * client from the context's activity on every call. Loading is asynchronous: the task's success
 * listener converts each Huawei achievement through HuaweiGameServiceUtils and dispatches
 * "achievements:loaded", and its failure listener dispatches "achievements:error". Unlock, reveal
 * and step calls start the SDK call and dispatch no event, so their outcome is not reported.
 * Showing the UI registers this object as an activity-state listener just before the activity
 * starts, and onActivityResult unregisters it, so each display is paired with exactly one close
 * event.
 */
package com.elsarix.extension.gameservices.services.huawei.achievements;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.AchievementsEvent;
import com.elsarix.extension.gameservices.services.IAchievements;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.AchievementsClient;
import com.huawei.hms.jos.games.Games;

import java.util.ArrayList;
import java.util.List;

public class HuaweiAchievements extends ActivityStateListener implements IAchievements
{

    /**
     * Tag passed to every Logger.d call in this class.
     */
    public final static String TAG = HuaweiAchievements.class.getSimpleName();

	/************************************************************************************************************************************
	 * 															PRIVATE / PROTECTED
	 ************************************************************************************************************************************/

	private IActivityResultExtensionContext _extContext;

	/**
	 * Request code for startActivityForResult, matched again in onActivityResult; it must stay
	 * distinct from other codes routed through the same context, such as the leaderboard UI's
	 * 98560001.
	 */
	public static final int RC_DISPLAY_ACHIEVEMENTS_UI = 98560011;
    
    
    /**
     * The context supplies the activity for every client lookup, dispatches events, and registers
     * listeners; all methods below depend on it.
     */
    public HuaweiAchievements( IActivityResultExtensionContext context )
    {
        _extContext = context;
    }
    
    
    /**
     * After this, any method that reads the context throws NullPointerException, which the try
     * blocks pass to Errors.handleException.
     */
    public void dispose()
    {
        _extContext = null;
    }
    
    
    //
    //
    //	IACHIEVEMENTS
    //
    //
    
    
    public boolean isSupported()
    {
        // Returns true without any runtime check of Huawei services.
        return true;
    }

    
    public boolean canResetAchievements()
    {
        // Returns false, consistent with resetAchievements only logging.
        return false;
    }
    
    
    /**
     * Loads the achievement definitions and player details
     */
    public void loadAchievements( Boolean forceReload )
    {
        // forceReload is a boxed Boolean, and this ternary unboxes it before the try block is
        // entered, so it must not be null.
        Logger.d( TAG,"loadAchievements( %s )", forceReload ? "true" : "false" );

        try {
            
            AchievementsClient achievementsClient = Games.getAchievementsClient(_extContext.getActivity());
            // forceReload is passed through to the SDK; the call returns at once and the result
            // arrives on one of the listeners below.
            Task<List<com.huawei.hms.jos.games.achievement.Achievement>> task = achievementsClient.getAchievementList(forceReload);
            task.addOnSuccessListener(result -> {
                Logger.d( TAG,"loadAchievements(): success: [%d]", result.size() );

                //	Iterate through all the achievements and gather
                //  the player's current state of achievements.
                ArrayList<com.elsarix.extension.gameservices.objects.Achievement> gameAchievements = new ArrayList<com.elsarix.extension.gameservices.objects.Achievement>();
                for (com.huawei.hms.jos.games.achievement.Achievement achievement : result)
                {
                    // Entries are converted in the order the SDK returned them, so the event keeps
                    // that order; an empty result still dispatches "achievements:loaded" with an
                    // empty list.
                    gameAchievements.add( HuaweiGameServiceUtils.fromAchievement(achievement));
                }

                _extContext.dispatchEvent("achievements:loaded", AchievementsEvent.formatAchievementsForEvent( gameAchievements ) );

            }).addOnFailureListener(e -> {

                Logger.d( TAG,"loadAchievements(): failure: %s", e.getMessage() );

                // The SDK exception is formatted into the error event's payload instead of being
                // thrown.
                _extContext.dispatchEvent("achievements:error", HuaweiGameServiceUtils.formatErrorForEvent(e) );

            });

        } catch ( Exception e ) {
            // Catches only synchronous failures, such as getting the client or creating the task;
            // asynchronous failures go to the failure listener above.
            Errors.handleException( e );
        }
    }
    
    
    /**
     * Only logs the call, achievements are not reset
     */
    public void resetAchievements()
    {
        Logger.d( TAG,"resetAchievements()" );
    }

    
    /**
     * Reveals the achievement
     */
    public void achievementReveal( String id )
    {
        Logger.d( TAG,"achievementReveal( %s )", id );
        try
        {
            AchievementsClient achievementsClient = Games.getAchievementsClient(_extContext.getActivity());
            // No listener is attached, so neither success nor failure of the reveal is reported to
            // the caller.
            achievementsClient.visualize(id);
        }
        catch( Exception e )
        {
            Errors.handleException( e );
        }
    }
    
    
    /**
     * Unlocks the achievement 
     */
    public void achievementUnlock( String id )
    {
        Logger.d( TAG,"achievementUnlock( %s )", id );
        try
        {   
            AchievementsClient achievementsClient = Games.getAchievementsClient(_extContext.getActivity());
            // Fire-and-forget unlock; only synchronous exceptions reach the catch block.
            achievementsClient.reach(id);
        }
        catch( Exception e )
        {
            Errors.handleException( e );
        }
    }
    
    
    /**
     * Sets the achievement steps, updating progress and unlocking the achievement if all steps are acquired.
     */
    public void achievementStepsSet( String id, int steps )
    {
        Logger.d( TAG,"achievementStepsSet( %s, %d )", id, steps );
        try
        {   
            AchievementsClient achievementsClient = Games.getAchievementsClient(_extContext.getActivity());
            // steps is passed to makeSteps unchanged; this method does no range check.
            achievementsClient.makeSteps(id, steps);
        }
        catch( Exception e )
        {
            Errors.handleException( e );
        }
    }
    
    
    /**
     * Increments the achievement steps, unlocking the achievement if all required steps have been acquired.
     * @param   steps Number of steps to increment
     */
    public void achievementStepsIncrement( String id, int steps )
    {
        Logger.d( TAG,"achievementStepsIncrement( %s, %d )", id, steps );        
        try
        {   
            AchievementsClient achievementsClient = Games.getAchievementsClient(_extContext.getActivity());
            // steps is passed to grow as the increment, for example 3 to add three steps; the SDK
            // task result is not observed.
            achievementsClient.grow( id, steps);
        }
        catch( Exception e )
        {
            Errors.handleException( e );
        }
    }
    
    
    /**
     * Displays the Game Services achievements UI
     */
    public void displayAchievementsUI()
    {
        Logger.d( TAG,"displayAchievementsUI()" );
        
        try
        {   
            AchievementsClient achievementsClient = Games.getAchievementsClient(_extContext.getActivity());
            Task<Intent> task = achievementsClient.getShowAchievementListIntent();
            task.addOnSuccessListener(intent -> {
                // Registration happens only once the intent has been obtained, so a failed lookup
                // leaves no listener behind.
                _extContext.registerActivityStateListener( this );
                _extContext.startActivityForResult( intent, RC_DISPLAY_ACHIEVEMENTS_UI );
            }).addOnFailureListener(exception -> {
                Errors.handleException( exception );
                // The failure path still dispatches the close event, so a caller waiting for the
                // UI to close is not left waiting.
                _extContext.dispatchEvent( "achievements:ui:closed", "" );
            });
            
        }
        catch( Exception e )
        {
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
        // The intent extras are logged only when an intent is present; a null intent logs "null".
        Logger.d( TAG,"onActivityResult( %d, %d, %s )", requestCode, resultCode, intent == null ? "null" : DebugUtil.bundleToString( intent.getExtras() ) );
        // Only RC_DISPLAY_ACHIEVEMENTS_UI is handled; results for any other request are ignored
        // here.
        switch ( requestCode )
        {
            case RC_DISPLAY_ACHIEVEMENTS_UI:
                // Unregistering here balances the registration in displayAchievementsUI, so the
                // listener is removed after each close.
                _extContext.unregisterActivityStateListener( this );
                _extContext.dispatchEvent( "achievements:ui:closed", "" );
                break;
        }
    }
    
}
