/*
 * Bottom sheet that shows the live host's gift wish list to a viewer and lets them send a wished
 * gift to the host. setupContentView binds the views, takes the room delegate from a parent
 * LiveRoomFragment, shares the CompositeDisposable with the helper list view, and starts the wish
 * list load. bindWishlist fills the adapter only when the list's state is 1. A send tap runs
 * sendWishGift, which checks login and guard flags, then calls openMysteryGift or giftReward.
 * Success bumps the count and pushes chat messages through the delegate, while error codes 2021
 * and 2020 are routed to toasts, a task dialog or recharge. onDismiss disposes all collected
 * subscriptions and releases the delegate and the list view.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.live.animation.WishListManager;
import app.live.state.LiveRoomState;
import app.sheet.BaseBottomSheetDialog;
import skin.SkinHelper;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.adapter.LiveWatchHostWishGiftAdapter;
import com.obrerel.ui.live.model.LiveHostWishResponseBean;
import com.obrerel.ui.live.model.LiveSendGiftUserInfoBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.GiftResponseBean;
import com.obrerel.ui.live.model.bean.LiveHostWishGiftBean;
import com.obrerel.ui.live.room.LiveRoomFragment;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.widget.LiveWatchHostWishUserListView;
import com.obrerel.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import analyticsevent.EventParamsBuilder;
import analytics.LiveEventTracker;
import analytics.WeakRefStack;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveWatchHostWishDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    private ViewStub loadingStub;
    private View loadingView;
    private TextView titleView;
    private TextView wishPeopleView;
    private RecyclerView giftRecyclerView;

    private LiveWatchHostWishUserListView userListView;
    private LiveWatchHostWishGiftAdapter giftAdapter;

    /**
     * Stored from the response before the state check, but passed to the user list view only when
     * the state is 1.
     */
    private String wishlistId;
    /**
     * Set true just before a request and false in both observer callbacks, so taps made while a
     * send is in flight are ignored.
     */
    private boolean sending = false;
    /**
     * Null when the parent is not a LiveRoomFragment, and cleared in onDismiss; every use checks
     * for null.
     */
    private LantaRenDelegate roomDelegate;

    public CompositeDisposable disposables;

    public static LiveWatchHostWishDialog newInstance() {
        return new LiveWatchHostWishDialog();
    }

    public LiveWatchHostWishDialog() {
        super(R.layout.dialog_live_watch_host_gift_wish);
    }

    /**
     * Ignores a null composite or subscription instead of failing.
     */
    private void addDisposable(Disposable d) {
        if (disposables != null && d != null) {
            disposables.add(d);
        }
    }

    @Override
    protected int getFixedHeight() {
        return DisplayUtils.dpToPx(378.0F);
    }

    @Override
    public void setupContentView() {
        View rootView = getView();
        if (rootView == null) {
            dismiss();
            return;
        }

        // Created before userListView.bind so the list view's subscriptions are disposed together
        // with this dialog's.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        roomDelegate = getRoomDelegateFromParent();
        loadingStub = rootView.findViewById(R.id.loading_progressbar_stub);
        titleView = rootView.findViewById(R.id.tv_title);
        wishPeopleView = rootView.findViewById(R.id.tv_wish_people);
        titleView.setText(String.format(getString(R.string.live_host_gift_wish_watch_title), LiveRoomState.getInstance().getHostNickName()));

        giftRecyclerView = rootView.findViewById(R.id.rv_gifts);
        giftAdapter = new LiveWatchHostWishGiftAdapter();
        giftRecyclerView.setAdapter(giftAdapter);

        // Child clicks come here, but only the send button acts.
        giftAdapter.setOnItemChildClickListener(this::onWishItemChildClick);

        userListView = rootView.findViewById(R.id.lw_user_list_view);
        userListView.bind(disposables, this);

        requestHostWish();
    }

    private void onWishItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        LiveHostWishGiftBean giftBean = giftAdapter.getItem(i);
        if (view.getId() == R.id.tv_send) {
            LiveEventTracker.getInstance().trackButtonClickWithParams(21138, EventParamsBuilder.create().build("button_sentWishListGift_click", 3));
            sendWishGift(giftBean);
        }
    }

    private void onWishPeopleClick(View v) {
        if (userListView != null) {
            userListView.show();
        }
    }

    private void sendWishGift(LiveHostWishGiftBean giftBean) {
        // Login is checked first, so a logged-out user gets the login dialog even for a null or
        // blocked gift.
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            DialogUtils2.showLoginDialogWithSource(getHostActivity(), 0);
            return;
        }

        if (giftBean == null) {
            return;
        }

        // Gifts that require an app update are ignored with no message.
        if (giftBean.isNeedUpdateApp()) {
            return;
        }

        if (sending) {
            return;
        }
        // The recipient is always the host from LiveRoomState, wrapped as a one-element list for
        // buildGiftMessages.
        String sendToAfId = LiveRoomState.getInstance().getHostUserId();
        List<LiveSendGiftUserInfoBean> sendToUsers = new ArrayList<>();
        LiveSendGiftUserInfoBean bean = new LiveSendGiftUserInfoBean();
        bean.setUserName(LiveRoomState.getInstance().getHostNickName());
        bean.setUserId(LiveRoomState.getInstance().getHostUserId());
        sendToUsers.add(bean);
        // The flag is raised before the request is built and is cleared only by onDone or
        // onException.
        sending = true;
        // Without a delegate, the request goes out with an empty room id and 0; the value sent as
        // hostUserId is the room's live number.
        String roomId = "";
        long hostUserId = 0;
        if (roomDelegate != null) {
            roomId = roomDelegate.getRoomId();
            if (roomDelegate.getRoomInfo() != null) {
                hostUserId = roomDelegate.getRoomInfo().getRoomLiveNumber();
            }
        }
        String finalRoomId = roomId;
        // The callbacks subtract this start time, e.g. a start of 1000 and a finish at 1350 gives
        // a recorded duration of 350 ms.
        long request_giftRewardStart = System.currentTimeMillis();

        HashMap<String, String> params = new HashMap<>();
        params.put("gift_id", giftBean.getGiftId());
        params.put("room_id", finalRoomId);
        params.put("gift_number", String.valueOf(1));
        params.put("to_afid", sendToAfId);

        // The outgoing request is tracked with a duration of 0 before it is sent; the success and
        // fail events carry the real duration.
        LiveEventTracker.getInstance().trackRequest("gift/v1/gratuity", 0L, 0, params);
        ApiObserver<BaseResponse> apiObserver = new ApiObserver<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (disposables != null) {
                    disposables.add(d);
                }
            }

            @Override
            protected void onDone(BaseResponse response) {
                // Cleared before any early return so the next tap is accepted.
                setSending(false);
                if (giftBean == null) {
                    return;
                }

                long request_giftRewardEnd = System.currentTimeMillis() - request_giftRewardStart;

                HashMap<String, String> params = new HashMap<>();
                if (giftBean != null) {
                    params.put("gift_id", giftBean.getGiftId());
                }
                params.put("room_id", finalRoomId);
                params.put("gift_number", String.valueOf(1));
                params.put("to_afid", sendToAfId);

                LiveEventTracker.getInstance().trackRequest("gift/v1/gratuity_success", request_giftRewardEnd, 0, params);
                // The local count is raised by one and the list redrawn, without reloading the
                // wish list from the server.
                giftBean.setReceiveCount(giftBean.getReceiveCount() + 1);
                getGiftAdapter(LiveWatchHostWishDialog.this).notifyDataSetChanged();
                if (getRoomDelegate(LiveWatchHostWishDialog.this) == null) {
                    return;
                }

                // Open gift details are taken from the response data cast to GiftResponseBean, or
                // null when there is no data.
                List chatMsgList = getRoomDelegate(LiveWatchHostWishDialog.this).buildGiftMessages(
                        sendToUsers, sendToAfId, giftBean, 1,
                        (response != null && response.data != null) ? ((GiftResponseBean) response.data).getOpenGiftInfos() : null);

                // With no chat messages built, the delegate's success hook is skipped.
                if (chatMsgList == null || chatMsgList.isEmpty()) {
                    return;
                }
                getRoomDelegate(LiveWatchHostWishDialog.this).onSendGiftSuccess(chatMsgList);
            }

            @Override
            protected void onException(ResultException e) {
                setSending(false);
                long request_giftRewardEnd = System.currentTimeMillis() - request_giftRewardStart;
                HashMap<String, String> params = new HashMap<>();
                params.put("error_msg", ObjectUtils.isNotNull(e) ? e.getDesc() : "");
                if (giftBean != null) {
                    params.put("gift_id", giftBean.getGiftId());
                }
                params.put("room_id", finalRoomId);
                params.put("gift_number", String.valueOf(1));
                params.put("to_afid", sendToAfId);

                // The failure is tracked even when e is null, with an empty message and code 0,
                // before the null check returns.
                LiveEventTracker.getInstance().trackRequest("gift/v1/gratuity_fail", request_giftRewardEnd, ObjectUtils.isNotNull(e) ? e.getCode() : 0, params);
                if (e == null) {
                    return;
                }
                // For 2021, type 0 gifts open a GiftTaskDialog unless there is no delegate or the
                // live has ended; other types go to the recharge path.
                if (e.getCode() == 2021) {
                    if (!TextUtils.isEmpty(e.getDesc())) {
                        ToastUtil.showToast(e.getDesc());
                    }
                    if (giftBean == null) {
                        return;
                    }
                    if (giftBean.getType() == 0) {
                        if (getRoomDelegate(LiveWatchHostWishDialog.this) == null) {
                            return;
                        }
                        if (getRoomDelegate(LiveWatchHostWishDialog.this).isLiveEnded()) {
                            return;
                        }
                        GiftTaskDialog giftTaskDialog = new GiftTaskDialog(getRoomDelegate(LiveWatchHostWishDialog.this));
                        giftTaskDialog.showDialog(getParentFragmentManager());
                    } else {
                        enterRoomAndDismiss();
                    }
                } else if (e.getCode() == 2020) {
                    if (!TextUtils.isEmpty(e.getDesc())) {
                        ToastUtil.showToast(e.getDesc());
                    }
                }
            }
        };

        // Gifts from tab type 2 are opened through the mystery gift endpoint
        if (giftBean.getTabType() == 2) {
            // Both endpoints send a single gift and share one observer, so tracking and the count
            // update are identical.
            ApiManager.getMainApi().openMysteryGift(giftBean.getGiftId(), 1, roomId, hostUserId, sendToAfId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(apiObserver);
        } else {
            ApiManager.getMainApi().giftReward(giftBean.getGiftId(), 1, roomId, hostUserId, sendToAfId, "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(apiObserver);
        }
    }


    private void requestHostWish() {
        // Loading is hidden in either callback, but only while the fragment is still attached.
        showLoading(true);
        WishListManager.getInstance().loadWishList(new ApiObserver<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            protected void onDone(BaseResponse response) {
                if (!isAdded() || isDetached()) {
                    return;
                }

                showLoading(false);
                // A failed or unsuccessful response leaves the list empty, with only the loading
                // view hidden.
                if (response != null && response.isSuccess()) {
                    LiveHostWishResponseBean data = (LiveHostWishResponseBean) response.data;
                    bindWishlist(data);
                }
            }

            @Override
            protected void onException(ResultException e) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                showLoading(false);
            }
        });
    }

    private void bindWishlist(LiveHostWishResponseBean data) {
        if (!isAdded() || isDetached()) {
            return;
        }
        if (data == null) {
            return;
        }
        wishlistId = data.getUserWishlistId();

        // For any state other than 1, the helper counter, click handler and gift list are not set
        // and keep the layout's defaults.
        if (data.getState() != 1) {
            return;
        }

        userListView.setUserWishlistId(wishlistId);

        wishPeopleView.setVisibility(View.VISIBLE);
        // The helper total is formatted into the label, e.g. 12 helpers gives "12" in the string
        // resource.
        wishPeopleView.setText(String.format(getString(R.string.live_host_gift_wish_full_wish_people), String.valueOf(data.getTotalHelpers())));
        wishPeopleView.setOnClickListener(this::onWishPeopleClick);

        giftAdapter.setList(data.getWishlist());
    }

    private void enterRoomAndDismiss() {
        // A logged-in viewer with a room delegate gets the recharge dialog; otherwise the login
        // dialog appears. The sheet closes either way, allowing state loss.
        if (UserSessionManager.getInstance().isAuthenticated() && roomDelegate != null) {
            LiveRechargeDialog.showDialog(roomDelegate.getRoomId(), getParentFragmentManager());
            WeakRefStack.getInstance().remove(selfRef, true);
        } else {
            DialogUtils2.showLoginDialogWithSource(getHostActivity(), 0);
        }
        dismissAllowingStateLoss();
    }

    private void showLoading(boolean show) {
        // The stub is inflated and skinned only on first use.
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUpdate() {

    }

    private void setSending(boolean sending) {
        this.sending = sending;
    }

    /**
     * Accessors are called with this dialog from the anonymous observer, so they read the current
     * fields when the callback runs.
     */
    private LiveWatchHostWishGiftAdapter getGiftAdapter(LiveWatchHostWishDialog dialog) {
        return dialog.giftAdapter;
    }

    @Nullable
    private LantaRenDelegate getRoomDelegate(LiveWatchHostWishDialog dialog) {
        return dialog.roomDelegate;
    }

    private LantaRenDelegate getRoomDelegateFromParent() {
        Fragment f = getParentFragment();
        LantaRenDelegate delegate = null;
        // Any other parent, or none, leaves the delegate null.
        if (getParentFragment() instanceof LiveRoomFragment) {
            delegate = ((LiveRoomFragment) f).getLantaRenDelegate();
        }
        return delegate;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (disposables != null) {
            // Disposing stops the pending wish list load, any gift request and the user list
            // view's subscriptions, so their callbacks do not touch released views.
            disposables.dispose();
        }

        roomDelegate = null;

        if (userListView != null) {
            // Released before the field is cleared, so a second dismissal skips this block.
            userListView.release();
            userListView = null;
        }
    }
}
