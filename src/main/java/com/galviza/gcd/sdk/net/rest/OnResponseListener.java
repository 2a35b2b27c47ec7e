package com.galviza.gcd.sdk.net.rest;

/**
 * Callbacks of an asynchronous request; what is the number given to execute.
 */
public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
