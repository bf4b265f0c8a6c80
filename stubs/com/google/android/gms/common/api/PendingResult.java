// Stand-in for Google Play services: a result that is handed to its callback on the main looper,
// never inside the call that set the callback.
package com.google.android.gms.common.api;

public abstract class PendingResult<R> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
