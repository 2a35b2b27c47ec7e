/*
 * A reward dialog shown after a first recharge. It reads the reward bean from its arguments and
 * shows the gift icon, name and coin value, plus a deadline line with the end time and guide text
 * in bold dark colour. The check button either asks the current live room to auto-skip, or
 * finishes any live room activity and opens the reward's room after a 500ms delay. The delayed
 * start is held in enterRoomTask, which onDismiss removes from the view's queue and then clears,
 * so a dismiss within the delay cancels the room start.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.core.ActivityStack;
import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import com.blankj.utilcode.util.TimeUtils;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.RoomAutoSkipParams;
import com.obrerel.ui.live.model.bean.LiveFirstRechargeGetRewardBean;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.util.CommonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

public class LiveFirstRechargeRewardDialog extends LiveBaseDialog2 {

    private LiveFirstRechargeGetRewardBean rewardBean;

    /**
     * The bean is stored in the fragment arguments under "gift_info", so it is available again
     * when the system recreates the dialog.
     */
    public static LiveFirstRechargeRewardDialog newInstance(LiveFirstRechargeGetRewardBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("gift_info", bean);
        LiveFirstRechargeRewardDialog liveFirstRechargeRewardDialog = new LiveFirstRechargeRewardDialog();
        liveFirstRechargeRewardDialog.setArguments(bundle);
        return liveFirstRechargeRewardDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_first_recharge_get_reward;
    }

    @Override
    public int getHeight() {
        return CommonUtils.dpToPx(374);
    }

    @Override
    public int getWidth() {
        return CommonUtils.dpToPx(360);
    }

    @Override
    public void initView() {

        View view = getView();
        if (view == null) {
            dismiss();
            return;
        }

        // If no bean is present, none of the views are filled and the check button gets no
        // listener, so tapping it does nothing.
        if (getArguments() != null) {
            rewardBean = (LiveFirstRechargeGetRewardBean) getArguments().getSerializable("gift_info");
        }

        if (rewardBean != null) {
            ImageView giftIcon = (ImageView) view.findViewById(R.id.iv_gift);
            ImageLoader.setImage(giftIcon, ItemCache.getInstance().getApiUrl(ImageUrlUtils.addSizeSuffix(rewardBean.getIcon(), "_200_200.")), R.drawable.icon_live_gifts_place);
            ((TextView) view.findViewById(R.id.tv_gift_name)).setText(rewardBean.getName());
            ((TextView) view.findViewById(R.id.tv_value)).setText(String.format(getString(R.string.live_first_recharge_gift_value), rewardBean.getBcoin() + ""));
            String endTime = TimeUtils.millis2String(rewardBean.getEndTime());
            String operation = getString(R.string.live_first_recharge_gift_guide_operation);
            String remindStr = String.format(getString(R.string.live_first_recharge_gift_left_time), endTime, operation);
            SpannableString spannableString = new SpannableString(remindStr);
            // The spans are placed by searching the formatted string for the end time and the
            // guide text, so each styled range covers the first occurrence of that substring. For
            // example, a 19-character end time found at index 5 gives the range 5 to 24, so
            // characters 5 through 23 become bold and dark.
            int endTimeIndex = remindStr.indexOf(endTime);
            int operationIndex = remindStr.indexOf(operation);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MusicApplication.getInstance(), R.color.color_333333)), endTimeIndex, endTimeIndex + endTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体颜色
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), endTimeIndex, endTimeIndex + endTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MusicApplication.getInstance(), R.color.color_333333)), operationIndex, operationIndex + operation.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), operationIndex, operationIndex + operation.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) view.findViewById(R.id.tv_left_time)).setText(spannableString);
            view.findViewById(R.id.tv_check).setOnClickListener(v -> onCheckClicked(v));
        }
    }

    private void onCheckClicked(View v) {

        enterRoomOrSkip();
    }

    private void enterRoomOrSkip() {

        // Nothing happens unless the dialog is still attached and its host activity is alive,
        // because the later steps dismiss the dialog and may start an activity from that host.
        if (isAdded() && getHostActivity() != null && !getHostActivity().isDestroyed() && !getHostActivity().isFinishing()) {
            // When the dialog is already inside a live room that has a room code, no new activity
            // is started. Instead, an auto-skip event keyed "gift_box_package" is posted on the
            // event bus and the dialog closes.
            if (getHostActivity() instanceof LantaRenActivity && LiveRoomState.getInstance().hasRoomCode()) {
                RoomAutoSkipParams params = new RoomAutoSkipParams();
                params.setEventKey("gift_box_package");
                LiveEventBus.get("live_event_room_auto_skip_event").post(params);
                dismissAllowingStateLoss();
            } else {
                // Otherwise any open LantaRenActivity is finished, and the room starts 500ms
                // later so the finish is issued first. If the view is gone, nothing is started.
                ActivityStack.getInstance().finishByClassName(LantaRenActivity.class.getName());
                if (getView() != null) {
                    getView().postDelayed(enterRoomTask, 500);
                }
            }
        }
    }

    private Runnable enterRoomTask = new Runnable() {
        @Override
        public void run() {

            // Any exception, including a failed room start, is swallowed, and the dialog then
            // stays open because dismissAllowingStateLoss is skipped.
            try {
                // The room list holds only the reward's room id, and the same "gift_box_package"
                // key is passed as the auto-skip key, matching the event posted in the in-room
                // branch.
                ArrayList<String> roomCodes = new ArrayList<>();
                roomCodes.add(rewardBean.getRoomId());
                EnterLiveRoomOtherParams params = new EnterLiveRoomOtherParams();
                params.setVisitSource("Popup_Recharge");
                params.setAutoSkipEventKey("gift_box_package");
                SourceSetSingleton.getInstance().setSourceSet("drarelia", "drarelia");
                LantaRenActivity.startRoom(getHostActivity(), roomCodes, false, -1, false, 1, 0, params);
                dismissAllowingStateLoss();
            } catch (Exception ignore) {

            }

        }
    };

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The pending start is removed before the field is nulled, so once it is null, later
        // dismissals skip the removal.
        if (getView() != null && enterRoomTask != null) {
            getView().removeCallbacks(enterRoomTask);
        }
        enterRoomTask = null;
        super.onDismiss(dialog);
    }
}
