/*
 * Summarises a Bundle for logs by its key names alone, such as {a, b}, and never reads a value.
 */
package com.elsarix.core.utils;

import android.os.Bundle;

public class DebugUtil
{
    /**
     * Lists the bundle's keys, not their values, which may hold accounts and tokens; "null" for no bundle.
     */
    public static String bundleToString( Bundle bundle )
    {
        if (bundle == null) return "null";
        StringBuilder sb = new StringBuilder( "{" );
        for (String key : bundle.keySet())
        {
            // A length above 1 means a key already follows the opening brace, so only later keys
            // get a separator; an empty bundle gives {}.
            if (sb.length() > 1) sb.append( ", " );
            sb.append( key );
        }
        return sb.append( "}" ).toString();
    }
}
