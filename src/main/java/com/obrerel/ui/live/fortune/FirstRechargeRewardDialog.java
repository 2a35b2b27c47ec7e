/*
 * Bottom sheet that shows a first-recharge reward: the reward amount in bcoins and a row of seven
 * day cells styled by how many daily gifts have been claimed. show4 builds the dialog, sets the
 * reward and shows it. The reward must be set before setupContentView runs, or the sheet dismisses
 * itself at once. setupContentView pushes selfRef onto WeakRefStack and the dismiss override
 * removes it again.
 */
package com.obrerel.ui.live.fortune;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obrerel.ui.live.dialog.LiveWebViewDescDialog;
import com.obrerel.ui.live.model.bean.FirstRechargeProductReward;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtils2;
import com.obrerel.common.network.api.ApiHosts;
import com.belnelin.drarelia.R;
import app.sheet.BaseBottomSheetDialog;
import analytics.WeakRefStack;
import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;

import java.util.ArrayList;
import java.util.List;

public class FirstRechargeRewardDialog extends BaseBottomSheetDialog {
    public static long lastShownTime = 0;
    private FirstRechargeProductReward reward;

    public FirstRechargeRewardDialog() {
        super(R.layout.first_recharge_reward_dialog);
    }

    public void setReward(FirstRechargeProductReward reward) {
        this.reward = reward;
    }

    public static void show4(FragmentManager fragmentManager, FirstRechargeProductReward reward) {
        FirstRechargeRewardDialog dialog = new FirstRechargeRewardDialog();
        dialog.setReward(reward);
        dialog.showDialog(fragmentManager);
    }

    /**
     * Styles the seven cells in two passes. First every cell is reset to the unclaimed look. Then
     * claimedDays, the size of the claimed list capped at the cell count, picks the cells: those
     * before the last claimed one get child 2 shown and a white tint, and the last claimed one
     * gets child 0 shown and elevation -1. Example: three claimed entries give claimedDays 3, so
     * cells 0 and 1 show child 2, cell 2 shows child 0, and cells 3 to 6 keep the reset look.
     */
    private void setupDays(List<RelativeLayout> days) {

        for (int i = 0; i < days.size(); i++) {
            RelativeLayout day = days.get(i);
            day.getChildAt(0).setVisibility(View.GONE);
            Drawable background = day.getBackground();
            if (background != null) {
                background.mutate().setColorFilter(getResources().getColor(R.color.color_CB3F39), PorterDuff.Mode.SRC_ATOP);
            }
            day.setElevation(1);
            day.getChildAt(2).setVisibility(View.GONE);
            // Cell 0's text is never rewritten here. From cell 1 on, the text becomes "+" plus the
            // daily amount at the same index, and it is left as is when the daily list is missing
            // or too short.
            if (i > 0) {
                TextView tv = (TextView) day.getChildAt(1);
                tv.setTextColor(getResources().getColor(com.evvemex.csg.lv5.sdk.R.color.white));
                List<Integer> dailyGiftBcoins = reward.getDailyGiftBcoins();
                if (dailyGiftBcoins != null && dailyGiftBcoins.size() > i) {
                    tv.setText("+" + dailyGiftBcoins.get(i));
                }
            }
        }
        List<Integer> claimedGiftBcoins = reward.getClaimedGiftBcoins();
        List<Integer> dailyGiftBcoins = reward.getDailyGiftBcoins();
        int claimedDays = Math.min(claimedGiftBcoins!=null ? claimedGiftBcoins.size(): 0, days.size());
        if(claimedDays > 0) {
            for (int i = 0; i < claimedDays -1; i ++){
                RelativeLayout day = days.get(i);
                day.getChildAt(0).setVisibility(View.GONE);
                Drawable background = day.getBackground();
                if (background != null) {
                    background.mutate().setColorFilter(getResources().getColor(com.evvemex.csg.lv5.sdk.R.color.white), PorterDuff.Mode.SRC_ATOP);
                }
                day.setElevation(1);
                day.getChildAt(2).setVisibility(View.VISIBLE);
                if (i > 0) {
                    TextView tv = (TextView) day.getChildAt(1);
                    tv.setTextColor(getResources().getColor(R.color.color_CB3F39));
                }
            }
        }
        // The last claimed cell is highlighted only when the daily list is absent or at least as
        // long as the claimed list. Otherwise it keeps the reset look, while the earlier cells
        // still get the claimed look.
        if(claimedGiftBcoins != null && claimedDays > 0 && (dailyGiftBcoins == null || dailyGiftBcoins.size() >= claimedGiftBcoins.size()) && claimedDays <= days.size()) {
            RelativeLayout day = days.get(claimedDays - 1);
            day.getChildAt(0).setVisibility(View.VISIBLE);
            day.setElevation(-1);
            Drawable background = day.getBackground();
            if (background != null) {
                background.mutate().setColorFilter(getResources().getColor(com.evvemex.csg.lv5.sdk.R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
            if(claimedDays > 1) {
                TextView tv = (TextView) day.getChildAt(1);
                tv.setTextColor(getResources().getColor(R.color.color_CB3F39));
            }
        }
    }


    @Override
    public void setupContentView() {

        View contentView = getView();

        // Without a view or a reward nothing can be bound, so the sheet closes before registering
        // with WeakRefStack.
        if (contentView == null || reward == null) {
            dismiss();
            return;
        }
        WeakRefStack.getInstance().add(selfRef);
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ToastUtils2.showToastByResId(R.string.bcoins_claimed_successfully);
            }
        });
        // Tapping anywhere on the sheet behaves like the OK button: it closes the sheet and shows
        // the claimed toast.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ToastUtils2.showToastByResId(R.string.bcoins_claimed_successfully);
            }
        });
        // Setting a listener, even null, makes the view clickable, so taps on the card are
        // consumed there instead of reaching the root listener that dismisses.
        contentView.findViewById(R.id.rl_bg).setOnClickListener(null);
        contentView.findViewById(R.id.iv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isQuickClick()) {
                    return;
                }
                // The rules page URL is the live-center host joined directly to the reward's rule
                // link. getContext() must be a FragmentActivity, or the cast throws.
                LiveWebViewDescDialog.showLiveWebViewDesc((FragmentActivity) getContext(), ApiHosts.liveCenterHost + reward.getRuleLink());
            }
        });
        TextView tvRewardBcoin = (TextView) contentView.findViewById(R.id.tv_rewardBcoin);
        tvRewardBcoin.setText(reward.getActivityRewardBcoin() + " " + getString(R.string.Live_room_leaderborad_bcoins));

        RelativeLayout day1 = (RelativeLayout) contentView.findViewById(R.id.rl_day1);
        RelativeLayout day2 = (RelativeLayout) contentView.findViewById(R.id.rl_day2);
        RelativeLayout day3 = (RelativeLayout) contentView.findViewById(R.id.rl_day3);
        RelativeLayout day4 = (RelativeLayout) contentView.findViewById(R.id.rl_day4);
        RelativeLayout day5 = (RelativeLayout) contentView.findViewById(R.id.rl_day5);
        RelativeLayout day6 = (RelativeLayout) contentView.findViewById(R.id.rl_day6);
        RelativeLayout day7 = (RelativeLayout) contentView.findViewById(R.id.rl_day7);

        List<RelativeLayout> days = new ArrayList<>();
        days.add(day1);
        days.add(day2);
        days.add(day3);
        days.add(day4);
        days.add(day5);
        days.add(day6);
        days.add(day7);

        // A failure while styling, such as a cell whose children are not of the expected type or
        // order, is swallowed. The cells are then left partly styled while the sheet still shows.
        try {
            setupDays(days);
        } catch (Exception ignore) {

        }
    }

    @Override
    public void dismiss() {
        // Removes selfRef from WeakRefStack before the normal dismissal.
        WeakRefStack.getInstance().remove(selfRef,false);
        super.dismiss();
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().record(11130, 1,
                EventParamsBuilder.newBuilder().setSource("auto").buildEventCode("activity_firstRecharge_impress", 3));
    }
}
