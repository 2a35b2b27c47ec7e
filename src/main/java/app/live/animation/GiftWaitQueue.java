/*
 * Orders waiting gifts so that the current user's gifts come first and other gifts follow by
 * priority, and it folds combo clicks. A continuous-click gift whose gift, receiver and sender ids
 * match the neighbouring entry replaces that entry instead of adding a new one. pollGift takes
 * from the head.
 */
package app.live.animation;

import android.text.TextUtils;

import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;

import java.util.ArrayList;

public class GiftWaitQueue {
    private ArrayList<LiveChatroomGift> gifts = new ArrayList<>();

    public void clear() {
        this.gifts.clear();
    }

    /**
     * Any exception is swallowed and the gift is lost.
     */
    public void insertGift(LiveChatroomGift gift) {
        try {
            if (TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId()) || !TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), gift.getUserInfoId())) {
                LiveChatroomGift last = null;
                if (this.gifts.size() > 0) {
                    last = this.gifts.get(this.gifts.size() - 1);
                }
                // For other users only the tail entry is compared, so a run of combo clicks on the
                // same gift keeps one slot holding the latest gift; any other gift in between ends
                // the merge.
                if (last != null && gift != null && gift.isContinuousClick() && TextUtils.equals(gift.getGiftId(), last.getGiftId()) && TextUtils.equals(gift.getReceiveId(), last.getReceiveId()) && TextUtils.equals(gift.getUserInfoId(), last.getUserInfoId())) {
                    this.gifts.set(this.gifts.size() - 1, gift);
                    return;
                }
                // Same placement as in GiftPlayQueue: e.g. with [own, 5, 2], a new 3 is checked
                // against 2 (no), then 5 (yes, index 1), so it is inserted at index 2.
                int index = -1;
                for (int i = this.gifts.size() - 1; i >= 0; i--) {
                    LiveChatroomGift mGift = this.gifts.get(i);
                    if (mGift.getGiftEffectPriority() >= gift.getGiftEffectPriority() || (!TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId()) && TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), mGift.getUserInfoId()))) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    this.gifts.add(0, gift);
                    return;
                } else {
                    this.gifts.add(index + 1, gift);
                    return;
                }
            }
            // Walks the leading run of the current user's gifts; lastOwnIndex ends at its last
            // entry, or stays -1 when index 0 belongs to someone else.
            int lastOwnIndex = -1;
            int i = 0;
            while (true) {
                if (i >= this.gifts.size()) {
                    break;
                }
                LiveChatroomGift queuedGift = this.gifts.get(i);
                if (TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), queuedGift.getUserInfoId())) {
                    lastOwnIndex = i;
                    i++;
                } else {
                    break;
                }
            }
            if (lastOwnIndex == -1) {
                this.gifts.add(0, gift);
                return;
            }
            // A combo click that matches the last own entry replaces it; any other own gift is
            // placed after the own run, ahead of all other users' gifts.
            LiveChatroomGift tGift = this.gifts.get(lastOwnIndex);
            if (tGift == null || !gift.isContinuousClick() || !TextUtils.equals(gift.getGiftId(), tGift.getGiftId()) || !TextUtils.equals(gift.getReceiveId(), tGift.getReceiveId()) || !TextUtils.equals(gift.getUserInfoId(), tGift.getUserInfoId())) {
                this.gifts.add(lastOwnIndex + 1, gift);
            } else {
                this.gifts.set(lastOwnIndex, gift);
            }
        } catch (Exception ignored) {
        }
    }

    public LiveChatroomGift pollGift() {
        try {
            if (this.gifts.size() > 0) {
                return this.gifts.remove(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
