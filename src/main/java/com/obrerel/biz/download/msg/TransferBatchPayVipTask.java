/*
 * Transfers activation for a batch of items on the server, then rewrites the local download record
 * of each item. items is a JSON array string of IDs: it is sent as-is, then parsed with Gson. For
 * MUSIC or VIDEO, each ID is looked up among finished downloads in DownloadManager2 and a new
 * record is written through DownloadManager. Any other item type only makes the request.
 */
package com.obrerel.biz.download.msg;

import com.obrerel.biz.download.utils.DownloadManager;
import com.obrerel.biz.download.utils.DownloadManager2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.model.DownloadFile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferBatchPayVipTask implements MsgHandler {
    @Override
    public boolean handle(String jobId, String paramsJson) throws IOException, JSONException {
        JSONObject params = new JSONObject(paramsJson);
        String items = params.getString("items");
        String itemType = params.getString("itemType");
        String payType = params.getString("activateType");
        // The request runs first, so if it throws, no local record is touched.
        ApiManager.getSyncApi().transferBatchActivateItems(items, itemType, payType).execute();

        Gson gson = new Gson();
        // For example, ["a","b"] becomes a two-element list and leads to two lookups.
        List<String> list = gson.fromJson(items, new TypeToken<List<String>>() {
        }.getType());
        if ("MUSIC".equals(itemType)) {
            for (int i = 0; i < list.size(); i++) {
                DownloadFile downloadMusicFile = DownloadManager2.getInstance().getFinishedDownloadFile(list.get(i), "MUSIC");

                // The music record keeps the download ID, music file and quality, and passes empty
                // strings and 0 for the remaining constructor arguments.
                DownloadFile downloadFile = new DownloadFile(downloadMusicFile.getDownloadID(), "", "",
                        0, downloadMusicFile.getMusicFile(), downloadMusicFile.getQuality());
                DownloadManager.getInstance().updateDownloadRecord(downloadFile);
            }
        } else if ("VIDEO".equals(itemType)) {
            for (int i = 0; i < list.size(); i++) {
                DownloadFile downloadMV = DownloadManager2.getInstance().getFinishedDownloadFile(list.get(i), "VIDEO");
                // The video record is built from the download ID alone.
                DownloadFile downloadFile = new DownloadFile(downloadMV.getDownloadID());
                DownloadManager.getInstance().updateDownloadRecord(downloadFile);
            }
        }
        return true;
    }
}
