/*
 * Keeps a single continuous-click gift view and moves it into whichever container needs it.
 * createView must run first; until then attachTo and showGift do nothing visible. destroy releases
 * the view and detaches it, so a later createView builds a fresh one. notifyLuckyGift only filters
 * gift messages and posts matching ones to the event bus.
 */
package com.obrerel.ui.live.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obrerel.ui.live.model.bean.LiveSendGiftContinuousClickBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.widget.gift.LiveGiftContinuousClickView;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 礼物连击 View 管理器
 * <p>
 * 通过 attachTo 将礼物连击 View 挂载到指定容器。
 */
public class LiveGiftClickManager {

    private static volatile LiveGiftClickManager instance;
    private LiveGiftContinuousClickView giftView;

    public static LiveGiftClickManager getInstance() {
        if (instance == null) {
            synchronized (LiveGiftClickManager.class) {
                if (instance == null) {
                    instance = new LiveGiftClickManager();
                }
            }
        }
        return instance;
    }

    /**
     * The view is re-parented only when it sits in a different container. It is detached first
     * because Android refuses to add a view that already has a parent.
     */
    public void attachTo(ViewGroup container, int location) {
        if (giftView == null || container == null) return;
        if (giftView.getParent() != container) {
            detach();
            container.addView(giftView);
        }
        giftView.setLocation(location);
    }

    public void createView(Context context, LantaRenDelegate roomDelegate) {
        // Later calls are ignored, even with another context or delegate, until destroy clears the
        // view.
        if (giftView != null) return;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        giftView = new LiveGiftContinuousClickView(context);
        giftView.setLayoutParams(params);
        // Starts hidden, so attaching it shows nothing until showGift supplies data.
        giftView.hideView();
        giftView.attachDelegate(roomDelegate);
    }

    public void destroy() {
        if (giftView != null) {
            giftView.release();
        }
        detach();
        giftView = null;
    }

    public void resume() {
        if (giftView != null) {
            giftView.hideView();
        }
    }

    public void detach() {
        if (giftView != null && giftView.getParent() instanceof ViewGroup) {
            ((ViewGroup) giftView.getParent()).removeView(giftView);
        }
    }

    public void showGift(ViewGroup container, LiveSendGiftContinuousClickBean giftContinuousBean,
                         int position) {
        // Missing input hides any existing view instead of showing stale data.
        if (giftView == null || container == null || giftContinuousBean == null) {
            resume();
            return;
        }

        // Data is shown in place when the view is already in this container; otherwise it is first
        // moved here from its old parent.
        if (giftView.getParent() == container) {
            giftView.setDataAndShow(giftContinuousBean, position);
        } else {
            detach();
            container.addView(giftView);
            giftView.setDataAndShow(giftContinuousBean, position);
        }
    }

    /**
     * 收到发给当前用户的幸运礼物消息时，通过 LiveEventBus 广播。
     */
    public void notifyLuckyGift(LiveChatroomGift gift) {
        if (gift == null) return;
        String myUserId = LiveUserInfoManager.getCurrentUserId();
        // Posts only when the current user id is non-empty, equals the gift's user id, and the
        // gift's fanFlag is 3.
        if (TextUtils.isEmpty(myUserId) || !TextUtils.equals(myUserId, gift.getUserInfoId())) return;
        if (gift.fanFlag != 3) return;

        LiveEventBus.get("live_received_lucky_gift_message").post(gift);
    }
}
