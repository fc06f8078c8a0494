/*
 * Drives the extension end to end under Robolectric, in the order ActionScript would. It defines
 * two rankings and two achievements on the in-memory server, launches the activity, creates the
 * context and calls its native functions by name. Sign-in and the leaderboard screen open as
 * activities for a result, so the test answers each by handing back a result for the started
 * intent. Every status event the context collects is printed and then cleared, so it shows once,
 * under the call or answer that raised it. Nothing is asserted; the printed output is the record.
 */
package com.elsarix.extension.gameservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.huawei.hms.jos.games.AchievementsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

import air.com.madpuffers.football.AIRAppEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/**
 * The start: plays the AIR runtime, the AppGallery Connect console and the person at the screens,
 * and prints every event as the game's ActionScript gets it. Run: mvn -B test -Dtest=GameServicesExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameServicesExample
{
    private FREContext context;
    /**
     * Filled once the context exists. call() looks functions up here by their ActionScript name,
     * so a name missing from the map throws NullPointerException.
     */
    private Map<String, FREFunction> functions;

    @Test
    public void run() throws Exception
    {
        // The console defines the game's leaderboards and achievements.
        Games.resetServer();
        RankingsClient.defineRanking( "lb-goals", "Most goals" );
        RankingsClient.defineRanking( "lb-wins", "Most wins" );
        // Zero total steps means step changes never reach this one, and hidden makes it start in
        // the hidden state.
        AchievementsClient.defineAchievement( "ach-first-goal", "First goal", "Score a goal", 0, true );
        AchievementsClient.defineAchievement( "ach-ten-goals", "Ten goals", "Score ten goals", 10, false );

        // AIR launches the game and loads the extension.
        Activity activity = Robolectric.buildActivity( AIRAppEntry.class ).setup().get();
        context = new GameServicesExtension().createContext( null );
        functions = context.getFunctions();

        call( "initialiseService" );
        call( "signIn", false );
        // The person picks a HUAWEI ID on the sign-in screen.
        ShadowActivity.IntentForResult signInScreen = shadowOf( activity ).getNextStartedActivityForResult();
        // Robolectric passes this result to the activity's onActivityResult, with the request code
        // the sign-in screen was started with.
        shadowOf( activity ).receiveResult( signInScreen.intent, Activity.RESULT_OK,
                AccountAuthService.answerSignInScreen( new AuthAccount( "open-id-1", "union-id-1", "Alex", null ) ) );
        // Events raised while the result is handled come after call() has printed, so they are
        // printed here.
        print();
        call( "loadPlayer" );

        call( "leaderboards_submitScore", "lb-goals", 12.0, "" );
        call( "leaderboards_submitScore", "lb-wins", 3.0, "" );
        // An empty leaderboard id, which matches no defined ranking.
        call( "leaderboards_submitScore", "", 5.0, "" );
        call( "leaderboards_loadLeaderboards", true );
        call( "leaderboards_loadTopScores", "lb-goals", 10, "alltime", "public", true );
        call( "leaderboards_loadPlayerScore", "lb-wins", "alltime", "public" );

        call( "achievements_reveal", "ach-first-goal" );
        call( "achievements_unlock", "ach-first-goal" );
        call( "achievements_setSteps", "ach-ten-goals", 4 );
        call( "achievements_incrementSteps", "ach-ten-goals", 2 );
        call( "achievements_loadAchievements", true );

        call( "leaderboards_displayLeaderboardUI", "lb-goals" );
        // The person closes the leaderboard screen.
        ShadowActivity.IntentForResult leaderboardScreen = shadowOf( activity ).getNextStartedActivityForResult();
        // A cancelled result with no data, as when the screen is closed without a choice.
        shadowOf( activity ).receiveResult( leaderboardScreen.intent, Activity.RESULT_CANCELED, null );
        print();

        call( "signOut" );
        context.dispose();
    }

    private void call( String name, Object... args )
    {
        FREObject result = functions.get( name ).call( context, args( args ) );
        // A non-null result is read as a boolean, so every function called here must return a
        // boolean or nothing.
        System.out.println( "> " + name + (result == null ? "" : " -> " + result.getAsBool()) );
        print();
    }

    /** The arguments as ActionScript hands them to a function. */
    static FREObject[] args( Object... values )
    {
        FREObject[] objects = new FREObject[values.length];
        for (int i = 0; i < values.length; i++)
        {
            Object v = values[i];
            // Picks the newObject overload by Java type, and Integer and Double unbox to int and
            // double. Anything else is cast to Boolean, so only these four types may be passed.
            // For example, ("lb-goals", 10, "alltime") gives a String, an int and a String.
            objects[i] = v instanceof String ? FREObject.newObject( (String) v )
                    : v instanceof Integer ? FREObject.newObject( (Integer) v )
                    : v instanceof Double ? FREObject.newObject( (Double) v )
                    : FREObject.newObject( (Boolean) v );
        }
        return objects;
    }

    private void print()
    {
        for (String[] event : context.statusEvents)
        {
            System.out.println( "  event " + event[0] + " " + event[1] );
        }
        // Clearing after printing keeps an event from showing again at the next print.
        context.statusEvents.clear();
    }
}
