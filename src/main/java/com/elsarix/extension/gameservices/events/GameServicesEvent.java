/*
 * Builds the payload every error event shares, such as {"errorCode":7204,"errorMessage":"..."}; a
 * null message leaves the errorMessage key out, and a serialising failure gives "{}".
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServicesEvent
{
    public static String formatForErrorEvent( int code, String message )
    {
        try
        {
            JSONObject data = new JSONObject();
            data.put( "errorCode", code );
            data.put( "errorMessage", message );
            return data.toString();
        }
        catch (JSONException e)
        {
            Errors.handleException( e );
        }
        return "{}";
    }
}
