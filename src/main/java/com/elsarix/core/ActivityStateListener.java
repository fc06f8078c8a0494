/*
 * Listeners are handed every forwarded result unfiltered, whatever its requestCode, so each must
 * check whether the code is its own.
 */
package com.elsarix.core;

import android.content.Intent;

/**
 * Receives the activity results that the extension context forwards to its registered listeners.
 */
public abstract class ActivityStateListener
{
    public abstract void onActivityResult( int requestCode, int resultCode, Intent data );
}
