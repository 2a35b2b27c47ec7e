/*
 * Implements the animation player's listener with empty callbacks; its only behavior is returning
 * true from onVideoConfigReady, so every config is accepted.
 */
package com.obrerel.ui.live.util;

import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.inter.IAnimListener;

/**
 * 动画播放事件监听器
 *
 */
class AnimPlayerListener implements IAnimListener {

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoRender(int frameIndex, AnimConfig animConfig) {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoDestroy() {

    }

    @Override
    public boolean onVideoConfigReady(AnimConfig animConfig) {
        return true;
    }

    @Override
    public void onFailed(int errorType, String errorMsg) {

    }

}
