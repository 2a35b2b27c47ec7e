/*
 * Follows or unfollows user afid on the server according to isFollowed, then writes the new state
 * into the local following cache. A follow also sends encrypted event data built from the
 * application's session ID and the follow source, while an unfollow sends only the ID and action
 * time.
 */
package com.obrerel.biz.download.msg;

import android.text.TextUtils;

import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.storage.cache.FollowingCache;
import com.obrerel.storage.cache.UserSessionManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowTask implements MsgHandler {
    @Override
    public boolean handle(String jobId, String paramsJson) throws IOException, JSONException {
        JSONObject params = new JSONObject(paramsJson);
        // optLong yields 0 when actionTime is absent.
        long aTime = params.optLong("actionTime");
        String afid = params.getString("afid");
        boolean isFollowed = params.getBoolean("isFollowed");
        // Null unless the params carry followSource; it is defaulted later, only for follows.
        String followSource = null;
        if (params.has("followSource")) {
            followSource = params.getString("followSource");
        }
        if (isFollowed) {
            EvtData evtData = new EvtData();
            String sessionId = MusicApplication.getInstance().getSessionId();
            evtData.setActSessionId(sessionId);
            // A missing or empty source becomes "other" before the event data is encrypted.
            if (TextUtils.isEmpty(followSource)) {
                followSource = "other";
            }
            evtData.setFollowSource(followSource);
            // The whole event JSON is encrypted into one string and passed as the third follow
            // argument.
            String followEvtData = EncryptUtil.encrypt(evtData.toJson());
            ApiManager.getSyncApi().follow(afid, aTime, followEvtData).execute();
        } else {
            ApiManager.getSyncApi().unfollow(afid, aTime).execute();
        }
        // The cache is reached only after execute returns, so a thrown IOException leaves local
        // state unchanged; the response content itself is not checked.
        FollowingCache cache = UserSessionManager.getInstance().getFollowingCache();
        if (cache != null) {
            cache.setFollowing(afid, isFollowed);
        }
        return true;
    }
}
