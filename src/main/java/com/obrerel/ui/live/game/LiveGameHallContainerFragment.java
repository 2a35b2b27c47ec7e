/*
 * Hosts a two-page ViewPager2 game hall: page 0 is a LiveGameHallItemFragment and page 1 a
 * GameHallListFragment, both built in setupPager from this fragment's arguments. The first
 * onCreateView inflates and caches the root view, then binds views, wires the tab clicks and the
 * lucky-money banner, and starts the subsidy-icon request. Later calls return the same cached
 * view. The currentPage field is shared by the page callback and the two public visibility
 * methods, which forward to whichever child sits at that index. The tab colours and right icons
 * follow the selected page.
 */
package com.obrerel.ui.live.game;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.dialog.LiveWebViewBuoyOperationDialog;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.live.model.SubsidyIcon;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.belnelin.drarelia.R;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import skin.SkinHelper;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveGameHallContainerFragment extends BaseEventFragment {
    /**
     * Read from the "screen_size" argument: 0 enlarges both tabs to 18sp, 1 makes the banner URL
     * use visitSource listGameCenter, and any other value uses roomGameCenter.
     */
    private int screenSize;
    private ViewPager2 viewPager;
    private View closeView;
    private View rootView;
    private View luckyMoneyView;
    private View dotView;
    private ProgressBar progressBar;
    private TextView gameTab;
    private TextView playedTab;
    private ImageView gameRightIcon;
    private ImageView playRightIcon;
    /**
     * Index into fragments; it starts at 0, matching the pager's initial item, and changes only in
     * onPageSelected.
     */
    private int currentPage;
    /**
     * Child fragments in page order. The page callback and the visibility methods cast entries to
     * BaseEventFragment, so every entry must extend it.
     */
    private List fragments = new ArrayList();

    private void setupPager() {
        // With no arguments both pages receive null event params.
        LiveGameEvtParams liveGameEvtParams = getArguments() == null ? null : (LiveGameEvtParams) getArguments().getSerializable("live_game_evt_params");
        fragments.add(LiveGameHallItemFragment.newInstance(screenSize, liveGameEvtParams));
        fragments.add(GameHallListFragment.newInstance(1, 1, screenSize, null, liveGameEvtParams));
        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(this.getChildFragmentManager(), this.getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                // Returns the instance built in setupPager rather than creating one, so each
                // position always maps to the object held in fragments.
                return (Fragment) fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // currentPage still holds the previous page when it is hidden (true ends its rows'
            // exposure), and is updated before the new page is measured (false).
            @Override
            public void onPageSelected(int position) {
                ((BaseEventFragment) fragments.get(currentPage)).setTrackPointUserVisible(true);
                currentPage = position;
                ((BaseEventFragment) fragments.get(currentPage)).setTrackPointUserVisible(false);
                // The selected tab gets color_ffffffff and the other gets color_73FFFFFF, and only
                // the selected tab's right icon is shown. Positions other than 0 or 1 leave the
                // tabs unchanged.
                if (position == 0) {
                    gameTab.setTextColor(getResources().getColor(R.color.color_ffffffff));
                    playedTab.setTextColor(getResources().getColor(R.color.color_73FFFFFF));
                    gameRightIcon.setVisibility(View.VISIBLE);
                    playRightIcon.setVisibility(View.GONE);
                } else if (position == 1) {
                    playedTab.setTextColor(getResources().getColor(R.color.color_ffffffff));
                    gameTab.setTextColor(getResources().getColor(R.color.color_73FFFFFF));
                    gameRightIcon.setVisibility(View.GONE);
                    playRightIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The keys written here are the ones read by bindViews ("screen_size") and setupPager
     * ("live_game_evt_params").
     */
    public static LiveGameHallContainerFragment newInstance(int screenSize, LiveGameEvtParams liveGameEvtParams) {
        LiveGameHallContainerFragment fragment = new LiveGameHallContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("screen_size", screenSize);
        bundle.putSerializable("live_game_evt_params", liveGameEvtParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs rootView to be inflated already. screenSize is read first because setupPager passes it
     * on to both child pages.
     */
    private void bindViews() {
        if (getArguments() != null) {
            screenSize = getArguments().getInt("screen_size");
        }
        viewPager = (ViewPager2) rootView.findViewById(R.id.vp_fragment);
        luckyMoneyView = rootView.findViewById(R.id.fr_save);
        closeView = rootView.findViewById(R.id.iv_close);
        dotView = rootView.findViewById(R.id.iv_dot);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        gameTab = (TextView) rootView.findViewById(R.id.tv_game);
        playedTab = (TextView) rootView.findViewById(R.id.tv_played);
        gameRightIcon = (ImageView) rootView.findViewById(R.id.iv_game_right);
        playRightIcon = (ImageView) rootView.findViewById(R.id.iv_play_right);
        if (screenSize == 0) {
            gameTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            playedTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        }
        gameTab.setOnClickListener((v) -> {
            onGameTabClick(v);
        });
        playedTab.setOnClickListener((v) -> {
            onPlayedTabClick(v);
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                luckyMoneyView.setVisibility(View.GONE);
            }
        });
        luckyMoneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "";
                // For example, screenSize 1 builds
                // ".../other/luckyMoneyBox/?bp_wvt=1&bp_noc=2&visitSource=listGameCenter" on
                // liveCenterHost, and any other value ends in roomGameCenter.
                if (screenSize == 1) {
                    url = ApiHosts.liveCenterHost + "other/luckyMoneyBox/?bp_wvt=1&bp_noc=2&" + "visitSource" + "=" + "listGameCenter";
                } else {
                    url = ApiHosts.liveCenterHost + "other/luckyMoneyBox/?bp_wvt=1&bp_noc=2&" + "visitSource" + "=" + "roomGameCenter";
                }
                LogUtil.log("dev url = " + url);
                LiveWebViewBuoyOperationDialog.showInFragment(LiveGameHallContainerFragment.this, url);
            }
        });
        // Runs last so that viewPager and the tab views used by the page callback are already
        // bound.
        setupPager();
    }

    private void onGameTabClick(View v) {
        viewPager.setCurrentItem(0);
    }

    private void onPlayedTabClick(View v) {
        viewPager.setCurrentItem(1);
    }

    /**
     * The size check covers the case where fragments is still empty, for example before the view
     * is created. The list page receives the flag through setTrackPointUserVisible and the item
     * page through notifyChildSelected.
     */
    public void setCurrentFragmentVisible(boolean isVisible) {
        if (fragments.size() > this.currentPage) {
            BaseEventFragment baseFragment = (BaseEventFragment) fragments.get(this.currentPage);
            if (baseFragment instanceof GameHallListFragment) {
                ((GameHallListFragment) baseFragment).setTrackPointUserVisible(isVisible);
            } else if (baseFragment instanceof LiveGameHallItemFragment) {
                ((LiveGameHallItemFragment) baseFragment).notifyChildSelected(isVisible);
            }
        }
    }

    /**
     * The flag named isVisible goes to setTrackPointActive on the list page or to
     * notifyChildUserVisible on the item page. Like the method above, it acts only on the page at
     * currentPage.
     */
    public void setCurrentFragmentHidden(boolean isVisible) {
        if (fragments.size() > this.currentPage) {
            BaseEventFragment baseFragment = (BaseEventFragment) fragments.get(this.currentPage);
            if (baseFragment instanceof GameHallListFragment) {
                ((GameHallListFragment) baseFragment).setTrackPointActive(isVisible);
            } else if (baseFragment instanceof LiveGameHallItemFragment) {
                ((LiveGameHallItemFragment) baseFragment).notifyChildUserVisible(isVisible);
            }
        }
    }

    /**
     * The request runs on the io scheduler and delivers on the main thread, so onDone can touch
     * views. The subscription is added to disposables only when that container is non-null.
     */
    void initData() {
        ApiManager.getMainApi().subsidyIcon().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse<SubsidyIcon>>() {
            @Override
            public void onSubscribe(Disposable value) {
                if (disposables != null) {
                    disposables.add(value);
                }
            }

            protected void onDone(BaseResponse<SubsidyIcon> response) {
                if (response.data != null) {
                    luckyMoneyView.setVisibility(response.data.iconDisplaySwitch == 1 ? View.VISIBLE : View.GONE);
                    dotView.setVisibility(response.data.redDotDisplaySwitch == 1 ? View.VISIBLE : View.GONE);
                    // A positive threshold guards the division. For example, an amount of 30
                    // against a threshold of 120 gives 30*100/120 = 25. Any amount above the
                    // threshold pins the bar at 100, and an equal amount also gives 100 through
                    // the formula.
                    if (response.data.subsidyGameAmountSecondThreshold > 0) {
                        if (response.data.userTodayGameAmount > response.data.subsidyGameAmountSecondThreshold) {
                            progressBar.setProgress(100);
                        } else {
                            progressBar.setProgress((int) (response.data.userTodayGameAmount * 100 / response.data.subsidyGameAmountSecondThreshold));
                        }
                    }
                }
            }

            // Errors are dropped, so the banner, dot and progress bar keep their layout defaults.
            protected void onException(ResultException e) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates. Because bindViews, setupPager and initData run only here,
        // the child pages and the request are set up once per cached view.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_live_game_hall, container, false);
            SkinHelper.getInstance().applySkin(this.rootView);
            bindViews();
            initData();
        } else {
            // Reuse the cached view; detach it from its previous parent first
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }
}
