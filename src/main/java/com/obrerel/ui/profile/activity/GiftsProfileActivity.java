/*
 * Shows a user's gifts inside GiftsProfileFragment under a title built from the "username" extra.
 * start() puts the uid, username and type extras into the launching intent. onCreate inflates the
 * layout, then initView attaches the fragment and wires the back button, and only then does
 * updateTitle fill the title view that initView looked up. onSkinChanged tints the back button
 * white after a skin change.
 */
package com.obrerel.ui.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.ui.live.room.fragment.GiftsProfileFragment;
import com.obrerel.util.DeviceUtil;
import com.belnelin.drarelia.R;

public class GiftsProfileActivity extends TransBaseActivity implements View.OnClickListener {
    private TextView titleView7;
    private ImageView backButton;
    GiftsProfileFragment giftsFragment;

    /**
     * Depends on initView having assigned titleView7, so it must run after it; a missing extra
     * passes null into the format string.
     */
    private void updateTitle() {
        titleView7.setTextColor(Color.WHITE);
        titleView7.setText(getResources().getString(R.string.s_gift, getIntent().getStringExtra("username")));
    }

    public static void start(Context context, String uid, String username, int type) {
        Intent starter = new Intent(context, GiftsProfileActivity.class);
        starter.putExtra("uid", uid);
        starter.putExtra("username", username);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    private void initView() {
        // The fragment is created with no arguments and placed into R.id.fragment with an empty
        // tag.
        giftsFragment = GiftsProfileFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, giftsFragment, "")
                .commit();

        titleView7 = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        // The top gift view is hidden only when DeviceUtil.alwaysFalse() returns true.
        if (DeviceUtil.alwaysFalse()) {
            findViewById(R.id.v_gift_top).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_profile);
        initView();
        updateTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSkinChanged(){
        super.onSkinChanged();
        backButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }
}
