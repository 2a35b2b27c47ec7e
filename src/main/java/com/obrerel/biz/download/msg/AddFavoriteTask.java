/*
 * Adds or removes a favorite on the server according to isAdd, and for removal chooses the batch
 * or single endpoint with isBatch. When adding, an optional roomInfo object is encrypted as its
 * JSON text and sent along. A result with code 0 triggers an external favourite report.
 */
package com.obrerel.biz.download.msg;

import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.StringCipher;
import com.obrerel.model.net.CommonCode;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFavoriteTask implements MsgHandler {
    @Override
    public boolean handle(String jobId, String paramsJson) throws IOException, JSONException {
        JSONObject params = new JSONObject(paramsJson);
        String itemID = params.getString("itemID");
        String rcmdChannel = params.getString("rcmdChannel");
        String itemType = params.getString("itemType");
        // Both flags are read with getBoolean, so each must be present even when only one of them
        // matters.
        boolean isAdd = params.getBoolean("isAdd");
        boolean isBatch = params.getBoolean("isBatch");
        // optLong yields 0 when actionTime is absent.
        long actionTime = params.optLong("actionTime");
        // Remains null when roomInfo is absent, and null is then passed to addFavorite.
        String roomInfoEncr = null;
        if (params.has("roomInfo")) {
            JSONObject roomInfo =params.getJSONObject("roomInfo");
            roomInfoEncr = StringCipher.encrypt(roomInfo.toString());
            String log = "excute: "+roomInfo;
        }
        if (isAdd) {
            CommonCode result =
                    ApiManager.getSyncApi().addFavorite(rcmdChannel, itemID, itemType, roomInfoEncr, actionTime).execute().body();
            // The report is made only for a non-null body with code 0, never for removals.
            if(result != null && result.getCode()==0){
                ExternalEventTracker.reportFavourite();
            }
        } else {
            // isBatch matters only for removal; the same itemID string goes to whichever delete
            // endpoint is chosen.
            if (isBatch) {
                ApiManager.getSyncApi().delFavoriteBath(itemID, itemType, actionTime).execute();
            } else {
                ApiManager.getSyncApi().delFavorite(itemID, itemType, actionTime).execute();
            }
        }
        return true;
    }
}
