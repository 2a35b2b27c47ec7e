package com.obrerel.common.network.api;

/**
 * Build settings of the API layer, as Gradle's BuildConfig would give them. This build is the
 * release build: the debug screens (such as changing the API host) stay hidden.
 */
public final class ApiConfig {

    public static final String BUILD_TYPE = "release";

    private ApiConfig() {
    }
}
