/*
 * WebView whose five constructors all pass their Context through wrapContext before calling the
 * matching WebView constructor.
 */
package com.galviza.gcd.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AndroidXWebView extends WebView {
    public AndroidXWebView(Context context) {
        super(wrapContext(context));
    }

    public AndroidXWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    public AndroidXWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context), attrs, defStyleAttr);
    }

    public AndroidXWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(wrapContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public AndroidXWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(wrapContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    /**
     * Returns the given context unchanged; changing this changes the context that every
     * constructor passes on.
     */
    public static Context wrapContext(Context context) {
        return context;
    }

}
