// Stand-in for HMS Game Service achievements, played in memory: the console's achievements with
// their state and steps. Unknown ids are ignored.
package com.huawei.hms.jos.games;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.achievement.Achievement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AchievementsClient
{
    static final Map<String, Achievement> achievements = new LinkedHashMap<>();

    /**
     * Stand-in only: the AppGallery Connect console defines an achievement.
     */
    public static void defineAchievement( String id, String displayName, String descInfo, int allSteps, boolean hidden )
    {
        achievements.put( id, new Achievement( id, displayName, descInfo,
                hidden ? Achievement.STATE_HIDDEN : Achievement.STATE_REVEALED, 0, allSteps ) );
    }

    /**
     * realTime is ignored here; in HMS, true reads from the server rather than the local cache.
     */
    public Task<List<Achievement>> getAchievementList( boolean realTime )
    {
        return Task.forResult( new ArrayList<>( achievements.values() ) );
    }

    public void visualize( String id )
    {
        Achievement a = achievements.get( id );
        if (a != null && a.getState() == Achievement.STATE_HIDDEN) update( a, Achievement.STATE_REVEALED, a.getReachedSteps() );
    }

    public void reach( String id )
    {
        Achievement a = achievements.get( id );
        if (a != null) update( a, Achievement.STATE_REACHED, a.getReachedSteps() );
    }

    public void makeSteps( String id, int steps )
    {
        Achievement a = achievements.get( id );
        if (a != null) update( a, a.getState(), steps );
    }

    public void grow( String id, int steps )
    {
        Achievement a = achievements.get( id );
        if (a != null) update( a, a.getState(), a.getReachedSteps() + steps );
    }

    public Task<Intent> getShowAchievementListIntent()
    {
        return Task.forResult( new Intent( "com.huawei.hms.games.ACHIEVEMENTS" ) );
    }

    /** Keeps the new state and steps; reaching the total steps reaches the achievement. */
    private static void update( Achievement a, int state, int steps )
    {
        if (a.getAllSteps() > 0 && steps >= a.getAllSteps())
        {
            steps = a.getAllSteps();
            state = Achievement.STATE_REACHED;
        }
        achievements.put( a.getId(), new Achievement( a.getId(), a.getDisplayName(), a.getDescInfo(), state, steps, a.getAllSteps() ) );
    }
}
