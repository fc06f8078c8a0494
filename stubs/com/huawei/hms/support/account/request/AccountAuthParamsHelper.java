// Stand-in for HMS Account Kit's sign-in parameters builder.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper
{
    private final AccountAuthParams _params;

    public AccountAuthParamsHelper( AccountAuthParams params )
    {
        _params = params;
    }

    public AccountAuthParams createParams()
    {
        return _params;
    }
}
