/*
 * Reports an ad video play to the server using three IDs from the params JSON plus a fresh random
 * UUID, then stores the coin balance returned in remainCoin. A missing key throws JSONException
 * and a failed request throws IOException, and both propagate to the caller. Every path that
 * finishes returns true.
 */
package com.obrerel.biz.download.msg;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.storage.cache.UserSessionManager;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AdVideoPlayTask implements MsgHandler {
    @Override
    public boolean handle(String jobId, String paramsJson) throws IOException, JSONException {
        JSONObject params = new JSONObject(paramsJson);
        String transID = params.getString("transID");
        String placement = params.getString("placementID");
        String placementName = params.getString("placementName");
        // A new UUID is generated on each call, so a repeated job sends a different value.
        String uuid = UUID.randomUUID().toString();

        JsonObject commonResult =
                ApiManager.getSyncApi().adVideoPlay(transID, placement, placementName, uuid).execute().body();
        // A response without a body ends the job with no coin change.
        if (commonResult == null) {
            return true;
        }
        if (commonResult.has("remainCoin")) {
            // The element's JSON text is parsed as a long, so a numeric 42 becomes "42" and then
            // 42.
            long remainCoins = Long.valueOf(String.valueOf(commonResult.get("remainCoin")));
            // Negative balances are not stored.
            if (remainCoins >= 0) {
                UserSessionManager.getInstance().setCoin(remainCoins);
            }
        } else {
            if (commonResult.has("code") && commonResult.has("desc")) {
                String code = String.valueOf(commonResult.get("code"));
                String desc = String.valueOf(commonResult.get("desc"));
                String errMsg = "error, code: " + code + "---desc: " + desc;
            }
        }
        return true;
    }
}
