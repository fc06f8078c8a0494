/*
 * Turns achievement objects into the JSON string sent with achievements:loaded, for example
 * {"achievements":[{"id":"ach-ten","state":"revealed","steps":7,"totalSteps":10,...}]}, keeping
 * the list's order.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class AchievementsEvent
{
    public static String formatAchievementsForEvent( List<Achievement> achievements )
    {
        try
        {
            JSONArray array = new JSONArray();
            // An empty list gives {"achievements":[]}.
            for (Achievement achievement : achievements)
            {
                JSONObject achievementObject = new JSONObject();
                // A null field is not written, because org.json's put removes the key instead, so
                // an achievement with no description has no description key.
                achievementObject.put( "id", achievement.id );
                achievementObject.put( "name", achievement.name );
                achievementObject.put( "description", achievement.description );
                achievementObject.put( "state", achievement.state );
                achievementObject.put( "steps", achievement.steps );
                achievementObject.put( "totalSteps", achievement.totalSteps );
                array.put( achievementObject );
            }
            return new JSONObject().put( "achievements", array ).toString();
        }
        catch (JSONException e)
        {
            Errors.handleException( e );
        }
        // Reached only after a JSONException, which is logged; callers then get "{}", which has no
        // achievements key.
        return "{}";
    }
}
