// Stand-in for Google Play Billing Library 5 (com.android.billingclient:billing), which no registry here serves.
// Only the members the app calls. There is no Play store to talk to: the client never connects and every
// query and purchase answers BILLING_UNAVAILABLE, so the app sees an unpaid user.
package com.android.billingclient.api;

public final class ConsumeParams {
    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return params;
        }
    }
}
