/*
 * Asks the server to delete collections, sending the localColIDs string from the params
 * gzip-compressed by GzipUtils; the response is ignored.
 */
package com.obrerel.biz.download.msg;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.GzipUtils;

public class DeleteColsTask implements MsgHandler {
    @Override
    public boolean handle(String jobId, String paramsJson) throws IOException, JSONException {
        JSONObject params = new JSONObject(paramsJson);
        String localColIDs = params.getString("localColIDs");
        String source = GzipUtils.gzipCompress(localColIDs);
        ApiManager.getSyncApi().deleteCols(source).execute();
        return true;
    }
}
