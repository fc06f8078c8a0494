/*
 * An AsyncTask run once per icon: doInBackground copies the URL's bytes into a cache file and
 * returns its path, or returns null after recording the error message, and onPostExecute turns
 * that outcome into exactly one event on the main thread. _errorMessage is the only state passed
 * from the background step to the main-thread step, and AsyncTask runs them in that order. A later
 * load for the same player id writes the same file again.
 */
package com.elsarix.extension.gameservices.services.huawei;

import android.net.Uri;
import android.os.AsyncTask;

import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.GameServicesEvent;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Reads the image at the player's icon URL off the main thread and saves it in the activity's
 * cache folder, then dispatches "player:icon:loaded" with its path, or "player:icon:error".
 */
public class PlayerIconLoader extends AsyncTask<Void, Void, String>
{
    private final IActivityResultExtensionContext _extContext;
    private final Player _player;
    /**
     * Set only on failure, and read by onPostExecute only when path is null.
     */
    private String _errorMessage;

    public PlayerIconLoader( IActivityResultExtensionContext extContext, Player player )
    {
        _extContext = extContext;
        _player = player;
    }

    @Override
    protected String doInBackground( Void... params )
    {
        // Uri.encode escapes slashes and other reserved characters, so the id stays one file name
        // inside the cache folder; id "p-id" gives player_icon_p-id.
        File file = new File( _extContext.getActivity().getCacheDir(), "player_icon_" + Uri.encode( _player.id ) );
        // Both streams close automatically, also when copying fails; openStream accepts any scheme
        // URL supports, including file: URIs.
        try (InputStream in = new URL( _player.iconUrl ).openStream();
             OutputStream out = new FileOutputStream( file ))
        {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, and only the bytes actually read are written.
            for (int read; (read = in.read( buffer )) != -1; )
            {
                out.write( buffer, 0, read );
            }
            return file.getAbsolutePath();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
            // String.valueOf turns a null message into the text "null".
            _errorMessage = String.valueOf( e.getMessage() );
        }
        return null;
    }

    @Override
    protected void onPostExecute( String path )
    {
        if (path == null)
        {
            // Errors always carry code -1, whatever the exception was.
            _extContext.dispatchEvent( "player:icon:error", GameServicesEvent.formatForErrorEvent( -1, _errorMessage ) );
            return;
        }
        try
        {
            // Sends data such as {"playerId":"p-id","path":"/.../cache/player_icon_p-id"}.
            _extContext.dispatchEvent( "player:icon:loaded",
                    new JSONObject().put( "playerId", _player.id ).put( "path", path ).toString() );
        }
        catch (JSONException e)
        {
            Errors.handleException( e );
        }
    }
}
