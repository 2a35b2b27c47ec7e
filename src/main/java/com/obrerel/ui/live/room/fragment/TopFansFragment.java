/*
 * Shows four leaderboard tabs (hourly, daily, weekly, monthly) for a room as a MagicIndicator tab
 * strip over a ViewPager2 whose pages are FansListFragment2 instances. initViews builds the
 * indicator first and then the pager. Both are driven by the titles and fragments lists, which
 * must keep the same order so that tab i matches page i. The room id and host flag travel in the
 * arguments bundle. The edit listener comes through the constructor and is handed to every page.
 */
package com.obrerel.ui.live.room.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.sheet.BaseFragment2;

import app.lorderio.LordeRioEditListener;
import app.lorderio.FansListFragment2;

import app.font.TypefaceManager;

import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.util.PagerIndicatorUtils;
import com.obrerel.util.DeviceUtil;
import com.belnelin.drarelia.R;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class TopFansFragment extends BaseFragment2 {
    private static final String KEY_IS_HOST = "KEY_IS_HOST";
    private static final String KEY_ROOM_ID = "KEY_ROOM_ID";
    /**
     * Parallel lists: index i of titles labels page i of fragments.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<BaseFragment2> fragments = new ArrayList<>();
    private LordeRioEditListener listener;
    private String roomId;
    private boolean host;

    /**
     * Used when the system recreates the fragment; listener then stays null, and so do the
     * listeners given to the pages.
     */
    public TopFansFragment() {
    }

    public TopFansFragment(LordeRioEditListener listener) {
        this.listener = listener;
    }

    /**
     * Stores roomId and host in the arguments, where setupPager reads them back.
     */
    public static TopFansFragment newInstance(String roomId, boolean host, LordeRioEditListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ROOM_ID, roomId);
        bundle.putBoolean(KEY_IS_HOST, host);
        TopFansFragment fragment = new TopFansFragment(listener);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Rebuilds the four titles before creating the navigator, because the navigator adapter reads
     * their count and text straight from the list.
     */
    private void setupIndicator(MagicIndicator magicIndicator, ViewPager2 pager) {
        titles.clear();
        titles.add(getResources().getString(R.string.Live_room_leaderborad_hourly));
        titles.add(getResources().getString(R.string.Live_room_leaderborad_daily));
        titles.add(getResources().getString(R.string.Live_room_leaderborad_weekly));
        titles.add(getResources().getString(R.string.Live_room_leaderborad_monthly));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());

        // Adjust mode is on only for English, so the tabs split the strip's width evenly. For
        // other languages each tab takes its text width and the strip can scroll.
        if (TextUtils.equals(DeviceUtil.getCurrentLanguage(), "en")) {
            commonNavigator.setAdjustMode(true);
        } else {
            commonNavigator.setAdjustMode(false);
        }
        magicIndicator.setBackgroundResource(R.drawable.live_round_indicator_bg);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The same 33dp value is used for both line height and corner radius, so the
                // indicator is a rounded pill filling the tab height rather than an underline.
                float roundRadius = UIUtil.dip2px(context, 33);
                indicator.setLineHeight(roundRadius);
                indicator.setRoundRadius(roundRadius);
                indicator.setYOffset(0);
                indicator.setXOffset(0);
                indicator.setColors(getResources().getColor(R.color.color_00FFFF));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context) {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        // Unselected titles use translucent white; onSelected below switches to
                        // dark text over the cyan pill.
                        setTextColor(getResources().getColor(R.color.color_99FFFFFF));
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        setTextColor(getResources().getColor(R.color.color_121212));
                    }
                };
                titleView.setText(titles.get(index));
                // UIUtil.dip2px turns 14dp into pixels for the size passed to the title view.
                titleView.setTextSize(UIUtil.dip2px(context, 14));
                // Resources.getFont needs API 26 (O), so older devices fall back to
                // TypefaceManager's extra-bold typeface.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    titleView.setTypeface(getResources().getFont(R.font.nunito_sans_700));
                } else {
                    titleView.setTypeface(TypefaceManager.getInstance().getExtraBoldTypeface(context));
                }
                titleView.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
                // Tapping a title moves the pager, and bindPagerIndicator syncs the indicator back
                // from the pager's scroll.
                titleView.setOnClickListener(view -> pager.setCurrentItem(index));
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        PagerIndicatorUtils.bindPagerIndicator(magicIndicator, pager);
    }

    private void setupPager(ViewPager2 pager) {
        Bundle bundle = getArguments();
        if (ObjectUtils.isNotNull(bundle)) {
            host = bundle.getBoolean(KEY_IS_HOST);
            roomId = bundle.getString(KEY_ROOM_ID);
        }
        fragments.clear();
        // Page types are added as 3, 0, 1, 2, and each pairs by position with the hourly, daily,
        // weekly and monthly titles; reordering either list breaks that pairing.
        fragments.add(FansListFragment2.newInstance(3, host, roomId, listener));
        fragments.add(FansListFragment2.newInstance(0, host, roomId, listener));
        fragments.add(FansListFragment2.newInstance(1, host, roomId, listener));
        fragments.add(FansListFragment2.newInstance(2, host, roomId, listener));
        // createFragment hands back the prebuilt instances from fragments instead of building new
        // ones per position.
        FragmentStateAdapter fragmentAdapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // onFirstShow runs on every selection, including returns to a page already shown,
                // so pages must tolerate repeated calls.
                fragments.get(position).onFirstShow();
            }
        });
        pager.setAdapter(fragmentAdapter);
    }


    @Override
    public void initViews() {
        // The indicator is set up before the pager so the titles exist when the pager gets its
        // adapter.
        MagicIndicator magicIndicator = (MagicIndicator) findViewInRoot(R.id.tab_layout);
        ViewPager2 pager = (ViewPager2) findViewInRoot(R.id.view_pager);
        setupIndicator(magicIndicator, pager);
        setupPager(pager);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_live_fans;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        titles.clear();
        fragments.clear();
        listener = null;
    }
}
