package com.galviza.gcd.sdk.config;

/**
 * Order strategies that the merchant passes in the request (ConfigCenter.strategy).
 */
public final class Strategy {
    /**
     * Orders placed from the Flexi credit flow.
     */
    public static final String FLEXI = "FLEXI";

    private Strategy() {
    }

    /**
     * A Flexi order leaves out the OK card channel.
     */
    public static boolean checkFilterFlexiOKC() {
        return FLEXI.equalsIgnoreCase(ConfigCenter.get().strategy);
    }
}
