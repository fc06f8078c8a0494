// Stand-in for HMS Game Service: the player of the HUAWEI ID signed in on the device.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;

public class PlayersClient
{
    public Task<Player> getCurrentPlayer()
    {
        return getGamePlayer();
    }

    public Task<Player> getGamePlayer()
    {
        if (AccountAuthManager.deviceAccount == null) return Task.forException( Games.notSignedIn() );
        return Task.forResult( new Player( AccountAuthManager.deviceAccount ) );
    }
}
