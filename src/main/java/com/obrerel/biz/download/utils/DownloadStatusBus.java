/*
 * Publishes download lifecycle events as DownloadStatus objects on one LiveEventBus channel and
 * lets observers subscribe to it. Each broadcast method wraps a file with its own action string,
 * so subscribers tell events apart by that action. observe registers forever, with no lifecycle
 * owner, so each observer must later be passed to unobserve to stop receiving events.
 */
package com.obrerel.biz.download.utils;

import androidx.lifecycle.Observer;

import com.obrerel.model.DownloadFile;
import com.obrerel.model.DownloadStatus;
import com.jeremyliao.liveeventbus.LiveEventBus;

public abstract class DownloadStatusBus {

    /**
     * Posting and observing reach each other only because both use this one key.
     */
    private static final String DOWNLOAD_STATUS_KEY = "DOWNLOAD_STATUS";

    public static void observe(Observer observer) {
        LiveEventBus.get(DOWNLOAD_STATUS_KEY, DownloadStatus.class).observeForever(observer);
    }

    public static void unobserve(Observer observer) {
        LiveEventBus.get(DOWNLOAD_STATUS_KEY, DownloadStatus.class).removeObserver(observer);
    }

    public static void broadcastStart(DownloadFile file) {
        DownloadStatus status = new DownloadStatus("BROADCAST_DOWNLOAD_START_ACTION", file);
        // The untyped get works here because only the key selects the channel, so typed observers
        // still receive the post.
        LiveEventBus.get(DOWNLOAD_STATUS_KEY).post(status);
    }

    public static void broadcastFinished(DownloadFile file) {
        DownloadStatus status = new DownloadStatus("BROADCAST_DOWNLOAD_FIN_ACTION", file);
        LiveEventBus.get(DOWNLOAD_STATUS_KEY).post(status);
    }

    public static void broadcastPause(DownloadFile file) {
        DownloadStatus status = new DownloadStatus("BROADCAST_DOWNLOAD_PAUSE_ACTION", file);
        LiveEventBus.get(DOWNLOAD_STATUS_KEY).post(status);
    }

    public static void broadcastFail(DownloadFile file) {
        DownloadStatus status = new DownloadStatus("BROADCAST_DOWNLOAD_FAIL_ACTION", file);
        LiveEventBus.get(DOWNLOAD_STATUS_KEY).post(status);
    }

    public static void broadcastNotLogin(DownloadFile file) {
        DownloadStatus status = new DownloadStatus("BROADCAST_DOWNLOAD_NOT_LOGIN_ACTION", file);
        LiveEventBus.get(DOWNLOAD_STATUS_KEY).post(status);
    }

    public static void broadcastAllFailed() {
        // This is the only event posted without a file, so observers must accept a null file here.
        DownloadStatus status = new DownloadStatus("BROADCAST_DOWNLOAD_ALL_FAILED_ACTION", null);
        LiveEventBus.get(DOWNLOAD_STATUS_KEY).post(status);
    }

}
