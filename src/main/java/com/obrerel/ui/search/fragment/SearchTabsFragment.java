/*
 * Hosts the search result tabs: a ViewPager of OnLineSearchChildFragment pages with a
 * MagicIndicator tab strip above it. onAttach stores the host activity first. onCreateView then
 * inflates the layout once, and initViews reads the search arguments, builds the index-aligned
 * tabTypes, tabTitles and fragments lists, and wires the pager and the strip. In initFragments
 * these lists hold only the "USER" tab, and its child receives the keyword, item type and flags as
 * arguments. On a page change, visibility tracking stops on every child and the current page is
 * recorded. When scrolling settles, the current page gets the keyword and onFragmentShow; tapping
 * a tab also dispatches an analytics event.
 */
package com.obrerel.ui.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.base.BaseTrackFragment;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.home.adapter.ViewPagerAdapter;
import com.obrerel.ui.search.activity.OnLineSearchMainActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.obrerel.util.trackpoint.TrackPointMultiAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import app.analytics2.EvlTracker;

import skin.SkinHelper;

import app.font.TypefaceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SearchTabsFragment extends BaseEventFragment {

    ViewPager viewPager;
    private List tabTitles;
    private List tabTypes;
    private List fragments;
    String searchKeyword;
    private BaseTrackFragment currentFragment;
    Activity activity;
    private String currentTab;
    String itemType;
    String searchSrc;
	String searchForm;
    /**
     * Read from the arguments with a default of true and passed on to every child.
     */
    private boolean isSuggestResults;

    /**
     * Maps a tab type to its display title; initViews fills it only when the fragment has
     * arguments.
     */
    private Map<String, String> tabTitleMap = new HashMap<>();
    private View rootView;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * When true, onHiddenChanged does nothing on either hide or show.
     */
    boolean musicMore = false;

    /**
     * Builds tabTypes, tabTitles and fragments so that one index refers to the same tab in all
     * three lists. Returns the page to open first, which is 0 here.
     */
    private int initFragments() {
        int currentItem = 0;
        tabTypes = new ArrayList<>();
        tabTypes.add("USER");
        boolean isInit = true;
        fragments = new ArrayList();
        tabTitles = new ArrayList<>();


        for (int i = 0; i < tabTypes.size(); i++) {
            String tabType = (String) tabTypes.get(i);
            String currentTabName = tabTitleMap.get(tabType);
            tabTitles.add(currentTabName);
            OnLineSearchChildFragment fragment = createChildFragment(itemType, tabType, isInit);
            fragments.add(fragment);
        }

        return currentItem;
    }

    /**
     * Copies the fields into the child's arguments at creation time, so initViews must read them
     * from this fragment's arguments before this runs. Later keyword changes reach the child only
     * through setSearchContent.
     */
    private OnLineSearchChildFragment createChildFragment(String itemType, String searchType, boolean isInit) {
        OnLineSearchChildFragment fragment = new OnLineSearchChildFragment();
        fragment.setListener(this);
        Bundle arguments = new Bundle();
        arguments.putString("searchContent", searchKeyword);
        arguments.putString("itemType", itemType);
        arguments.putString("searchType", searchType);
        arguments.putBoolean("is_init_data", isInit);
        arguments.putBoolean("music_more", musicMore);
        arguments.putString("searchSrc", searchSrc);
        arguments.putBoolean("is_suggest_results", isSuggestResults);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void setupNavigator() {
        boolean isSearchMain = activity instanceof OnLineSearchMainActivity;
        // Every size is a multiple of 2 dp. At density 3, scale is 6 px, which gives a 24 px
        // divider, 42 px side padding and a 300 px corner radius that rounds each tab into a pill.
        int scale = DensityUtil.dpToPx(MusicApplication.getInstance(), 2.0F);
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setTitleDividerPx(scale * 4);
        // Inside the search screen the strip keeps its default layout with side padding; elsewhere
        // adjust mode spreads the titles across the full width.
        if (isSearchMain) {
            navigator.setPaddingStart(scale * 7);
            navigator.setPaddingEnd(scale * 7);
        } else {
            navigator.setAdjustMode(true);
        }

        navigator.setAdapter(new CommonNavigatorAdapter() {
            // Read once, when the adapter is created; every title view built afterward uses this
            // value.
            private final boolean isDark = TextUtils.equals(SkinFactory.getInstance().getSkinName(), "Dark");

            @Override
            public int getCount() {
                return tabTitles.size();
            }


            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNewTabStyle(context);
                TypefaceManager.getInstance().applyTypeface(simplePagerTitleView, 5);
                simplePagerTitleView.setNormalTypeface(TypefaceManager.getInstance().getSemiBoldTypeface(context));
                simplePagerTitleView.setSelectedTypeface(TypefaceManager.getInstance().getExtraBoldTypeface(context));
                simplePagerTitleView.setText((CharSequence) SearchTabsFragment.this.tabTitles.get(index));
                simplePagerTitleView.setTextSize(14);
                // In the search screen each title gets a rounded background that switches between
                // a normal and a selected color; elsewhere only the text color changes.
                if (isSearchMain) {
                    simplePagerTitleView.setNormalColor(SkinAttribute.textColor2);
                    simplePagerTitleView.setSelectedColor(isDark ?SkinAttribute.bgColor5 : Color.WHITE);
                    GradientDrawable normalBg = new GradientDrawable();
                    normalBg.setCornerRadius(scale * 50);
                    normalBg.setColor(SkinAttribute.imgColor4);
                    simplePagerTitleView.setNormalBackground(normalBg);

                    GradientDrawable selectedBg = new GradientDrawable();
                    selectedBg.setCornerRadius(scale * 50);
                    selectedBg.setColor(isDark ? SkinAttribute.imgColor1 : SkinAttribute.imgColor2_01);
                    simplePagerTitleView.setSelectBackground(selectedBg);

                } else {
                    simplePagerTitleView.setNormalColor(SkinAttribute.textColor6);
                    simplePagerTitleView.setSelectedColor(SkinAttribute.textColor2);
                }

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Tapping the tab that is already selected does nothing, so the click
                        // event is sent only when the page actually changes.
                        if (viewPager.getCurrentItem() != index) {
                            viewPager.setCurrentItem(index);
                            sendTabEvent((String) tabTitles.get(index));
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null leaves the strip without an indicator; the selected state shows
                // only through the title colors and backgrounds.
                return null;
            }
        });
        MagicIndicator indicator = rootView.findViewById(R.id.magicIndicator);
        indicator.setNavigator(navigator);
        // Relays pager scrolls and selections to the strip, so the selected title follows swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void initViews(View view) {
        viewPager = view.findViewById(R.id.pagerSearch);
        // Runs before the arguments are read, and only sets the host's suggestFailed flag when the
        // host is the search screen.
        enableTabs(4);
        Bundle arguments = getArguments();
        if (null != arguments) {
            searchKeyword = arguments.getString("searchContent");
            itemType = arguments.getString("itemType", "");
            musicMore = arguments.getBoolean("music_more", false);
            searchSrc = arguments.getString("searchSrc", "");
            isSuggestResults = arguments.getBoolean("is_suggest_results", true);
			searchForm = arguments.getString("searchForm","");
            // The "USER" title is stored only here, so without arguments that tab's title is null.
            tabTitleMap.put("USER", getResources().getString(R.string.users));
        }
        int currentIndex = initFragments();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, tabTitles);

        // Flips the pager for right-to-left layouts; the rotation check skips the flip when the
        // pager is already rotated.
        if (CommonUtils.isActivityRtl() && viewPager.getRotationY() < 1) {
            viewPager.setRotationY(180);
        }
        viewPager.setAdapter(adapter);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Tracking is stopped on all children before the newly selected page is recorded
                // as current.
                checkTrackAdapters();
                currentFragment = (BaseTrackFragment) fragments.get(i);
                if (activity instanceof OnLineSearchMainActivity) {
                    ((OnLineSearchMainActivity) activity).hideKeyboard();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Waits until the swipe has settled before showing the page. It hands the page the
                // current keyword first, because the page's arguments hold only the keyword from
                // when it was created.
                if (currentFragment != null && i == ViewPager.SCROLL_STATE_IDLE) {
                    checkTrackAdapters();
                    if(currentFragment instanceof OnLineSearchChildFragment){
                        ((OnLineSearchChildFragment) currentFragment).setSearchContent(searchKeyword);
                    }
                    currentFragment.onFragmentShow();
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The navigator reads tabTitles, so it has to be built after initFragments has filled that
        // list.
        setupNavigator();
        viewPager.setCurrentItem(currentIndex);
        // Set directly, so currentFragment is valid before any page-change callback has run.
        currentFragment = (BaseTrackFragment) fragments.get(currentIndex);
    }

    private void sendTabEvent(String tab) {
        if (!TextUtils.isEmpty(tab) && activity instanceof OnLineSearchMainActivity) {
            EvtData data = new EvtData();
            data.setKeyword(searchKeyword);
            data.setNetworkState();
            EvlEvent item_event = new EvlEvent();
            // Example: searchSrc "HOME_" and tab "Users" give "HOME_TAB_Users_CLICK". The trigger
            // becomes "IMPRESS" only if searchSrc or the tab title contains that word.
            String evtID = searchSrc + "TAB_" + tab + "_CLICK";
            item_event.setEvtID(evtID);
            item_event.setEvtCat("ACT");
            if (evtID.contains("IMPRESS")) {
                item_event.setEvtTrigger("IMPRESS");
            } else {
                item_event.setEvtTrigger("CLICK");
            }
            item_event.setEvtData(data);
            EvlTracker.getInstance().dispatchEvent(item_event);
        }
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    // Stops visibility tracking on the adapters of all child fragments.
    private void checkTrackAdapters() {
        try {
            if (this.fragments != null && this.fragments.size() > 0) {
                for (int i = 0; i < this.fragments.size(); i++) {
                    if (this.fragments.get(i) != null && this.fragments.get(i) instanceof OnLineSearchChildFragment) {
                        BaseQuickAdapter adapter = ((OnLineSearchChildFragment) this.fragments.get(i)).getAdapter();
                        if (adapter instanceof TrackPointAdapter) {
                            ((TrackPointAdapter) adapter).checkVisibility(false);
                        } else if (adapter instanceof TrackPointMultiAdapter) {
                            ((TrackPointMultiAdapter) adapter).checkVisibility(false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception thrown while walking the children is caught and discarded, so
            // page-change handling carries on.
            e.getMessage();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the navigator, the page listener and the tab events; code that calls
        // search-screen methods first checks that this is an OnLineSearchMainActivity.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and builds the tabs once. A recreated view reuses rootView after
        // detaching it from its old parent, because Android will not add a view that still has
        // one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.online_search_main_fragment, container, false);
            SkinHelper.getInstance().applySkin(rootView);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(viewPager!=null){
            // Removes the pager listeners, then empties and drops the shared lists so this
            // fragment no longer holds the children or titles.
            viewPager.clearOnPageChangeListeners();;
            pageChangeListener = null;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (tabTitleMap != null) {
            tabTitleMap.clear();
            tabTitleMap = null;
        }
        if(tabTitles !=null){
            tabTitles.clear();
            tabTitles = null;
        }
        if(tabTypes!=null){
            tabTypes.clear();
            tabTypes = null;
        }
        currentFragment = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a hide with musicMore false has an effect. The child whose title matches the
        // "MUSIC" entry of tabTitleMap is told it is invisible, and the range check skips this
        // when indexOf finds no match.
        if (!hidden && musicMore) {
            return;
        }
        if (hidden && musicMore) {
            return;
        }
        if (hidden && !musicMore) {
            int musicTabIndex = tabTitles.indexOf(tabTitleMap.get("MUSIC"));
            if (musicTabIndex >= 0 && musicTabIndex < fragments.size()) {
                OnLineSearchChildFragment childFragment = (OnLineSearchChildFragment) fragments.get(musicTabIndex);
                childFragment.onInvisible();
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }



    public void setCurrentTab(String type) {
        this.currentTab = type;
    }

    public void enableTabs(int enable) {
        // Sets the host's suggestFailed flag, but only when the host is the search screen.
        if (activity instanceof OnLineSearchMainActivity) {
            ((OnLineSearchMainActivity) activity).suggestFailed = true;
        }

    }

}
