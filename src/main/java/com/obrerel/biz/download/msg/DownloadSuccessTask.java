/*
 * Reports a finished download with its subscription grade, quality, item ID and type. A check
 * string derived from the download ID goes with it, and the response is ignored.
 */
package com.obrerel.biz.download.msg;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.HashUtil;

public class DownloadSuccessTask implements MsgHandler {
    @Override
    public boolean handle(String jobId, String paramsJson) throws IOException, JSONException {
        JSONObject params = new JSONObject(paramsJson);
        String downloadID = params.getString("downloadID");
        int subGrade = params.getInt("subGrade");
        String quality = params.getString("quality");
        String itemID = params.getString("itemID");
        String itemType = params.getString("itemType");
        // The check value is recomputed on every call by hashing the download ID followed by a
        // fixed suffix.
        String checkStr = HashUtil.hash(downloadID + "<DOWNLOAD_CHECK_SALT>");
        ApiManager.getSyncApi().downloadSuccess(subGrade, downloadID, checkStr, quality, itemID, itemType).execute();
        return true;
    }
}
