// Stand-in for HMS Account Kit: a HUAWEI ID.
package com.huawei.hms.support.account.result;

import android.net.Uri;

public class AuthAccount
{
    private final String _openId;
    private final String _unionId;
    private final String _displayName;
    private final String _avatarUri;

    public AuthAccount( String openId, String unionId, String displayName, String avatarUri )
    {
        _openId = openId;
        _unionId = unionId;
        _displayName = displayName;
        _avatarUri = avatarUri;
    }

    public String getOpenId() { return _openId; }

    public String getUnionId() { return _unionId; }

    public String getDisplayName() { return _displayName; }

    public Uri getAvatarUri() { return _avatarUri == null ? null : Uri.parse( _avatarUri ); }
}
