/*
 * Leaderboard operations per platform; timeSpan and scope are strings such as "weekly" and
 * "public", and forceReload is a boxed Boolean, so null can be passed.
 */
package com.elsarix.extension.gameservices.services;

public interface ILeaderboards
{
    void dispose();

    boolean isSupported();

    void loadLeaderboards( Boolean forceReload );

    void loadTopScores( String id, int count, String timeSpan, String scope, Boolean forceReload );

    void loadScores( String id, int count, int startingIndex, String timeSpan, String scope, Boolean forceReload );

    void loadPlayerCenteredScores( String id, int count, String timeSpan, String scope, Boolean forceReload );

    void loadPlayerScore( String id, String timeSpan, String scope );

    void submitScore( String id, long score, String scoreTips );

    void displayLeaderboardUI( String id );
}
