// Stand-in for HMS tasks.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T>
{
    void onSuccess( T result );
}
