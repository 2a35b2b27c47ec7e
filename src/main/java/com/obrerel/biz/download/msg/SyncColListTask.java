/*
 * Fetches one page of published collections using pageIndex and pageSize from the params. When the
 * response contains "cols", Gson parses them into a List of Col and stores them in the local
 * collection cache under the current user ID. A null event is then posted on
 * "notification_publish_cols".
 */
package com.obrerel.biz.download.msg;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.model.Col;
import com.obrerel.storage.cache.LocalColCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.List;

public class SyncColListTask implements MsgHandler {
    @Override
    public boolean handle(String jobId, String paramsJson) throws IOException {
        Gson gson = new Gson();
        JsonObject params = gson.fromJson(paramsJson, JsonObject.class);
        // Both pageIndex and pageSize must be present and numeric for the request to be built.
        int pageIndex = params.get("pageIndex").getAsInt();
        int pageSize = params.get("pageSize").getAsInt();
        JsonObject result = ApiManager.getSyncApi().getPublishCols(pageIndex, pageSize).execute().body();
        // Without a body or a "cols" field nothing is cached and no event is posted.
        if (result != null && result.has("cols")) {
            String uid = UserSessionManager.getInstance().getUserId();
            List<Col> publishColList = gson.fromJson(result.get("cols").getAsJsonArray(), new TypeToken<List<Col>>() {
            }.getType());
            LocalColCache localColListCache = UserSessionManager.getInstance().getLocalColCache();
            if(localColListCache != null) {
                localColListCache.onColsSynced(uid, publishColList);
            }
            // Posted even when the cache is absent, as long as cols were received.
            LiveEventBus.get("notification_publish_cols").post(null);
        }
        return true;
    }
}
