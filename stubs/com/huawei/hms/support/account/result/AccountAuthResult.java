// Stand-in for HMS Account Kit: the sign-in screen's result, carried as JSON.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult
{
    private Status _status;
    private AuthAccount _account;

    public AccountAuthResult()
    {
    }

    public AccountAuthResult( Status status, AuthAccount account )
    {
        _status = status;
        _account = account;
    }

    public AccountAuthResult fromJson( String json ) throws JSONException
    {
        JSONObject result = new JSONObject( json );
        _status = new Status( result.getInt( "statusCode" ), result.optString( "statusMessage", null ) );
        JSONObject account = result.optJSONObject( "account" );
        _account = account == null ? null : new AuthAccount( account.getString( "openId" ),
                account.optString( "unionId", null ), account.optString( "displayName", null ),
                account.optString( "avatarUri", null ) );
        return this;
    }

    public String toJson() throws JSONException
    {
        JSONObject result = new JSONObject();
        result.put( "statusCode", _status.getStatusCode() );
        result.put( "statusMessage", _status.getStatusMessage() );
        if (_account != null)
        {
            result.put( "account", new JSONObject()
                    .put( "openId", _account.getOpenId() )
                    .put( "unionId", _account.getUnionId() )
                    .put( "displayName", _account.getDisplayName() )
                    .put( "avatarUri", _account.getAvatarUri() == null ? null : _account.getAvatarUri().toString() ) );
        }
        return result.toString();
    }

    public Status getStatus() { return _status; }

    public AuthAccount getAccount() { return _account; }
}
