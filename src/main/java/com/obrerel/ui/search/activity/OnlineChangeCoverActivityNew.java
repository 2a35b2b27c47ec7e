/*
 * Hosts an ImageGridFragment picker for choosing a cover, skin or profile image, with a title
 * chosen from the changeCoverType extra. The screen closes on its back button or when LiveEventBus
 * delivers "close_change_cover_activity". The static start method is the entry point and passes
 * the type in a Bundle.
 */
package com.obrerel.ui.search.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.lib.util.ActivityLauncher;
import com.obrerel.vendor.buzzpicker.ui.ImageGridFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

public class OnlineChangeCoverActivityNew extends TransBaseActivity {
    ImageGridFragment coverGridFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_change_cover_new);
        TextView textView = findViewById(R.id.tv_title);
        final String changeCoverType = getIntent().getStringExtra("changeCoverType");
        // Both skin types show select_image and the profile background type shows its own title;
        // any other value, null included, falls back to change_profile_picture.
        if("changeCoverPhotoType_skin_detail".equals(changeCoverType) || "changeCoverPhotoType_skin".equals(changeCoverType)){//皮肤列表，皮肤详情显示
            textView.setText(R.string.select_image);
        }else if ("changeCoverPhotoType_myProfileInfo_bg".equals(changeCoverType)){
            textView.setText(R.string.change_profile_picture_bg);
        }else{
            textView.setText(R.string.change_profile_picture);
        }
        // The fragment is kept in a field so onConfigurationChanged can relayout its grid.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container,
                        coverGridFragment = ImageGridFragment.newInstance(null,changeCoverType,false))
                .commitAllowingStateLoss();
        initListeners();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Guarded because a configuration change may arrive before the fragment is assigned.
        if(coverGridFragment != null) {
            coverGridFragment.updateGridLayout();
        }
    }

    private void initListeners(){
        // Bound to this activity's lifecycle, and only the exact payload
        // "close_change_cover_activity" finishes the screen.
        LiveEventBus.get("close_change_cover_activity", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if("close_change_cover_activity".equals(s)){
                    finish();
                }
            }
        });

        this.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * The type travels under the "changeCoverType" key that onCreate reads back.
     */
    public static void start(Context context, String changeCoverType) {
        Bundle bundle = new Bundle();
        bundle.putString("changeCoverType", changeCoverType);
        ActivityLauncher.start(context, OnlineChangeCoverActivityNew.class, bundle);
    }
}
