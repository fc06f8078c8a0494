// Stand-in for HMS JOS: init keeps the game's parameters, whose callback hears when play time ends.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient
{
    /** Stand-in state: the parameters of the last init, null before one. */
    public static AppParams appParams;

    public Task<Void> init( AppParams params )
    {
        appParams = params;
        return Task.forResult( null );
    }

    /**
     * Stand-in only: HMS ends a minor's play time.
     */
    public static void endPlayTime()
    {
        appParams.antiAddictionCallback.onExit();
    }
}
