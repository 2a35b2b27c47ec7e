/*
 * A bottom sheet of actions for one empty seat in a live room: lock or unlock it, or move the
 * current user onto it. Callers pass the seat through setSeatInfo and the room through
 * setRoomDelegate. Without a delegate, both actions do nothing. setupContentView finds the two
 * icons and sets them from the seat state, and onContentReady then attaches the click handler. A
 * lock click calls lockSeat directly. A switch click may first pass through the leave dialog from
 * PkUtils, then a confirm dialog, then requestSeat. A successful callback from either action
 * dismisses the sheet.
 */
package app.lorderio;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.dialog.ReportDialog;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.PkUtils;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;

import app.live.state.LiveRoomState;
import app.sheet.BaseBottomSheetDialog;

import analytics.LiveEventTracker;
import analytics.WeakRefStack;

public class EmptySeatSettingDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    private int seatIndex;
    private int seatStatus;
    private int eventId;
    private int eventType;
    private boolean isHostSeat;
    /**
     * Blocks a second requestSeat while one is pending. switchSeat clears it and
     * onSeatSwitchResult sets it again.
     */
    private boolean switchEnabled = true;
    private LantaRenDelegate roomDelegate;
    private ImageView lockView;
    private ImageView switchView;
    /**
     * Weak self reference registered with WeakRefStack in setupContentView. It is removed on
     * dismiss and on destroy, and unregisterListener nulls it so that a repeat call does nothing.
     */
    WeakReference selfRef2 = new WeakReference(this);

    public EmptySeatSettingDialog(boolean isHostSeat) {
        super(R.layout.fragment_empty_seat_setting);
        this.isHostSeat = isHostSeat;
    }

    @Override
    protected int getFixedHeight() {
        // The sheet keeps a fixed height of 82 dp, converted to pixels for the current screen
        // density.
        return CommonUtils.dpToPx(82f);
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
        // switchView and lockView must already have been assigned by setupContentView, or these
        // calls throw a NullPointerException.
        switchView.setOnClickListener(this);
        lockView.setOnClickListener(this);
    }

    @Override
    public void setupContentView() {
        switchView = getView().findViewById(R.id.iv_switch);
        lockView = getView().findViewById(R.id.iv_lock);
        updateSeatIcons();
        // onUpdate reports a page visit with these two values, so they must be set before the
        // first update.
        eventId = 11024;
        eventType = 1;
        WeakRefStack.getInstance().add(selfRef2);
    }

    public void unregisterListener() {
        if (selfRef2 != null) {
            WeakRefStack.getInstance().remove(selfRef2, false);
            selfRef2 = null;
        }
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitByIds(eventId, eventType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lock:
                LiveEventTracker.getInstance().trackButtonClick(21030);
                toggleSeatLock();
                break;

            case R.id.iv_switch:
                LiveEventTracker.getInstance().trackButtonClick(21029);
                // The switch flow builds dialogs on the host activity, so it runs only while the
                // fragment is added, the activity exists and is not finishing, and a delegate is
                // set. Otherwise the click is tracked but nothing else happens.
                if (isAdded() && ObjectUtils.isNotNull(getHostActivity()) && !getHostActivity().isFinishing() && roomDelegate != null) {
                    boolean gameReady = PkUtils.isDelegateReady(LiveUserInfoManager.getCurrentUserId(), roomDelegate);
                    // The confirm dialog is shown inside the leave dialog's callback only when the
                    // delegate is ready and isMatchedPk holds for the current user's seat and this
                    // seat. Otherwise it opens directly.
                    if (gameReady && PkUtils.isMatchedPk(roomDelegate.getSeatIndex(LiveUserInfoManager.getCurrentUserId()), this.seatIndex)) {
                        PkUtils.showLeavePkDialog(getHostActivity(), () -> {
                            showSwitchConfirmDialog();
                        });
                    } else {
                        showSwitchConfirmDialog();
                    }
                }
                break;

            default:
                break;
        }
    }


    private void showSwitchConfirmDialog() {
        new ReportDialog(getHostActivity())
                .setReportType(2)
                .setTitle(getHostActivity().getResources().getString(R.string.Live_room_connet_switchask_discribe))
                .setCancelButton(getHostActivity().getResources().getString(R.string.Live_room_connet_switchask_no),
                        EmptySeatSettingDialog::onSwitchCancel)
                .setReportButton(getHostActivity().getResources().getString(R.string.Live_room_connet_switchask_yes), this::onSwitchConfirm)
                .show();
    }

    private void onSwitchConfirm() {
        switchSeat();
        LiveEventTracker.getInstance().trackButtonClick(21040);
    }

    /**
     * Static because it touches no instance state; it only tracks the cancel button.
     */
    private static void onSwitchCancel() {
        LiveEventTracker.getInstance().trackButtonClick(21041);
    }

    private void switchSeat() {
        if (roomDelegate != null && this.switchEnabled) {
            this.switchEnabled = false;
            // requestSeat gets the seat index minus one, while lockSeat gets it unchanged. For
            // example, seatIndex 3 sends 2 here. The Boolean result is cast from the untyped
            // callback argument.
            roomDelegate.getLiveLaunch().requestSeat(seatIndex - 1, (o, s) -> onSeatSwitchResult((Boolean) o, s));
        }
    }

    private void onSeatSwitchResult(Boolean aBoolean, String s) {
        // The flag is reset before the result is checked, so a failed request allows another try
        // while the sheet stays open.
        switchEnabled = true;
        if (aBoolean) {
            dismiss();
        }
    }

    private void toggleSeatLock() {
        if (roomDelegate != null) {
            // The second argument is true only when seatStatus is 0. For example, status 1, which
            // shows the unlock icon, sends false.
            roomDelegate.getLiveLaunch().lockSeat(this.seatIndex, this.seatStatus == 0, (o, s) -> onSeatLockResult((Boolean) o, s));
        }
    }

    private void onSeatLockResult(Boolean aBoolean, String s) {
        LogUtil.log("live_tag", s);
        LogUtil.log("live_tag", "座位状态：" + s + "index :" + seatIndex + " 是否开启 " + (seatStatus == 0));
        if (aBoolean) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing from WeakRefStack here covers a destroy that happens without a prior dismiss.
        unregisterListener();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        WeakRefStack.getInstance().remove(selfRef2, false);
        super.onDismiss(dialog);
    }

    public void updateSeatIcons() {
        // Status 1 shows the unlock icon and always hides switch. Any other status shows the lock
        // icon and shows switch, unless a game role is active on the host seat.
        if (this.seatStatus == 1) {
            lockView.setImageResource(R.drawable.icon_live_dialog_seat_unlock);
            switchView.setVisibility(View.GONE);
        } else {
            lockView.setImageResource(R.drawable.icon_live_dialog_seat_lock);
            if (LiveRoomState.getInstance().isGameRoleActive() && isHostSeat) {
                switchView.setVisibility(View.GONE);
            } else {
                switchView.setVisibility(View.VISIBLE);
            }
        }
        // The lock icon is shown only for the host seat, whatever the seat status.
        if (isHostSeat) {
            lockView.setVisibility(View.VISIBLE);
        } else {
            lockView.setVisibility(View.GONE);
        }
    }

    public void setSeatInfo(int seatIndex, int seatStatus) {
        this.seatIndex = seatIndex;
        this.seatStatus = seatStatus;
    }

    public void setRoomDelegate(LantaRenDelegate roomDelegate) {
        this.roomDelegate = roomDelegate;
    }
}
