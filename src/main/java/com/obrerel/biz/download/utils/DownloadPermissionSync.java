/*
 * Collects finished music downloads that were shared-scanned but whose music file is not yet
 * permission-synced, and hands their music IDs as one JSON array to PermissionSync. The work runs
 * on an RxJava io thread, so syncPermissions returns at once. The emitter completes whether or not
 * any finished files exist.
 */
package com.obrerel.biz.download.utils;

import com.obrerel.model.DownloadFile;
import com.obrerel.util.DeviceUtil;

import java.util.List;

import org.json.JSONArray;

public abstract class DownloadPermissionSync {

    private static List cachedFiles;

    /**
     * The null check makes repeated calls do nothing after the first.
     */
    public static void clearCachedFiles() {
        if (cachedFiles != null) {
            cachedFiles.clear();
            cachedFiles = null;
        }
    }

    public static void syncPermissions() {
        // Log message whose output call is not present
        new StringBuilder().append("syncPermissionsWhenNetworkValid--->").append(DeviceUtil.isNetworkAvailable());
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Object> emitter) {
                List<DownloadFile> downloadFiles = DownloadManager2.getInstance().getFinishedMusicFiles();
                if (downloadFiles != null && !downloadFiles.isEmpty()) {
                    JSONArray jsonArray = new JSONArray();
                    for (DownloadFile file : downloadFiles) {
                        // A file counts only if both hold: it was shared-scanned and its music
                        // file has not been synced yet.
                        if (file.isSharedScan() && !file.getMusicFile().isSharedPermissionSync()) {
                            jsonArray.put(file.getMusicFile().getMusicID());
                        }
                    }
                    // This call is made even when no file qualifies, so the array can be empty.
                    PermissionSync.syncItemPermissions(jsonArray);
                    emitter.onComplete();
                } else {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

}
