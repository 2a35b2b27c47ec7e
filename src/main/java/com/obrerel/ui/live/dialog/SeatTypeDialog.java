/*
 * Lets the user pick a seat count of 8, 10 or 20 for the current room and sends the change to the
 * server. setupContentView highlights the room's current count, and tapping an option changes only
 * selectedSeatSize and the highlight. Pressing OK runs three guards in order: game role active,
 * more occupied seats than the new count, and an occupied seat at an index the new count would
 * drop. Only when all three pass is the seatSizeChange request sent. roomDelegate must be assigned
 * before setupContentView runs, and the request's subscription is held in disposables, which are
 * cleared when the sheet is dismissed.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.function.ActionCallback;
import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import app.sheet.BaseBottomSheetDialog;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.VoiceSeatInfo;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SeatTypeDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    /**
     * Supplies room info and seat models; setupContentView uses it without a null check.
     */
    public LantaRenDelegate roomDelegate;

    FrameLayout adminLayout, blackListLayout, seat20Layout;

    /**
     * The chosen count (8, 10 or 20); it is sent to the server only from the OK handler.
     */
    int selectedSeatSize;

    /**
     * Created in setupContentView; holds the request subscription so that onDismiss can cancel it.
     */
    public CompositeDisposable disposables;

    public SeatTypeDialog() {
        super(R.layout.dialog_live_seat_type);
    }

    private void addDisposable(Disposable d) {
        // Until setupContentView has created the container, subscriptions are not tracked.
        if (disposables == null || d == null) return;
        disposables.add(d);
    }

    /**
     * Returns false when a seat that the new count would remove is occupied; keeping or raising
     * the count always passes. Example: current 20, selected 10, seat at index 12 in use: the loop
     * starts at 10, finds 12, and returns false.
     */
    private boolean noUsedSeatsBeyondLimit() {
        if (roomDelegate == null || selectedSeatSize >= roomDelegate.getRoomInfo().seatSize)
            return true;
        List<UiSeatModel> closeSeats = roomDelegate.getLantaRenModel().getUiSeatModels();
        for (int i = selectedSeatSize; i < closeSeats.size(); i++) {
            if (closeSeats.get(i).getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusUsing)
                return false;
        }
        return true;
    }

    /**
     * Counts occupied seats across the whole list, whatever their positions. Example: current 20,
     * selected 8, nine seats in use: 9 > 8, so it returns false. Like the check above, it passes
     * when the count is not reduced.
     */
    private boolean usedSeatsWithinLimit() {
        if (roomDelegate == null || selectedSeatSize >= roomDelegate.getRoomInfo().seatSize)
            return true;
        int usedSeatSize = 0;
        List<UiSeatModel> closeSeats = roomDelegate.getLantaRenModel().getUiSeatModels();
        for (int i = 0; i < closeSeats.size(); i++) {
            if (closeSeats.get(i).getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusUsing)
                usedSeatSize++;
        }
        if (usedSeatSize > selectedSeatSize) return false;
        return true;
    }

    /**
     * The request runs on the io scheduler, and results come back on the main thread, where the
     * toast and dismissal touch the UI.
     */
    private void changeSeatSize() {
        ApiManager.getMainApi()
                .seatSizeChange(LiveRoomState.getInstance().getRoomCode(), selectedSeatSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onDone(BaseResponse data) {
                        ToastUtil.showToast(getResources().getString(R.string.Change_successfully));
                        dismiss();
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // Errors are ignored once the fragment is no longer attached, because the
                        // follow-up dialog needs the host. Code 8070 shows the server's message in
                        // an upgrade prompt; other codes get no handling here.
                        if (isDetached() || !isAdded() || e == null) return;
                        if (e.getCode() == 8070)
                            showVipUpgradeDialog(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets onDismiss dispose it, so a response
                        // that arrives after the sheet closes is not delivered.
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    private void showVipUpgradeDialog(String msg) {
        // Nothing is shown if the host activity is gone or the message is empty.
        if (ImageLoader.isContextInvalid(getHostActivity()) || TextUtils.isEmpty(msg)) return;
        LiveReportDialog dialog =
                new LiveReportDialog(
                        getHostActivity(),
                        msg,
                        R.string.live_dialog_cancel,
                        R.string.live_seat_20_to_go_vip,
                        new LiveReportDialog.ReportListener() {

                            @Override
                            public void onImpression() {
                                LiveReportDialog.ReportListener.super.onImpression();
                            }

                            @Override
                            public void onReport() {
                                // The confirm button opens the VIP page in the in-app web activity
                                // and passes the current user id alongside the URL.
                                if (getHostActivity() == null) return;
                                Intent intent = new Intent(getHostActivity(), UWNCWebActivity.class);
                                intent.putExtra(
                                        "uwnc_web_key_url",
                                        ApiHosts.liveCenterHost
                                                + "other/vip/?bp_wvt=1&bp_noc=2");
                                intent.putExtra(
                                        "live_user_id", LiveUserInfoManager.getCurrentUserId());
                                getHostActivity().startActivity(intent);
                            }

                            @Override
                            public void onCancel() {
                                LiveReportDialog.ReportListener.super.onCancel();
                            }
                        });
        dialog.show();
    }

    @Override
    public void setupContentView() {
        View rootView = getView();
        if (rootView == null) {
            dismiss();
            return;
        }
        // Created only once, so a repeated setup keeps the subscriptions already tracked.
        if (disposables == null) disposables = new CompositeDisposable();
        rootView.findViewById(R.id.tv_ok).setOnClickListener(this);
        adminLayout = rootView.findViewById(R.id.cl_admin);
        adminLayout.setOnClickListener(this);
        blackListLayout = rootView.findViewById(R.id.cl_black_list);
        blackListLayout.setOnClickListener(this);
        seat20Layout = rootView.findViewById(R.id.fl_seat_20);
        seat20Layout.setOnClickListener(this);
        // Highlights the option matching the room's current count and shows its "now" label. For
        // any other count nothing is highlighted, and selectedSeatSize keeps its previous value, 0
        // on a new dialog.
        if (roomDelegate.getRoomInfo().seatSize == 8) {
            adminLayout.setBackgroundResource(R.drawable.bg_live_set_seat_type_select);
            blackListLayout.setBackgroundResource(R.drawable.bg_seat_type_normal);
            seat20Layout.setBackgroundResource(R.drawable.bg_seat_type_normal);
            selectedSeatSize = 8;
            rootView.findViewById(R.id.tv_now).setVisibility(View.VISIBLE);
        } else if (roomDelegate.getRoomInfo().seatSize == 10) {
            blackListLayout.setBackgroundResource(R.drawable.bg_live_set_seat_type_select);
            adminLayout.setBackgroundResource(R.drawable.bg_seat_type_normal);
            seat20Layout.setBackgroundResource(R.drawable.bg_seat_type_normal);
            selectedSeatSize = 10;
            rootView.findViewById(R.id.tv_now2).setVisibility(View.VISIBLE);
        } else if (roomDelegate.getRoomInfo().seatSize == 20) {
            blackListLayout.setBackgroundResource(R.drawable.bg_seat_type_normal);
            adminLayout.setBackgroundResource(R.drawable.bg_seat_type_normal);
            seat20Layout.setBackgroundResource(R.drawable.bg_live_20_seat_select);
            selectedSeatSize = 20;
            rootView.findViewById(R.id.tv_now_20).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUpdate() {}

    @Override
    public void onClick(View v) {
        // Option taps change only the local selection and the highlight; nothing is sent until OK.
        if (v.getId() == R.id.cl_admin) {
            adminLayout.setBackgroundResource(R.drawable.bg_live_set_seat_type_select);
            blackListLayout.setBackgroundResource(R.drawable.bg_seat_type_normal);
            seat20Layout.setBackgroundResource(R.drawable.bg_seat_type_normal);
            selectedSeatSize = 8;
        } else if (v.getId() == R.id.cl_black_list) {
            blackListLayout.setBackgroundResource(R.drawable.bg_live_set_seat_type_select);
            adminLayout.setBackgroundResource(R.drawable.bg_seat_type_normal);
            seat20Layout.setBackgroundResource(R.drawable.bg_seat_type_normal);
            selectedSeatSize = 10;
        } else if (v.getId() == R.id.fl_seat_20) {
            blackListLayout.setBackgroundResource(R.drawable.bg_seat_type_normal);
            adminLayout.setBackgroundResource(R.drawable.bg_seat_type_normal);
            seat20Layout.setBackgroundResource(R.drawable.bg_live_20_seat_select);
            selectedSeatSize = 20;
        } else if (v.getId() == R.id.tv_ok) {
            // Guards run in this order, and the first one that fails shows a message instead of
            // sending the change.
            if (LiveRoomState.getInstance().isGameRoleActive()) {
                ToastUtil.showToastByResId(R.string.live_leader_cc_change_seat_type);
            } else if (!usedSeatsWithinLimit()) {
                LiveCommonConfirmDialog dialog = new LiveCommonConfirmDialog(getContext());
                dialog.setDialogTitle(
                        String.format(
                                getString(R.string.live_change_seat_ensure_number),
                                String.valueOf(selectedSeatSize)));
                dialog.setOkButton(
                        getString(R.string.Live_room_giftbox_customask_yes), new ActionCallback() {
                            @Override
                            public void run() {}
                        });
                dialog.show();
            } else if (!noUsedSeatsBeyondLimit()) {
                LiveCommonConfirmDialog dialog = new LiveCommonConfirmDialog(getContext());
                dialog.setDialogTitle(getString(R.string.seat_ok));
                dialog.setOkButton(
                        getString(R.string.Live_room_giftbox_customask_yes), new ActionCallback() {
                            @Override
                            public void run() {}
                        });
                dialog.show();
            } else {
                // Every guard passed, so the new count goes to the server.
                changeSeatSize();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing disposes any seat-size request that is still pending.
        if (disposables != null) disposables.clear();
    }
}
