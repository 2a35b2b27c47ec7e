/*
 * Unchecked exception that carries only a message, passed unchanged to RuntimeException.
 */
package com.galviza.gcd.sdk;

public final class SdkException extends RuntimeException {
    public SdkException(String str) {
        super(str);
    }
}
