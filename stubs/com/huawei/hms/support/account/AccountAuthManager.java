// Stand-in for HMS Account Kit's entry point. It also keeps the HUAWEI ID signed in on the device.
package com.huawei.hms.support.account;

import android.app.Activity;

import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager
{
    /** Stand-in state: the HUAWEI ID signed in on the device, null when none is. */
    public static AuthAccount deviceAccount;

    /**
     * Ignores both arguments, whereas HMS configures the returned service from params.
     */
    public static AccountAuthService getService( Activity activity, AccountAuthParams params )
    {
        return new AccountAuthService();
    }
}
