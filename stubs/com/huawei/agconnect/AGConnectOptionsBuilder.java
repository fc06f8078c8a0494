// Stand-in for HMS AppGallery Connect's options: it keeps the configuration stream, nothing more.
package com.huawei.agconnect;

import java.io.InputStream;

public class AGConnectOptionsBuilder
{
    private InputStream _inputStream;

    public AGConnectOptionsBuilder setInputStream( InputStream inputStream )
    {
        _inputStream = inputStream;
        return this;
    }
}
