/*
 * Connects gift download events to an AnimView. On start it registers itself with
 * GiftDownloadHelper and then forwards each progress value to it. On success it passes its key,
 * the view and the downloaded file path to UserProfileMainAdapter.restoreBackgroundAnimation.
 */
package com.obrerel.ui.profile.adapter;

import com.tencent.qgame.animplayer.AnimView;

import gift.DownloadListener;
import gift.GiftDownloadHelper;

public final class DownloadCallback implements DownloadListener {
    public final AnimView animView;
    public final String key;

    public DownloadCallback(String key, AnimView animView) {
        this.key = key;
        this.animView = animView;
    }

    @Override
    public void onDownloadStart() {
        GiftDownloadHelper.addListener(this);
    }

    @Override
    public void onDownloading(int progress) {
        GiftDownloadHelper.notifyProgress(this, progress);
    }

    @Override
    public final void onDownloadSuccess(String filePath) {
        UserProfileMainAdapter.restoreBackgroundAnimation(key, animView, filePath);
    }

}
