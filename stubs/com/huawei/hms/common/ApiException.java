// Stand-in for HMS Core: the failure of an HMS call, with its status.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception
{
    private final int _statusCode;

    public ApiException( Status status )
    {
        super( status.getStatusCode() + ": " + status.getStatusMessage() );
        _statusCode = status.getStatusCode();
    }

    public int getStatusCode()
    {
        return _statusCode;
    }
}
