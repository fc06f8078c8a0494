// Stand-in for the Adobe AIR runtime's extension context. Its status events play the ActionScript
// side: they are kept in order, as { code, level } pairs, for the example to print and tests to read.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext
{
    public final List<String[]> statusEvents = new ArrayList<>();

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity()
    {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }

    public void dispatchStatusEventAsync( String code, String level )
    {
        // Only recorded here; AIR delivers it to ActionScript asynchronously as a StatusEvent.
        statusEvents.add( new String[] { code, level } );
    }
}
