// Stand-in for HMS tasks: each is complete at once, with a result or an exception, and calls the
// listeners that apply as they are added.
package com.huawei.hmf.tasks;

public class Task<T>
{
    private final T _result;
    private final Exception _exception;

    private Task( T result, Exception exception )
    {
        _result = result;
        _exception = exception;
    }

    public static <T> Task<T> forResult( T result )
    {
        return new Task<>( result, null );
    }

    public static <T> Task<T> forException( Exception exception )
    {
        return new Task<>( null, exception );
    }

    public boolean isSuccessful()
    {
        return _exception == null;
    }

    public Task<T> addOnSuccessListener( OnSuccessListener<T> listener )
    {
        if (isSuccessful()) listener.onSuccess( _result );
        return this;
    }

    public Task<T> addOnFailureListener( OnFailureListener listener )
    {
        if (!isSuccessful()) listener.onFailure( _exception );
        return this;
    }

    public Task<T> addOnCompleteListener( OnCompleteListener<T> listener )
    {
        listener.onComplete( this );
        return this;
    }
}
