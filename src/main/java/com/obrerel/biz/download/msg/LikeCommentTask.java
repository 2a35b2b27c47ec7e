/*
 * Likes or unlikes the comment commentID according to the isLike flag in the params JSON; the
 * response is ignored, and the handler returns true unless parsing or the request throws.
 */
package com.obrerel.biz.download.msg;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrerel.common.network.api.ApiManager;

public class LikeCommentTask implements MsgHandler {
    @Override
    public boolean handle(String jobId, String paramsJson) throws IOException, JSONException {
        JSONObject params = new JSONObject(paramsJson);
        String commentID = params.getString("commentID");
        boolean isLike = params.getBoolean("isLike");
        if (isLike) {
            ApiManager.getSyncApi().likeComment(commentID).execute();
        } else {
            ApiManager.getSyncApi().unlikeComment(commentID).execute();
        }
        return true;
    }
}
