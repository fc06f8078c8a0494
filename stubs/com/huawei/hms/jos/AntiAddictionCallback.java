// Stand-in for HMS JOS: told when a minor's play time ends.
package com.huawei.hms.jos;

public interface AntiAddictionCallback
{
    void onExit();
}
