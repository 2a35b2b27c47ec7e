/*
 * Bottom sheet about a host's fans club: a header with club name, medal and host avatar, an
 * embedded rules page, and a pager with a daily-task tab and a members tab. setupContentView wires
 * the views, throttled clicks, tabs and pages, then subscribes to a rename event and starts the
 * detail request. When the request returns, bindDetail fills the header, adds the member count to
 * the second tab title and passes the detail to the task page. Avatar taps and the member page's
 * listener route actions to an outside callback set through setCallback. The dialog registers
 * itself in a weak-reference stack while open and disposes the pending request on dismiss.
 */
package com.obrerel.ui.live.room.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import app.lorderio.FansDailyTaskFragment;

import app.font.TypefaceManager;

import app.image.ImageLoader;


import app.sheet.BaseBottomSheetDialog;

import app.sheet.BaseFragment2;

import analytics.LiveEventTracker;

import analytics.WeakRefStack;

import clicks.ViewClicks;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.NumberUtils;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.ModifyLordeRioActivity;
import com.obrerel.ui.live.model.FansHostDetail;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.LiveRoomUtils;
import com.obrerel.ui.live.util.PagerIndicatorUtils;
import com.obrerel.ui.live.widget.FansRulesView;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class HostFansClubDetailDialog extends BaseBottomSheetDialog {

    private TextView fansClubNameView;
    private TextView medalNameView;
    private ImageView heartMedalView;
    private ImageView avatarView;
    private MagicIndicator tabIndicator;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Created lazily in setupContentView and refilled each time it runs. Index 1 is replaced by
     * the counted members title once the data arrives.
     */
    private ArrayList<String> tabTitles;
    /**
     * Receives actions meant for the opener; while it is null, avatar taps and type-1 member
     * actions are ignored.
     */
    private FanMemberDetailFragment.FanMemberListener callback;
    /**
     * Set by bindDetail and null until the detail loads, so avatar taps do nothing before then.
     */
    private FansHostDetail.LordeRioInfo.HostInfo hostInfo;
    private FansRulesView rulesView;
    /**
     * Current club name, shared by the medal label, the rename event and the edit page launch.
     */
    private String lordeRioName;
    /**
     * Handle of the detail request, captured on subscribe so that onDismiss can dispose it.
     */
    private Disposable detailDisposable;

    public HostFansClubDetailDialog() {
        super(R.layout.dialog_host_fans_club_detail);
    }

    @Override
    protected boolean isHideable() {
        // The sheet cannot be hidden by dragging it down.
        return false;
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitByIds(11054, 1);
    }

    @Override
    public void setupContentView() {
        // Paired with the remove in onDismiss, so the stack holds this dialog only while it is
        // open.
        WeakRefStack.getInstance().add(selfRef);
        View layout = getView();
        if (layout != null) {
            fansClubNameView = layout.findViewById(R.id.tv_fans_club_name);
            medalNameView = layout.findViewById(R.id.tv_medal_name);
            heartMedalView = layout.findViewById(R.id.iv_heart_medal);
            avatarView = layout.findViewById(R.id.iv_avatar);
            initRulesView(layout);
            // throttleFirst passes the first click and drops further clicks within the next
            // second, so a double tap triggers one action.
            ViewClicks.clicks(layout.findViewById(R.id.iv_avatar))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(view -> onAvatarClicked(view));
            ViewClicks.clicks(layout.findViewById(R.id.iv_rules))
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(view -> onRulesClicked(view));
            ViewClicks.clicks(layout.findViewById(R.id.tv_medal_name))
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(view -> onMedalClicked(view));
            ViewClicks.clicks(layout.findViewById(R.id.tv_fans_club_edit))
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(view -> onEditClicked(view));

            tabIndicator = layout.findViewById(R.id.tab);
            ViewPager2 viewPager = layout.findViewById(R.id.viewpager);
            if(tabTitles == null) {
                tabTitles = new ArrayList<>();
            }
            // Both lists are cleared before refilling so that rebuilding the content does not
            // append duplicate tabs or pages. Titles and fragments share index order: 0 is tasks,
            // 1 is members.
            tabTitles.clear();
            fragments.clear();
            tabTitles.add(getResources().getString(R.string.Live_lorderio_task_user));
            tabTitles.add(getResources().getString(R.string.Live_lorderio_guide_join_members));

            fragments.add(FansDailyTaskFragment.newInstance());
            // The member page gets this dialog's arguments, and its actions come back through
            // onCallbackResult.
            FanMemberDetailFragment fragment = FanMemberDetailFragment.newInstance(getArguments());
            fragment.setListener((type, id) -> onCallbackResult(type, id));
            fragments.add(fragment);
            FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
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
            // With view state saving off, the pager's own state is not saved or restored, so it
            // starts from the list built above.
            viewPager.setSaveEnabled(false);
            viewPager.setAdapter(fragmentStateAdapter);

            // Adjust mode with a weight of 1 per title splits the bar width equally between the
            // two tabs.
            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return tabTitles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // A short rounded underline, 18dp wide and 4dp tall, lifted 1dp from the
                    // bottom.
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setYOffset(UIUtil.dip2px(context, 1));
                    indicator.setLineHeight(UIUtil.dip2px(context, 4));
                    indicator.setMode(2);
                    indicator.setLineWidth(UIUtil.dip2px(context, 18));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                    indicator.setColors(getResources().getColor(R.color.color_00A3FF));
                    return indicator;
                }

                @Override
                public float getTitleWeight(Context context, int index) {
                    return 1.0f;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    // The title color fades between the normal and selected colors as the pager
                    // scrolls. The typeface switches between two TypefaceManager styles as a tab
                    // is entered or left.
                    ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context, false) {
                        @Override
                        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                            super.onEnter(index, totalCount, enterPercent, leftToRight);
                            TypefaceManager.getInstance().applyTypeface(this, 1);
                        }

                        @Override
                        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                            super.onLeave(index, totalCount, leavePercent, leftToRight);
                            TypefaceManager.getInstance().applyTypeface(this, 5);
                        }
                    };
                    colorTransitionPagerTitleView.setText(tabTitles.get(index));
                    colorTransitionPagerTitleView.setTextSize(14);
                    colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_99121212));
                    colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_CC121212));
                    // Tapping a title moves the pager to that title's index.
                    colorTransitionPagerTitleView.setOnClickListener(v -> selectPage(viewPager, index, v));
                    return colorTransitionPagerTitleView;
                }
            });
            tabIndicator.setNavigator(commonNavigator);
            PagerIndicatorUtils.bindPagerIndicator(tabIndicator, viewPager);
        }

        // request data
        observeEvents();
        initData();
    }

    private static void selectPage(ViewPager2 vp, int index, View v) {
        vp.setCurrentItem(index);
    }

    /**
     * Fills the dialog from a loaded detail. The club name is set only for a non-empty host
     * nickname, turned into a possessive form. Medal, medal background and avatar URLs get size
     * suffixes before ItemCache builds the full URL. The avatar loads only when present, with the
     * default head as placeholder.
     */
    private void bindDetail(FansHostDetail hostDetail) {
        FansHostDetail.LordeRioInfo detail = hostDetail.getLordeRioInfo();
        lordeRioName = detail.getLordeRioName();
        int totalMemberNum = detail.getMembersTotal();

        String hostMedalUrl = detail.getIcon();
        String hostMedalBg = detail.getIconBackGround();
        String avatarUrl = "";

        hostInfo = detail.getHostInfo();
        if (hostInfo != null) {
            avatarUrl = hostInfo.getIconMagicUrl();
            String hostName = hostInfo.getNickName();
            if(ObjectUtils.isNotEmpty(hostName)) {
                hostName = LiveRoomUtils.formatPossessiveName(hostName);
                fansClubNameView.setText(getResources().getString(R.string.Live_lorderio_name
                        , hostName));
            }
        }

        // The count is formatted by NumberUtils.format and appended in parentheses to the members label.
        String membersText = getResources().getString(R.string.Live_lorderio_guide_join_members)
                + " (" + NumberUtils.format(totalMemberNum, true, 0) + ")";
        // The stored title and the live title view are both replaced, because the navigator built
        // its title views earlier and this code does not rebuild them.
        tabTitles.set(1, membersText);
        updateSecondTitle(membersText);
        ImageLoader.setImage(heartMedalView
                , ItemCache.getInstance().getFullUrl(ImageUrlUtils.buildSizedUrl(hostMedalUrl, "_20_20."))
                , 0);
        // The background comes as a bitmap and is converted by ImageUtils.bitmap2Drawable into the medal label's
        // background drawable.
        ImageLoader.loadBitmapSquare(getContext(), ItemCache.getInstance().getFullUrl(ImageUrlUtils.buildSizedUrl(hostMedalBg, "_40_12."))
                , 0, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The medal label's background changes only when the bitmap arrives;
                        // clearing the load leaves the current background in place.
                        Bitmap bitmap = resource;
                        Drawable circle = ImageUtils.bitmap2Drawable(bitmap);
                        medalNameView.setBackground(circle);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
        medalNameView.setText(lordeRioName);
        if(ObjectUtils.isNotEmpty(avatarUrl)) {
            ImageLoader.setImage(avatarView
                    , ItemCache.getInstance().getFullUrl(ImageUrlUtils.buildSizedUrl(avatarUrl, "_120_120."))
                    , R.drawable.icon_live_default_user_head);
        }
        // The detail reaches the task page only when the first page is a FansDailyTaskFragment.
        if(fragments.size() > 0) {
            BaseFragment2 task = (BaseFragment2) fragments.get(0);
            if (task instanceof FansDailyTaskFragment) {
                ((FansDailyTaskFragment) task).bindDetail(hostDetail);
            }
        }
    }

    private void initData() {
        // Runs on the IO scheduler and delivers on the main thread, so bindDetail can touch views.
        // A null payload leaves the dialog unchanged, and failures are only logged.
        ApiManager.getMainApi().getFanHostTask().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> detailDisposable = d)
                .subscribe(new ApiObserver<BaseResponse<FansHostDetail>>() {

                    @Override
                    protected void onDone(BaseResponse<FansHostDetail> data) {
                        FansHostDetail config = data.getData();
                        if (config != null) {
                            bindDetail(config);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (e != null) {
                            LogUtil.log("live_tag", "粉丝团详情-观众端,请求数据失败" + e.getDesc());
                        }
                    }
                });
    }

    private void observeEvents() {
        // Observed with this dialog as lifecycle owner, so the observer follows the dialog's
        // lifecycle. Each String posted under this event key becomes the new club name on the
        // medal label.
        LiveEventBus.get("event_modify_fans_club_info_success", String.class).observe(this
                , object -> onLordeRioNameChanged(object));
    }

    private void initRulesView(View rootLayout) {
        rulesView = rootLayout.findViewById(R.id.fansRulesView);
        // The rules page is the live-center host plus a fixed query and a fanRules route. The view
        // is added as a lifecycle observer of this dialog so it follows the dialog's lifecycle.
        String url = ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=1#/fanRules";
        rulesView.loadUrl(url);
        getLifecycle().addObserver(rulesView);
    }

    private void openEditPage() {
        // launch activity
        if(getHostActivity() != null) {
            // The current name is passed under FANS_CLUB_NAME for the edit screen; nothing is
            // launched when there is no host activity.
            Intent intent = new Intent(getHostActivity(), ModifyLordeRioActivity.class);
            intent.putExtra("FANS_CLUB_NAME", lordeRioName);
            startActivity(intent);
        }
    }

    private void jumpToRulesPage() {
        LogUtil.log("live_tag", "jump2RulesPage");
        // Reached from the rules icon, the medal label and any member-page action other than type
        // 1.
        rulesView.show();
    }

    private void onLordeRioNameChanged(String name) {
        lordeRioName = name;
        medalNameView.setText(name);
    }

    private void onAvatarClicked(Object view) {
        // Sends action 1 with the host's user id to the outside callback.
        if(callback != null && hostInfo != null) {
            String id = hostInfo.getUserId();
            callback.onAction(1, id);
        }
    }

    private void onRulesClicked(Object view) {
        jumpToRulesPage();
    }

    private void onMedalClicked(Object view) {
        jumpToRulesPage();
    }

    private void onEditClicked(Object view) {
        openEditPage();
    }

    /**
     * Type 1 goes unchanged to the outside callback; any other type opens the rules view instead.
     */
    private void onCallbackResult(int type, String id) {
        if(type == 1){
            if(callback != null) callback.onAction(type, id);
        } else {
            jumpToRulesPage();
        }
    }

    /**
     * The arguments are stored on the dialog and later handed to the member page in
     * setupContentView.
     */
    public static HostFansClubDetailDialog newInstance(Bundle args) {
        HostFansClubDetailDialog instance = new HostFansClubDetailDialog();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Writes the title straight into the second child of the navigator's title container. An empty
     * title, a navigator that is not a CommonNavigator, a missing container or a child that is not
     * a TextView leaves it unchanged. ColorTransitionPagerTitleView is a TextView, so the tabs
     * built here take the update.
     */
    private void updateSecondTitle(String title) {
        if(ObjectUtils.isEmpty(title)) return;

        net.lucode.hackware.magicindicator.abs.IPagerNavigator navigation = tabIndicator.getNavigator();
        if(navigation instanceof CommonNavigator) {
            ViewGroup container = ((CommonNavigator) navigation).getTitleContainer();
            if(container == null) return;
            View tab = container.getChildAt(1);
            if(tab instanceof TextView) {
                ((TextView)tab).setText(title);
            }
        }
    }

    @Override
    public void onDismiss(@NonNull final DialogInterface dialog) {
        // Removes the stack entry, then disposes the detail request so its callbacks no longer
        // run, and only then runs the base dismiss.
        WeakRefStack.getInstance().remove(selfRef, false);
        if (detailDisposable != null) {
            detailDisposable.dispose();
            detailDisposable = null;
        }
        super.onDismiss(dialog);
    }

    /**
     * Must be set for avatar taps and type-1 member actions to reach the opener; actions arriving
     * while it is null are dropped.
     */
    public void setCallback(FanMemberDetailFragment.FanMemberListener callback) {
        this.callback = callback;
    }
}
