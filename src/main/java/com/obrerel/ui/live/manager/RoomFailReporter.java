/*
 * Sends a room failure report to the main API with a room id, type and url. Nothing is done with
 * the result.
 */
package com.obrerel.ui.live.manager;


import com.obrerel.common.network.api.ApiManager;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * @Desc 上报房间信息接口
 */
public abstract class RoomFailReporter {
    /**
     * The request runs on the io scheduler, and no callbacks are given.
     */
    public static void reportRoomFail(String roomId, int type, String url) {
        ApiManager.getMainApi()
                .reportRoomFailInfo(roomId, type, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

}
