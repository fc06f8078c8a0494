/*
 * Logs caught exceptions under the tag "Errors" and rethrows nothing, so each caller supplies its
 * own fallback.
 */
package com.elsarix.extension.gameservices.utils;

import android.util.Log;

public class Errors
{
    public static final String TAG = "Errors";

    /**
     * Logs the exception with its stack trace.
     */
    public static void handleException( Exception e )
    {
        Log.e( TAG, String.valueOf( e.getMessage() ), e );
    }
}
