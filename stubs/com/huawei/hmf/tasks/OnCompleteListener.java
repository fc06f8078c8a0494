// Stand-in for HMS tasks.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T>
{
    void onComplete( Task<T> task );
}
