package com.drarelia.common.bp_base;

import android.os.Bundle;
import android.view.Window;

public abstract class TransBaseActivity extends BaseActivity {

    public void applyTransparentSystemBars() {
        Window window = this.getWindow();
        window.addFlags(67108864);
        window = this.getWindow();
        window.setNavigationBarColor(-16777216);
        window.clearFlags(201326592);
        window.getDecorView().setSystemUiVisibility(1280);
        window.setStatusBarColor(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so it overrides the status bar settings made in
        // initWindowHelpers.
        this.applyTransparentSystemBars();
    }

}
