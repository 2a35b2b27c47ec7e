// Stand-in for Flutterwave rave-android (com.flutterwave.raveandroid), which no registry here serves. There is no
// payment server: a transaction query answers onError, so a payment is never taken as made.
package com.flutterwave.raveandroid.rave_remote;

import com.flutterwave.raveandroid.rave_remote.requests.RequeryRequestBody;

public class RemoteRepository {
    public void requeryTx(RequeryRequestBody requeryRequestBody, Callbacks.OnRequeryRequestComplete callback) {
        callback.onError("Flutterwave is not available", null);
    }
}
