/*
 * Lets helpers such as services and icon loaders reach the activity, post events and run
 * activity-for-result round trips without depending on the concrete context class.
 */
package com.elsarix.core.utils;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.ActivityStateListener;

/**
 * An extension context that dispatches events to ActionScript, starts activities for a result and
 * forwards those results to its registered listeners.
 */
public interface IActivityResultExtensionContext
{
    Activity getActivity();

    void dispatchEvent( String code, String data );

    void startActivityForResult( Intent intent, int requestCode );

    /**
     * A registered listener gets every result the context receives until it is unregistered.
     */
    void registerActivityStateListener( ActivityStateListener listener );

    void unregisterActivityStateListener( ActivityStateListener listener );
}
