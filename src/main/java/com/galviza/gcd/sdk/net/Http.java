package com.galviza.gcd.sdk.net;

/**
 * Entry of the network layer: holds the configuration that every request reads.
 */
public final class Http {
    private static final int DEFAULT_TIMEOUT = 30 * 1000;
    private static InitializationConfig sConfig;

    private Http() {
    }

    public static void initialize() {
        initialize(new InitializationConfig(DEFAULT_TIMEOUT, DEFAULT_TIMEOUT));
    }

    public static void initialize(InitializationConfig config) {
        sConfig = config;
    }

    public static InitializationConfig getInitializeConfig() {
        if (sConfig == null) {
            initialize();
        }
        return sConfig;
    }
}
