package com.google.android.gms.common.api;

/** Stand-in for Google Play services' PendingResult: the stand-in's results are ready at once. */
public class PendingResult<R> {
    private final R mResult;

    public PendingResult(R result) { mResult = result; }

    public R await() { return mResult; }

    public void setResultCallback(ResultCallback<? super R> callback) { callback.onResult(mResult); }
}
