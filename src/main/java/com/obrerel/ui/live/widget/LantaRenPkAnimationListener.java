package com.obrerel.ui.live.widget;

/**
 * Forwards PK animation callbacks. Completion goes to pkView, while start and failure go through
 * LivePkAnimationDispatcher.
 */
public final class LantaRenPkAnimationListener implements LivePkAnimationView.CustomAnimListener {
    public final LiveLantaRenPKView pkView;

    public LantaRenPkAnimationListener(LiveLantaRenPKView pkView) {
        this.pkView = pkView;
    }

    @Override
    public void onVideoStart() {
        LivePkAnimationDispatcher.dispatchVideoStart(this);
    }

    @Override
    public final void onVideoComplete() {
        LiveLantaRenPKView.onGiftAnimAFinished(pkView);
    }

    @Override
    public void onFailed(int errorType, String errorMsg) {
        LivePkAnimationDispatcher.dispatchFailed(this, errorType, errorMsg);
    }
}
