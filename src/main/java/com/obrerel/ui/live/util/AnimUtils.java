/*
 * Plays a local animation file in an AnimView. playAnimationOnMainThread posts the work to
 * MusicApplication's handler. The private playAnimation then shows the view, stops any playback
 * already running, and starts the file looping with the room's current mute state.
 */
package com.obrerel.ui.live.util;

import android.text.TextUtils;
import android.view.View;

import app.live.state.LiveRoomState;
import com.obrerel.common.base.MusicApplication;
import com.tencent.qgame.animplayer.AnimView;

import java.io.File;

public abstract class AnimUtils {
    /**
     * 播放素材动画
     * @param resourcePath  素材文件路径
     */
    private static void playAnimation(String resourcePath, AnimView animView){

        // An empty path or a null view does nothing, and the view keeps its current visibility.
        if (!TextUtils.isEmpty(resourcePath) && animView != null) {

            animView.setVisibility(View.VISIBLE);
            if(animView.isRunning()){
                // Stopping first means a running animation is replaced rather than left alongside
                // the new start request.
                animView.stopPlay();
            }
            // A loop count of Integer.MAX_VALUE keeps the animation repeating for the life of the
            // playback.
            animView.setLoop(Integer.MAX_VALUE);
            animView.setAnimListener(new AnimPlayerListener());
            // Mute is read once when playback starts, and this code does not update it later.
            animView.setMute(LiveRoomState.getInstance().isAudioMuted());
            animView.startPlay(new File(resourcePath));
        }
    }

    public static void playAnimationOnMainThread(String resourcePath, AnimView animView) {
        MusicApplication.getHandler().post(() -> {
            playAnimation(resourcePath, animView);
        });
    }



}
