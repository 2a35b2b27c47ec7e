/*
 * Transfers activation of a single item, passing itemID, itemType, check and activateType (as
 * payType) from the params unchanged; the response is ignored.
 */
package com.obrerel.biz.download.msg;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrerel.common.network.api.ApiManager;

public class TransferPayItemTask implements MsgHandler {
    @Override
    public boolean handle(String jobId, String paramsJson) throws IOException, JSONException {
        JSONObject params = new JSONObject(paramsJson);
        String itemID = params.getString("itemID");
        String itemType = params.getString("itemType");
        String check = params.getString("check");
        String payType = params.getString("activateType");
        ApiManager.getSyncApi().transferPayItem(itemID, itemType, check, payType).execute();
        return true;
    }
}
