/*
 * Fetches the full list of followed user IDs, hands it with the afid from params to the following
 * cache, then posts on the "follow_uids_update_by_login" channel so observers can refresh.
 */
package com.obrerel.biz.download.msg;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.storage.cache.FollowingCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowingUidsTask implements MsgHandler {
    @Override
    public boolean handle(String jobId, String paramsJson) throws IOException, JSONException {
        JSONObject params = new JSONObject(paramsJson);
        String uid = params.getString("afid");
        // The body may be null, and it is passed to the cache unchanged.
        JsonObject userList = ApiManager.getSyncApi().getFollowingUids().execute().body();
        FollowingCache cache = UserSessionManager.getInstance().getFollowingCache();
        if (cache != null) {
            cache.onFollowingsSynced(uid, userList);
        }
        // Posted even when there is no cache or the body is null, so listeners are notified after
        // every fetch that returns without throwing.
        LiveEventBus.get("follow_uids_update_by_login").post("follow_uids_update_by_login");
        return true;
    }
}
