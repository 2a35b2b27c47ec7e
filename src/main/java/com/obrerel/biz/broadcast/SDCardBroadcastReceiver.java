package com.obrerel.biz.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrerel.biz.download.utils.DownloadPermissionSync;
import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.MusicApplicationInitor;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.util.MusicSetUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class SDCardBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MusicApplication mainApplication = MusicApplication.getInstance();
        // Broadcasts that arrive before application init completes are dropped, not queued.
        if (mainApplication == null || !MusicApplicationInitor.getInstance().isInitCompleted())
            return;

        handleIntentAsync(context, intent);
    }

    public void handleIntentAsync(Context context, Intent intent) {
        if(intent == null){
            return;
        }
        // The single dummy item only moves the work onto the scheduler thread. Its value is
        // ignored.
        Observable.just("")
                .observeOn(Schedulers.io())
                .doOnNext(s -> dispatch(context, intent, s))
                .subscribe();
    }

    private static void dispatch(Context context, Intent intent, String data) {
        handleMediaMounted(context, intent);
    }

    private static void handleMediaMounted(Context context, Intent intent) {
        new StringBuilder().append("SDCardIntentService onHandleWork---").append(intent.getAction());

        // Both mount and unmount invalidate the same cached paths.
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()) ||
                Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {

            // Cached paths and scan state are cleared before the event is posted, so observers
            // never see stale storage roots.
            CacheFileManager.resetCache();
            MusicSetUtils.clearScanDirs();
            DownloadPermissionSync.clearCachedFiles();
            CacheFileManager.setDownloadRootPath(null);
            LocalMediaCacheManager.getInstance().ensureIdle();
            LocalMediaCacheManager.getInstance().ensureNotBusy();
            // Posted last, with the action string as payload.
            LiveEventBus.get("SD_CARD_MOUNTED_OR_NOT").post(intent.getAction());
        }
    }
}
