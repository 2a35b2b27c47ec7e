/*
 * Builds a JSON follow event (download id, follow state, source, current time) and queues it on
 * the dispatcher as a flagged MSG_FOLLOW message keyed by the download id.
 */
package com.obrerel.biz.download.msg;

import org.json.JSONObject;

public abstract class FollowMsgSender {

    public static void sendFollow(String userId, String downloadID, String src,  boolean isFollowed) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("downloadID", downloadID);
            jo.put("afid", downloadID);
            jo.put("isFollowed", isFollowed);
            jo.put("followSource", src);
            jo.put("actionTime", System.currentTimeMillis());
            // isFollowed becomes flag 1 or 0 in the queued message.
            MsgDispatcher.getInstance().enqueueFlagged(userId,"MSG_FOLLOW",jo.toString(),downloadID,isFollowed);
        } catch (Exception e) { }
    }

}
