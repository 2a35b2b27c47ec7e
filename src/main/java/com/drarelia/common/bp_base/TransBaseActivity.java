/*
 * An activity base that, after the parent's setup, lets content draw behind a transparent status
 * bar, with a black navigation bar.
 */
package com.drarelia.common.bp_base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class TransBaseActivity extends BaseActivity {

    /**
     * Sets the status bar flag and then clears both translucent flags, so the bar colors set here
     * apply. The layout flags make content draw under the status bar.
     */
    public void applyTransparentSystemBars() {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window = this.getWindow();
        window.setNavigationBarColor(Color.BLACK);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so these settings replace the status bar setup done by
        // BaseActivity.
        this.applyTransparentSystemBars();
    }

}
