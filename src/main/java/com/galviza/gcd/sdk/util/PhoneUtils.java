package com.galviza.gcd.sdk.util;

/**
 * Phone actions.
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void dial(String phoneNumber) {
        ActivityUtils.startActivity(IntentUtils.getDialIntent(phoneNumber));
    }
}
