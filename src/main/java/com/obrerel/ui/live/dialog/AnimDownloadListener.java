/*
 * Download callback that ignores the start and progress events and, once the file is saved
 * locally, passes the stored key, the target AnimView and the local path to
 * UserInfoCardDialog.playBackgroundEffect.
 */
package com.obrerel.ui.live.dialog;

import com.tencent.qgame.animplayer.AnimView;

import gift.DownloadListener;

public final class AnimDownloadListener implements DownloadListener {
    public final String animKey;
    public final AnimView animView;


    public AnimDownloadListener(String animKey, AnimView animView) {
        this.animKey = animKey;
        this.animView = animView;

    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloading(int progress) {
    }

    @Override
    public final void onDownloadSuccess(String localPath) {
        UserInfoCardDialog.playBackgroundEffect(animKey, animView, localPath);
    }

}
