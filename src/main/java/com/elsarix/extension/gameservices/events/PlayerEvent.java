/*
 * Wraps a player's id, displayName and iconUrl under a "player" key; getPlayer returns this string
 * and player:loaded carries the same shape. Errors reuse the common errorCode and errorMessage
 * payload, so player errors read like every other error event.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerEvent
{
    public static String formatForEvent( Player player )
    {
        try
        {
            JSONObject playerObject = new JSONObject();
            playerObject.put( "id", player.id );
            playerObject.put( "displayName", player.displayName );
            // A null iconUrl, as when neither image URI is known, leaves the key out.
            playerObject.put( "iconUrl", player.iconUrl );
            return new JSONObject().put( "player", playerObject ).toString();
        }
        catch (JSONException e)
        {
            Errors.handleException( e );
        }
        return "{}";
    }

    public static String formatForError( int code, String message )
    {
        return GameServicesEvent.formatForErrorEvent( code, message );
    }
}
