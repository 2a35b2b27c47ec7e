/*
 * Drives a LiveHeadPlayer from the animation player's lifecycle callbacks. Start sets the player's
 * busy flag. Complete or failure clears it and takes the oldest path from the player's pending
 * deque to play next. The optional head view is shown on start and hidden on complete, destroy or
 * failure. Each visibility change is posted to the view's message queue instead of being applied
 * inside the callback.
 */
package app.live.animation;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.lib.util.ObjectUtils;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.inter.IAnimListener;

class AnimListener implements IAnimListener {
    /**
     * May be null; every visibility change checks for that.
     */
    final View headView;
    final LiveHeadPlayer player;

    AnimListener(LiveHeadPlayer player, View headView) {
        this.player = player;
        this.headView = headView;
    }

    @Override
    public void onVideoStart() {
        // While this flag is set, LiveHeadPlayer appends new files to its queue instead of
        // starting them.
        player.setPlaying(true);
        if (headView != null) {
            headView.post(() -> showViewOnStart(headView));
        }
    }

    @Override
    public boolean onVideoConfigReady(@NonNull AnimConfig config) {
        // Returns true for every config, so no animation is refused at this stage.
        return true;
    }

    @Override
    public void onVideoComplete() {
        player.setPlaying(false);
        // pollFirst gives null on an empty deque, and the isNotEmpty check then skips playback, so
        // the chain of queued plays ends here.
        String absolutePath = player.getPendingPaths().pollFirst();
        if (ObjectUtils.isNotEmpty(absolutePath)) {
            player.playOrQueue(absolutePath);
        }
        if (headView != null) {
            headView.post(() -> hideViewOnComplete(headView));
        }
    }

    @Override
    public void onVideoDestroy() {
        if (headView != null) {
            headView.post(() -> hideViewOnDestroy(headView));
        }
    }

    @Override
    public void onFailed(int errorType, String errorMsg) {
        player.setPlaying(false);
        // Failure advances the queue the same way completion does, so one bad file does not block
        // the files queued behind it.
        String absolutePath = player.getPendingPaths().pollFirst();
        if (ObjectUtils.isNotEmpty(absolutePath)) {
            player.playOrQueue(absolutePath);
        }
        if (headView != null) {
            headView.post(() -> hideViewOnFailed(headView));
        }
        new StringBuilder().append("onFailed: 播放失败... errorType = ").append(errorType).append(" errorMsg = ").append(errorMsg);
    }

    @Override
    public void onVideoRender(int frameIndex, @Nullable AnimConfig config) {
    }

    private static void showViewOnStart(View v) {
        v.setVisibility(View.VISIBLE);
    }

    private static void hideViewOnDestroy(View v) {
        v.setVisibility(View.GONE);
    }

    private static void hideViewOnComplete(View v) {
        v.setVisibility(View.GONE);
    }

    private static void hideViewOnFailed(View v) {
        v.setVisibility(View.GONE);
    }
}
