package com.obrerel.biz.cks;

import android.os.Bundle;
import android.view.View;

import com.obrerel.common.base.BaseActivity;
import com.belnelin.drarelia.R;

import app.player.TaskRegistry;

public class TestCKSActivity extends BaseActivity {

    private int clickCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_cks);
        // The first getInstance call also runs the constructor, so that cost is included in the
        // timing.
        long startTime = System.currentTimeMillis();
        ConfigManager.getInstance().init();
        long endTime = System.currentTimeMillis();
        new StringBuilder()
                .append("cks init spend time = ")
                .append(endTime - startTime)
                .append("ms");
    }

    public void getStr(View view) {
    }

    public void update(View view) {
        TaskRegistry.getInstance().runTask(2, true);
    }
}
