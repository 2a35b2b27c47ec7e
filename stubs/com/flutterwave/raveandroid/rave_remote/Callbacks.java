// Stand-in for Flutterwave rave-android (com.flutterwave.raveandroid), which no registry here serves. There is no
// payment server: a transaction query answers onError, so a payment is never taken as made.
package com.flutterwave.raveandroid.rave_remote;

import com.flutterwave.raveandroid.rave_remote.responses.RequeryResponse;

public class Callbacks {
    public interface OnRequeryRequestComplete {
        void onSuccess(RequeryResponse response, String responseJson);

        void onError(String message, String responseJson);
    }
}
