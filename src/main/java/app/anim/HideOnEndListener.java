/*
 * Hides the owning dialog's effect view when an animation from the player fails or finishes
 * playing. Both callbacks post the hide step to the dialog's view so it runs on that view's
 * thread, and nothing happens if the dialog has no view or no effect view. Start, render and
 * destroy are ignored, and config readiness always returns true.
 */
package app.anim;

import android.view.View;

import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.inter.IAnimListener;

class HideOnEndListener implements IAnimListener {
    final LiveSendGiftDialog dialog;

    HideOnEndListener(LiveSendGiftDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Runs through post, so the effect view is looked up again when the hide runs, not when the
     * failure was reported.
     */
    private void hideOnFailed() {
        if (LiveSendGiftDialog.getEffectView(dialog) != null) {
            LiveSendGiftDialog.getEffectView(dialog).setVisibility(View.GONE);
        }
    }

    private void hideOnComplete() {
        if (LiveSendGiftDialog.getEffectView(dialog) != null) {
            LiveSendGiftDialog.getEffectView(dialog).setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailed(int errorType, String errorMsg) {
        if (dialog.getView() != null) {
            dialog.getView().post(this::hideOnFailed);
        }
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoRender(int frameIndex, AnimConfig config) {

    }

    @Override
    public void onVideoComplete() {
        if (dialog.getView() != null) {
            dialog.getView().post(this::hideOnComplete);
        }
    }

    @Override
    public void onVideoDestroy() {
    }

    @Override
    public boolean onVideoConfigReady(AnimConfig config) {
        return true;
    }
}
