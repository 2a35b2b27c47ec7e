/*
 * Shows a bottom sheet of room options in a four-column grid and runs the chosen action. The items
 * depend on the viewer's role and on live room state. setupContentView looks up the room delegate
 * from the parent fragment, adds one item per applicable option and hands the list to the adapter.
 * A click passes the item's icon resource to onOptionClick, which uses it as the action key. Two
 * results arrive later and change the grid: a red-point event swaps the check-in icon, and the
 * beauty SDK setup result adds the beauty item. dismiss clears pending subscriptions and drops the
 * delegate, so any click afterwards finds no delegate.
 */
package com.obrerel.ui.live.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.LiveFeedBackActivity;
import com.obrerel.ui.live.LiveRoomSettingActivity;
import com.obrerel.ui.live.PkStartActivity;
import com.obrerel.ui.live.manager.GiftTaskManager;
import com.obrerel.ui.live.manager.LiveBeautyManager;
import com.obrerel.ui.live.manager.LiveCashierFloatManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.room.LiveRoomFragment;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.PkUtils;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.LoginGuideDialog;
import com.obrerel.util.UserUtils;
import com.obrerel.util.ToastUtils2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.effect.beautykit.TEBeautyKit;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.live.state.LiveRoomState;
import app.prefs.AppSettings;
import app.sheet.BaseBottomSheetDialog;
import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Implements the SDK setup callback so that onResult gets the outcome of
 * LiveBeautyManager.setupSdk, which setupContentView starts when the beauty SDK is not ready yet.
 */
public class LiveMoreOptionDialog extends BaseBottomSheetDialog implements TEBeautyKit.SetupSDKCallback {

    /**
     * Set only when the parent fragment is a LiveRoomFragment, otherwise null. Many items and
     * actions check it for null, and dismiss resets it to null.
     */
    private LantaRenDelegate roomDelegate;
    private OptionAdapter adapter;
    /**
     * Created lazily in setupContentView. dismiss calls clear rather than dispose, so the same
     * container still accepts subscriptions if the sheet's content is set up again.
     */
    public CompositeDisposable disposables;

    public LiveMoreOptionDialog() {
        super(R.layout.dialog_live_more_option);
    }

    /**
     * Does nothing if setupContentView has not created the container yet, or if the disposable is
     * null. Such a subscription then runs without being cancelled by dismiss.
     */
    private void addDisposable(Disposable d) {
        if (null != disposables && d != null) {
            disposables.add(d);
        }
    }

    @Override
    public void setupContentView() {
        // Without a root view there is nowhere to place the grid, so the sheet closes at once.
        View rootView = getView();
        if (null == rootView) {
            dismiss();
            return;
        }
        roomDelegate = findRoomDelegate();
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        List<OptionItem> list = new ArrayList<>();

        // Report is offered only inside a room where the host is someone other than the current
        // user. Without a delegate the host is unknown, so the item is left out.
        if (roomDelegate != null && !TextUtils.equals(roomDelegate.getHostUserId(),
                LiveUserInfoManager.getCurrentUserId())) {
            list.add(new OptionItem(getString(R.string.Live_more_dialog_report), R.drawable.icon_live_btn_report));
        }

        if (roomDelegate != null) {
            list.add(new OptionItem(getString(R.string.Live_more_dialog_board), R.drawable.icon_live_btn_board));
        }

        if (LiveRoomState.getInstance().isRoomHost()) {
            // The notified flag picks the red-point variant of the host level icon. Both variants
            // lead to the growth page in onOptionClick.
            if (LiveRoomState.getInstance().isNotified()) {
                list.add(new OptionItem(getString(R.string.Live_more_dialog_host_level), R.drawable.icon_live_btn_host_level_red_point));
            } else {
                list.add(new OptionItem(getString(R.string.Live_more_dialog_host_level), R.drawable.icon_live_btn_host_level_normal));
            }

        } else {
            list.add(new OptionItem(getString(R.string.Live_more_dialog_user_level), R.drawable.icon_live_btn_mygrowth));
        }
        if (UserSessionManager.getInstance().isAuthenticated()) {
            // Shows the dotted chat icon when the delegate's guideCount is positive. For example,
            // guideCount 2 gives icon_more_chat_dot, while 0 or no delegate gives icon_more_chat.
            int resId = (null == roomDelegate || roomDelegate.guideCount <= 0) ? R.drawable.icon_more_chat : R.drawable.icon_more_chat_dot;
            list.add(new OptionItem(getString(R.string.chat), resId));
        }
        if (LiveRoomState.getInstance().isModerator() || LiveRoomState.getInstance().isRoomHost()) {
            list.add(new OptionItem(getString(R.string.live_more_management), R.drawable.icon_more_management));
        }
        if (null != roomDelegate && roomDelegate.isHost()) {
            list.add(new OptionItem(getString(R.string.live_host_gift_wish_make_wish_enter), R.drawable.icon_live_more_make_wish));
        }
        list.add(new OptionItem(getString(R.string.feedback), R.drawable.live_feedback_icon));
        if (null != roomDelegate && roomDelegate.isHost()) {
            if (LiveRoomState.getInstance().isAudioMedia()) {
                list.add(new OptionItem(getString(R.string.seat_type), R.drawable.icon_more_seat_type));
                // "first_pk" defaults to true, so the dotted PK icon shows until the first PK
                // click stores false.
                if (AppSettings.getBoolean("first_pk", true)) {
                    list.add(new OptionItem(getString(R.string.pk), R.drawable.icon_more_pk_dot));
                } else {
                    list.add(new OptionItem(getString(R.string.pk), R.drawable.icon_more_pk));
                }
            }
        }
        if (null != roomDelegate && !roomDelegate.isHost()) {
            int resId = GiftTaskManager.getInstance().hasTaskRedPointValue() ? R.drawable.icon_live_task_notification
                    : R.drawable.icon_live_task;
            list.add(new OptionItem(getString(R.string.live_check_in), resId));

            //监听红点数据
            LiveEventBus.get("notification.live.task.red.point", boolean.class).observe(this,
                    (value) -> {
                        updateCheckInIcon(list, value);
                    });
        }

        if (null != roomDelegate && roomDelegate.isHost()) {
            list.add(new OptionItem(getString(R.string.live_more_option_setting), R.drawable.icon_live_more_setting));
        }
        //全员禁音
        if (LiveRoomState.getInstance().isAudioMuted()) {
            list.add(new OptionItem(getString(R.string.live_one_key_mute_sound), R.drawable.icon_live_more_mute_open));
        } else {
            list.add(new OptionItem(getString(R.string.live_one_key_mute_sound), R.drawable.icon_live_more_mute_normal));
        }
        //coin seller
        if (LiveCashierFloatManager.getInstance().isCoinSellerStatus()) {
            if (LiveCashierFloatManager.getInstance().hasPendingOrders()) {
                list.add(new OptionItem(getString(R.string.live_more_coin_seller), R.drawable.icon_live_more_coin_seller_red));
            } else {
                list.add(new OptionItem(getString(R.string.live_more_coin_seller), R.drawable.icon_live_more_coin_seller_normal));
            }
        }
        //video美颜
        if (!LiveRoomState.getInstance().isAudioMedia() && LiveRoomState.getInstance().isRoomHost()) {
            if (LiveBeautyManager.beautySdkReady) {
                list.add(new OptionItem(getString(R.string.live_start_video_beauty), R.drawable.icon_live_more_beauty));
            } else {
                LiveBeautyManager.getInstance().setupSdk(disposables, this);
            }
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        // Four columns. Items fill row by row in the order they were added above, so the order of
        // the checks sets where each item sits.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OptionAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Finds the check-in item by its label text, not its icon, because the icon is the value being
     * changed. The attached check comes first because getString needs a context.
     */
    private void updateCheckInIcon(List<OptionItem> list, Boolean value) {
        if (!this.isAdded() || this.isDetached()) return;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(getString(R.string.live_check_in), list.get(i).text)) {
                // iconRes is the action key as well as the image, so this switch keeps the item
                // mapped to the task branch in onOptionClick. Both task icons lead there.
                list.get(i).iconRes = value ? R.drawable.icon_live_task_notification : R.drawable.icon_live_task;
                if (null != adapter) {
                    // Refreshes only the matching position. This relies on the list's indices
                    // matching the adapter's positions.
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Cancels the report request and beauty setup work still running, so their callbacks do
        // not reach a closed dialog.
        if (disposables != null) {
            disposables.clear();
        }
        roomDelegate = null;
        super.dismiss();
    }

    @Override
    public void onUpdate() {
    }

    /**
     * One grid entry. iconRes is the drawable shown and also the key that onOptionClick dispatches
     * on, which is why it is mutable.
     */
    class OptionItem {
        OptionItem(String text, int iconRes) {
            this.text = text;
            this.iconRes = iconRes;
        }

        public String text;
        public int iconRes;
    }

    class OptionAdapter extends BaseCommonAdapter {
        public OptionAdapter(@Nullable List<OptionItem> data) {
            super(R.layout.dialog_live_more_option_item, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder viewHolder, Object itemData) {
            OptionItem item = (OptionItem) itemData;
            BaseViewHolderEx holderEx = (BaseViewHolderEx) viewHolder;
            TextView textView = ((TextView) holderEx.getView(R.id.iv_name));
            ImageView imageView = ((ImageView) holderEx.getView(R.id.iv_icon));
            textView.setText(item.text);
            imageView.setImageResource(item.iconRes);
            // The click hands over the icon the item has at bind time. A later icon change only
            // reaches the click after the item is rebound.
            holderEx.itemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionClick(item.iconRes);
                }
            });
        }
    }

    /**
     * Returns null when the sheet was not shown from a LiveRoomFragment, for example when its
     * parent is some other fragment or it has no parent.
     */
    private LantaRenDelegate findRoomDelegate() {
        Fragment f = getParentFragment();
        if (f instanceof LiveRoomFragment) {
            return ((LiveRoomFragment) f).getLantaRenDelegate();
        }
        return null;
    }

    /**
     * A tourist user is sent to the signup dialog and the sheet closes. Anyone else gets a
     * confirmation dialog that uses report type 3. Cancel only records a tracking event, and
     * confirm calls reportRoom.
     */
    private void showReportDialog() {
        if (getHostActivity() == null) return;

        LiveEventTracker.getInstance().trackButtonClick(21004);
        RoomOnlineUserBean.UserBean user = LiveUserInfoManager.getCurrentUser();
        if (ObjectUtils.isNotNull(user) && user.isTouristStatus()) {
            LoginGuideDialog.showSignupDialog(getHostActivity(), 0);
            dismiss();
            return;
        }

        new ReportDialog(getHostActivity())
                .setReportType(3)
                .setTitle(getResources().getString(R.string.Live_room_report_ask))
                .setCancelButton(getResources().getString(R.string.Live_host_create_board_cancel),
                        () -> trackReportClick())
                .setReportButton(getResources().getString(R.string.Live_room_report_ask_yes),
                        this::reportRoom)
                .show();
    }

    private static void trackReportClick() {
        LiveEventTracker.getInstance().trackButtonClick(21047);
    }

    /**
     * Sends the room report only when a delegate and a non-empty room id are present. Otherwise
     * the confirmation does nothing.
     */
    private void reportRoom() {
        if (null != roomDelegate && !TextUtils.isEmpty(roomDelegate.getRoomId())) {
            LiveEventTracker.getInstance().trackButtonClick(21051);
            ApiManager.getMainApi().roomReport(roomDelegate.getRoomId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);
                            // Registered so that dismiss can cancel a request that is still in
                            // flight.
                            addDisposable(disposable);
                        }

                        @Override
                        protected void onDone(BaseResponse<Boolean> response) {
                            // The toast appears only when the response data is true.
                            if (response.getData()) {
                                ToastUtils2.showToast(getResources().getString(R.string.Live_room_report_ask_toast));
                            }
                        }

                        @Override
                        protected void onException(ResultException e) {
                        }
                    });
        }
    }

    /**
     * Dispatches on the icon resource. Each pair of icon variants, normal and red point or dot,
     * maps to the same action. Some branches keep the sheet open when they return early or show
     * only a toast.
     */
    public void onOptionClick(int iconRes) {
        if (iconRes == R.drawable.icon_live_btn_report) {
            LiveEventTracker.getInstance().trackButtonClickWithParams(21133,
                    EventParamsBuilder.getInstance().build("button_feedback_click", 3));
            showReportDialog();
        } else if (iconRes == R.drawable.icon_live_btn_mygrowth || iconRes == R.drawable.icon_live_btn_mygrowth_red_point
                || iconRes == R.drawable.icon_live_btn_host_level_red_point || iconRes == R.drawable.icon_live_btn_host_level_normal) {
            // open my growth
            if (roomDelegate != null) {
                roomDelegate.getFragment().showGrowthPage();
            }
        } else if (iconRes == R.drawable.icon_live_btn_board) {
            //on openAnnouncement
            if (roomDelegate != null) {
                roomDelegate.getFragment().showModifyPublishDialog();
            }
        } else if (iconRes == R.drawable.icon_more_chat || iconRes == R.drawable.icon_more_chat_dot) {

            // A guest gets the login dialog and the sheet stays open. A signed-in user gets the
            // chat sheet, shown through the activity's fragment manager because this sheet has
            // been dismissed first.
            if (!UserSessionManager.getInstance().isAuthenticated()) {
                DialogUtils2.showLoginDialog(getHostActivity());
            } else {
                dismiss();
                BaseBottomSheetDialog chatDialog = ChatDialog2.newInstance(null);
                if (getHostActivity() != null) {
                    chatDialog.showDialog(getHostActivity().getSupportFragmentManager());
                }
            }
        } else if (iconRes == R.drawable.icon_more_management) {
            // The management sheet is shown on the parent's fragment manager before this sheet
            // closes, so that manager stays valid.
            LiveManagementDialog.newInstance().showDialog(getParentFragmentManager());
            dismiss();
        } else if (iconRes == R.drawable.icon_live_more_make_wish) {//make_wish
            LiveHostGiftWishDialog.newInstance().showDialog(getParentFragmentManager());
            this.dismiss();
        } else if (iconRes == R.drawable.live_feedback_icon) {//feedback
            LiveFeedBackActivity.start(getContext(), 0);
            this.dismiss();
        } else if (iconRes == R.drawable.icon_more_seat_type) {
            // With no room or delegate the branch returns without closing the sheet.
            if (LiveRoomState.getInstance().getRoom() == null || roomDelegate == null) return;
            // PK in progress
            if (PkUtils.isDelegateReady(LiveUserInfoManager.getCurrentUserId(), roomDelegate)
                    && roomDelegate.isHost()) {
                ToastUtils2.showToast(getResources().getString(R.string.live_pk_pk_is_on_going));
            } else {
                if (roomDelegate.getRoomInfo() != null) {
                    SeatTypeDialog dialog = new SeatTypeDialog();
                    dialog.roomDelegate = roomDelegate;
                    dialog.showDialog(getParentFragmentManager());
                }
                dismiss();
            }
        } else if (iconRes == R.drawable.icon_more_pk || iconRes == R.drawable.icon_more_pk_dot) {
            LiveEventTracker.getInstance().trackButtonClickWithParams(21139,
                    EventParamsBuilder.getInstance().build("button_roomPK_click", 3));

            // The first-PK flag is cleared before the room checks, so the dot is gone the next
            // time the sheet is built, even if no PK can start.
            AppSettings.putBoolean("first_pk", false);
            if (LiveRoomState.getInstance().getRoom() == null || roomDelegate == null) return;
            if (LiveRoomState.getInstance().isGameMode()) {
                ToastUtils2.showToast(getString(R.string.live_leader_cc_game_to_start_pk));
            } else {
                if (roomDelegate.getFragment().isPkInProgress()) {
                    LiveEndPkDialog.newInstance().showDialog(getParentFragmentManager());
                } else {
                    // A PK needs at least two occupied seats. With one or none the user gets a
                    // toast and the method returns without dismissing.
                    if (roomDelegate.getUsingSeatCount() < 2) {
                        ToastUtils2.showToast(getString(R.string.to_start_a_pk_at_least_2_users_on_the_mics));
                        return;
                    } else {
                        PkStartActivity.start(getContext());
                    }
                }
                dismiss();
            }
        } else if (iconRes == R.drawable.icon_live_task || iconRes == R.drawable.icon_live_task_notification) {
            // The check-in item opens the fragment's settings dialog, and the sheet closes only
            // when a delegate is present.
            if (roomDelegate != null) {
                roomDelegate.getFragment().showSettingsDialog();
                dismiss();
            }
        } else if (iconRes == R.drawable.icon_live_more_setting) {
            LiveRoomSettingActivity.start(getContext());
            dismiss();
        } else if (iconRes == R.drawable.icon_live_more_mute_normal
                || iconRes == R.drawable.icon_live_more_mute_open) {
            // Toggles based on the current mute state. Restoring volume shows the "sound on"
            // toast, and muting playout shows the "sound off" toast.
            if (LiveRoomState.getInstance().isAudioMuted()) {
                LiveRoomState.getInstance().restoreAudioVolume();
                ToastUtils2.showToast(getString(R.string.live_one_key_mute_sound_on));
            } else {
                LiveRoomState.getInstance().muteAudioPlayout();
                ToastUtils2.showToast(getString(R.string.live_one_key_mute_sound_off));
            }
            dismiss();
        } else if (iconRes == R.drawable.icon_live_more_coin_seller_normal
                || iconRes == R.drawable.icon_live_more_coin_seller_red) {
            LiveCashierFloatManager.getInstance().openCoinChooserPlain();
            dismiss();
        } else if (iconRes == R.drawable.icon_live_more_beauty) {
            LiveBeautyManager.getInstance().showBeautyDialog(getHostActivity());
            dismiss();
        }
    }

    /**
     * Posts to the view so that addBeautyOption runs on the view's thread. When there is no view
     * the result is dropped, and exceptions thrown here are swallowed.
     */
    @Override
    public void onResult(int code, String msg) {
        try {
            if (null != getView()) {
                getView().post(() -> {
                    addBeautyOption(code);
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns early once the dialog is detached. A code other than 0 adds nothing.
     */
    private void addBeautyOption(int code) {
        if (!isAdded() || this.isDetached()) return;
        // 0 means the beauty SDK was set up successfully
        if (code == 0) {
            // The static flag lets later openings of the sheet add the beauty item directly
            // instead of starting setup again.
            LiveBeautyManager.beautySdkReady = true;
            // The room checks run again because room state may have changed while setup was in
            // progress. The item goes at the end of the grid, after all the others.
            if (!LiveRoomState.getInstance().isAudioMedia() && LiveRoomState.getInstance().isRoomHost()) {
                if (null != adapter) {
                    adapter.getData().add(new OptionItem(getString(R.string.live_start_video_beauty), R.drawable.icon_live_more_beauty));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
