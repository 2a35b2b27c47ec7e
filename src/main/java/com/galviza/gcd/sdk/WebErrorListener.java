/*
 * Method-less interface; WebViewCallbackClient casts values of this type to WebPageCallback before
 * use.
 */
package com.galviza.gcd.sdk;

public interface WebErrorListener {
}
