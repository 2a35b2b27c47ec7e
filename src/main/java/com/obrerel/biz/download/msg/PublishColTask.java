/*
 * Publishes a locally stored collection to the server: it looks the collection up in the session's
 * local cache, sends its fields plus a gzip-compressed JSON list of its tracks, and writes the
 * server-assigned collection and image ids back into the cache. Returning false asks the
 * dispatcher to retry, which happens when no user is signed in, the HTTP call fails or has no
 * body, or a successful reply lacks colID. A non-zero server code ends the attempt for good, after
 * a forced logout for code 2005 with a description or a toast otherwise.
 */
package com.obrerel.biz.download.msg;

import android.text.Html;
import android.text.TextUtils;

import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.GzipUtils;
import com.obrerel.model.Col;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.LocalColCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.util.ToastUtils2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class PublishColTask implements MsgHandler{
    @Override
    public boolean handle(String key, String msg) throws IOException, JSONException {
        JSONObject jo = new JSONObject(msg);
        //登录成功才开始发布
        if(!UserSessionManager.getInstance().isAuthenticated()){
            return false;
        }
        String localColId=jo.getString("localColID");
        LocalColCache localColCache = UserSessionManager.getInstance().getLocalColCache();
        Col col=localColCache.getCol(localColId);
        String musicIds = buildMusicPayload(localColId, col.getColID());
        // Status 1 is set before the call unless the collection already has status 2.
        if(col.getPublishStatus()!=2){
            col.setPublishStatus(1);
        }

        // Public status 5 sends "T" as the flag; any other status sends null.
        Response<String> sync = ApiManager.getSyncApi().publishCol(localColId, col.getColID(), col.getName(), col.getColPublicStatus() == 5 ? "T" : null, col.getDescr(), col.getSmIconID(), col.getLowIconID(), col.getBigIconID(), col.getBannerID1(), musicIds).execute();
        if (!sync.isSuccessful() || sync.body() == null) {
            return false;
        }
        JSONObject jsonObject = new JSONObject(sync.body());
        // A reply with no code field counts as code 0, a success.
        int code =0;
        if (jsonObject.has("code")) {
             code = jsonObject.getInt("code");
        }
        if(code != 0){
            String desc="";
            if (jsonObject.has("desc")) {
                Object object = jsonObject.get("desc");
                desc= object.toString();
            }
            if(!TextUtils.isEmpty(desc) && code == 2005){
                ApiObserver.logoutWhenKickOut(desc);
            }else {
                ToastUtils2.showToast(desc);
            }
            return true;
        }

        // The user is read again after the call; if none is signed in by then, the reply is
        // dropped without updating the cache.
        String userId = UserSessionManager.getInstance().getUserId();
        if(TextUtils.isEmpty(userId)){
            return true;
        }
        String newcolId=jsonObject.optString("colID");
        String smIconID=jsonObject.optString("smIconID");
        String lowIconID=jsonObject.optString("lowIconID");
        String bigIconID=jsonObject.optString("bigIconID");
        String iconMagicURL=jsonObject.optString("iconMagicUrl");
        String msg_bannerID1=jsonObject.optString("bannerID1");
        String picColor= jsonObject.optString("picColor");
        if (TextUtils.isEmpty(newcolId)){
            return false;
        } else {
            if(col.isFromGuideUser()){
                col.setFromGuideUser(false);
            }
        }
        localColCache.updateColInfo(userId,localColId,newcolId,smIconID,lowIconID,bigIconID,iconMagicURL,msg_bannerID1,picColor,null);
        return true;
    }

    /**
     * Each track is sent by its platform id when it has one, otherwise by name and artist. The
     * name is the HTML-decoded track name, so Rock &amp; Roll becomes Rock & Roll, replaced by the
     * file's metadata title when a local file has one; a track with no cached file gets an empty
     * artist. A null page gives an empty string, not a compressed one.
     */
    private String buildMusicPayload(String localColId,String colID){
        List<Music> musics= ItemCache.getInstance().getMusicsPage(colID,localColId,0);
        if(null==musics){
            return "";
        }
        JsonArray array= new JsonArray();
        for (Music m:musics){
            JsonObject object= new JsonObject();
            String platformID = m.getPlatformMusicID();
            if(!TextUtils.isEmpty(platformID)){
                object.addProperty("musicID", platformID);
            }else {
                MusicFile musicFile= LocalMediaCacheManager.getInstance().getMusic(m.getMusicID());
                String name=Html.fromHtml(m.getName()).toString();
                if(null!=musicFile&&musicFile.isLocal()&&!TextUtils.isEmpty(musicFile.getMetaTitle())){
                    name=musicFile.getMetaTitle();
                }
                object.addProperty("name", name);
                if(null!=musicFile){
                    object.addProperty("artist", Html.fromHtml(musicFile.getArtist()).toString());
                }else {
                    object.addProperty("artist","");
                }
            }
            array.add(object);
        }

        return GzipUtils.gzipCompress(array.toString());
    }
}
