/*
 * Listener that MedalAnimPlayer attaches before each play. Every callback is empty, and
 * onVideoConfigReady returns true so playback goes on with the config read from the file. The
 * stored player is not read in this class.
 */
package app.live.animation;

import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.inter.IAnimListener;

class MedalAnimListener implements IAnimListener {
    final MedalAnimPlayer player;

    MedalAnimListener(MedalAnimPlayer medalAnimPlayer) {
        this.player = medalAnimPlayer;
    }

    @Override
    public void onFailed(int errorType, String msg) {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public boolean onVideoConfigReady(AnimConfig config) {
        return true;
    }

    @Override
    public void onVideoDestroy() {
    }

    @Override
    public void onVideoRender(int frameIndex, AnimConfig config) {
    }

    @Override
    public void onVideoStart() {
    }
}
