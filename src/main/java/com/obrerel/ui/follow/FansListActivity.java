/*
 * Shows the followers list for one account: startFansList puts the account id under the "afid"
 * extra, and onCreate reads it back to build a FollowListFragment in "fans" mode next to the
 * shared play-control bar.
 */
package com.obrerel.ui.follow;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrerel.common.base.BaseTrackFragment;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.lib.util.ActivityLauncher;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

import app.follow.FollowListFragment;
import ui.live.playbar.PlayCtrlBarFragment;

public class FansListActivity extends TransBaseActivity implements View.OnClickListener {

    public static void startFansList(Context context, String afId) {
        Bundle extras = new Bundle();
        extras.putString("afid", afId);
        ActivityLauncher.startActivity(context, FansListActivity.class, extras);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that CommonUtils.isQuickClick reports as too quick are ignored.
        if (CommonUtils.isQuickClick()) return;

        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fans_list_layout);

        findViewById(R.id.btn_back).setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.userprofile_info_fans);

        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of the change not being kept in that saved state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_play_ctrl_bar, PlayCtrlBarFragment.newInstance(true), "PlayCtrlBarFragment").commitAllowingStateLoss();

        // The key must match the one startFansList writes; if the extra is missing, getStringExtra
        // gives null here.
        BaseTrackFragment fragment = FollowListFragment.newInstance("fans", getIntent().getStringExtra("afid"));
        fragment.setPageId(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMain, fragment, "FollowMoreFragment").commitAllowingStateLoss();
    }
}
