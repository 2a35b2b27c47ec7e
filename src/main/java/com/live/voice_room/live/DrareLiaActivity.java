package com.live.voice_room.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.drarelia.common.bp_base.BaseActivity;
import com.drarelia.module.room.R;

import analytics.LiveEventTracker;

import livehome.LiveFragment;

public class DrareLiaActivity extends BaseActivity {

    /**
     * No new-task flag is added, so the context should be an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DrareLiaActivity.class);
        context.startActivity(intent);
    }

    /**
     * This must run only after setContentView, because it looks up image_back and frameLayout. A
     * new room list is created only when frameLayout does not already hold one.
     */
    public final void initViews() {

        findViewById(R.id.image_back).setOnClickListener(this::onBackClicked);

        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        LiveFragment fragment = LiveFragment.newInstance();
        transaction.add(R.id.frameLayout, fragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boom_live);

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The source is set on every resume, including returns from other screens, so the room
        // events that follow are attributed to "Drarelia" in this live session.
        LiveEventTracker.getInstance().setEventSource("Drarelia");
        LiveEventTracker.getInstance().getSessionId();
    }

    private void onBackClicked(View view) {
        finish();
    }

}
