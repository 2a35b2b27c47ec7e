/*
 * Forwards the animation view's callbacks for the PK view: video completion calls the PK view's
 * static gift-finished handler directly, while failure and start are handed to a dispatcher
 * together with this listener.
 */
package com.obrerel.ui.live.widget;

public final class LivePkAnimationListener implements LivePkAnimationView.CustomAnimListener {
    public final LiveLantaRenPKView pkView;

    public LivePkAnimationListener(LiveLantaRenPKView liveLantaRenPKView) {
        this.pkView = liveLantaRenPKView;
    }

    @Override
    public final void onVideoComplete() {
        LiveLantaRenPKView.onGiftAnimBFinished(this.pkView);
    }

    @Override
    public void onFailed(int i, String str) {
        LivePkAnimationDispatcher.dispatchFailed(this, i, str);
    }

    @Override
    public void onVideoStart() {
        LivePkAnimationDispatcher.dispatchVideoStart(this);
    }
}
