/*
 * Shows a live-room screen with a back button, a room list and a playback control bar. The start
 * method launches it; onCreate inflates the layout and calls initView, which tints the back icon
 * and adds each fragment only when its container is still empty. The analytics event source is set
 * again on every resume, so it is restored whenever the user comes back to this screen.
 */
package com.obrerel.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import analytics.LiveEventTracker;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

import ui.live.playbar.PlayCtrlBarFragment;
import app.live.home.BaseRoomListFragment;
import app.live.home.LantaRenListFragment;

public class DrareLiaActivity extends BaseActivity {
    private void closeActivity(View view) {
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DrareLiaActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        findViewById(R.id.image_back).setOnClickListener(view -> closeActivity(view));
        SkinFactory.getInstance().setImageTint((ImageView) findViewById(R.id.image_back), SkinAttribute.imgColor1);

        // After recreation such as a rotation, the fragment manager restores the earlier fragment
        // itself, so this check keeps a second list from being stacked on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
            FragmentTransaction row = getSupportFragmentManager().beginTransaction();
            LantaRenListFragment frag = new LantaRenListFragment(BaseRoomListFragment.defaultPage);
            row.add(R.id.frameLayout, frag);
            row.show(frag);
            // If the activity's state has already been saved, this commit still goes ahead, and
            // the transaction may be lost rather than throwing.
            row.commitAllowingStateLoss();
        }

        // Same guard as the list, so a restored play bar is kept instead of being duplicated.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentPlayBar) == null) {
            FragmentTransaction row1 = getSupportFragmentManager().beginTransaction();
            PlayCtrlBarFragment ctrlBarFragment = PlayCtrlBarFragment.newInstance(true);
            row1.add(R.id.fragmentPlayBar, ctrlBarFragment);
            row1.show(ctrlBarFragment);
            row1.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boom_live);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, not just on creation, so tracking returns to this source after
        // other screens changed it.
        LiveEventTracker.getInstance().setEventSource("Drarelia");
        LiveEventTracker.getInstance().getSessionId();
    }

}
