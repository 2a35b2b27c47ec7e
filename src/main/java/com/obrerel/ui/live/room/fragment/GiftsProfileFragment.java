/*
 * Shows a user's gift profile as two swipeable lists, received and sent, under a pill-style tab
 * bar with a countdown to the next list reset. initViews finds the views and calls loadGifts,
 * which reads the target uid from the host activity's intent and requests the profile off the main
 * thread. On the first load the response builds the two GiftsListFragment pages and binds the
 * profile to each. Only after that does it set up the tabs and the pager. A refresh (isFresh true)
 * only rewrites the countdown and rebinds the existing pages, and tabTitles and fragments share
 * index order, 0 received and 1 sent.
 */
package com.obrerel.ui.live.room.fragment;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import app.lorderio.GiftsListFragment;

import app.font.TypefaceManager;


import app.sheet.BaseFragment2;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.util.LiveTimeUtils;
import com.obrerel.ui.live.util.PagerIndicatorUtils;
import com.obrerel.vendor.buzzpicker.bean.GiftProfileBean;
import com.belnelin.drarelia.R;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GiftsProfileFragment extends BaseFragment2 {

    MagicIndicator tabLayout;
    ViewPager2 viewPager;
    TextView remainText;

    /**
     * Titles by tab index, filled in initIndicator in the same order as fragments, so tab 0 is
     * received and tab 1 is sent.
     */
    private final ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Pages owned by this fragment and handed to the pager adapter by position. They are rebuilt
     * only on a non-refresh load, so a refresh keeps the same instances and only rebinds them.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Inflated view of loadingStub; null until showLoading first runs.
     */
    View loadingView;
    ViewStub loadingStub;

    public static GiftsProfileFragment newInstance() {
        return new GiftsProfileFragment();
    }

    @Override
    public void initViews() {
        tabLayout = findViewInRoot(R.id.tab_layout);
        viewPager = findViewInRoot(R.id.view_pager);
        remainText = findViewInRoot(R.id.tv_remain);
        // Cleared so that no placeholder text shows before the countdown arrives.
        remainText.setText("");
        loadingStub = findViewInRoot(R.id.loading_progressbar_stub);
        // get data first
        loadGifts(false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_gifts;
    }

    /**
     * Builds the tab bar: two titles, a navigator in adjust mode so the tabs share the width, and
     * one title view per tab whose click moves the pager. bindPagerIndicator then links indicator
     * and pager. It is called from the load callback, after the views are found and before
     * initPager.
     */
    private void initIndicator(MagicIndicator tabLayout, ViewPager2 viewPager) {
        tabTitles.clear();
        tabTitles.add(getResources().getString(R.string.userprofile_gifts_tab_received));
        tabTitles.add(getResources().getString(R.string.userprofile_gifts_tab_sent));
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(true);
        tabLayout.setBackgroundResource(R.drawable.live_round_indicator_bg);

        navigator.setAdapter(
                new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        return tabTitles.size();
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        // The same 28dp value serves as line height and corner radius, with zero
                        // offsets, so the line is drawn as a rounded pill behind the title rather
                        // than as an underline.
                        float xOff = UIUtil.dip2px(context, 28.0);
                        indicator.setLineHeight(xOff);
                        indicator.setRoundRadius(xOff);
                        indicator.setYOffset(0);
                        indicator.setXOffset(0);
                        indicator.setColors(getResources().getColor(R.color.color_00FFFF));
                        return indicator;
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        ClipPagerTitleView clipPagerTitleView =
                                new ClipPagerTitleView(context) {
                                    @Override
                                    public void onDeselected(int index, int totalCount) {
                                        super.onDeselected(index, totalCount);
                                        // Unselected titles use the dim color, while the selected
                                        // one switches to the dark color so it reads against the
                                        // cyan pill.
                                        setTextColor(getResources().getColor(R.color.color_99FFFFFF));
                                    }

                                    @Override
                                    public void onSelected(int index, int totalCount) {
                                        super.onSelected(index, totalCount);
                                        setTextColor(getResources().getColor(R.color.color_121212));
                                    }
                                };
                        clipPagerTitleView.setText(tabTitles.get(index));
                        clipPagerTitleView.setTextSize(UIUtil.dip2px(context, 12));
                        // Resources.getFont needs API 26; older devices fall back to the typeface
                        // manager's extra-bold face.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            clipPagerTitleView.setTypeface(getResources().getFont(R.font.nunito_sans_700));
                        } else {
                            clipPagerTitleView.setTypeface(
                                    TypefaceManager.getInstance().getExtraBoldTypeface(context));
                        }
                        clipPagerTitleView.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
                        // index is the position captured for this title, so a tap jumps to the
                        // matching page.
                        clipPagerTitleView.setOnClickListener(v -> selectPage(viewPager, index, v));
                        return clipPagerTitleView;
                    }
                });
        tabLayout.setNavigator(navigator);
        PagerIndicatorUtils.bindPagerIndicator(tabLayout, viewPager);
    }

    private static void selectPage(ViewPager2 vp, int index, View v) {
        vp.setCurrentItem(index);
    }

    /**
     * FragmentStateAdapter serves entries from fragments by position. The page callback calls
     * onFirstShow on whichever GiftsListFragment becomes selected.
     */
    private void initPager(ViewPager2 viewPager) {
        final FragmentStateAdapter adapter =
                new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
                    @NonNull
                    @Override
                    public Fragment createFragment(int position) {
                        return fragments.get(position);
                    }

                    @Override
                    public int getItemCount() {
                        return fragments.size();
                    }
                };
        viewPager.registerOnPageChangeCallback(
                new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        ((GiftsListFragment) fragments.get(position)).onFirstShow();
                    }
                });
        viewPager.setAdapter(adapter);
        // The intent extra "type" picks the start tab. 0, or a missing extra, opens received, and
        // any other value opens sent; for example, 2 gives page 1.
        int fromType = getActivity().getIntent().getIntExtra("type", 0);
        viewPager.setCurrentItem(fromType == 0 ? 0 : 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * isFresh false is the initial load: it shows the loading view, creates the pages and sets up
     * tabs and pager. isFresh true reloads after setup with no loading view and refreshes only the
     * countdown and the page data. The pages are given a reference to this fragment when created.
     */
    public void loadGifts(boolean isFresh) {
        String friendUid = getActivity().getIntent().getStringExtra("uid");
        // Without a uid nothing is requested and the loading view is never shown.
        if(TextUtils.isEmpty(friendUid)) return;

        if(!isFresh){
            showLoading(true);
        }

        ApiManager.getApi().getUserGifts(friendUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<GiftProfileBean>>() {
                    @Override
                    protected void onDone(BaseBean<GiftProfileBean> data) {
                        // The response is delivered on the main thread. It is dropped if the
                        // activity is gone or finishing, so the views are not touched afterwards.
                        if (getActivity() == null || getActivity().isFinishing()) return;

                        // header
                        showLoading(false);
                        GiftProfileBean bean = data.data;
                        // Seconds until the server's refresh time; for example, a refresh
                        // 3,725,000 ms ahead gives 3725. The formatted duration is split on ':'
                        // and its first three parts fill the three placeholders of the reset
                        // string.
                        long delta = (bean.userGiftInfo.giftDataRefreshTime - System.currentTimeMillis()) / 1000;
                        String remain = LiveTimeUtils.formatDurationPadded(delta);
                        String[] times = remain.split(":");
                        remainText.setText(getResources().getString(R.string.left_until_list_resets
                                , times[0], times[1], times[2]));
                        // pages
                        if(!isFresh){
                            fragments.clear();
                            fragments.add(GiftsListFragment.newInstance(0, GiftsProfileFragment.this));
                            fragments.add(GiftsListFragment.newInstance(1, GiftsProfileFragment.this));
                        }
                        // Both the first load and a refresh rebind every page with the new bean.
                        for(Fragment frag : fragments){
                            ((GiftsListFragment) frag).bindProfile(bean);
                        }
                        // init pager data
                        if(!isFresh){
                            initIndicator(tabLayout, viewPager);
                            initPager(viewPager);
                        }
                    }

                    @Override
                    protected void onException(ResultException exception) {
                        if(getActivity().isFinishing()) return;

                        showLoading(false);
                    }
                });
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is cached in loadingView and
     * reused. Hiding uses INVISIBLE, which keeps the view's layout space.
     */
    private void showLoading(boolean visible) {
        if(loadingView == null) {
            loadingView = loadingStub.inflate();
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
