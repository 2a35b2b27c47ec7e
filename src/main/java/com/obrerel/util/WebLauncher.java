/*
 * A lazily created singleton that starts UWNCWebActivity, passing the URL in the
 * "uwnc_web_key_url" extra. It also holds an enabled flag and a counter that reset() sets to zero.
 */
package com.obrerel.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obrerel.ui.mall.activity.UWNCWebActivity;

public class WebLauncher {
    private boolean enabled;
    private int count = 0;

    private static volatile WebLauncher instance;

    private WebLauncher() {
    }

    /**
     * Double-checked locking; instance is volatile, so the second null check sees a fully
     * constructed object.
     */
    public static WebLauncher getInstance() {
        if (instance == null) {
            synchronized (WebLauncher.class) {
                if (instance == null) {
                    instance = new WebLauncher();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void reset() {
        count = 0;
    }

    public void openUwncWeb(Context context, String url) {
        // A null context or an empty URL starts nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, UWNCWebActivity.class);
        intent.putExtra("uwnc_web_key_url", url);
        context.startActivity(intent);
    }
}
