// Stand-in for Google Play Billing Library 5 (com.android.billingclient:billing), which no registry here serves.
// Only the members the app calls. There is no Play store to talk to: the client never connects and every
// query and purchase answers BILLING_UNAVAILABLE, so the app sees an unpaid user.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private String productType;

    public String getProductType() {
        return productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return params;
        }
    }
}
