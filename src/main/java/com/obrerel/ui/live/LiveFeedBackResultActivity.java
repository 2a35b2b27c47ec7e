/*
 * Shows a confirmation screen after feedback is submitted, titled with the feedback string. Both
 * of its buttons simply close it and return to the screen that launched it.
 */
package com.obrerel.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrerel.common.base.TransBaseActivity;
import com.belnelin.drarelia.R;

public class LiveFeedBackResultActivity extends TransBaseActivity {

    public static void start(Context context) {
        // The intent sets no new-task flag, so callers should pass an Activity context rather than
        // an application context.
        Intent intent = new Intent(context, LiveFeedBackResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_feed_back_result);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Closes the screen the same way the back button does, without navigating anywhere else.
        findViewById(R.id.tv_back_to_centre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.feedback);
    }

}
