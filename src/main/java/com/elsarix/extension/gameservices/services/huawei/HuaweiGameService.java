/*
 * Adapts Huawei Mobile Services account and game APIs to the extension's game-service interface,
 * reporting each asynchronous outcome as a named string event through the extension context.
 * initialiseService must run first: it sets up the SDK, and on success marks the service
 * initialised and checks for a current player before dispatching "initialised". Sign-in takes
 * either a UI intent, whose result returns through onActivityResult, or a silent task. Both paths
 * end in completeSignInProcess, which loads the game player and fills the shared _isSignedIn,
 * _player and _authAccount fields. getPlayer, loadPlayer, signOut and disconnect read those
 * fields, and sign-out clears them; leaderboards and achievements are created lazily, while the
 * other feature accessors return null.
 */
package com.elsarix.extension.gameservices.services.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.GameServicesEvent;
import com.elsarix.extension.gameservices.events.PlayerEvent;
import com.elsarix.extension.gameservices.services.IAchievements;
import com.elsarix.extension.gameservices.services.IAuthUtil;
import com.elsarix.extension.gameservices.services.IGameService;
import com.elsarix.extension.gameservices.services.ILeaderboards;
import com.elsarix.extension.gameservices.services.IPlayers;
import com.elsarix.extension.gameservices.services.IQuests;
import com.elsarix.extension.gameservices.services.ISavedGames;
import com.elsarix.extension.gameservices.services.IScreenRecording;
import com.elsarix.extension.gameservices.services.ITurnBasedMultiplayer;
import com.elsarix.extension.gameservices.services.Service;
import com.elsarix.extension.gameservices.services.huawei.achievements.HuaweiAchievements;
import com.elsarix.extension.gameservices.services.huawei.leaderboards.HuaweiLeaderboards;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * AntiAddictionCallback is implemented because initialiseService passes this object into
 * AppParams, which is how the SDK reaches onExit.
 */
public class HuaweiGameService extends ActivityStateListener
        implements IGameService, AntiAddictionCallback
{
    public static final String TAG = "HuaweiGameService";

    /**
     * Request code used to invoke sign in UI.
     */
    public static final int RC_HUAWEI_SIGN_IN_INTENT = 90302;


    //
    //  Variables
    //

    private IActivityResultExtensionContext _extContext;

    /**
     * Reset to false at the start of every initialiseService call and set true only inside the
     * init success callback, so it stays false while initialisation is pending or after it fails.
     */
    private boolean _initialised = false;
    private Service _service;
    /**
     * Written only from asynchronous callbacks, so it holds the last known state rather than a
     * live query; it becomes true after a current or game player is obtained.
     */
    private boolean _isSignedIn = false;

    // The currently signed-in account information.
    private AuthAccount _authAccount;
    /**
     * Cached game player; getPlayer converts it synchronously when present and otherwise starts a
     * fetch that fills it later.
     */
    private Player _player;

    /**
     * Both feature objects start null and are built on first request, then reused for the life of
     * this service.
     */
    private HuaweiLeaderboards _leaderboards   = null;
    private HuaweiAchievements _achievements   = null;

    //
    //  Constructor
    //

    public HuaweiGameService(IActivityResultExtensionContext extContext)
    {
        super();
        _extContext = extContext;
    }

    /**
     * Generate the account params to use in huawei sign in. This describes configuration settings for the
     * Account Kit SDK.
     */
    private AccountAuthParams getHuaweiIdParams()
    {
        // A fresh params object is built on every call from the game default, so sign-in, silent
        // sign-in, sign-out and disconnect all use the same auth configuration.
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .createParams();
    }

    /**
     * Works only as a probe: the stream is closed at once, and an IOException, such as a missing
     * asset, is printed and turned into false.
     */
    private boolean configurationFileExists(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("agconnect-services.json");
            inputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean initialiseService(Service service)
    {
        Logger.d( TAG, "initialiseService()");
        // Clearing the flag before the asynchronous init means isInitialised reports false until
        // the success callback runs, including when the service is initialised again.
        this._initialised = false;
        this._service = service;

        try
        {
            // AGConnect is only initialised explicitly when 'agconnect-services.json' is in the assets
            Context context = this._extContext.getActivity();
            // The application is handed to the SDK before AGConnect and the apps client are set
            // up.
            HuaweiMobileServicesUtil.setApplication(this._extContext.getActivity().getApplication());
            if (configurationFileExists(context)) {
                // The asset is opened a second time here, because the stream from the existence
                // check was already closed.
                AGConnectInstance.initialize(context,
                        new AGConnectOptionsBuilder().setInputStream(context.getAssets().open("agconnect-services.json")));
            }

            AccountAuthParams accountAuthParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
            JosAppsClient appsClient = JosApps.getJosAppsClient(this._extContext.getActivity());

            // The resource loader context is set to the activity before init is requested.
            ResourceLoaderUtil.setmContext(this._extContext.getActivity());
            // Passing this as the callback is what routes anti-addiction exits to onExit; success
            // and failure are reported only through the listeners below.
            appsClient.init(new AppParams(accountAuthParams, this))
                    .addOnSuccessListener(result ->
                    {
                        Logger.d(TAG, "initialiseService::onSuccessListener()");
                        // Set before the player lookup, so isInitialised is already true when the
                        // "initialised" event fires.
                        _initialised = true;

                        // Determine if player is signed in
                        Games.getPlayersClient(_extContext.getActivity()).getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<com.huawei.hms.jos.games.player.Player>()
                        {
                            @Override
                            public void onComplete(Task<Player> task)
                            {
                                // Only checks whether a current player exists and does not fill
                                // _player or _authAccount, so isSignedIn can be true while
                                // getPlayer still returns null on its first call.
                                _isSignedIn = task.isSuccessful();
                                Logger.d(TAG, "initialiseService::getCurrentPlayer(): %b", _isSignedIn);

                                // Dispatched whether or not the player lookup succeeded; the
                                // sign-in state is read through isSignedIn.
                                _extContext.dispatchEvent( "initialised", "" );
                            }
                        });
                    })
                    .addOnFailureListener(e ->
                    {
                        int code = HuaweiGameServiceUtils.getStatusCodeForException(e);
                        Logger.d(TAG, "initialiseService::onFailureListener( [%d:%s] )", code, e.getMessage() );
                        // The error payload combines the status code derived from the exception
                        // with its message.
                        _extContext.dispatchEvent( "initialised_error", GameServicesEvent.formatForErrorEvent( code, e.getMessage() ) );
                    });
            // True means the init request was started, not that it succeeded; the result arrives
            // later as "initialised" or "initialised_error".
            return true;
        }
        catch (Exception e)
        {
            // Exceptions thrown while setting up are handled here and make the method return
            // false, with no event dispatched.
            Errors.handleException(e);
        }
        return false;
    }



    /**
     * Returns true if the service has been initialised
     * @return true if the service has been initialised
     */
    public boolean isInitialised()
    {
        return this._initialised;
    }


    /**
     * Dispose the Game Service
     */
    public void dispose()
    {
        _extContext = null;
        _service = null;
    }







    //  SIGN-IN / SIGN-OUT



    public boolean isSignedIn()
    {
        return _isSignedIn;
    }



    @Override
    public boolean signIn( boolean silently )
    {
        Logger.d(TAG, "signIn( %b )", silently );
        Activity activity = this._extContext.getActivity();
        try
        {
            // Trace: signIn(false) while signed out opens the sign-in UI; signIn(true), or any
            // call while already signed in, takes the silent route instead.
            if (!_isSignedIn && !silently )
            {
                AccountAuthService authService = AccountAuthManager.getService(activity, getHuaweiIdParams());
                Intent intent = authService.getSignInIntent();
                // The result comes back through onActivityResult under RC_HUAWEI_SIGN_IN_INTENT,
                // not through this method.
                _extContext.startActivityForResult(intent, RC_HUAWEI_SIGN_IN_INTENT);
            }
            else
            {
                Task<AuthAccount> authHuaweiIdTask = AccountAuthManager.getService(activity, getHuaweiIdParams()).silentSignIn();
                authHuaweiIdTask
                        .addOnSuccessListener((AuthAccount result) ->
                        {
                            // Perform the operation when the authorization result is obtained.
                            Logger.d( TAG, "signIn(silently): Authentication succeeded." );

                            // Success goes through completeSignInProcess, so the signed-in flag is
                            // set only once the game player also loads.
                            completeSignInProcess(result);
                        })
                        .addOnFailureListener( (Exception e) ->
                        {
                            // Handle the exception.
                            int statusCode = HuaweiGameServiceUtils.getStatusCodeForException( e );
                            Logger.d( TAG, "signIn(silently): FAILED: %d", statusCode);
                            // A failed silent attempt clears the flag, even if it was true before
                            // the call.
                            _isSignedIn = false;
                            _extContext.dispatchEvent("signin:failed",
                                    GameServicesEvent.formatForErrorEvent(statusCode, e.getMessage()));
                        });
            }
            // True only means a request was started; the outcome is dispatched later as a sign-in
            // event.
            return true;
        }
        catch (Exception e)
        {
            Errors.handleException(e);
        }
        return false;
    }

    /**
     * Shared by the silent path and the UI path; a sign-in counts as complete only after the game
     * player loads, not after account authorisation alone.
     */
    private void completeSignInProcess(AuthAccount authAccount)
    {
        Logger.d( TAG, "completeSignInProcess()");
        Games.getPlayersClient(_extContext.getActivity()).getGamePlayer()
                .addOnSuccessListener((Player p) ->
                {
                    try {
                        Logger.d( TAG, "completeSignInProcess(): SUCCESS");
                        // The fields are assigned inside the try so that they are set before any
                        // logging call could throw.
                        _authAccount = authAccount;
                        _player = p;
                        // The access token and the player sign are logged only as present or null,
                        // never as values.
                        Logger.d( TAG, "player: accessToken: %s",   p.getAccessToken() == null ? "null" : "<redacted>");
                        Logger.d( TAG, "player: displayName: %s",  _player.getDisplayName());
                        Logger.d( TAG, "player: unionId: %s", _player.getUnionId());
                        Logger.d( TAG, "player: openId: %s", _player.getOpenId());
                        Logger.d( TAG, "player: playerId: %s", _player.getPlayerId());
                        Logger.d( TAG, "player: image: %s", _player.getHiResImageUri()==null?"null":_player.getHiResImageUri().toString());
                        Logger.d( TAG, "player: icon: %s", _player.getIconImageUri()==null?"null":_player.getIconImageUri().toString() );
                        Logger.d( TAG, "player: player sign: %s", _player.getPlayerSign() == null ? "null" : "<redacted>");
                        Logger.d( TAG, "auth: player sign: %s", _authAccount == null ? "null" : "<redacted>");
                    } catch (Exception e) { e.printStackTrace(); }
                    // Placed outside the try, so an exception while logging cannot stop the flag
                    // and the success event.
                    _isSignedIn = true;
                    _extContext.dispatchEvent( "signin:success", "" );
                })
                .addOnFailureListener((Exception e) ->
                {
                    int statusCode = HuaweiGameServiceUtils.getStatusCodeForException(e);
                    Logger.d( TAG, "completeSignInProcess(): FAILED: %d", statusCode);
                    // A game-player failure reports "signin:failed" even though the account itself
                    // was authorised, and the earlier flag is cleared.
                    _isSignedIn = false;
                    _extContext.dispatchEvent( "signin:failed", GameServicesEvent.formatForErrorEvent( statusCode, e.getMessage() ) );
                });
    }



    @Override
    public boolean signOut()
    {
        Logger.d( TAG, "signOut()");
        // Does nothing and returns false when not signed in, so no "signout:success" event fires
        // in that case.
        if (isSignedIn())
        {
            AccountAuthService authService = AccountAuthManager.getService(_extContext.getActivity(), getHuaweiIdParams());
            // A complete listener runs on success or failure, so the fields are cleared and
            // success is dispatched even if the sign-out task failed.
            authService.signOut().addOnCompleteListener(task ->
            {
                Logger.d( TAG, "signOut():complete");
                _authAccount = null;
                _player = null;
                _isSignedIn = false;
                _extContext.dispatchEvent( "signout:success", "" );
            });
            return true;
        }
        return false;
    }



    //  DISCONNECT



    @Override
    public boolean disconnect()
    {
        Logger.d( TAG, "disconnect()");
        // Runs the same steps as signOut and dispatches the same "signout:success" event.
        if (isSignedIn())
        {
            AccountAuthService authService = AccountAuthManager.getService(_extContext.getActivity(), getHuaweiIdParams());
            authService.signOut().addOnCompleteListener(task ->
            {
                Logger.d( TAG, "disconnect():complete");
                _authAccount = null;
                _player = null;
                _isSignedIn = false;
                _extContext.dispatchEvent( "signout:success", "" );
            });
            return true;
        }
        return false;
    }




    /**
     * Provides the application UI; not supported by this service
     *
     * @param view  the view to show
     *
     */
    @Override
    public boolean showUI( String view )
    {
        // Always returns false for any view.
        return false;
    }




    /**
     * Player
     */



    @Override
    public com.elsarix.extension.gameservices.objects.Player getPlayer()
    {
        Logger.d( TAG, "getPlayer()");
        // With a cached player, the conversion is returned at once, paired with whatever account
        // was stored at sign-in.
        if (_player != null)
        {
            return HuaweiGameServiceUtils.fromPlayer(_player, _authAccount);

        }

        // Without a cache, a fetch is started and null is returned now; a later call returns the
        // player once the fetch has succeeded, and a failure is only logged.
        Games.getPlayersClient(_extContext.getActivity()).getGamePlayer()
                .addOnSuccessListener((Player p) ->
                {
                    Logger.d( TAG, "getPlayer(): SUCCESS");
                    _player = p;
                })
                .addOnFailureListener( (Exception e) ->
                {
                    int statusCode = HuaweiGameServiceUtils.getStatusCodeForException( e );
                    Logger.d( TAG, "getPlayer(): FAILED: %d", statusCode);
                });

        return null;
    }




    @Override
    public boolean loadPlayer()
    {
        Logger.d( TAG, "loadPlayer()");
        // Unlike getPlayer, this always refetches and reports through "player:loaded" or
        // "player:error", but only when signed in.
        if (isSignedIn())
        {
            Games.getPlayersClient(_extContext.getActivity()).getGamePlayer()
                    .addOnSuccessListener((p) ->
                    {
                        Logger.d( TAG, "getPlayer(): SUCCESS");
                        // The cache is refreshed as well, so later getPlayer calls return the
                        // newly loaded player.
                        _player = p;
                        _extContext.dispatchEvent( "player:loaded", PlayerEvent.formatForEvent( HuaweiGameServiceUtils.fromPlayer(p, _authAccount) ) );
                    })
                    .addOnFailureListener( (e) ->
                    {
                        int statusCode = HuaweiGameServiceUtils.getStatusCodeForException( e );
                        Logger.d( TAG, "getPlayer(): FAILED: %d", statusCode);
                        // A null exception is reported as "Unknown error" instead of being
                        // dereferenced.
                        _extContext.dispatchEvent( "player:error", PlayerEvent.formatForError( statusCode, (e==null) ? "Unknown error" : e.getLocalizedMessage() ) );
                    });
            return true;
        }

        return false;
    }




    @Override
    public boolean loadPlayerIcon( com.elsarix.extension.gameservices.objects.Player player )
    {
        // player.iconUrl is read here, so the player passed in must be non-null.
        Logger.d( TAG, "loadPlayerIcon( %s )", player.iconUrl );

        // The loader is started and true is returned without waiting for it to finish.
        new PlayerIconLoader( _extContext, player ).execute();
        return true;
    }






    /**
     * Leaderboards
     */



    @Override
    public ILeaderboards leaderboards()
    {
        // Lazy creation: the first call builds the instance from the current context and later
        // calls return that same object.
        if (_leaderboards == null)
        {
            _leaderboards = new HuaweiLeaderboards(_extContext);
        }
        return _leaderboards;
    }


    /**
     * Achievements
     */




    @Override
    public IAchievements achievements()
    {
        if (_achievements == null)
        {
            _achievements = new HuaweiAchievements(_extContext);
        }
        return _achievements;
    }




    @Override
    public IPlayers players()
    {
        // Players, saved games, turn-based play, quests, auth utilities and recording all return
        // null here, so callers must check for null before use.
        return null;
    }


    @Override
    public ISavedGames savedGames()
    {
        return null;
    }


    @Override
    public ITurnBasedMultiplayer turnBasedMultiplayer()
    {
        return null;
    }


    @Override
    public IQuests quests()
    {
        return null;
    }


    @Override
    public void loadInvites()
    {
        // Invites are not loaded; the call returns without doing anything.
        return;
    }


    @Override
    public IAuthUtil authUtil()
    {
        return null;
    }


    @Override
    public boolean register()
    {
        // Registration always reports false.
        return false;
    }


    @Override
    public IScreenRecording recording()
    {
        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.d(TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, (data == null) ? "null" : DebugUtil.bundleToString(data.getExtras()));

        // Only the sign-in request code is handled; results for other request codes are logged and
        // then ignored.
        if( RC_HUAWEI_SIGN_IN_INTENT == requestCode )
        {
            if (data == null)
            {
                _extContext.dispatchEvent( "signin:failed", GameServicesEvent.formatForErrorEvent( -1, "No data returned" ) );
                return;
            }

            // The sign-in outcome arrives as a JSON string in the "HUAWEIID_SIGNIN_RESULT" extra,
            // and an empty value is treated as a failure.
            String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
            if (TextUtils.isEmpty(jsonSignInResult))
            {
                _extContext.dispatchEvent( "signin:failed", GameServicesEvent.formatForErrorEvent( -1, "Sign-in result not available" ) );
                return;
            }
            try
            {
                AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
                Logger.d(TAG, "onActivityResult(): sign in result: [%d]", signInResult.getStatus().getStatusCode());

                // Status code 0 counts as success; any other code is converted through
                // convertStatusCode before it goes into the failure event.
                if ( signInResult.getStatus().getStatusCode() == 0 )
                {
                    completeSignInProcess( signInResult.getAccount() );
                }
                else
                {
                    _extContext.dispatchEvent( "signin:failed",
                            GameServicesEvent.formatForErrorEvent(
                                    HuaweiGameServiceUtils.convertStatusCode( signInResult.getStatus().getStatusCode() ),
                                    signInResult.getStatus().getStatusMessage()));
                }
            }
            catch (Exception e)
            {
                Errors.handleException(e);
                // JSON parsing or account errors are reported with code -1, the same code used for
                // a missing result.
                _extContext.dispatchEvent( "signin:failed",
                        GameServicesEvent.formatForErrorEvent(
                                -1,
                                "Failed to read account information"));
            }
        }
    }


    @Override
    public void onExit()
    {
        Logger.d( TAG, "onExit()");
        // Invoked by the SDK as the anti-addiction callback; it forwards an event only and changes
        // no sign-in state.
        _extContext.dispatchEvent( "addiction_prevention", "" );
    }
}
