package com.obrerel.ui.live.room;
import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.lorderio.LordeRioEditListener;
import com.obrerel.model.live.LordeRioDetail;
import com.obrerel.model.live.LantaRenBean;
import com.obrerel.ui.live.adapter.FeeDetailDialog;
import com.obrerel.ui.live.adapter.LiveMessageAdapter;
import com.obrerel.ui.live.model.LiveActivityBean;
import com.obrerel.ui.live.model.bean.FirstRechargeBean;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.widget.LiveEdgeTransparentView;
import com.obrerel.ui.live.widget.LiveGoToStartParentView;
import com.obrerel.ui.live.widget.LiveStaticGiftAnimView;
import com.obrerel.ui.live.widget.LiveLantaRenPKView;
import com.obrerel.ui.live.widget.RoomBottomView;
import com.obrerel.ui.live.widget.ShowPublicEnterView;
import com.obrerel.ui.live.widget.gift.ShowPublicScreenGiftView;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.trtc.TRTCCloud;
import app.live.animation.GiftDownloader;
import app.live.animation.GiftPlayQueue;
import java.lang.ref.WeakReference;

import app.live.listener.LiveActivityListener;

import app.sheet.BaseLiveFragment;

@SuppressLint("CheckResult")
public class LiveRoomFragment extends BaseLiveFragment implements LiveMessageAdapter.RoomActionListener, RoomBottomView.RoomBottomListener, LordeRioEditListener, LiveLantaRenPKView.LantaRenListener, LiveStaticGiftAnimView.GiftAnimListener, FeeDetailDialog.OnSeatClickListener, LiveGoToStartParentView.LiveStartSuccessCallback {

    private LantaRenDelegate roomDelegate;
    private GiftPlayQueue giftQueue;
    private ShowPublicScreenGiftView publicGiftView;
    private int delayMillis;
    private ShowPublicEnterView publicEnterView;
    private ConstraintLayout rootLayout;
    private LiveEdgeTransparentView edgeTransparentView;
    private boolean isCreateRoom2;
    private Runnable pendingTask;
    private TRTCCloud trtcCloud;
    private TXDeviceManager deviceManager;

    /**
     * Holds the fragment weakly so a listener kept by the room does not keep a closed fragment
     * alive.
     */
    private static class RoomEventCallback implements LiveActivityListener {
        private final WeakReference<LiveRoomFragment> activityRef;

        public RoomEventCallback(LiveRoomFragment fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void onFirstRecharge(FirstRechargeBean firstRechargeBean) {
            // Every callback bails out once the fragment is collected, detached or no longer
            // added, so nothing touches its views or handler after it leaves.
            if (activityRef.get() == null || activityRef.get().isDetached() || !activityRef.get().isAdded()) {
                return;
            }
            if (firstRechargeBean != null) {
                // A null recharge bean schedules nothing; otherwise the message is delayed by the
                // fragment's delayMillis.
                getHandler(activityRef.get()).sendEmptyMessageDelayed(getWelcomeDelay(activityRef.get()), getDelayMillis(activityRef.get()));
            }
        }

        @Override
        public void onActivityClicked(LiveActivityBean bean) {
            if (activityRef.get() == null || activityRef.get().isDetached() || !activityRef.get().isAdded()) {
                return;
            }
            onLiveActivityUpdate(activityRef.get(), bean);
        }
    }

    // Plays the gift when a cached effect or a static effect is available; otherwise marks the queue as idle.
    private void playGiftEffect(LiveChatroomGift gift) {
        if (gift != null) {
            String androidEffect = GiftDownloader.getInstance().findCachedFile(gift.getGiftAndroidEffect());
            // Needs at least one remaining play; a cached Android effect counts only when the gift
            // allows its effect, while a static effect is enough on its own.
            if (((!TextUtils.isEmpty(androidEffect) && gift.isPlayGiftEffect()) || !TextUtils.isEmpty(gift.getStaticEffect()))
                    && gift.getRemainPlayCount() > 0) {
                postGiftMessage(gift, androidEffect);
            } else {
                if (giftQueue != null) {
                    giftQueue.setPlayingOnMain(false);
                }
            }
        } else {
            if (giftQueue != null) {
                giftQueue.setPlayingOnMain(false);
            }
        }
    }

    private void postPendingTask() {
        // Before the view exists or after it is destroyed the task is dropped, not queued.
        if (getView() != null) {
            getView().post(pendingTask);
        }
    }

    private void initTrtcCloud() {
        // Fetched at most once; if the delegate returns null, a later call tries again.
        if (roomDelegate != null && trtcCloud == null) {
            trtcCloud = roomDelegate.getTrtcCloud();
            // The device manager is set only together with a non-null cloud.
            if (trtcCloud != null) {
                deviceManager = trtcCloud.getDeviceManager();
            }
        }
    }

    private void resetLordeRioFlag(Integer code) {
        // roomDelegate must already be set, since it is not null-checked here.
        LantaRenBean.LantaRen lantaRen = roomDelegate.getRoomInfo();
        if (lantaRen != null) {
            LordeRioDetail lordeRioDetails = lantaRen.getLordeRioDetails();
            if (lordeRioDetails != null) {
                // Clears the join flag on the cached room data and redraws from it.
                lordeRioDetails.setJoinLordeRioFlag(false);
                showLordeRioDetail(lordeRioDetails);
            }
        }
    }

    private void updateDrawSize() {
        if (publicGiftView != null && publicEnterView != null && edgeTransparentView != null) {
            // Heights are 0 before layout; for example 120 px and 80 px give a draw size of 200.
            int totalHeight = publicGiftView.getHeight() + publicEnterView.getHeight();
            edgeTransparentView.setDrawSize(totalHeight);
        }
    }

    static int getDelayMillis(LiveRoomFragment fragment) {
        return fragment.delayMillis;
    }

}
