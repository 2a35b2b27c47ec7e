/*
 * Shows one lobby page of game categories. It requests the game center menu, then builds a
 * GameHallListFragment per tag inside a ViewPager2, with a MagicIndicator tab strip bound to the
 * pager. While the request runs, a lazily inflated loading view covers the page; a failed or empty
 * answer adds an empty-state view instead. The root view is inflated once and reused when the view
 * is recreated, so the request and tab setup run only on first inflation. Visibility and selection
 * changes from the parent reach only the child at currentPosition, which onPageSelected keeps in
 * step with the pager.
 */
package com.obrerel.ui.live.game;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.font.TypefaceManager;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.live.model.LiveGameHallListBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.PagerIndicatorUtils;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import skin.SkinHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveGameHallItemFragment extends BaseEventFragment {
    /**
     * Index of the page last selected. It starts at 0 and indexes fragments.
     */
    private int currentPosition;
    private View rootView;
    private ViewPager2 viewPager;
    private MagicIndicator indicator;
    private ViewStub loadingStub;
    private int screenSize;
    private View loadingView;
    /**
     * Child pages in tab order, filled by bindTabs. It stays empty if the menu request fails,
     * which turns the forwarding methods into no-ops.
     */
    private List fragments = new ArrayList();

    /**
     * screenSize is stored as screen_size. A screen size of 0 selects the cyan selected-title
     * color; any other value selects yellow.
     */
    public static LiveGameHallItemFragment newInstance(int screenSize, LiveGameEvtParams evtParams) {
        LiveGameHallItemFragment fragment = new LiveGameHallItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("screen_size", screenSize);
        bundle.putSerializable("live_game_evt_params", evtParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads screen_size before loadGameMenu so the child fragments and the title colors see it.
     */
    private void initView() {
        if (getArguments() != null) {
            screenSize = getArguments().getInt("screen_size");
        }
        loadingStub = rootView.findViewById(R.id.loading_progressbar_stub);
        viewPager = rootView.findViewById(R.id.vp_fragment_item);
        indicator = rootView.findViewById(R.id.mi_game_type);
        loadGameMenu();
    }

    /**
     * Fetches the menu on the io scheduler and handles the answer on the main thread. Loading is
     * hidden on every outcome: success with data binds the tabs, and anything else shows the empty
     * view.
     */
    private void loadGameMenu() {
        showLoading(true);
        ApiManager.getMainApi().getGameCenterMenu(1, 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse<LiveGameHallListBean>>() {
            @Override
            protected void onDone(BaseResponse<LiveGameHallListBean> response) {
                showLoading(false);
                if (response != null && response.isSuccess() && response.getData() != null) {
                    bindTabs(response.getData());
                } else {
                    showEmptyView();
                }
            }

            @Override
            protected void onException(ResultException e) {
                showLoading(false);
                showEmptyView();
            }

            // Adds the subscription to the base class's compositeDisposable when one exists, so it
            // can be disposed together with the fragment's other work.
            @Override
            public void onSubscribe(Disposable d) {
                if (LiveGameHallItemFragment.this.compositeDisposable != null) {
                    LiveGameHallItemFragment.this.compositeDisposable.add(d);
                }
            }
        });
    }

    /**
     * Each tag becomes one page. Only the tag whose id equals the response's current tag id
     * receives the response itself as preloaded data. For tags with ids 3 and 7 and a current tag
     * id of 7, the first page gets null and the second gets the full bean. A response with no tags
     * returns without showing the empty view, which leaves the page blank.
     */
    private void bindTabs(LiveGameHallListBean menuInfos) {
        if (menuInfos == null || menuInfos.getTagInfoList() == null || menuInfos.getTagInfoList().size() <= 0) {
            return;
        } else {
            List<String> tabNames = new ArrayList<>();
            for (int i = 0; i < menuInfos.getTagInfoList().size(); i++) {
                tabNames.add(menuInfos.getTagInfoList().get(i).getTagName());
                int tagId = menuInfos.getTagInfoList().get(i).getTagId();
                LiveGameHallListBean listMeun = menuInfos.getCurrentTagId() == tagId ? menuInfos : null;
                fragments.add(GameHallListFragment.newInstance(0, tagId, screenSize, listMeun, getArguments() != null ? (LiveGameEvtParams) getArguments().getSerializable("live_game_evt_params") : null));
            }
            // Pages come from the prebuilt fragments list rather than from new instances, so
            // position i maps to the fragment built for tag i.
            FragmentStateAdapter adapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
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
            viewPager.setAdapter(adapter);
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                // Tells the previous page it lost selection before updating currentPosition, then
                // tells the new one. The first call deselects page 0.
                @Override
                public void onPageSelected(int position) {
                    ((BaseEventFragment) fragments.get(currentPosition)).onSelectedHintChanged(false);
                    currentPosition = position;
                    ((BaseEventFragment) fragments.get(currentPosition)).onSelectedHintChanged(true);
                }
            });
            CommonNavigator navigator = new CommonNavigator(getContext());
            navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return tabNames.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    float lineHeight = UIUtil.dip2px(context, 29.0);
                    indicator.setLineHeight(lineHeight);
                    indicator.setRoundRadius(lineHeight);
                    indicator.setYOffset(0f);
                    indicator.setXOffset(0f);
                    indicator.setColors(getResources().getColor(R.color.color_14ffffff));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    ClipPagerTitleView titleView = new ClipPagerTitleView(context) {

                        @Override
                        public void onDeselected(int index, int totalCount) {
                            super.onDeselected(index, totalCount);
                            setTextColor(getResources().getColor(R.color.color_73FFFFFF));
                        }

                        @Override
                        public void onSelected(int index, int totalCount) {
                            super.onSelected(index, totalCount);
                            // The screenSize captured from arguments decides the selected color;
                            // unselected titles always use color_73FFFFFF.
                            if (screenSize == 0) {
                                setTextColor(getResources().getColor(R.color.color_00FFFF));// #00FFFF
                            } else {
                                setTextColor(getResources().getColor(R.color.color_FFFFF15F));// #FFF15F
                            }
                        }
                    };
                    titleView.setText(tabNames.get(index));
                    titleView.setTextSize(UIUtil.dip2px(context, 14.0));
                    // Resources.getFont exists only from API 26, so older devices fall back to
                    // TypefaceManager's extra-bold face.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Typeface font = getResources().getFont(R.font.nunito_sans_800);
                        titleView.setTypeface(font);
                    } else {
                        titleView.setTypeface(TypefaceManager.getInstance().getExtraBoldTypeface(context));
                    }
                    titleView.setTextColor(getResources().getColor(R.color.color_73FFFFFF));
                    // Tapping a title moves the pager, and the indicator follows through
                    // bindPagerIndicator.
                    titleView.setOnClickListener(v -> selectTab(index, v));
                    return titleView;
                }

                private void selectTab(int index, View v) {
                    viewPager.setCurrentItem(index);
                }
            });

            // Keeps every page alive off screen, so swiping back does not recreate the child
            // lists.
            viewPager.setOffscreenPageLimit(fragments.size());
            indicator.setNavigator(navigator);
            // Binding happens after setNavigator so the indicator already has its titles when
            // pager events start arriving.
            PagerIndicatorUtils.bindPagerIndicator(indicator, viewPager);
        }
    }

    /**
     * Before the tabs are bound, fragments is empty and the size check makes this a no-op.
     */
    @Override
    public void setTrackPointUserVisible(boolean isVisible) {
        if (fragments.size() > currentPosition) {
            BaseEventFragment fm = (BaseEventFragment) fragments.get(currentPosition);
            if (fm instanceof GameHallListFragment) {
                ((GameHallListFragment) fm).setTrackPointUserVisible(isVisible);
            }
        }
    }

    /**
     * Forwards only to the current page; the other pages keep whatever state they last received.
     */
    @Override
    public void onSelectedHintChanged(boolean isSelected) {
        if (fragments.size() > currentPosition) {
            BaseEventFragment fm = (BaseEventFragment) fragments.get(currentPosition);
            if (fm instanceof GameHallListFragment) {
                ((GameHallListFragment) fm).onSelectedHintChanged(isSelected);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the cached rootView. It must first be detached from its old parent,
        // because a view cannot be added to the new container while it still has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_game_hall_item, container, false);
            SkinHelper.getInstance().applySkin(rootView);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Does the same forwarding as setTrackPointUserVisible, for callers that hold this concrete
     * type.
     */
    public void notifyChildUserVisible(boolean visible) {
        if (fragments.size() > currentPosition) {
            BaseEventFragment fm = (BaseEventFragment) fragments.get(currentPosition);
            if (fm instanceof GameHallListFragment) {
                ((GameHallListFragment) fm).setTrackPointUserVisible(visible);
            }
        }
    }

    /**
     * Inflates a new empty-state view on each call and appends it as the last child of the root at
     * full size, so it draws above the pager.
     */
    public void showEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_game_hall_list_empty, null, false);
        TextView tvTips = emptyView.findViewById(R.id.tv_tips);
        tvTips.setText(R.string.live_game_list_game_empty_tips);
        if (rootView instanceof ViewGroup) {
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ));
            ((ViewGroup) rootView).addView(emptyView);
        }
    }

    /**
     * Counterpart of onSelectedHintChanged for direct callers.
     */
    public void notifyChildSelected(boolean selected) {
        if (fragments.size() > currentPosition) {
            BaseEventFragment fm = (BaseEventFragment) fragments.get(currentPosition);
            if (fm instanceof GameHallListFragment) {
                ((GameHallListFragment) fm).onSelectedHintChanged(selected);
            }
        }
    }

    /**
     * The stub is inflated only on first use. Hiding uses INVISIBLE, so the loading view keeps its
     * layout space.
     */
    protected void showLoading(boolean show) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

}
