// Stand-in for HMS Core: it keeps the context, nothing more.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil
{
    private static Context _context;

    public static void setmContext( Context context )
    {
        _context = context;
    }
}
