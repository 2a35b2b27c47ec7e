/*
 * Handles the network answer to a web page's play request. On success it parses the JSON into a
 * Music, prefers the locally cached copy, builds play-source tracking data and starts playback
 * through PlayManager. A MusicPlayCallback then reports the result. On a network failure, or an
 * exception while preparing playback, the page gets -1 "ERROR". A zeroed play status is broadcast
 * before playback or error reporting.
 */
package com.obrerel.ui.mall.control;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.evl.model.SourceSet;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlayParamBean;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.drarelia.common.entity.share.NativeBaseBean;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.obrerel.net.ResultException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MusicPlayTask extends ApiObserver {
    final Activity activity;
    final WebBean bean;
    final Gson gson;
    final boolean openScreen;
    final NativeBaseBean.SourceData sourceData;
    /**
     * Element 0 receives the tracking data built for this play, so the caller can read it back
     * through the array. With an empty array the write throws and the catch reports ERROR.
     */
    final SourceEvtData[] sourceEvtDatas;
    final WebView view;

    MusicPlayTask(WebView view, Gson browsGson, WebBean bean, NativeBaseBean.SourceData sourceData, SourceEvtData[] sourceEvtDatas, boolean openScreen, Activity activity) {
        this.view = view;
        this.gson = browsGson;
        this.bean = bean;
        this.sourceData = sourceData;
        this.sourceEvtDatas = sourceEvtDatas;
        this.openScreen = openScreen;
        this.activity = activity;
    }

    @Override
    protected void onDone(Object data) {
        // The response body is expected to be a JSON object describing one track.
        playMusic((JsonObject) data);
    }

    @Override
    protected void onException(ResultException e) {
        // Clears the broadcast play state, then tells the page the request failed with -1 "ERROR".
        WebControl.broadcastPlayStatus("0", "0", 0);
        WebControl.sendBaseResult(this.view, this.gson, this.bean.getCallbackWcmd(), -1, "ERROR");
    }

    protected void playMusic(JsonObject data) {
        try {
            WebControl.broadcastPlayStatus("0", "0", 0);
            String musicString = data.toString();
            // Parsing and playback run only when the serialized object is non-empty.
            if (!TextUtils.isEmpty(musicString)) {
                Music music = new Gson().fromJson(musicString, Music.class);
                if (music == null) {
                    WebControl.sendBaseResult(this.view, this.gson, this.bean.getCallbackWcmd(), -1, "ERROR");
                    return;
                }
                // A cached copy is preferred so local media is used, but its permission is
                // refreshed from the server data. Otherwise the parsed music is wrapped by
                // MusicFile.newMusicFile.
                Music musicFile = LocalMediaCacheManager.getInstance().getMusic(music.getMusicID());
                if (musicFile != null) {
                    musicFile.setPermission(music.getPermission());
                } else {
                    musicFile = MusicFile.newMusicFile(music);
                }
                List<Music> musics = new ArrayList<>();
                musics.add(musicFile);
                // Source fields from the web page are copied when present; otherwise both sources
                // default to "Other".
                if (this.sourceData != null) {
                    this.sourceEvtDatas[0] = new SourceEvtData(this.sourceData.getPlaySource(), this.sourceData.getVisitSource(), this.sourceData.getKeyword(), this.sourceData.getDownloadSource(), this.sourceData.getSingSource(), this.sourceData.getFollowSource(), this.sourceData.getRcmdengine(), this.sourceData.getRcmdengineversion(), this.sourceData.getColGrpID());
                } else {
                    this.sourceEvtDatas[0] = new SourceEvtData("Other", "Other");
                }
                SourceSet sourceSet = SourceSetSingleton.getInstance().getTempSourceSetOnCreate();
                // Fallback page and module are set only when the temporary source set is missing
                // or lacks either value; otherwise the built data is left unchanged.
                if (sourceSet == null || TextUtils.isEmpty(sourceSet.getPlayPage()) || TextUtils.isEmpty(sourceSet.getPlayModule1())) {
                    this.sourceEvtDatas[0].setPlayPage("external_turnup_player");
                    this.sourceEvtDatas[0].setPlayModule1("deeplink");
                }
                // Plays the one-track list from index 0 without triggering an ad; the outcome
                // reaches the page through MusicPlayCallback.
                PlayParamBean playParamBean = new PlayParamBean();
                playParamBean.setSelected(0);
                playParamBean.setTrackListType(0);
                playParamBean.setSourceEvtData(this.sourceEvtDatas[0]);
                playParamBean.setOkResultHandler(-1);
                playParamBean.setOnlyForPremiumHanlder(-1);
                playParamBean.setTriggerAd(false);
                playParamBean.setCallBack(new MusicPlayCallback(this));
                PlayManager.getInstance().playWithParam(musics, playParamBean);
            }
        } catch (Exception e) {
            WebControl.sendBaseResult(this.view, this.gson, this.bean.getCallbackWcmd(), -1, "ERROR");
            boolean debug = com.obrerel.util.FormatUtils.debugEnabled;
        }
    }
}
