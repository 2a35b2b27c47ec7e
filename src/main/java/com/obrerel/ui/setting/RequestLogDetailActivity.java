/*
 * Shows the "title" and "info" extras from the request log list in two text views. A missing extra
 * comes back null, and the view shows empty text.
 */
package com.obrerel.ui.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.obrerel.common.base.BaseActivity;
import com.belnelin.drarelia.R;

public class RequestLogDetailActivity extends BaseActivity {

    TextView titleView,descView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requst_log_detail);
        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.tvDesc);
        titleView.setText(getIntent().getStringExtra("title"));
        descView.setText(getIntent().getStringExtra("info"));
    }
}
