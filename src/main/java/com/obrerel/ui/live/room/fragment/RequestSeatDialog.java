/*
 * Shows a bottom sheet for seat requests in a live room, with a waiting-list page and an invite
 * page. The constructor takes the seat list and LantaRenDelegate and creates the waiting fragment
 * right away. Because of that, setSeatCallback, setSeatRequest and updateSeatInfo work before the
 * view exists. The invite fragment is made only in setupContentView, which also applies any
 * listener stored earlier by setSeatRequest. A settings panel holds a free-invite toggle; each
 * change is stored on the current room and sent through the delegate under the "inviteSetting"
 * key. onDestroy detaches the pager adapter and clears the delegate's requestSeatDialog reference.
 */
package com.obrerel.ui.live.room.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.lorderio.InviteSeatFragment;
import app.lorderio.RequestSeatFragment;
import app.live.room.RoomUserListener;
import app.live.state.LiveRoomState;
import app.sheet.BaseBottomSheetDialog;

import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.drarelia.common.entity.InviteSetBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.util.PagerIndicatorUtils;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import io.reactivex.Observable;

import app.font.TypefaceManager;

public class RequestSeatDialog extends BaseBottomSheetDialog {
    /**
     * Null only when the no-argument constructor ran; setupContentView checks it first.
     */
    private final LantaRenDelegate delegate;
    /**
     * Kept as a field so onDestroy can detach its adapter.
     */
    ViewPager2 viewPager;
    /**
     * Index-aligned with fragments: 0 is the waiting list and 1 is the invite page.
     */
    private ArrayList titles = new ArrayList<>();
    private final ArrayList fragments = new ArrayList<>();

    /**
     * Null until setupContentView runs, which is why refreshInvites checks it.
     */
    InviteSeatFragment inviteFragment;

    RequestSeatFragment waitingFragment;

    /**
     * Held so the invite fragment, created later than this setter may be called, can receive the
     * same listener.
     */
    private RoomUserListener seatRequest;

    /**
     * Supplies the toggle's starting state; when it is null the toggle starts as not free.
     */
    InviteSetBean inviteSet;

    /**
     * The same list instance is given to both the waiting and the invite fragments.
     */
    ArrayList seatList;

    public RequestSeatDialog(ArrayList list, LantaRenDelegate delegate) {
        super(R.layout.dialog_request_seat);
        this.seatList = list;
        this.delegate = delegate;
        // Created eagerly so callers can feed it callbacks and updates before the sheet is shown.
        this.waitingFragment = new RequestSeatFragment(list);
    }

    /**
     * Used when the system restores the sheet. The room is not handed back then, so the sheet
     * closes itself in setupContentView.
     */
    public RequestSeatDialog() {
        this(new ArrayList(), null);
    }

    @Override
    protected float getHeightRatio() {
        // Same 0.6 height ratio as the other live sheets.
        return .6f;
    }


    @Override
    public void onContentReady() {

    }

    private static void showSettings(View settings, View v) {
        // The clicked view argument is unused; only the panel's visibility changes.
        settings.setVisibility(View.VISIBLE);
    }

    private static void hideSettings(View settings, View v) {
        settings.setVisibility(View.GONE);
    }

    @Override
    public void setupContentView() {
        if (delegate == null) {
            // Returning here leaves titles and fragments empty, so no pager is built for a
            // restored sheet.
            dismiss();
            return;
        }
        // The order of these adds fixes tab 0 as the waiting list and tab 1 as the invite page.
        titles.add(getResources().getString(R.string.Live_host_wait_waitinglist));
        titles.add(getResources().getString(R.string.live_more_invite_audience));
        fragments.add(waitingFragment);
        inviteFragment = new InviteSeatFragment(seatList, delegate);
        fragments.add(inviteFragment);
        // A listener set through setSeatRequest before this point is applied now, because the
        // invite fragment did not exist earlier.
        if (ObjectUtils.isNotEmpty(seatRequest)) {
            inviteFragment.setSeatListener(seatRequest);
        }

        View view = getView();
        if (view != null) {
            MagicIndicator tab = view.findViewById(R.id.tab);
            viewPager = view.findViewById(R.id.viewpager);

            View iv_setting = view.findViewById(R.id.iv_setting);
            View ll_setting = view.findViewById(R.id.ll_setting);
            View tv_back = view.findViewById(R.id.tv_back);

            iv_setting.setOnClickListener(v -> {
                showSettings(ll_setting, v);
            });
            tv_back.setOnClickListener(v -> {
                hideSettings(ll_setting, v);
            });

            ToggleButton toggleFree = view.findViewById(R.id.tg_free);
            // Starting state comes from inviteSet and falls back to false when none was given.
            boolean isFree = inviteSet != null ? inviteSet.isFree : false;
            // On each change the toggle is restyled, and a fresh InviteSetBean carrying only the
            // free flag is serialized and stored on the current room. It is then sent to the
            // delegate: moderators go through setRoomKv and everyone else through updateRoomKv.
            // For example, switching on sends a bean with isFree true.
            toggleFree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateToggleStyle(toggleFree, isChecked);
                    InviteSetBean bean = new InviteSetBean();
                    bean.setFree(isChecked);
                    String jsonString = JsonUtils.toJson(bean);
                    LantaRenBean.LantaRen lantaRen = LiveRoomState.getInstance().getRoom();
                    if (lantaRen != null)
                        lantaRen.setInviteSetBean(bean);
                    if (ObjectUtils.isNotEmpty(delegate)) {
                        if (delegate.getRoomInfo() != null && delegate.getRoomInfo().isModerator()) {
                            delegate.setRoomKv("inviteSetting", jsonString, true, false, null, null);
                        } else {
                            delegate.updateRoomKv("inviteSetting", jsonString, true, false, null, null);
                        }
                    }
                }
            });
            // CompoundButton notifies only when the state actually changes. The listener therefore
            // runs here only if isFree differs from the layout's starting state, and when it runs
            // it also re-sends the setting through the delegate.
            toggleFree.setChecked(isFree);

            // Serves the two stored fragments in list order.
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

            // Adjust mode is off, so the two titles keep their own widths instead of stretching
            // across the bar.
            commonNavigator.setAdjustMode(false);

            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {

                    // Typeface switches on enter and leave, with codes 1 and 5 passed to
                    // TypefaceManager as they stand.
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
                    // Tapping a title moves the pager to its index.
                    colorTransitionPagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                    return colorTransitionPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // This sheet always has two titles, so an indicator is built. The dp sizes are
                    // converted to pixels for the current screen, for example 16 dp for the line
                    // width.
                    if (titles.size() == 1) return null;
                    final LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setYOffset(UIUtil.dip2px(context, 1.0));
                    indicator.setLineHeight(UIUtil.dip2px(context, 4.0));
                    indicator.setMode(2);
                    indicator.setLineWidth(UIUtil.dip2px(context, 16.0));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                    indicator.setColors(getResources().getColor(R.color.color_00FFFF));
                    return indicator;
                }

                @Override
                public float getTitleWeight(Context context, int index) {
                    return 1f;
                }
            });

            tab.setNavigator(commonNavigator);


            PagerIndicatorUtils.bindPagerIndicator(tab, viewPager);
        }
    }

    //toggle 样式
    private void updateToggleStyle(ToggleButton toggleButton, boolean isChecked) {
        // The drawable variant is chosen by layout direction. The checked state tints layers 0 and
        // 2 of the LayerDrawable with SkinAttribute.imgColor2, and the unchecked state uses a
        // plain resource with no tint.
        boolean isRtl = CommonUtils.isRtl(getContext());
        if (isChecked) {
            LayerDrawable btnbg;
            if (isRtl) {
                btnbg = (LayerDrawable) getResources().getDrawable(R.drawable.btn_setting_toggle_checked_rtl);
            } else {
                btnbg = (LayerDrawable) getResources().getDrawable(R.drawable.btn_setting_toggle_checked);
            }
            GradientDrawable mThumbSelect = (GradientDrawable) btnbg.getDrawable(0);
            mThumbSelect.setColor(SkinAttribute.imgColor2);
            GradientDrawable mTrackSelect = (GradientDrawable) btnbg.getDrawable(2);
            mTrackSelect.setColor(SkinAttribute.imgColor2);
            toggleButton.setBackgroundDrawable(btnbg);
        } else {
            if (isRtl) {
                toggleButton.setBackgroundResource(R.drawable.btn_setting_toggle_normal_rtl);
            } else {
                toggleButton.setBackgroundResource(R.drawable.btn_setting_toggle_normal);
            }
        }
    }

    public void updateSeatInfo(int index, String uid) {
        // Works before the sheet is shown, because waitingFragment exists from the constructor.
        waitingFragment.onRoomUpdate(index, uid);
    }

    public void refreshInvites() {
        // Does nothing until the invite fragment has been created and added.
        if (inviteFragment != null && inviteFragment.isAdded()) {
            inviteFragment.refreshList();
        }
    }


    @Override
    public void onUpdate() {

    }

    public void setSeatCallback(Observable callback) {
        // Forwarded straight to the waiting fragment, which exists from construction.
        waitingFragment.addSubscription(callback);
    }


    public void setSeatRequest(RoomUserListener seatRequest) {
        // The waiting fragment gets the listener now and the invite fragment gets it in
        // setupContentView. A call made after setup reaches only the waiting fragment.
        waitingFragment.setRequestListener(seatRequest);
        this.seatRequest = seatRequest;
    }

    @Override
    public void onDestroy() {
        // The adapter is detached before super.onDestroy, and the delegate's reference is cleared
        // so it no longer points at this destroyed sheet.
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        if (delegate != null)
            delegate.requestSeatDialog = null;
        super.onDestroy();
    }

    public void setInviteSet(InviteSetBean inviteSet) {
        // Read only in setupContentView, so it has to be set before the view is set up to affect
        // the toggle.
        this.inviteSet = inviteSet;
    }
}
