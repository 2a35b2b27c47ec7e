/*
 * Reports a finished download transfer to the server with a blocking call; the response is
 * ignored.
 */
package com.obrerel.biz.download.msg;

import com.obrerel.common.network.api.ApiManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferEndTask implements MsgHandler {

    @Override
    public boolean handle(String key, String msg) throws IOException, JSONException {
        JSONObject jo = new JSONObject(msg);
        String itemID = jo.getString("itemID");
        String itemType = jo.getString("itemType");
        String downloadType = jo.getString("downloadType");
        String check = jo.getString("check");
        String localMusicName = null;
        String localMusicArtist = null;
        String localVideoName = null;
        // MUSIC sends the local track name and artist, VIDEO the local video name; any other item
        // type sends all three as null. Each getString throws JSONException if its field is
        // absent.
        if ("MUSIC".equals(itemType)) {
            localMusicName = jo.getString("localMusicName");
            localMusicArtist = jo.getString("localMusicArtist");
        } else if ("VIDEO".equals(itemType)) {
            localVideoName = jo.getString("localVideoName");
        }
        ApiManager.getSyncApi().transferDownloadItem(itemID, itemType, downloadType, check, localMusicName, localMusicArtist, localVideoName).execute();
        return true;
    }
}
