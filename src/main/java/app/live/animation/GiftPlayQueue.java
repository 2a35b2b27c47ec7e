/*
 * Plays gift animations one at a time through a GiftPlayListener and keeps later gifts in
 * pendingGifts until the current one ends. submitGift and enqueueGift switch to the main thread.
 * submitGift filters with canPlayGift, looks up an effect path through GiftDownloader, and either
 * hands the gift to the listener or queues it while playing is true. The caller reports each end
 * with setPlayingOnMain(false), which starts the head of the list at once. onGiftEnded only
 * forwards onFinished and leaves playing untouched.
 */
package app.live.animation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obrerel.common.base.AppConfig;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;

import java.util.ArrayList;

public class GiftPlayQueue {
    /**
     * While insertGiftSorted is the only writer, the current user's gifts form a leading run in
     * arrival order and other gifts follow in non-increasing priority; index 0 plays next.
     */
    private final ArrayList<LiveChatroomGift> pendingGifts = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GiftPlayListener listener;
    /**
     * Set just before listener.playGift and cleared through setPlaying or clear; volatile, so a
     * clear on another thread is seen by main-thread reads.
     */
    private volatile boolean playing;

    /**
     * A gift that arrives during a play goes back into the list through enqueueGift. With no
     * listener the gift is dropped and playing stays false.
     */
    private void startGift(LiveChatroomGift gift, String effectPath) {
        new StringBuilder().append("play: 是否正在播放：isPlaying = ").append(playing);
        if (playing) {
            enqueueGift(gift);
            return;
        }

        if (listener != null) {
            playing = true;
            listener.playGift(gift, effectPath);
        }
    }

    /**
     * Another user's gift goes right after the last entry that has equal or higher priority or
     * belongs to the current user, or to index 0 if none does; e.g. with [own, 5, 3], a new 3
     * lands at index 3 and a new 4 at index 2. The current user's gifts go after the leading own
     * run. Any exception loses the gift silently.
     */
    private void insertGiftSorted(LiveChatroomGift gift) {
        try {
            if (TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId()) || !TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), gift.getUserInfoId())) {
                int index = -1;
                for (int i = pendingGifts.size() - 1; i >= 0; i--) {
                    LiveChatroomGift mGift = pendingGifts.get(i);
                    if (mGift.getGiftEffectPriority() >= gift.getGiftEffectPriority() || (!TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId()) && TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), mGift.getUserInfoId()))) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    pendingGifts.add(0, gift);
                } else {
                    pendingGifts.add(index + 1, gift);
                }
            } else {
                int index = -1;
                for (int i = 0; i < pendingGifts.size(); i++) {
                    LiveChatroomGift mGift = pendingGifts.get(i);
                    if (TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), mGift.getUserInfoId())) {
                        index = i;
                    } else {
                        break;
                    }
                }
                if (index == -1) {
                    pendingGifts.add(0, gift);
                } else {
                    pendingGifts.add(index + 1, gift);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Null gifts and gifts that fail canPlayGift are dropped. An effect gift whose path comes back
     * empty is neither played nor queued here.
     */
    private void processGift(LiveChatroomGift gift) {
        if (gift == null || !canPlayGift(gift)) {
            return;
        }
        if (gift.isPlayGiftEffect()) {
            String path = GiftDownloader.getInstance().getOrDownload(gift.getGiftAndroidEffect(), this, gift);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            startGift(gift, path);
        } else {
            startGift(gift, "");
        }
    }

    /**
     * On false, the head gift starts right away and playing is set back to true, so the list
     * drains one gift per end signal.
     */
    private void setPlaying(boolean isPlaying) {
        playing = isPlaying;
        if (!playing) {
            //拿出下一个礼物
            LiveChatroomGift gift = pollGift();
            if (gift != null) {
                String path = gift.isPlayGiftEffect() ? GiftDownloader.getInstance().getOrDownload(gift.getGiftAndroidEffect(), this, gift) : "";
                if (listener != null) {
                    playing = true;
                    listener.playGift(gift, path);
                }
            }
        }
    }

    /**
     * Calls made on the main thread run synchronously; calls from other threads are posted and run
     * later in the order they were posted.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Runs on the caller's thread. It drops the listener, so later gifts are discarded until
     * setListener, and it cancels submissions still waiting in the handler.
     */
    public void clear() {
        pendingGifts.clear();
        listener = null;
        playing = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void enqueueGift(LiveChatroomGift gift) {
        runOnMainThread(() -> insertGiftSorted(gift));
    }

    /**
     * True when AppConfig.onlyOwnGiftEffects does not block the gift (flag off, no user id, or the
     * sender is the current user) and the gift has a static or Android effect. E.g. with the flag
     * on, another user's gift gives false.
     */
    public boolean canPlayGift(LiveChatroomGift gift) {
        return !(AppConfig.onlyOwnGiftEffects && !TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId()) && !TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), gift.getUserInfoId())) && (!TextUtils.isEmpty(gift.getStaticEffect()) || !TextUtils.isEmpty(gift.getGiftAndroidEffect()));
    }

    public void onGiftEnded(LiveChatroomGift gift) {
        GiftPlayListener listener = this.listener;
        if (listener != null) {
            listener.onFinished();
        }
    }

    public void submitGift(LiveChatroomGift gift) {
        runOnMainThread(() -> processGift(gift));
    }

    public LiveChatroomGift pollGift() {
        try {
            if (pendingGifts.size() > 0) {
                return pendingGifts.remove(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void setListener(GiftPlayListener listener) {
        this.listener = listener;
    }

    public void setPlayingOnMain(boolean isPlaying) {
        runOnMainThread(() -> setPlaying(isPlaying));
    }

    public interface GiftPlayListener {
        void playGift(LiveChatroomGift gift, String path);

        void onFinished();
    }
}
