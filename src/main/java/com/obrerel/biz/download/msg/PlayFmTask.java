/*
 * Reports a play of the message's fmID to the server with a blocking call; the response is ignored
 * and the message always counts as handled.
 */
package com.obrerel.biz.download.msg;

import com.obrerel.common.network.api.ApiManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayFmTask implements MsgHandler {

    @Override
    public boolean handle(String key, String msg) throws IOException, JSONException {
        JSONObject jo = new JSONObject(msg);
        String id = jo.getString("fmID");
        ApiManager.getSyncApi().playFm(id).execute();
        return true;
    }

}
