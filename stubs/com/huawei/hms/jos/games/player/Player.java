// Stand-in for HMS Game Service: the game player of a HUAWEI ID.
package com.huawei.hms.jos.games.player;

import android.net.Uri;

import com.huawei.hms.support.account.result.AuthAccount;

public class Player
{
    private final AuthAccount _account;

    public Player( AuthAccount account )
    {
        _account = account;
    }

    public String getPlayerId() { return _account.getOpenId(); }

    public String getOpenId() { return _account.getOpenId(); }

    public String getUnionId() { return _account.getUnionId(); }

    public String getDisplayName() { return _account.getDisplayName(); }

    public Uri getHiResImageUri() { return _account.getAvatarUri(); }

    public Uri getIconImageUri() { return _account.getAvatarUri(); }

    /**
     * Always null in this stub, as is getPlayerSign, whereas HMS Game Service can return both.
     */
    public String getAccessToken() { return null; }

    public String getPlayerSign() { return null; }
}
