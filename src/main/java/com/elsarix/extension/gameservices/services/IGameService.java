/*
 * Contract a platform game service implements: lifecycle, sign-in and player calls return booleans
 * or the cached Player, and the feature areas are reached through accessors. The context uses only
 * initialisation, sign-in, player, leaderboard and achievement calls.
 */
package com.elsarix.extension.gameservices.services;

import com.elsarix.extension.gameservices.objects.Player;

public interface IGameService
{
    boolean initialiseService( Service service );

    boolean isInitialised();

    void dispose();

    boolean isSignedIn();

    boolean signIn( boolean silently );

    boolean signOut();

    boolean disconnect();

    boolean showUI( String view );

    Player getPlayer();

    boolean loadPlayer();

    boolean loadPlayerIcon( Player player );

    ILeaderboards leaderboards();

    IAchievements achievements();

    IPlayers players();

    ISavedGames savedGames();

    ITurnBasedMultiplayer turnBasedMultiplayer();

    IQuests quests();

    void loadInvites();

    IAuthUtil authUtil();

    boolean register();

    IScreenRecording recording();
}
