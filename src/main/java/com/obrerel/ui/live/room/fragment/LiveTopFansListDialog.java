/*
 * Shows a bottom sheet with one pager tab of top fans for the current room and a rules panel
 * loaded from a web page. setupContentView loads the rules view first, then subscribes to
 * rules-icon clicks, throttled to one per second, to reveal it. It then rebuilds the parallel
 * titles and fragments lists that both the ViewPager2 adapter and the MagicIndicator navigator
 * read. The roomInfo given through setRoomInfo before setup is passed into TopFansFragment.
 * onDestroy empties the lists and drops roomInfo, and a post on "live_show_send_gift_dialog"
 * closes the sheet.
 */
package com.obrerel.ui.live.room.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.lorderio.LordeRioEditListener;
import app.font.TypefaceManager;
import app.live.state.LiveRoomState;
import app.sheet.BaseBottomSheetDialog;

import clicks.ViewClicks;

import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.ui.live.util.PagerIndicatorUtils;
import com.obrerel.ui.live.widget.FansRulesView;
import com.obrerel.util.DeviceUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class LiveTopFansListDialog extends BaseBottomSheetDialog {
    /**
     * Tab labels, index-aligned with fragments and cast to CharSequence where they are read.
     */
    private ArrayList titles;
    /**
     * Pages read by the pager adapter. The field is final and is cleared rather than replaced, so
     * the adapter always reads the same list.
     */
    private final ArrayList fragments = new ArrayList<>();

    /**
     * Set in initRulesView; jumpToRulesPage relies on that having run first.
     */
    private FansRulesView rulesView;

    private LordeRioEditListener roomInfo;

    public LiveTopFansListDialog() {
        super(R.layout.dialog_top_fans_list);
    }

    @Override
    protected float getHeightRatio() {
        return .6f;
    }

    /**
     * Builds the rules URL from ApiHosts.liveCenterHost plus a fixed query and fragment, loads it,
     * and registers the view as an observer so it follows this sheet's lifecycle.
     */
    private void initRulesView(View v) {
        rulesView = v.findViewById(R.id.fansRulesView);
        String url = ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=1#/rulesInApp";
        rulesView.loadUrl(url);
        getLifecycle().addObserver(rulesView);
    }

    private void jumpToRulesPage() {
        LogUtil.log("live_tag", "jump2RulesPage");
        rulesView.show();
    }

    /**
     * The click event object is unused; any click that passes the throttle opens the rules.
     */
    private void onRulesClicked(Object v) {
        jumpToRulesPage();
    }

    /**
     * The posted string is ignored, so any post on the channel closes the sheet; exceptions from
     * dismiss are caught and dropped.
     */
    private void dismissDialog(String info) {
        try {
            dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void setupContentView() {
        View view = getView();
        if (view != null) {
            MagicIndicator tab = view.findViewById(R.id.tab);
            ViewPager2 viewPager = view.findViewById(R.id.viewpager);

            // Runs before the click subscription, so rulesView is already set when a click
            // arrives.
            initRulesView(view);

            // throttleFirst passes the first click and drops the rest for one second. For example,
            // two taps 300 ms apart open the rules once.
            ViewClicks.clicks(view.findViewById(R.id.iv_rules)).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onRulesClicked);
            // Lazily created, and both lists are cleared before refilling, so a repeated setup
            // still yields one tab.
            if (titles == null) titles = new ArrayList<>();
            titles.clear();
            fragments.clear();
            titles.add(getResources().getString(R.string.Live_room_leaderborad_top));
            // Unlike the audience sheet, this page gets the room code and the host flag rather
            // than the live number.
            fragments.add(TopFansFragment.newInstance(LiveRoomState.getInstance().getRoomCode(), LiveRoomState.getInstance().isRoomHost(),roomInfo));

            // Returns the stored fragment for each position; the page count tracks the list size,
            // which is one here.
            FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    return (Fragment) fragments.get(position);
                }

                @Override
                public int getItemCount() {
                    return fragments.size();
                }
            };
            viewPager.setAdapter(pagerAdapter);

            final CommonNavigator commonNavigator = new CommonNavigator(getContext());

            DeviceUtil.getCurrentLanguage();


            // Adjust mode with equal title weights spreads the single title across the full bar
            // width.
            commonNavigator.setAdjustMode(true);

            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {

                    // Typeface switches as the title is entered or left, with style codes 1 and 5
                    // passed to TypefaceManager as they stand.
                    ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context, false) {
                        @Override
                        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                            super.onEnter(index, totalCount, enterPercent, leftToRight);
                            TypefaceManager.getInstance().applyTypeface(this, 1);
                        }

                        @Override
                        public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {
                            super.onLeave(index, totalCount, enterPercent, leftToRight);
                            TypefaceManager.getInstance().applyTypeface(this, 5);
                        }
                    };
                    colorTransitionPagerTitleView.setText((CharSequence) titles.get(index));
                    colorTransitionPagerTitleView.setTextSize(16);
                    colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_66FFFFFF));
                    colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_99FFFFFF));
                    // Tapping the title moves the pager to its index.
                    colorTransitionPagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                    return colorTransitionPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // No indicator line is drawn.
                    return null;
                }

                @Override
                public float getTitleWeight(Context context, int index) {
                    return 1f;
                }
            });

            tab.setNavigator(commonNavigator);


            PagerIndicatorUtils.bindPagerIndicator(tab, viewPager);
            // Tied to this sheet's lifecycle through the owner argument.
            LiveEventBus.get("live_show_send_gift_dialog", String.class).observe(this, this::dismissDialog);
        }
    }


    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isHideable() {
        return false;
    }

    public void setRoomInfo(LordeRioEditListener roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guard for the case where setupContentView never created titles.
        if (titles != null) {
            titles.clear();
        }
        fragments.clear();
        roomInfo = null;
    }
}
