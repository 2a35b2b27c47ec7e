/*
 * Activity base that lays content out behind a status bar with dark icons on create, and on
 * Android 14 and later attaches the skin helper on each resume.
 */
package com.obrerel.common.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import skin.SkinHelper;

public abstract class TransBaseActivity extends BaseActivity {
    /**
     * 设置状态栏
     *
     */
    protected void setTransparentStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decorView = window.getDecorView();
        // Stable full-screen layout places content under the status bar; the light-status-bar flag
        // requests dark status icons.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            SkinHelper.getInstance().attach(getWindow().getDecorView());
        }
    }
}
