package com.obrerel.ui.live.manager;

import scheduling.MainThreadScheduler;

import com.obrerel.common.network.api.ApiManager;

import io.reactivex.schedulers.Schedulers;

/**
 * @Desc 上报房间信息接口
 */
public abstract class RoomFailReporter {
    /**
     * Fire-and-forget: no result or error callback is attached.
     */
    public static void reportRoomFail(String roomId, int type, String url) {
        ApiManager.getMainApi()
                .reportRoomFailInfo(roomId, type, url)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe();
    }

}
