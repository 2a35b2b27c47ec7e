package com.galviza.gcd.sdk.util;

import android.content.Context;

import com.galviza.gcd.sdk.config.Constants;
import com.galviza.gcd.sdk.ui._page.WebPage;

/**
 * Flexi credit pages.
 */
public final class FlexiUtils {

    private FlexiUtils() {
    }

    /**
     * Opens the Flexi credit protocol H5 page.
     */
    public static void jumpToOcProtocolActivity(Context context) {
        WebPage.launch(context, Constants.H5_URL, "sdk", null);
    }
}
