// Stand-in for HMS Core's result status.
package com.huawei.hms.support.api.client;

/**
 * Unlike HMS Core's Status, this stub has no isSuccess or resolution methods.
 */
public class Status
{
    private final int _statusCode;
    private final String _statusMessage;

    public Status( int statusCode, String statusMessage )
    {
        _statusCode = statusCode;
        _statusMessage = statusMessage;
    }

    public int getStatusCode()
    {
        return _statusCode;
    }

    public String getStatusMessage()
    {
        return _statusMessage;
    }
}
