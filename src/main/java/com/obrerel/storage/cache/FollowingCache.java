/*
 * Tracks the user IDs one owner follows, loaded from HashedKeyCache and optionally refreshed by
 * enqueueing a sync request. Toggling only sends a follow message. The set changes later through
 * setFollowing or through a server result passed to onFollowingsSynced. isFollowing prefers the
 * state of a queued follow task over the set.
 */
package com.obrerel.storage.cache;

import com.obrerel.biz.download.msg.FollowMsgSender;
import com.obrerel.biz.download.msg.MsgDispatcher;
import com.obrerel.model.Cache;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowingCache {
    private Set followings = new HashSet();
    /**
     * IDs followed locally since the last server result. They are merged into each synced set so a
     * follow the server has not reported yet is kept.
     */
    private final Set pendingChanges = new HashSet();
    private final String ownerId;
    private final HashedKeyCache cacheStore;

    FollowingCache(String ownerId, HashedKeyCache cacheStore, boolean needSync) {
        this.ownerId = ownerId;
        this.cacheStore = cacheStore;
        loadFromCache();
        if (needSync) {
            syncFromServer();
        }
    }

    /**
     * 从本地加载关注缓存
     */
    @SuppressWarnings("unchecked")
    private void loadFromCache(){
        Cache<HashSet<String>> cache = cacheStore.get(UserSessionManager.getInstance().getFollowerDir(ownerId),
                new TypeToken<Cache<HashSet<String>>>() {}.getType());
        // A missing entry or null data keeps the empty set created at construction.
        if (cache==null)return;
        //缓存中的关注数据
        Set set = cache.getData();
        if (set !=null){
            followings=set;
        }
    }

    /**
     * 从服务端获取关注
     */
    private void syncFromServer() {
        try {
            JSONObject msg = new JSONObject();
            msg.put("afid", ownerId);
            MsgDispatcher.getInstance().enqueueKeyed(ownerId, "MSG_FOLLOWINGS", msg.toString(), "sync_followings");
        } catch (JSONException ignored) {
        }
    }

    private void saveToCache() {
        if (this.followings != null) {
            cacheStore.putAsync(UserSessionManager.getInstance().getFollowerDir(ownerId), new Cache<>((HashSet) this.followings));
        }
    }

    public void toggleFollowing(String targetUid) {
        // The direction comes from isFollowing, so a follow task still queued decides whether a
        // follow or an unfollow is sent.
        boolean isAdd = !isFollowing(targetUid);
        FollowMsgSender.sendFollow(ownerId, targetUid, null, isAdd);
    }

    public void toggleFollowingFrom(String targetUid, String followSrc) {
        boolean isAdd = !isFollowing(targetUid);
        FollowMsgSender.sendFollow(ownerId, targetUid, followSrc, isAdd);
    }

    public boolean isFollowing(String targetUid) {
        // A task state of -1 falls back to the cached set, and 1 means following. Any other state
        // means not following, even when the set holds the ID.
        int taskState = MsgDispatcher.getInstance().getTaskState(ownerId, targetUid, "MSG_FOLLOW");
        return taskState == -1 ? followings.contains(targetUid) : taskState == 1;
    }

    public synchronized void setFollowing(String targetUid, boolean isAdd) {
        if (isAdd) {
            this.followings.add(targetUid);
            pendingChanges.add(targetUid);
        } else {
            followings.remove(targetUid);
            // Unfollowing also drops the ID from pending changes, so a later server list that
            // still contains the ID brings it back.
            pendingChanges.remove(targetUid);
        }
        saveToCache();
    }

    public void onFollowingsSynced(String msgReceiverId, JsonObject jObj) {
        // A result for a different owner is ignored. The server list replaces the set after
        // pending additions are merged in: server [a, b] with pending {c} gives {a, b, c}.
        if (!ownerId.equals(msgReceiverId)) return;
        JsonArray uidsArray = jObj.get("followingUids").getAsJsonArray();
        List<String> uids = new Gson().fromJson(uidsArray, new TypeToken<List<String>>() {}.getType());
        Set set = new HashSet();
        for (String uid : uids) {
            set.add(uid);
        }

        synchronized (this) {
            set.addAll(pendingChanges);

            // 更新缓存
            this.followings = set;
        }
        saveToCache();
    }
}
