// Stand-in for the Adobe AIR runtime's activity wrapper: it holds the activity and hands its results on.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper
{
    public interface ActivityResultCallback
    {
        void onActivityResult( int requestCode, int resultCode, Intent data );
    }

    private static final AndroidActivityWrapper _instance = new AndroidActivityWrapper();

    private Activity _activity;
    private final List<ActivityResultCallback> _resultListeners = new ArrayList<>();

    public static AndroidActivityWrapper GetAndroidActivityWrapper()
    {
        return _instance;
    }

    public Activity getActivity()
    {
        return _activity;
    }

    public void setActivity( Activity activity )
    {
        _activity = activity;
    }

    public void addActivityResultListener( ActivityResultCallback listener )
    {
        _resultListeners.add( listener );
    }

    public void removeActivityResultListener( ActivityResultCallback listener )
    {
        _resultListeners.remove( listener );
    }

    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        for (ActivityResultCallback listener : new ArrayList<>( _resultListeners ))
        {
            listener.onActivityResult( requestCode, resultCode, data );
        }
    }
}
