/*
 * Appends two strings to the caller's builder and returns its entire contents, including any
 * earlier text.
 */
package com.galviza.gcd.sdk;

public abstract class StringAppendUtil {
    public static String appendTwo(StringBuilder stringBuilder, String one, String two) {
        stringBuilder.append(one);
        stringBuilder.append(two);
        return stringBuilder.toString();
    }
}
