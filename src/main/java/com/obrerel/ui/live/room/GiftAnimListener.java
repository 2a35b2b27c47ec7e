/*
 * Listens to one gift animation played through the animplayer library for a LiveRoomFragment. When
 * the video starts, it marks the fragment's gift queue as playing and posts the gift on the
 * "live_event_show_mystery_static_img" bus key. When it completes or fails, it asks the fragment
 * to show the mystery gift and then play the gift animation with the stored effect key. Destroy
 * and render events are ignored.
 */
package com.obrerel.ui.live.room;

import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.inter.IAnimListener;

class GiftAnimListener implements IAnimListener {
    final LiveRoomFragment owner;
    /**
     * This gift is posted on start and passed back to the fragment on completion or failure.
     */
    final LiveChatroomGift gift;
    /**
     * This key is handed unchanged to doPlayGiftAnim once the video ends or fails.
     */
    final String effectKey;

    GiftAnimListener(LiveRoomFragment owner, LiveChatroomGift gift, String effectKey) {
        this.owner = owner;
        this.gift = gift;
        this.effectKey = effectKey;
    }

    @Override // com.tencent.qgame.animplayer.inter.IAnimListener
    public boolean onVideoConfigReady(AnimConfig animConfig) {
        return true;
    }

    @Override // com.tencent.qgame.animplayer.inter.IAnimListener
    public void onFailed(int i, String str) {
        LiveRoomFragment.doShowMysteryGift(owner, gift);
        LiveRoomFragment.doPlayGiftAnim(owner, gift, effectKey);
    }

    @Override // com.tencent.qgame.animplayer.inter.IAnimListener
    public void onVideoComplete() {
        // The mystery gift is shown before the effect animation is started.
        LiveRoomFragment.doShowMysteryGift(owner, gift);
        LiveRoomFragment.doPlayGiftAnim(owner, gift, effectKey);
    }

    @Override // com.tencent.qgame.animplayer.inter.IAnimListener
    public void onVideoDestroy() {
    }

    @Override // com.tencent.qgame.animplayer.inter.IAnimListener
    public void onVideoRender(int i, AnimConfig animConfig) {
    }

    @Override // com.tencent.qgame.animplayer.inter.IAnimListener
    public void onVideoStart() {
        // The queue may be null; the bus post below runs either way.
        if (LiveRoomFragment.getGiftQueue(owner) != null) {
            LiveRoomFragment.getGiftQueue(owner).setPlayingOnMain(true);
        }
        LiveEventBus.get("live_event_show_mystery_static_img").post(gift);
    }
}
