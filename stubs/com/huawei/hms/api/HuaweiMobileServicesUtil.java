// Stand-in for HMS Core: it keeps the application, nothing more.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil
{
    private static Application _application;

    public static void setApplication( Application application )
    {
        _application = application;
    }
}
