/*
 * Joins ActionScript to one HuaweiGameService. getFunctions maps each function name to a lambda
 * that reads its FREObject arguments by position and calls the service. Sign-in, player and state
 * calls return a boolean or JSON at once, while every outcome that takes time comes back later as
 * a status event through dispatchEvent. Activity results reach this object from the AIR activity
 * wrapper and are fanned out to _listeners, which the service joins in the constructor. The
 * wrapper registration made there lasts until dispose removes it.
 */
package com.elsarix.extension.gameservices;

import android.content.Intent;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.PlayerEvent;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The extension's context: it creates the Huawei game service, maps one function to each of its
 * calls, sends its events to ActionScript and forwards the activity's results to its listeners.
 */
public class GameServicesContext extends FREContext
        implements IActivityResultExtensionContext, AndroidActivityWrapper.ActivityResultCallback
{
    /**
     * Kept in registration order, which is also the order results are forwarded in; duplicates are
     * allowed, so a listener added twice is called twice, and remove drops only its first
     * occurrence.
     */
    private final List<ActivityStateListener> _listeners = new ArrayList<>();
    private final HuaweiGameService _service;

    public GameServicesContext()
    {
        // Registered before the service exists, so from here on every activity result the AIR
        // activity receives is routed to onActivityResult below.
        AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener( this );
        // The service is given this context and uses it to post events and start screens; it is
        // created once and lives as long as the context.
        _service = new HuaweiGameService( this );
        // The sign-in screen's result reaches the service through the listeners.
        registerActivityStateListener( _service );
    }

    @Override
    public Map<String, FREFunction> getFunctions()
    {
        Map<String, FREFunction> functions = new HashMap<>();
        // The service gets null for its Service argument; its boolean is passed back unchanged,
        // and the initialised event follows separately.
        functions.put( "initialiseService", ( ctx, args ) -> FREObject.newObject( _service.initialiseService( null ) ) );
        functions.put( "isInitialised", ( ctx, args ) -> FREObject.newObject( _service.isInitialised() ) );
        // args[0] is the silently flag: with true no sign-in screen is started, and without a
        // device account the answer is a signin:failed event rather than a screen.
        functions.put( "signIn", ( ctx, args ) -> FREObject.newObject( _service.signIn( args[0].getAsBool() ) ) );
        functions.put( "signOut", ( ctx, args ) -> FREObject.newObject( _service.signOut() ) );
        functions.put( "disconnect", ( ctx, args ) -> FREObject.newObject( _service.disconnect() ) );
        functions.put( "isSignedIn", ( ctx, args ) -> FREObject.newObject( _service.isSignedIn() ) );
        functions.put( "getPlayer", ( ctx, args ) ->
        {
            Player player = _service.getPlayer();
            // With no cached player the function returns null itself, not an empty JSON string, so
            // ActionScript must check for null before parsing.
            return player == null ? null : FREObject.newObject( PlayerEvent.formatForEvent( player ) );
        } );
        functions.put( "loadPlayer", ( ctx, args ) -> FREObject.newObject( _service.loadPlayer() ) );
        functions.put( "loadPlayerIcon", ( ctx, args ) ->
        {
            // Only id and iconUrl are read from ActionScript, in that order; displayName stays
            // null.
            Player player = new Player();
            player.id = args[0].getAsString();
            player.iconUrl = args[1].getAsString();
            // The boolean says only whether the load was started; the saved file's path arrives
            // later in a player:icon:loaded event.
            return FREObject.newObject( _service.loadPlayerIcon( player ) );
        } );

        // Leaderboard and achievement functions return null to ActionScript; their results and
        // errors arrive only as status events.
        functions.put( "leaderboards_loadLeaderboards", ( ctx, args ) ->
        {
            _service.leaderboards().loadLeaderboards( args[0].getAsBool() );
            return null;
        } );
        functions.put( "leaderboards_loadTopScores", ( ctx, args ) ->
        {
            // Positions are fixed as id, count, timeSpan, scope, forceReload; ActionScript must
            // pass them in this order and with these types, or the getAs calls throw.
            _service.leaderboards().loadTopScores( args[0].getAsString(), args[1].getAsInt(),
                    args[2].getAsString(), args[3].getAsString(), args[4].getAsBool() );
            return null;
        } );
        functions.put( "leaderboards_loadPlayerCenteredScores", ( ctx, args ) ->
        {
            _service.leaderboards().loadPlayerCenteredScores( args[0].getAsString(), args[1].getAsInt(),
                    args[2].getAsString(), args[3].getAsString(), args[4].getAsBool() );
            return null;
        } );
        functions.put( "leaderboards_loadPlayerScore", ( ctx, args ) ->
        {
            // Takes only id, timeSpan and scope, with no count, since a single score is loaded.
            _service.leaderboards().loadPlayerScore( args[0].getAsString(), args[1].getAsString(), args[2].getAsString() );
            return null;
        } );
        functions.put( "leaderboards_submitScore", ( ctx, args ) ->
        {
            // ActionScript sends the score as a Number, so it is read as a double and cast: 300.7
            // becomes 300, NaN becomes 0, and values beyond the long range clamp to Long.MAX_VALUE
            // or Long.MIN_VALUE.
            _service.leaderboards().submitScore( args[0].getAsString(), (long) args[1].getAsDouble(), args[2].getAsString() );
            return null;
        } );
        functions.put( "leaderboards_displayLeaderboardUI", ( ctx, args ) ->
        {
            _service.leaderboards().displayLeaderboardUI( args[0].getAsString() );
            return null;
        } );

        functions.put( "achievements_loadAchievements", ( ctx, args ) ->
        {
            _service.achievements().loadAchievements( args[0].getAsBool() );
            return null;
        } );
        functions.put( "achievements_reveal", ( ctx, args ) ->
        {
            _service.achievements().achievementReveal( args[0].getAsString() );
            return null;
        } );
        functions.put( "achievements_unlock", ( ctx, args ) ->
        {
            _service.achievements().achievementUnlock( args[0].getAsString() );
            return null;
        } );
        functions.put( "achievements_setSteps", ( ctx, args ) ->
        {
            // Setting and incrementing differ: setting 4 and then incrementing by 3 leaves 7
            // steps.
            _service.achievements().achievementStepsSet( args[0].getAsString(), args[1].getAsInt() );
            return null;
        } );
        functions.put( "achievements_incrementSteps", ( ctx, args ) ->
        {
            _service.achievements().achievementStepsIncrement( args[0].getAsString(), args[1].getAsInt() );
            return null;
        } );
        functions.put( "achievements_displayAchievementsUI", ( ctx, args ) ->
        {
            _service.achievements().displayAchievementsUI();
            return null;
        } );
        return functions;
    }

    @Override
    public void dispose()
    {
        // The service is disposed first, then the wrapper drops this context; _listeners is not
        // cleared, but no further results reach it once this context is unregistered.
        _service.dispose();
        AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityResultListener( this );
    }

    //
    //  IActivityResultExtensionContext
    //

    @Override
    public void dispatchEvent( String code, String data )
    {
        // The event is queued for ActionScript rather than delivered during this call; code names
        // the event and data is its JSON, which the formatters make "{}" when serialising fails.
        dispatchStatusEventAsync( code, data );
    }

    @Override
    public void startActivityForResult( Intent intent, int requestCode )
    {
        // Started from the AIR activity, so its result comes back through the wrapper to
        // onActivityResult and then to every listener.
        getActivity().startActivityForResult( intent, requestCode );
    }

    @Override
    public void registerActivityStateListener( ActivityStateListener listener )
    {
        _listeners.add( listener );
    }

    @Override
    public void unregisterActivityStateListener( ActivityStateListener listener )
    {
        _listeners.remove( listener );
    }

    //
    //  AndroidActivityWrapper.ActivityResultCallback
    //

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Over a copy: the leaderboards and achievements unregister while this runs.
        for (ActivityStateListener listener : new ArrayList<>( _listeners ))
        {
            // Every listener sees every result whatever its requestCode; a listener that throws
            // stops the rest from seeing that result.
            listener.onActivityResult( requestCode, resultCode, data );
        }
    }
}
