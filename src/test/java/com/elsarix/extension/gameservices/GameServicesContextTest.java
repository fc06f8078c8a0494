/*
 * Drives the extension the way AIR does. Before each test Games.resetServer is called, the entry
 * activity is launched, and a context is created through GameServicesExtension with its function
 * map kept. Calls go in by name; results come back either as the returned FREObject or as events
 * recorded in context.statusEvents, and screens are answered by feeding results to the activity
 * through Robolectric's ShadowActivity. Events are taken oldest first, so a test must take or
 * clear every event it causes before the next check or assertNoEvent. The context is disposed
 * after every test.
 */
package com.elsarix.extension.gameservices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.AchievementsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

import air.com.madpuffers.football.AIRAppEntry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * Loads the extension as AIR does and calls its functions; the HMS stand-in plays the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GameServicesContextTest
{
    /**
     * The account most tests sign in with; its display name "Me" is what score strings show for
     * this player.
     */
    private static final AuthAccount ME = new AuthAccount( "me-open-id", "me-union-id", "Me", null );

    private Activity activity;
    private GameServicesContext context;
    private Map<String, FREFunction> functions;

    @Before
    public void launch()
    {
        Games.resetServer();
        // Launched before the context is built, so the wrapper already holds this activity when
        // the context registers with it and creates its service.
        activity = Robolectric.buildActivity( AIRAppEntry.class ).setup().get();
        // createContext ignores its argument, so null does.
        context = (GameServicesContext) new GameServicesExtension().createContext( null );
        functions = context.getFunctions();
    }

    @After
    public void unload()
    {
        // Unregisters the context from the wrapper, so it receives no activity results after its
        // test.
        context.dispose();
    }

    //
    //  helpers
    //

    private FREObject call( String name, Object... args )
    {
        // functions.get returns null for an unknown name, so a misspelt name fails with
        // NullPointerException; GameServicesExample.args builds the FREObject array from the plain
        // values given.
        return functions.get( name ).call( context, GameServicesExample.args( args ) );
    }

    private String[] takeEvent()
    {
        // Fails with a clear message instead of an IndexOutOfBoundsException when nothing was
        // sent.
        assertFalse( "no event", context.statusEvents.isEmpty() );
        return context.statusEvents.remove( 0 );
    }

    private JSONObject takeEvent( String code ) throws Exception
    {
        String[] event = takeEvent();
        assertEquals( code, event[0] );
        // An event whose data is an empty string gives null instead of a parse error.
        return event[1].isEmpty() ? null : new JSONObject( event[1] );
    }

    private void assertNoEvent()
    {
        assertTrue( "unexpected events", context.statusEvents.isEmpty() );
    }

    private ShadowActivity.IntentForResult nextScreen()
    {
        // Robolectric removes the screen it returns, so each call yields the next pending one, and
        // null once none is left.
        return shadowOf( activity ).getNextStartedActivityForResult();
    }

    private void signInWithScreen( AuthAccount account ) throws Exception
    {
        // With silently false, signIn must return true and start the sign-in screen, which is then
        // answered with the given account; a null account answers as a cancel.
        assertTrue( call( "signIn", false ).getAsBool() );
        shadowOf( activity ).receiveResult( nextScreen().intent, Activity.RESULT_OK, AccountAuthService.answerSignInScreen( account ) );
    }

    private void signedIn() throws Exception
    {
        signInWithScreen( ME );
        takeEvent( "signin:success" );
    }

    /** Another player's best score, kept on the server before this player signs in. */
    private static void serverScore( String ranking, String name, long score )
    {
        // The account exists only for this submit and is cleared again, so the test's own sign-in
        // does not find it.
        AccountAuthManager.deviceAccount = new AuthAccount( name + "-id", null, name, null );
        Games.getRankingsClient( null ).submitScoreWithResult( ranking, score, null );
        AccountAuthManager.deviceAccount = null;
    }

    private static String scores( JSONObject data ) throws Exception
    {
        // Flattens scores to "rank:name=score" tokens joined by spaces, such as "1:X=500
        // 2:Me=300", so a whole table is checked in one assertEquals.
        StringBuilder sb = new StringBuilder();
        JSONArray scores = data.getJSONArray( "scores" );
        for (int i = 0; i < scores.length(); i++)
        {
            JSONObject s = scores.getJSONObject( i );
            sb.append( s.getLong( "rank" ) ).append( ":" ).append( s.getString( "playerName" ) ).append( "=" ).append( s.getLong( "score" ) ).append( " " );
        }
        return sb.toString().trim();
    }

    //
    //  The service
    //

    @Test
    public void initialiseKnowsTheSignInStateFirst() throws Exception
    {
        // With an account already on the device, initialising alone is enough to be signed in.
        AccountAuthManager.deviceAccount = ME;

        assertTrue( call( "initialiseService" ).getAsBool() );

        // The initialised event is taken before the state queries, so they run only after
        // initialisation has reported.
        takeEvent( "initialised" );
        assertTrue( call( "isInitialised" ).getAsBool() );
        assertTrue( call( "isSignedIn" ).getAsBool() );
    }

    @Test
    public void signInWithTheScreen() throws Exception
    {
        // signIn returns true once the screen is started; the player is not signed in until the
        // screen answers.
        assertTrue( call( "signIn", false ).getAsBool() );
        ShadowActivity.IntentForResult screen = nextScreen();
        // The screen is started with the HMS sign-in action.
        assertEquals( "com.huawei.hms.account.SIGN_IN", screen.intent.getAction() );
        assertFalse( call( "isSignedIn" ).getAsBool() );

        Intent result = AccountAuthService.answerSignInScreen( ME );
        // receiveResult finds the request code this intent was started with and hands the result
        // to the activity, which passes it on to the context's listeners.
        shadowOf( activity ).receiveResult( screen.intent, Activity.RESULT_OK, result );

        takeEvent( "signin:success" );
        assertTrue( call( "isSignedIn" ).getAsBool() );
        // The account result is not written to the device log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse( item.msg.contains( result.getStringExtra( "HUAWEIID_SIGNIN_RESULT" ) ) );
    }

    @Test
    public void signInResultsThatFail() throws Exception
    {
        // A null account answers the screen as cancelled, and the error code must be 16, the value
        // convertStatusCode gives for 2012.
        signInWithScreen( null );
        JSONObject cancelled = takeEvent( "signin:failed" );
        assertEquals( 16, cancelled.getInt( "errorCode" ) );

        // Results under request code 90302 with no data, an empty intent, or an unparsable account
        // string must each fail with -1.
        shadowOf( activity ).callOnActivityResult( 90302, Activity.RESULT_OK, null );
        assertEquals( -1, takeEvent( "signin:failed" ).getInt( "errorCode" ) );

        shadowOf( activity ).callOnActivityResult( 90302, Activity.RESULT_OK, new Intent() );
        assertEquals( -1, takeEvent( "signin:failed" ).getInt( "errorCode" ) );

        shadowOf( activity ).callOnActivityResult( 90302, Activity.RESULT_OK, new Intent().putExtra( "HUAWEIID_SIGNIN_RESULT", "{" ) );
        assertEquals( -1, takeEvent( "signin:failed" ).getInt( "errorCode" ) );

        // A result for another request is left alone.
        shadowOf( activity ).callOnActivityResult( 1234, Activity.RESULT_OK, AccountAuthService.answerSignInScreen( ME ) );
        assertNoEvent();
        assertFalse( call( "isSignedIn" ).getAsBool() );
    }

    @Test
    public void silentSignIn() throws Exception
    {
        // Without a device account, silent sign-in reports 2001 as signin:failed and starts no
        // screen.
        assertTrue( call( "signIn", true ).getAsBool() );
        assertEquals( 2001, takeEvent( "signin:failed" ).getInt( "errorCode" ) );
        assertNull( nextScreen() );

        // Once an account is on the device, the same silent call succeeds.
        AccountAuthManager.deviceAccount = ME;
        assertTrue( call( "signIn", true ).getAsBool() );
        takeEvent( "signin:success" );
        assertTrue( call( "isSignedIn" ).getAsBool() );
    }

    @Test
    public void signOutAndDisconnect() throws Exception
    {
        // Both return false while signed out and send no event.
        assertFalse( call( "signOut" ).getAsBool() );
        assertFalse( call( "disconnect" ).getAsBool() );
        assertNoEvent();

        signedIn();
        assertTrue( call( "signOut" ).getAsBool() );
        takeEvent( "signout:success" );
        assertFalse( call( "isSignedIn" ).getAsBool() );
        // Signing out also clears the device account.
        assertNull( AccountAuthManager.deviceAccount );

        signedIn();
        // disconnect reports with the same signout:success event as signOut.
        assertTrue( call( "disconnect" ).getAsBool() );
        takeEvent( "signout:success" );
        assertFalse( call( "isSignedIn" ).getAsBool() );
        // After disconnect no cached player remains.
        assertNull( call( "getPlayer" ) );
    }

    @Test
    public void player() throws Exception
    {
        // Before initialising, loadPlayer returns false at once.
        assertFalse( call( "loadPlayer" ).getAsBool() );
        AccountAuthManager.deviceAccount = new AuthAccount( "p-id", "p-union", "Pat", "https://avatars.example/pat.png" );
        call( "initialiseService" );
        takeEvent( "initialised" );

        // None is cached yet: this call returns null and its fetch fills the cache.
        assertNull( call( "getPlayer" ) );
        JSONObject cached = new JSONObject( call( "getPlayer" ).getAsString() ).getJSONObject( "player" );
        assertEquals( "p-id", cached.getString( "id" ) );
        assertEquals( "https://avatars.example/pat.png", cached.getString( "iconUrl" ) );

        // loadPlayer returns true when the request is made, and the player arrives as
        // player:loaded.
        assertTrue( call( "loadPlayer" ).getAsBool() );
        JSONObject loaded = takeEvent( "player:loaded" ).getJSONObject( "player" );
        assertEquals( "Pat", loaded.getString( "displayName" ) );

        // Signed out on the device behind the game's back: the server refuses.
        AccountAuthManager.deviceAccount = null;
        // The call itself still returns true; only the event reports the refusal, with 2001.
        assertTrue( call( "loadPlayer" ).getAsBool() );
        assertEquals( 2001, takeEvent( "player:error" ).getInt( "errorCode" ) );
    }

    @Test
    public void playerIcon() throws Exception
    {
        File image = File.createTempFile( "icon", ".png" );
        // A four-byte file read through a file: URI serves as the icon, so no network is needed.
        Files.write( image.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' } );

        assertTrue( call( "loadPlayerIcon", "p-id", image.toURI().toString() ).getAsBool() );
        JSONObject loaded = awaitEvent( "player:icon:loaded" );
        assertEquals( "p-id", loaded.getString( "playerId" ) );
        // The saved file must hold exactly the source's bytes.
        assertArrayEquals( Files.readAllBytes( image.toPath() ), Files.readAllBytes( new File( loaded.getString( "path" ) ).toPath() ) );

        // A missing file makes openStream throw, so the error event carries -1.
        call( "loadPlayerIcon", "p-id", new File( image.getParent(), "missing.png" ).toURI().toString() );
        assertEquals( -1, awaitEvent( "player:icon:error" ).getInt( "errorCode" ) );
    }

    private JSONObject awaitEvent( String code ) throws Exception
    {
        // Polls at most 500 times with 10 ms sleeps, about five seconds, idling the main looper
        // each round so onPostExecute can post its event; takeEvent then fails if none came.
        for (int i = 0; i < 500 && context.statusEvents.isEmpty(); i++)
        {
            Thread.sleep( 10 );
            shadowOf( Looper.getMainLooper() ).idle();
        }
        return takeEvent( code );
    }

    @Test
    public void playTimeLimit() throws Exception
    {
        call( "initialiseService" );
        takeEvent( "initialised" );

        // Ending play time after initialisation must reach ActionScript as an addiction_prevention
        // event.
        JosAppsClient.endPlayTime();

        takeEvent( "addiction_prevention" );
    }

    //
    //  Leaderboards
    //

    @Test
    public void leaderboardsList() throws Exception
    {
        RankingsClient.defineRanking( "lb-goals", "Goals" );
        RankingsClient.defineRanking( "lb-wins", "Wins" );

        // Before sign-in the load fails with leaderboards:error.
        call( "leaderboards_loadLeaderboards", true );
        takeEvent( "leaderboards:error" );

        signedIn();
        call( "leaderboards_loadLeaderboards", true );
        JSONArray leaderboards = takeEvent( "leaderboards:loaded" ).getJSONArray( "leaderboards" );
        assertEquals( 2, leaderboards.length() );
        // Rankings keep their definition order: the second one defined is at index 1.
        assertEquals( "lb-wins", leaderboards.getJSONObject( 1 ).getString( "id" ) );
        assertEquals( "Wins", leaderboards.getJSONObject( 1 ).getString( "name" ) );
    }

    @Test
    public void topScores() throws Exception
    {
        RankingsClient.defineRanking( "lb-goals", "Goals" );
        // Two other players' bests, 500 and 100, are on the server before sign-in.
        serverScore( "lb-goals", "Ann", 500 );
        serverScore( "lb-goals", "Bob", 100 );
        signedIn();
        call( "leaderboards_submitScore", "lb-goals", 300.0, "" );
        // A lower second submit, 50, must not replace this player's 300.
        call( "leaderboards_submitScore", "lb-goals", 50.0, "" );
        // The two submit events are dropped so the next event is the load's.
        context.statusEvents.clear();

        call( "leaderboards_loadTopScores", "lb-goals", 2, "weekly", "public", true );

        JSONObject data = takeEvent( "leaderboard:topscores:loaded" );
        // Top 2 of 500, 300 and 100 gives ranks 1 and 2, and the 100 falls outside.
        assertEquals( "1:Ann=500 2:Me=300", scores( data ) );
        // The top-scores event also carries the leaderboard's name.
        assertEquals( "Goals", data.getJSONObject( "leaderboard" ).getString( "name" ) );
    }

    @Test
    public void playerCenteredScores() throws Exception
    {
        RankingsClient.defineRanking( "lb-goals", "Goals" );
        serverScore( "lb-goals", "Ann", 500 );
        serverScore( "lb-goals", "Bob", 400 );
        serverScore( "lb-goals", "Cid", 200 );
        serverScore( "lb-goals", "Dee", 100 );
        signedIn();
        call( "leaderboards_submitScore", "lb-goals", 300.0, "" );
        takeEvent( "leaderboard:submitscore:success" );

        // Server scores 500, 400, 200 and 100 plus this player's 300 put the player third; a
        // window of 3 around the player gives ranks 2 to 4.
        call( "leaderboards_loadPlayerCenteredScores", "lb-goals", 3, "alltime", "public", false );

        assertEquals( "2:Bob=400 3:Me=300 4:Cid=200", scores( takeEvent( "leaderboard:playercenteredscores:loaded" ) ) );
    }

    @Test
    public void playerScore() throws Exception
    {
        RankingsClient.defineRanking( "lb-goals", "Goals" );
        serverScore( "lb-goals", "Ann", 500 );
        signedIn();

        call( "leaderboards_loadPlayerScore", "lb-goals", "daily", "public" );
        // Before this player has submitted, loading the player's score fails.
        takeEvent( "leaderboard:playerscore:error" );

        call( "leaderboards_submitScore", "lb-goals", 700.0, "" );
        takeEvent( "leaderboard:submitscore:success" );
        call( "leaderboards_loadPlayerScore", "lb-goals", "daily", "public" );
        JSONObject data = takeEvent( "leaderboard:playerscore:loaded" );
        // After submitting 700 the player leads with rank 1.
        assertEquals( "1:Me=700", scores( data ) );
        // The player-score event has no leaderboard object.
        assertFalse( data.has( "leaderboard" ) );
    }

    @Test
    public void submitScore() throws Exception
    {
        RankingsClient.defineRanking( "lb-goals", "Goals" );
        signedIn();

        call( "leaderboards_submitScore", "lb-goals", 42.0, "tips" );
        takeEvent( "leaderboard:submitscore:success" );

        call( "leaderboards_submitScore", "", 42.0, "tips" );
        // An empty id sends nothing at all, neither success nor error.
        assertNoEvent();
    }

    @Test
    public void unknownLeaderboard() throws Exception
    {
        signedIn();

        call( "leaderboards_submitScore", "lb-none", 42.0, "" );
        // 7204 is not remapped by convertStatusCode, so it is expected exactly as the server sent
        // it.
        assertEquals( 7204, takeEvent( "leaderboard:submitscore:error" ).getInt( "errorCode" ) );
        call( "leaderboards_loadTopScores", "lb-none", 5, "alltime", "public", true );
        takeEvent( "leaderboard:topscores:error" );
        call( "leaderboards_loadPlayerCenteredScores", "lb-none", 5, "alltime", "public", true );
        takeEvent( "leaderboard:playercenteredscores:error" );
        call( "leaderboards_displayLeaderboardUI", "lb-none" );
        // Even with no screen opened, leaderboard:ui:closed is still sent.
        takeEvent( "leaderboard:ui:closed" );
        assertNull( nextScreen() );
    }

    @Test
    public void leaderboardScreen() throws Exception
    {
        RankingsClient.defineRanking( "lb-goals", "Goals" );
        signedIn();

        call( "leaderboards_displayLeaderboardUI", "lb-goals" );
        ShadowActivity.IntentForResult screen = nextScreen();
        // The ranking id travels as the rankingId extra; no event is sent while the screen is
        // open.
        assertEquals( "lb-goals", screen.intent.getStringExtra( "rankingId" ) );
        assertNoEvent();

        shadowOf( activity ).receiveResult( screen.intent, Activity.RESULT_CANCELED, null );
        // Closing the screen, even cancelled, sends leaderboard:ui:closed.
        takeEvent( "leaderboard:ui:closed" );

        // It unregistered while the result was forwarded: a second result is not its own.
        shadowOf( activity ).callOnActivityResult( screen.requestCode, Activity.RESULT_CANCELED, null );
        assertNoEvent();
    }

    //
    //  Achievements
    //

    @Test
    public void achievementsList() throws Exception
    {
        // The last argument marks an achievement hidden, as the state assertions below show.
        AchievementsClient.defineAchievement( "ach-first", "First goal", "Score once", 0, false );
        AchievementsClient.defineAchievement( "ach-secret", "Secret", "Find it", 0, true );

        call( "achievements_loadAchievements", true );

        JSONArray achievements = takeEvent( "achievements:loaded" ).getJSONArray( "achievements" );
        assertEquals( 2, achievements.length() );
        // Definition order is kept in the loaded list.
        assertEquals( "revealed", achievements.getJSONObject( 0 ).getString( "state" ) );
        assertEquals( "Score once", achievements.getJSONObject( 0 ).getString( "description" ) );
        assertEquals( "hidden", achievements.getJSONObject( 1 ).getString( "state" ) );
    }

    @Test
    public void achievementProgress() throws Exception
    {
        AchievementsClient.defineAchievement( "ach-secret", "Secret", "Find it", 0, true );
        AchievementsClient.defineAchievement( "ach-first", "First goal", "Score once", 0, false );
        AchievementsClient.defineAchievement( "ach-ten", "Ten goals", "Score ten", 10, false );

        // Revealing, unlocking and setting steps are done here without any sign-in.
        call( "achievements_reveal", "ach-secret" );
        call( "achievements_unlock", "ach-first" );
        call( "achievements_setSteps", "ach-ten", 4 );
        // Setting 4 then adding 3 leaves 7 of 10, still revealed.
        call( "achievements_incrementSteps", "ach-ten", 3 );
        call( "achievements_loadAchievements", false );

        JSONArray achievements = takeEvent( "achievements:loaded" ).getJSONArray( "achievements" );
        assertEquals( "revealed", achievements.getJSONObject( 0 ).getString( "state" ) );
        assertEquals( "unlocked", achievements.getJSONObject( 1 ).getString( "state" ) );
        assertEquals( 7, achievements.getJSONObject( 2 ).getInt( "steps" ) );
        assertEquals( "revealed", achievements.getJSONObject( 2 ).getString( "state" ) );

        // Three more reach 10 of 10, which unlocks it.
        call( "achievements_incrementSteps", "ach-ten", 3 );
        call( "achievements_loadAchievements", false );
        JSONObject ten = takeEvent( "achievements:loaded" ).getJSONArray( "achievements" ).getJSONObject( 2 );
        assertEquals( 10, ten.getInt( "steps" ) );
        assertEquals( "unlocked", ten.getString( "state" ) );
    }

    @Test
    public void achievementsScreen() throws Exception
    {
        call( "achievements_displayAchievementsUI" );
        ShadowActivity.IntentForResult screen = nextScreen();
        // Shows the HMS achievements screen; no event is sent until it returns.
        assertEquals( "com.huawei.hms.games.ACHIEVEMENTS", screen.intent.getAction() );
        assertNoEvent();

        shadowOf( activity ).receiveResult( screen.intent, Activity.RESULT_CANCELED, null );

        // A cancelled result still reports the screen as closed.
        takeEvent( "achievements:ui:closed" );
    }
}
