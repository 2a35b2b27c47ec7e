// Stand-in for Flutterwave rave-android (com.flutterwave.raveandroid), which no registry here serves. There is no
// payment server: a transaction query answers onError, so a payment is never taken as made.
package com.flutterwave.raveandroid.rave_remote.responses;

public class RequeryResponse {
    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String chargeResponseCode;
        private String status;

        public String getChargeResponseCode() {
            return chargeResponseCode;
        }

        public String getStatus() {
            return status;
        }
    }
}
