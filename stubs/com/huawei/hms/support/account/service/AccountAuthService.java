// Stand-in for HMS Account Kit's sign-in service, over the device's HUAWEI ID.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;

public class AccountAuthService
{
    public Intent getSignInIntent()
    {
        return new Intent( "com.huawei.hms.account.SIGN_IN" );
    }

    /**
     * Stand-in only: the person at the sign-in screen picks an account, which is signed in on the
     * device, or cancels with null. Gives the screen's result data.
     */
    public static Intent answerSignInScreen( AuthAccount account ) throws JSONException
    {
        Status status = account == null ? new Status( 2012, "Sign-in cancelled" ) : new Status( 0, "OK" );
        if (account != null) AccountAuthManager.deviceAccount = account;
        return new Intent().putExtra( "HUAWEIID_SIGNIN_RESULT", new AccountAuthResult( status, account ).toJson() );
    }

    /**
     * Completes at once from AccountAuthManager.deviceAccount, whereas HMS Core completes this
     * task asynchronously.
     */
    public Task<AuthAccount> silentSignIn()
    {
        if (AccountAuthManager.deviceAccount == null)
        {
            return Task.forException( new ApiException( new Status( 2001, "No HUAWEI ID is signed in" ) ) );
        }
        return Task.forResult( AccountAuthManager.deviceAccount );
    }

    public Task<Void> signOut()
    {
        AccountAuthManager.deviceAccount = null;
        return Task.forResult( null );
    }
}
