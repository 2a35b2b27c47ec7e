/*
 * A bottom sheet that blocks or unblocks a user and grants or revokes moderator status for that
 * user. newInstance stores the user id, nickname and both current flags as arguments.
 * setupContentView reads them back and labels each option for the current state. Each option calls
 * the API picked by its flag. On success it updates that flag, posts both flags on the
 * live_management_status_change bus and closes. Subscriptions are collected so that closing
 * through dismiss or cancel clears requests still in flight.
 */
package com.obrerel.ui.live.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.live.state.LiveRoomState;
import app.sheet.BaseBottomSheetDialog;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.UserInfoCardBean;
import com.obrerel.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserManageDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    private TextView blockOptionView;
    private TextView adminOptionView;
    private TextView cancelView;
    /**
     * Created in setupContentView; a toggle started before then is not recorded.
     */
    public CompositeDisposable disposables;
    /**
     * Current state of the target user, read from the arguments and flipped after a successful
     * toggle; it decides which API the next tap calls.
     */
    private boolean isBlocked;
    private boolean isModerator;
    private String userId;
    private String nickName;

    public UserManageDialog() {
        super(R.layout.dialog_live_set_admin_and_block);
    }

    /**
     * The subscription is silently dropped if the set has not been created yet.
     */
    private void addDisposable(Disposable disposables) {
        if (this.disposables != null && disposables != null) {
            this.disposables.add(disposables);
        }
    }

    /**
     * Calls removeModerator when the user is already a moderator and setModerator otherwise.
     * targetModerator captures the opposite state before the request, so the success handler
     * applies exactly what was asked.
     */
    private void toggleModerator() {
        final boolean targetModerator = !isModerator;
        (isModerator
                ? ApiManager.getMainApi().removeModerator(LiveRoomState.getInstance().getRoomCode(), userId)
                : ApiManager.getMainApi().setModerator(LiveRoomState.getInstance().getRoomCode(), userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onDone(BaseResponse response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                ToastUtil.showToastByResId(R.string.live_room_management_operation_successfully);
                                // On success, set the local flag to the requested state and post both current flags for
                                // userId on "live_management_status_change" so listeners see the
                                // new state, then close. A null or unsuccessful response changes
                                // nothing and leaves the dialog open.
                                isModerator = targetModerator;
                                UserInfoCardBean bean = new UserInfoCardBean();
                                bean.setUserId(userId);
                                bean.setBlock(isBlocked);
                                bean.setModerator(isModerator);
                                LiveEventBus.get("live_management_status_change").post(bean);
                                dismissAllowingStateLoss();
                            }
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // An error only shows a toast; the flags stay unchanged and the sheet
                        // stays open.
                        if (e != null) {
                            ToastUtil.showToast(e.getDesc());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Records the subscription so dismiss or cancel can dispose of it.
                        addDisposable(d);
                    }
                });
    }

    /**
     * Calls removeBlacklist when the user is blocked and setBlacklist otherwise. On success
     * isBlocked takes the requested value, both flags are posted for userId and the sheet closes.
     * A null or unsuccessful response changes nothing.
     */
    private void toggleBlock() {
        final boolean targetBlocked = !isBlocked;
        (isBlocked
                ? ApiManager.getMainApi()
                        .removeBlacklist(LiveRoomState.getInstance().getRoomCode(), userId)
                : ApiManager.getMainApi()
                        .setBlacklist(LiveRoomState.getInstance().getRoomCode(), userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onDone(BaseResponse response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                ToastUtil.showToastByResId(R.string.live_room_management_operation_successfully);
                                isBlocked = targetBlocked;
                                UserInfoCardBean bean = new UserInfoCardBean();
                                bean.setUserId(userId);
                                bean.setBlock(isBlocked);
                                bean.setModerator(isModerator);
                                LiveEventBus.get("live_management_status_change").post(bean);
                                dismissAllowingStateLoss();
                            }
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (e != null) {
                            ToastUtil.showToast(e.getDesc());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Uses the keys userId, nickName, isBlock and isModerator, which setupContentView reads back.
     * Arguments in a Bundle are restored if the fragment is recreated.
     */
    public static UserManageDialog newInstance(String userId, String nickName, boolean isBlock,
                                               boolean isModerator) {
        UserManageDialog dialog = new UserManageDialog();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("nickName", nickName);
        args.putBoolean("isBlock", isBlock);
        args.putBoolean("isModerator", isModerator);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void setupContentView() {
        View view = getView();
        // Without arguments there is no target user, so the sheet closes before any option is
        // wired.
        if (null == view || getArguments() == null) {
            dismiss();
            return;
        }
        userId = getArguments().getString("userId");
        nickName = getArguments().getString("nickName");
        // getBoolean returns false for a missing key, so an absent flag means not blocked or not a
        // moderator.
        isBlocked = getArguments().getBoolean("isBlock");
        isModerator = getArguments().getBoolean("isModerator");
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }

        blockOptionView = view.findViewById(R.id.tv_block_option);
        adminOptionView = view.findViewById(R.id.tv_admin_option);
        cancelView = view.findViewById(R.id.tv_cancel);
        blockOptionView.setOnClickListener(this);
        adminOptionView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // The host sees both options. For someone who is neither host nor moderator, the
        // visibility from the layout is left unchanged.
        if (LiveRoomState.getInstance().isRoomHost()) {
            blockOptionView.setVisibility(View.VISIBLE);
            adminOptionView.setVisibility(View.VISIBLE);
        } else if (LiveRoomState.getInstance().isModerator()) {
            // Moderators can block users but cannot set admins.
            adminOptionView.setVisibility(View.GONE);
            blockOptionView.setVisibility(View.VISIBLE);
        }

        // Each label is formatted with nickName and names the action the next tap performs. For
        // example, an already blocked user gets the remove-block text.
        if (isBlocked) {
            blockOptionView.setText(String.format(getString(R.string.live_room_management_remove_block_user), nickName));
        } else {
            blockOptionView.setText(String.format(getString(R.string.live_room_management_block_user), nickName));
        }

        if (isModerator) {
            adminOptionView.setText(String.format(getString(R.string.live_room_management_remove_admin_user), nickName));
        } else {
            adminOptionView.setText(String.format(getString(R.string.live_room_management_set_admin_user), nickName));
        }
    }

    @Override
    public void dismiss() {
        // Disposes pending toggle requests before closing so their callbacks do not run
        // afterwards.
        if (disposables != null) {
            disposables.clear();
        }
        super.dismiss();
    }

    @Override
    public void onContentReady() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_block_option) {
            toggleBlock();
        } else if (v.getId() == R.id.tv_admin_option) {
            toggleModerator();
        } else if (v.getId() == R.id.tv_cancel) {
            // Cancel clears pending requests itself before closing.
            if (disposables != null) {
                disposables.clear();
            }
            dismissAllowingStateLoss();
        }
    }
}
