/*
 * Achievement operations a platform service offers; every update returns void, so success or
 * failure must reach ActionScript as events.
 */
package com.elsarix.extension.gameservices.services;

public interface IAchievements
{
    void dispose();

    boolean isSupported();

    boolean canResetAchievements();

    void loadAchievements( Boolean forceReload );

    void resetAchievements();

    void achievementReveal( String id );

    void achievementUnlock( String id );

    void achievementStepsSet( String id, int steps );

    void achievementStepsIncrement( String id, int steps );

    void displayAchievementsUI();
}
