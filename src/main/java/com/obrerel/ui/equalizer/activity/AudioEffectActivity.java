package com.obrerel.ui.equalizer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.kit.custom.PagerSlidingTabStrip;
import com.obrerel.ui.equalizer.EqualizerController;
import com.belnelin.drarelia.R;

import app.equalizer.EqualizerFragment;
import app.equalizer.EqualizerFragment2;
import app.prefs.AppSettings;

/**
 * Sound effects screen: the equalizer switch ("eq_is_open") above two pages, the band equalizer
 * (EqualizerFragment2) and the bass boost, 3D and balance dials (EqualizerFragment).
 */
public class AudioEffectActivity extends TransBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private final int[] pageTitleIds = new int[]{R.string.equalizer, R.string.sound_effects};
    private ToggleButton toggleButtonEq;
    /**
     * Set once the user moves a slider or dial; finish() then reports RESULT_OK.
     */
    private boolean effectChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_effect);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.equalizer);
        findViewById(R.id.btn_back).setOnClickListener(this);

        toggleButtonEq = findViewById(R.id.toggleButtonEq);
        toggleButtonEq.setChecked(AppSettings.getBoolean("eq_is_open", false));
        toggleButtonEq.setOnCheckedChangeListener(this);

        ViewPager viewPager = findViewById(R.id.viewpage_eq);
        viewPager.setAdapter(new EffectPagerAdapter(getSupportFragmentManager()));
        PagerSlidingTabStrip tabs = findViewById(R.id.eq_tabs);
        tabs.setViewPager(viewPager);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.putBoolean("eq_is_open", isChecked);
        try {
            EqualizerController.getInstance().setEqEnabled(isChecked);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    /** Called by the band equalizer page when the user changes a band or a preset. */
    public void markEffectChanged() {
        effectChanged = true;
    }

    /** Called by the effects page when the user turns a dial or resets them. */
    public void onEffectChanged() {
        markEffectChanged();
    }

    @Override
    public void finish() {
        if (effectChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    class EffectPagerAdapter extends FragmentPagerAdapter {

        EffectPagerAdapter(FragmentManager fm) {
            // The pages read setUserVisibleHint, so the adapter keeps calling it.
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new EqualizerFragment2() : new EqualizerFragment();
        }

        @Override
        public int getCount() {
            return pageTitleIds.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(pageTitleIds[position]);
        }
    }
}
