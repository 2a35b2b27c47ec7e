/*
 * Reports an ad visit with five string fields read from the params JSON plus a new random UUID.
 * The response is not read, so the handler returns true unless parsing or the request throws.
 */
package com.obrerel.biz.download.msg;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrerel.common.network.api.ApiManager;

public class AdVisitTask implements MsgHandler {
    @Override
    public boolean handle(String jobId, String paramsJson) throws IOException, JSONException {
        JSONObject params = new JSONObject(paramsJson);
        String adID = params.getString("adID");
        String placementID = params.getString("placementID");
        String usageType = params.getString("usageType");
        String transID = params.getString("transID");
        String placementName = params.getString("placementName");
        String uuid = UUID.randomUUID().toString();

        // Only an exception from execute can stop the handler; whatever the server answers is
        // ignored.
        ApiManager.getSyncApi().adVisit(adID, placementID, usageType, transID, placementName, uuid).execute();
        return true;
    }
}
