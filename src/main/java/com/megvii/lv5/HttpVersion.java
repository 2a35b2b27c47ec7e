/*
 * Fixes the protocol name of ProtocolVersion to HTTP and provides a shared HTTP_1_1 constant built
 * once when the class loads.
 */
package com.megvii.lv5;

import org.apache.http.util.Args;

import java.io.Serializable;

public final class HttpVersion extends ProtocolVersion implements Serializable {
    public static final HttpVersion HTTP_1_1;

    static {
        // These checks are on fixed literals that pass, so the block's only lasting effect is
        // creating HTTP_1_1.
        Args.notNull("HTTP", "Protocol name");
        Args.notNegative(0, "Protocol minor version");
        Args.notNegative(9, "Protocol minor version");
        Args.notNull("HTTP", "Protocol name");
        Args.notNegative(1, "Protocol minor version");
        Args.notNegative(0, "Protocol minor version");
        HTTP_1_1 = new HttpVersion(1, 1);
    }

    public HttpVersion(final int major, final int minor) {
        super("HTTP", major, minor);
    }
}
