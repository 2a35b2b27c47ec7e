package com.galviza.gcd.sdk.config;

/**
 * Order states that the payment result carries in status / payStatus.
 */
public final class PayStatus {
    public static final Integer STATUS_PENDING = 1;
    public static final Integer STATUS_SUCCESS = 2;
    public static final Integer STATUS_FAIL = 3;
    public static final Integer STATUS_CLOSED = 4;
    public static final Integer STATUS_MANUAL_REVIEW = 8;

    private PayStatus() {
    }
}
