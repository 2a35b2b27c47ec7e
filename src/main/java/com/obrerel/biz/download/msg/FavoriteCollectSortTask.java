/*
 * Passes the itemIDs string and itemType from the params JSON to the server's
 * favorite-collect-sort call without parsing itemIDs; the response is ignored.
 */
package com.obrerel.biz.download.msg;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrerel.common.network.api.ApiManager;

public class FavoriteCollectSortTask implements MsgHandler {
    @Override
    public boolean handle(String jobId, String paramsJson) throws IOException, JSONException {
        JSONObject params = new JSONObject(paramsJson);
        String itemIDs = params.getString("itemIDs");
        String itemType = params.getString("itemType");
        ApiManager.getSyncApi().favoriteCollectSort(itemIDs, itemType).execute();
        return true;
    }
}
