/*
 * Shows a bottom sheet with a row of audience avatars and a single pager tab that holds the fans
 * list for the current live room. setupContentView does all the wiring once the view exists. It
 * fills the avatar row from a comma-separated string in LiveRoomState, rebuilds the parallel
 * titles and fragments lists, and attaches a ViewPager2 adapter and a MagicIndicator navigator
 * that both read those lists. Tapping the avatar row, the top-fans label or its arrow opens
 * LiveTopFansListDialog with the same roomInfo. A post on the "live_show_send_gift_dialog" bus
 * channel closes the sheet, and onDismiss empties the lists and drops roomInfo.
 */
package com.obrerel.ui.live.room.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.lorderio.LordeRioEditListener;
import app.lorderio.FansListFragment;
import app.font.TypefaceManager;
import app.live.state.LiveRoomState;
import app.sheet.BaseBottomSheetDialog;

import analytics.WeakRefStack;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.util.PagerIndicatorUtils;
import com.obrerel.ui.live.widget.AvatarMoonListView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class LiveAudienceListDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    /**
     * Tab labels, kept index-aligned with fragments so that title i selects page i; the raw list
     * is cast to CharSequence where it is read.
     */
    private ArrayList titles;
    /**
     * Pages read by the pager adapter. The field is final and is cleared rather than replaced, so
     * the anonymous adapter always reads the same list object.
     */
    private final ArrayList fragments = new ArrayList<>();

    /**
     * Room object passed to the fans list page and to the top-fans sheet. It is null until
     * setRoomInfo runs and becomes null again on dismiss, so it has to be set before
     * setupContentView reads it.
     */
    private LordeRioEditListener roomInfo;

    public LiveAudienceListDialog() {
        super(R.layout.dialog_live_audience_list);
    }

    @Override
    protected float getHeightRatio() {
        // Height ratio handed to BaseBottomSheetDialog; the sibling top-fans and seat sheets use
        // the same 0.6.
        return .6f;
    }

    /**
     * Bus callback: the posted string is ignored, so any post on the channel closes the sheet, and
     * any exception from dismiss is caught and dropped.
     */
    private void dismissDialog(String info) {
        try {
            dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * The host reads the avatar list from getRoomTitle and everyone else from getRoomTag. Each
     * comma-separated entry gets a size suffix from ImageUrlUtils.appendSize and is then made a
     * full URL by ItemCache. For example, "a.png,b.png" yields two URLs passed to setImages.
     */
    private void loadAvatars(View root) {
        AvatarMoonListView view = root.findViewById(R.id.lv_avatar);
        view.setOnClickListener(this);
        String avatars = LiveRoomState.getInstance().isRoomHost() ? LiveRoomState.getInstance().getRoomTitle()
                : LiveRoomState.getInstance().getRoomTag();
        if (ObjectUtils.isNotBlank(avatars)) {
            String[] av = avatars.split(",");
            if (ObjectUtils.isNotEmpty(av)) {
                // releaseAll runs only when a non-blank list arrives, so a blank string leaves
                // whatever the row already shows.
                view.releaseAll();
                List<String> urls = new ArrayList<>();
                for (String a : av) {
                    urls.add(ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendSize(a, "_120_120.")));
                }
                view.setImages(urls, 9, 1.5f);
            }
        }

    }

    @Override
    public void setupContentView() {
        View view = getView();
        // getView returns null before the view is created; in that case nothing is wired.
        if (view != null) {
            WeakRefStack.getInstance().add(selfRef);
            loadAvatars(view);
            view.findViewById(R.id.tv_top_fans).setOnClickListener(this);
            view.findViewById(R.id.iv_top_fans_next).setOnClickListener(this);

            MagicIndicator tab = view.findViewById(R.id.tab);
            ViewPager2 viewPager = view.findViewById(R.id.viewpager);
            // Titles are created lazily here and both lists are cleared before refilling, so
            // running setup again still leaves one title and one page.
            if (titles == null) titles = new ArrayList<>();
            titles.clear();
            fragments.clear();
            titles.add(getResources().getString(R.string.live_online_audience));
            // The page receives the room code, live number and roomInfo as they are at this
            // moment, not as later updates change them.
            fragments.add(FansListFragment.newInstance(LiveRoomState.getInstance().getRoomCode(), LiveRoomState.getInstance().getLiveNumber(), roomInfo));

            // createFragment returns the stored instance and getItemCount follows the list size,
            // which is one page here.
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

            // Adjust mode spreads the titles across the bar's width; with every title weight at 1,
            // each title gets an equal share.
            commonNavigator.setAdjustMode(true);

            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {

                    // Title view that switches typeface as it is entered or left; the style codes
                    // 1 and 5 are passed to TypefaceManager as they stand.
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
                    // Tapping a title moves the pager to that title's index.
                    colorTransitionPagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                    return colorTransitionPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // No underline indicator is drawn for the single tab.
                    return null;
                }

                @Override
                public float getTitleWeight(Context context, int index) {
                    return 1f;
                }
            });

            tab.setNavigator(commonNavigator);


            PagerIndicatorUtils.bindPagerIndicator(tab, viewPager);
            // Observed with this sheet as the lifecycle owner, so the subscription follows the
            // sheet's lifecycle.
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
    public void onClick(View v) {
        // All three views open the same sheet. Each tap builds a new instance and shows it on the
        // parent fragment manager, not as a child of this sheet.
        if (v.getId() == R.id.lv_avatar || v.getId() == R.id.tv_top_fans || v.getId() == R.id.iv_top_fans_next) {
            LiveTopFansListDialog dialog = new LiveTopFansListDialog();
            dialog.setRoomInfo(roomInfo);
            dialog.show(getParentFragmentManager(), "LiveTopFansListDialog");
        }
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // titles may still be null if setupContentView never ran, hence the check.
        if (titles != null) {
            titles.clear();
        }
        fragments.clear();
        roomInfo = null;
    }
}
