// Stand-in for Flutterwave rave-android (com.flutterwave.raveandroid), which no registry here serves. There is no
// payment server: a transaction query answers onError, so a payment is never taken as made.
package com.flutterwave.raveandroid.rave_remote.requests;

public class RequeryRequestBody {
    private String order_ref;
    private String PBFPubKey;

    public void setOrder_ref(String order_ref) {
        this.order_ref = order_ref;
    }

    public void setPBFPubKey(String PBFPubKey) {
        this.PBFPubKey = PBFPubKey;
    }
}
