/*
 * Posts download events on two LiveEventBus channels. A favorite change is posted with its own
 * channel name as the payload, and a local-cache change is posted with a CounterSet.
 */
package com.obrerel.biz.download.utils;

import app.stats.CounterSet;
import com.jeremyliao.liveeventbus.LiveEventBus;

public abstract class DownloadEventNotifier {
    public static void notifyFavoriteChanged() {
        LiveEventBus.get("notification_favorite_change").post("notification_favorite_change");
    }

    public static void notifyLocalCacheChanged(CounterSet counterSet) {
        LiveEventBus.get("LOCAL_MUSIC_BROADCAST_CACHE_CHANGED").post(counterSet);
    }
}
