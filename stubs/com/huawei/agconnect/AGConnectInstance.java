// Stand-in for HMS AppGallery Connect: it keeps what it is given, nothing more.
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectInstance
{
    private static AGConnectOptionsBuilder _options;

    public static void initialize( Context context, AGConnectOptionsBuilder builder )
    {
        _options = builder;
    }
}
