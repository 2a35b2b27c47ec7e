/*
 * Turns commands from a web page's bridge into native actions and answers the page. Handlers parse
 * the incoming WebBean through WebManager into typed beans, act on playback, queues, sharing,
 * images, login, subscription, payment or analytics, and reply through callJsBridge, which loads a
 * javascript:UWNC.callH5(...) call on the WebView. Replies pair an error code with a description,
 * such as 0 SUCCEED, -1 ERROR or CANCEL, -11 NOT_PERMISSION and -12 ERROR. When syncResp is false,
 * putIfEnabled caches some replies in the caller's map for sendQueryResults to read back. Network
 * and decoding work runs on RxJava's io scheduler and reports on the main thread.
 */
package com.obrerel.ui.mall.control;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.obrerel.biz.download.msg.FollowMsgSender;
import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.EvlManager;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayChecker;
import com.obrerel.biz.media.PlayCheckerTempBean;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlayParamBean;
import com.obrerel.biz.media.Playlist;
import com.obrerel.biz.media.PlaybackControl;
import com.obrerel.biz.jalrevo.CheckOrderStatusBean;
import com.obrerel.biz.jalrevo.SubInfoBean;
import com.obrerel.biz.sub.SubDetailInfo;
import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.kit.widget.timePicker.ScreenMetrics;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.model.ActionData;
import com.obrerel.model.Col;
import com.obrerel.model.LiveUpdateDressInfo;
import com.drarelia.common.recharge.bean.web.LoginBean;
import com.drarelia.common.recharge.bean.web.LoginStatusBean;
import com.drarelia.common.recharge.bean.web.LoginUserInfo;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.NativeBase64ImageBean;
import com.drarelia.common.entity.share.NativeBaseBean;
import com.drarelia.common.recharge.bean.web.NativeBean;
import com.obrerel.model.NativeColBean;
import com.obrerel.model.NativeFeedbackBean;
import com.obrerel.model.NativeFollowerBean;
import com.obrerel.model.NativeGetAndPlayBean;
import com.drarelia.common.recharge.bean.web.NativeGoShareBean;
import com.obrerel.model.NativeImageBean;
import com.obrerel.model.NativeInsertMusicListBean;
import com.obrerel.model.NativePlayMusicBean;
import com.obrerel.model.NativePlayMusicListBean;
import com.obrerel.model.NativePreBean;
import com.obrerel.model.NativeRemoteActionBean;
import com.drarelia.common.recharge.bean.web.NativeShareFbBean;
import com.obrerel.model.NativeShareTwBean;
import com.obrerel.model.NativeShareUrlBean;
import com.obrerel.model.NativeShareWpBean;
import com.obrerel.model.NavigationBean;
import com.drarelia.common.recharge.bean.web.PassDataBean;
import com.drarelia.common.entity.share.ShareBean;
import com.obrerel.model.SubPageBean;
import com.drarelia.common.recharge.bean.web.WebBaseBean;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.obrerel.model.WebCurrentMusicBean;
import com.obrerel.model.WebEvlEvent;
import com.obrerel.model.WebHistoryBean;
import com.drarelia.common.recharge.bean.web.WebLoginBean;
import com.obrerel.model.WebQueryBean;
import com.drarelia.common.recharge.bean.web.WebShareBean;
import com.drarelia.common.recharge.bean.web.WebSystemInfo;
import com.obrerel.model.WebUpdatePlayStatusBean;
import com.obrerel.model.net.DetailColBean;
import com.obrerel.model.net.LocalLoginParams;
import com.obrerel.model.net.MutabUserInfoBean;
import com.obrerel.model.net.SubBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.become_host.QuizActivity;
import com.obrerel.ui.live.manager.LiveRoomInfoManager;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveH5EventParamsBean;
import com.obrerel.ui.mall.view.BPWebView;
import com.obrerel.ui.web.ActionNavigator;
import com.obrerel.util.BitmapUtils3;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.UserUtils;
import com.obrerel.util.DevicePerformance;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.FmPlaylistHelper;
import com.obrerel.util.RatingManager;
import com.obrerel.util.ToastUtil;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galviza.gcd.sdk.config.OnPayResultListener;
import com.galviza.gcd.sdk.config.Result;
import com.belnelin.drarelia.R;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.LiveEventTracker;
import analytics.MetricsFacade;
import app.collection.ColDetailLoader;
import app.collection.UserInfoSync;
import app.stats.FlaggedText;
import app.function.ValueConsumer;
import app.image.ImageLoader;
import pay.CashierHelper;
import skin.SkinHelper;
import app.analytics2.EvlTracker;

/**
 * Every member is static, so the class is used only through its static methods and the one static
 * flag below.
 */
public abstract class WebControl {

    /**
     * Routes a navigation action. BACK and CLOSE both go to handleBackOrClose, which tells them
     * apart. Any other value is sent back to the page as a bridge call named by sourceNcmd, with
     * no parameters and no callback id. A null action also takes this forwarding branch, because
     * both equality tests are written on the literal. A null activity, WebView or Gson drops the
     * action silently.
     */
    public static void handleNavAction(
            Activity activity, WebView webView, Gson gson, String sourceNcmd, String action) {
        if (activity == null || webView == null || gson == null) {
            return;
        }

        if ("BACK".equals(action)) {

            handleBackOrClose(activity, webView, action);
        } else if ("CLOSE".equals(action)) {

            handleBackOrClose(activity, webView, action);
        } else {

            callJsBridge(webView, gson, sourceNcmd, null, null);
        }
    }

    /**
     * Accepts a command and does nothing with it; the page gets no reply, so any callback it is
     * waiting on stays unanswered.
     */
    public static void noop(WebView webView, Gson gson, WebBean jsBean) {}

    /**
     * Set once showSubscribeResult has registered its observer. It is static and nothing in this
     * class resets it, so after the first registration later calls register nothing, even for
     * another activity or WebView, for the rest of the process.
     */
    public static boolean subscribeObserved = false;

    /**
     * Answers the page with a boolean telling whether the track it names is the selected track of
     * the current playlist. The paths that can't make the comparison (unparsed bean, failing
     * checkLocalResource, no playlist or no selected track) answer false, while a parsed bean with
     * a non-positive music ID answers -12 ERROR instead. Example: musicID 42 against a selected
     * item whose getItemID() is "42" gives true; "43" gives false.
     */
    public static void checkCurrentMusic(
            WebView webView,
            Gson gson,
            String localResourcePath,
            WebBean jsBean,
            boolean syncResp) {
        if (webView == null || gson == null) {
            return;
        }
        NativeGetAndPlayBean wb = WebManager.parseNativeGetAndPlayBean(jsBean, gson);
        // Stays null when jsBean is null, and sendCurrentMusic is still called, so the reply then
        // goes out with a null command name.
        String callbackNcmd = null;
        if (jsBean != null) {
            callbackNcmd = jsBean.getCallbackWcmd();
        }
        if (wb != null) {
            boolean valid = WebManager.checkLocalResource(localResourcePath);
            if (valid) {
                if (wb.getMusicID() <= 0) {
                    sendBaseResult(webView, gson, jsBean.getCallbackWcmd(), -12, "ERROR");
                    return;
                }

                Playlist list = PlayManager.getInstance().getCurrentPlaylist();
                if (list != null && list.getSelectedTrack() != null) {
                    // The long ID is turned into text and compared with the item's text ID, so the
                    // match is exact: 42 matches "42" but not "042".
                    sendCurrentMusic(webView, gson, callbackNcmd, String.valueOf(wb.getMusicID()).equals(list.getSelectedTrack().getItemID()));
                } else {
                    sendCurrentMusic(webView, gson, callbackNcmd, false);
                }
            } else {
                sendCurrentMusic(webView, gson, callbackNcmd, false);
            }
        } else {
            sendCurrentMusic(webView, gson, callbackNcmd, false);
        }
    }

    /**
     * Wraps the boolean in a WebCurrentMusicBean and sends it under the given callback command,
     * with no callback of its own.
     */
    public static void sendCurrentMusic(
            WebView webView, Gson gson, String callbackNcmd, boolean result) {
        if (webView == null || gson == null) {
            return;
        }
        WebCurrentMusicBean bean = new WebCurrentMusicBean();
        bean.setResult(result);
        callJsBridge(webView, gson, callbackNcmd, gson.toJson(bean), null);
    }

    /**
     * Plays a single track sent by the page as a one-item playlist. The reply is sent from the
     * play callback: result 0 answers SUCCEED and, when the page asked for it, opens the play
     * screen first; any other result answers -11 NOT_PERMISSION. A parsed bean without music
     * answers -12 ERROR and shows a play-error toast; an unparsed bean gets no reply.
     */
    public static void playSingleMusic(
            Activity activity,
            WebView webView,
            Gson gson,
            String localResourcePath,
            WebBean jsBean,
            boolean syncResp) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        NativePlayMusicBean wb = WebManager.parsePlayMusicBean(jsBean, gson);
        if (wb != null) {
            Music music = wb.getMusic();
            boolean playScreen = wb.isPlayScreen();
            if (music != null) {
                NativeBaseBean.SourceData sourceData = wb.getSourceData();
                // Builds the analytics source from the page's source data field by field; without
                // source data both play and visit source fall back to "Other". The same
                // construction is repeated in the other play and queue handlers below.
                SourceEvtData sourceEvtData = null;
                if (sourceData != null) {
                    sourceEvtData =
                            new SourceEvtData(
                                    sourceData.getPlaySource(),
                                    sourceData.getVisitSource(),
                                    sourceData.getKeyword(),
                                    sourceData.getDownloadSource(),
                                    sourceData.getSingSource(),
                                    sourceData.getFollowSource(),
                                    sourceData.getRcmdengine(),
                                    sourceData.getRcmdengineversion(),
                                    sourceData.getColGrpID());
                } else {
                    sourceEvtData = new SourceEvtData("Other", "Other");
                }

                // Prefer the locally cached copy of the track, keeping the web permission
                Music mf = LocalMediaCacheManager.getInstance().getMusic(music.getMusicID());
                // From here on the cached object is the track that is played, carrying the
                // permission value the page sent rather than its own.
                if (mf != null) {
                    mf.setPermission(music.getPermission());
                    music = mf;
                }

                List<Music> musics = new ArrayList<>();

                musics.add(music);

                // Index 0 selects the only track in the list. The remaining values, including -1
                // for both handlers and no ad trigger, are passed as given and read by
                // PlayManager.
                PlayParamBean param = new PlayParamBean();
                param.setSelected(0);
                param.setTrackListType(0);
                param.setSourceEvtData(sourceEvtData);
                param.setOkResultHandler(-1);
                param.setOnlyForPremiumHanlder(-1);
                param.setTriggerAd(false);

                param.setCallBack(
                        new PlayParamBean.PlayCallback() {
                            @Override
                            public void playCallBack(PlayCheckerTempBean beanTemp) {
                                if (beanTemp.getResult() == 0) {
                                    if (playScreen) {
                                        PlayManager.openPlayScreen(activity, beanTemp);
                                    }
                                    sendBaseResult(
                                            webView, gson, jsBean.getCallbackWcmd(), 0, "SUCCEED");
                                } else {
                                    sendBaseResult(
                                            webView,
                                            gson,
                                            jsBean.getCallbackWcmd(),
                                            -11,
                                            "NOT_PERMISSION");
                                }
                            }
                        });

                // Nothing is sent to the page here; the reply depends on PlayManager invoking the
                // callback registered above.
                PlayManager.getInstance().playWithParam(musics, param);

            } else {
                sendBaseResult(webView, gson, jsBean.getCallbackWcmd(), -12, "ERROR");
                ToastUtil.showBackgroundToastRes(
                        R.string.uwnc_play_error,
                        1,
                        R.drawable.toast_background);
            }
        }
    }

    /**
     * Pushes a play-state update to the page under the fixed command MpUpdatingMusicPlayState
     * rather than a callback id, so the page receives it as an event. The collection and loading
     * IDs are passed through as text.
     */
    public static void updateMusicPlayStatus(
            WebView webView,
            Gson gson,
            String musicId,
            String musicPlayState,
            String colId,
            String loadingMusicId,
            String loadingColId) {
        if (webView == null || gson == null) {
            return;
        }

        WebUpdatePlayStatusBean bean = new WebUpdatePlayStatusBean();
        try {
            // A null or non-numeric musicId, for example "abc", throws here and the exception is
            // swallowed, leaving the bean's music ID at its default while the other fields are
            // still sent.
            bean.setMusicID(Long.parseLong(musicId));
        } catch (Exception e) {
        }
        bean.setMusicPlayState(musicPlayState);
        bean.setColID(colId);
        bean.setLoadingMusicID(loadingMusicId);
        bean.setLoadingColID(loadingColId);

        callJsBridge(
                webView,
                gson,
                "MpUpdatingMusicPlayState",
                gson.toJson(bean),
                null);
    }

    /**
     * Starts playback of a collection named by the page. Only a positive collection ID is
     * accepted; it is handed to loadAndPlayCol, which fetches the collection's tracks and answers
     * the page once playback is decided. A zero or negative ID answers -12 ERROR with a play-error
     * toast, and an unparsed bean gets no reply.
     */
    public static void playColFromWeb(
            Activity activity,
            WebView webView,
            Gson gson,
            CompositeDisposable compositeDisposable,
            String localResourcePath,
            WebBean jsBean,
            boolean syncResp) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        NativeColBean wb = WebManager.parseNativeColBean(jsBean, gson);
        if (wb != null) {
            long colId = wb.getColID();
            long musicId = wb.getMusicID();
            boolean playScreen = wb.isPlayScreen();
            if (colId > 0) {
                loadAndPlayCol(
                        activity,
                        webView,
                        gson,
                        compositeDisposable,
                        jsBean,
                        wb,
                        colId,
                        musicId,
                        playScreen);
            } else {
                sendBaseResult(webView, gson, jsBean.getCallbackWcmd(), -12, "ERROR");
                ToastUtil.showBackgroundToastRes(
                        R.string.uwnc_play_error,
                        1,
                        R.drawable.toast_background);
            }
        }
    }

    /**
     * Plays a list of tracks sent by the page, starting at the track whose ID equals musicID. A
     * non-positive musicID or an empty list answers -12 ERROR with a toast; otherwise the reply
     * comes from the play callback, where only result 0 counts as success.
     */
    public static void playMusicList(
            Activity activity,
            WebView webView,
            Gson gson,
            String localResourcePath,
            WebBean jsBean,
            boolean syncResp) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        NativePlayMusicListBean wb = WebManager.parsePlayMusicListBean(jsBean, gson);
        if (wb != null) {
            List<MusicFile> musics = wb.getMusics();
            long musicID = wb.getMusicID();
            boolean playScreen = wb.isPlayScreen();
            if (musicID > 0) {
                String musicIdStr = musicID + "";
                if (musics != null && musics.size() > 0) {
                    Music mf;

                    int selectInt = 0;
                    // Scans every entry without stopping, so when the ID appears more than once
                    // the last match wins: IDs "5", "7", "5" with musicID 5 give index 2. With no
                    // match the index stays 0. A cached copy, when one exists, takes the page's
                    // permission and is the object compared.
                    if (!TextUtils.isEmpty(musicIdStr)) {
                        for (int i = 0; i < musics.size(); i++) {
                            Music music = musics.get(i);
                            mf = LocalMediaCacheManager.getInstance().getMusic(music.getMusicID());
                            if (mf != null) {
                                mf.setPermission(music.getPermission());
                                music = mf;
                            }
                            if (musicIdStr.equals(music.getMusicID())) {
                                selectInt = i;
                            }
                        }
                    }

                    NativeBaseBean.SourceData sourceData2 = wb.getSourceData();
                    SourceEvtData sourceEvtData2 = null;
                    if (sourceData2 != null) {
                        sourceEvtData2 =
                                new SourceEvtData(
                                        sourceData2.getPlaySource(),
                                        sourceData2.getVisitSource(),
                                        sourceData2.getKeyword(),
                                        sourceData2.getDownloadSource(),
                                        sourceData2.getSingSource(),
                                        sourceData2.getFollowSource(),
                                        sourceData2.getRcmdengine(),
                                        sourceData2.getRcmdengineversion(),
                                        sourceData2.getColGrpID());
                    } else {
                        sourceEvtData2 = new SourceEvtData("Other", "Other");
                    }

                    PlayParamBean param2 = new PlayParamBean();
                    param2.setSelected(selectInt);
                    param2.setTrackListType(0);
                    param2.setSourceEvtData(sourceEvtData2);
                    param2.setOkResultHandler(-1);
                    param2.setOnlyForPremiumHanlder(-1);
                    param2.setTriggerAd(false);

                    param2.setCallBack(
                            new PlayParamBean.PlayCallback() {
                                @Override
                                public void playCallBack(PlayCheckerTempBean beanTemp) {
                                    // Only 0 is success. Results -2, -1 and any other value all
                                    // answer -11 NOT_PERMISSION; they are listed separately but
                                    // send the same reply.
                                    int result = beanTemp.getResult();
                                    if (result == 0) {
                                        if (playScreen) {
                                            PlayManager.openPlayScreen(activity, beanTemp);
                                        }
                                        sendBaseResult(
                                                webView,
                                                gson,
                                                jsBean.getCallbackWcmd(),
                                                0,
                                                "SUCCEED");
                                    } else if (result == -2) {
                                        sendBaseResult(
                                                webView,
                                                gson,
                                                jsBean.getCallbackWcmd(),
                                                -11,
                                                "NOT_PERMISSION");
                                    } else if (result == -1) {
                                        sendBaseResult(
                                                webView,
                                                gson,
                                                jsBean.getCallbackWcmd(),
                                                -11,
                                                "NOT_PERMISSION");
                                    } else {
                                        sendBaseResult(
                                                webView,
                                                gson,
                                                jsBean.getCallbackWcmd(),
                                                -11,
                                                "NOT_PERMISSION");
                                    }
                                }
                            });

                    PlayManager.getInstance().playWithParam(musics, param2);
                } else {
                    sendBaseResult(webView, gson, jsBean.getCallbackWcmd(), -12, "ERROR");
                    ToastUtil.showBackgroundToastRes(
                            R.string.uwnc_play_error,
                            1,
                            R.drawable.toast_background);
                }
            } else {
                sendBaseResult(webView, gson, jsBean.getCallbackWcmd(), -12, "ERROR");
                ToastUtil.showBackgroundToastRes(
                        R.string.uwnc_play_error,
                        1,
                        R.drawable.toast_background);
            }
        }
    }

    /**
     * Plays one track known only by its ID. The track's details are fetched from the server, and
     * MusicPlayTask receives the response together with the source data, the play-screen flag and
     * the callback details, to start playback and answer the page.
     */
    public static void playMusicById(
            Activity activity,
            WebView webView,
            Gson gson,
            String localResourcePath,
            WebBean jsBean,
            boolean syncResp) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        NativeGetAndPlayBean wb = WebManager.parseNativeGetAndPlayBean(jsBean, gson);
        if (wb != null) {
            long musicID = wb.getMusicID();
            // Publishes the requested ID as the loading music through broadcastPlayStatus mode 0
            // before the ID is validated, so an ID of 0 is still broadcast as "0" just before the
            // -12 ERROR reply. In mode 0 the second argument is ignored.
            broadcastPlayStatus(musicID + "", "0", 0);
            boolean playScreen = wb.isPlayScreen();

            if (musicID <= 0) {
                sendBaseResult(webView, gson, jsBean.getCallbackWcmd(), -12, "ERROR");
                ToastUtil.showBackgroundToastRes(
                        R.string.uwnc_play_error,
                        1,
                        R.drawable.toast_background);
                return;
            }

            final NativeBaseBean.SourceData sourceData = wb.getSourceData();

            // A one-slot array starting at null, handed to MusicPlayTask so the same slot can be
            // filled and read through the shared reference.
            final SourceEvtData[] sourceEvtData2 = {null};

            // The request runs on the io scheduler and its result is delivered on the main thread,
            // where MusicPlayTask can touch playback and the WebView.
            ApiManager.getApi()
                    .getMusicInfo(musicID + "")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MusicPlayTask(webView, gson, jsBean, sourceData, sourceEvtData2, playScreen, activity));
        }
    }


    /**
     * Skips to the next track on the fallback engine and answers SUCCEED. With no engine nothing
     * happens and nothing is sent; a null jsBean still skips but sends no reply.
     */
    public static void playNext(
            WebView webView, Gson gson, WebBean jsBean, boolean syncResp) {
        if (webView == null || gson == null) {
            return;
        }
        PlaybackControl p = PlayManager.getInstance().getFallbackEngine();
        if (p != null) {
            p.next();
            if (jsBean == null) {
                return;
            }
            WebBaseBean bean = new WebBaseBean();
            bean.setDesc("SUCCEED");
            bean.setErrorCode(0);
            String wparams = gson.toJson(bean);
            callJsBridge(webView, gson, jsBean.getCallbackWcmd(), wparams, null);
        }
    }

    /**
     * Shares an item described by the page. SUCCEED is sent first, before the share starts, so the
     * page learns only that the request was accepted. The item type then picks the WebManager
     * handler for MUSIC, COL, PEOPLE, BUZZ or URL; VIDEO and unknown types do nothing more. The
     * share callbacks are empty, so later share outcomes are not reported back.
     */
    public static void shareItem(
            Activity activity,
            WebView webView,
            Gson gson,
            String localResourcePath,
            WebBean jsBean,
            boolean syncResp) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        NativeGoShareBean str = WebManager.parseNativeGoShareBean(jsBean, gson);
        if (str != null) {
            String itemType = str.getItemType();
            JsonObject item = str.getItem();
            sendShareResult(webView, gson, jsBean.getCallbackWcmd(), 0, "SUCCEED");
            if ("MUSIC".equals(itemType)) {
                WebManager.handleMusicClick(
                        activity,
                        item,
                        gson,
                        new ShareCallback() {
                            @Override
                            public void onShareUninstalled(ShareBean shareBean) {}

                            @Override
                            public void onShareSuccess(ShareBean shareBean) {}

                            @Override
                            public void onShareCancelled(ShareBean shareBean) {}

                            @Override
                            public void onShareError(ShareBean shareBean) {}
                        });
            } else if ("VIDEO".equals(itemType)) {
                // Videos are not shared from here.
            } else if ("COL".equals(itemType)) {
                WebManager.handleColDetailClick(
                        activity,
                        item,
                        gson,
                        new ShareCallback() {
                            @Override
                            public void onShareUninstalled(ShareBean shareBean) {}

                            @Override
                            public void onShareSuccess(ShareBean shareBean) {}

                            @Override
                            public void onShareCancelled(ShareBean shareBean) {}

                            @Override
                            public void onShareError(ShareBean shareBean) {}
                        });
            } else if ("PEOPLE".equals(itemType)) {
                WebManager.handleUserClick(
                        activity,
                        item,
                        gson,
                        new ShareCallback() {
                            @Override
                            public void onShareUninstalled(ShareBean shareBean) {}

                            @Override
                            public void onShareSuccess(ShareBean shareBean) {}

                            @Override
                            public void onShareCancelled(ShareBean shareBean) {}

                            @Override
                            public void onShareError(ShareBean shareBean) {}
                        });
            } else if ("BUZZ".equals(itemType)) {
                WebManager.handleBuzzClick(
                        activity,
                        item,
                        gson,
                        new ShareCallback() {
                            @Override
                            public void onShareUninstalled(ShareBean shareBean) {}

                            @Override
                            public void onShareSuccess(ShareBean shareBean) {}

                            @Override
                            public void onShareCancelled(ShareBean shareBean) {}

                            @Override
                            public void onShareError(ShareBean shareBean) {}
                        });
            } else if ("URL".equals(itemType)) {
                WebManager.handleUrlObject(activity, item, gson);
            }
        }
    }


    /**
     * Passes the page's mayReplay flag straight into setMute on the fallback engine, then answers
     * SUCCEED. Example: mayReplay true calls setMute(true). No engine means no call and no reply;
     * an unparsed bean also gets no reply.
     */
    public static void preparePlayback(
            WebView webView, Gson gson, String localResourcePath, WebBean jsBean, boolean syncResp) {
        if (webView == null || gson == null) {
            return;
        }
        NativePreBean str = WebManager.parsePreBean(jsBean, gson);
        if (str != null) {
            PlaybackControl p = PlayManager.getInstance().getFallbackEngine();
            boolean mayReplay = str.isMayReplay();
            if (p != null) {
                p.setMute(mayReplay);
                if (jsBean == null) {
                    return;
                }
                WebBaseBean bean = new WebBaseBean();
                bean.setDesc("SUCCEED");
                bean.setErrorCode(0);
                String wparams = gson.toJson(bean);
                callJsBridge(webView, gson, jsBean.getCallbackWcmd(), wparams, null);
            }
        }
    }

    /**
     * Pauses the fallback engine and answers SUCCEED; with no engine, or with a null jsBean after
     * pausing, no reply is sent.
     */
    public static void pausePlayback(
            WebView webView, Gson gson, WebBean jsBean, boolean syncResp) {
        if (webView == null || gson == null) {
            return;
        }
        PlaybackControl p = PlayManager.getInstance().getFallbackEngine();
        if (p != null) {
            p.pause();
            if (jsBean == null) {
                return;
            }
            WebBaseBean bean = new WebBaseBean();
            bean.setDesc("SUCCEED");
            bean.setErrorCode(0);
            String wparams = gson.toJson(bean);
            callJsBridge(webView, gson, jsBean.getCallbackWcmd(), wparams, null);
        }
    }

    /**
     * Turns shuffle off whatever the page sent, since no bean is parsed. Replies follow the same
     * rules as pausePlayback.
     */
    public static void setShuffleOff(
            WebView webView, Gson gson, WebBean jsBean, boolean syncResp) {
        if (webView == null || gson == null) {
            return;
        }
        PlaybackControl p = PlayManager.getInstance().getFallbackEngine();
        if (p != null) {
            p.setShuffle(false);
            if (jsBean == null) {
                return;
            }
            WebBaseBean bean = new WebBaseBean();
            bean.setDesc("SUCCEED");
            bean.setErrorCode(0);
            String wparams = gson.toJson(bean);
            callJsBridge(webView, gson, jsBean.getCallbackWcmd(), wparams, null);
        }
    }

    /**
     * Adds one track from the page to the play queue. With a current playlist, the track is
     * checked and inserted right after the selected item; with no playlist, it is played on its
     * own through playWithParam and the callback answers. An active FM playlist with queued items
     * blocks the insert with a toast and no reply. A parsed bean without music answers -12 ERROR.
     */
    public static void addMusicToQueue(
            Activity activity,
            WebView webView,
            Gson gson,
            String localResourcePath,
            WebBean jsBean,
            boolean syncResp) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        NativePlayMusicBean wb = WebManager.parsePlayMusicBean(jsBean, gson);
        if (wb != null) {
            Music music = wb.getMusic();
            if (music != null) {
                NativeBaseBean.SourceData sourceData = wb.getSourceData();
                SourceEvtData sourceEvtData = null;
                if (sourceData != null) {
                    sourceEvtData =
                            new SourceEvtData(
                                    sourceData.getPlaySource(),
                                    sourceData.getVisitSource(),
                                    sourceData.getKeyword(),
                                    sourceData.getDownloadSource(),
                                    sourceData.getSingSource(),
                                    sourceData.getFollowSource(),
                                    sourceData.getRcmdengine(),
                                    sourceData.getRcmdengineversion(),
                                    sourceData.getColGrpID());
                } else {
                    sourceEvtData = new SourceEvtData("Other", "Other");
                }

                Playlist list = PlayManager.getInstance().getFallbackEngine().getPlaylist();
                if (list != null && list.getItemList() != null) {
                    List<Item> itemList = list.getItemList();
                    if (itemList.size() > 0) {
                        if (FmPlaylistHelper.hasFmPlaylist()) {
                            ToastUtil.showToastByResId(
                                    R.string
                                            .can_not_add_to_queue_enjoy_private_fm);
                            return;
                        }
                    }

                    int status = PlayChecker.getItemResult(music, 3);
                    if (status == 0) {
                        // Insert position: an empty list takes index 0; otherwise the slot just
                        // after the selected index, or the end when the selection is the last
                        // item. Example: 5 items with selected 2 inserts at 3; selected 4 gives 5
                        // <= 5, so the track is appended.
                        if (itemList.size() <= 0) {
                            itemList.add(0, music);
                        } else {
                            if (itemList.size() <= list.getSelected() + 1) {
                                itemList.add(music);
                            } else {
                                itemList.add(list.getSelected() + 1, music);
                            }
                        }
                        sendBaseResult(webView, gson, jsBean.getCallbackWcmd(), 0, "SUCCEED");
                        ToastUtil.showToastByResId(
                                R.string.added_to_queue);
                    } else if (status == -2) {
                        sendBaseResult(
                                webView,
                                gson,
                                jsBean.getCallbackWcmd(),
                                -11,
                                "NOT_PERMISSION");
                    } else if (status == -1) {
                        ToastUtil.showToastByResId(
                                R.string
                                        .song_egional_copyright_issues);
                        sendBaseResult(
                                webView,
                                gson,
                                jsBean.getCallbackWcmd(),
                                -11,
                                "NOT_PERMISSION");
                    }
                } else {
                    // No queue to insert into, so the track starts playing alone. The list holds
                    // either the cached copy, given the page's permission, or a MusicFile built
                    // from the page's track.
                    List musics = new ArrayList<>();
                    // Prefer the locally cached copy of the track, keeping the web permission
                    Music mf = LocalMediaCacheManager.getInstance().getMusic(music.getMusicID());
                    if (mf != null) {
                        mf.setPermission(music.getPermission());
                    } else {
                        mf = MusicFile.newMusicFile(music);
                    }

                    musics.add(mf);

                    PlayParamBean param = new PlayParamBean();
                    param.setSelected(0);
                    param.setTrackListType(0);
                    param.setSourceEvtData(sourceEvtData);
                    param.setOkResultHandler(-1);
                    param.setOnlyForPremiumHanlder(-1);
                    param.setTriggerAd(false);

                    param.setCallBack(
                            new PlayParamBean.PlayCallback() {
                                @Override
                                public void playCallBack(PlayCheckerTempBean beanTemp) {
                                    // Unlike the single-play handler, this callback answers only
                                    // results 0, -2 and -1; any other result sends nothing.
                                    int result = beanTemp.getResult();
                                    if (result == 0) {
                                        sendBaseResult(
                                                webView,
                                                gson,
                                                jsBean.getCallbackWcmd(),
                                                0,
                                                "SUCCEED");
                                    } else if (result == -2) {
                                        sendBaseResult(
                                                webView,
                                                gson,
                                                jsBean.getCallbackWcmd(),
                                                -11,
                                                "NOT_PERMISSION");
                                    } else if (result == -1) {
                                        sendBaseResult(
                                                webView,
                                                gson,
                                                jsBean.getCallbackWcmd(),
                                                -11,
                                                "NOT_PERMISSION");
                                    }
                                }
                            });

                    PlayManager.getInstance().playWithParam(musics, param);
                }

            } else {
                sendBaseResult(webView, gson, jsBean.getCallbackWcmd(), -12, "ERROR");
            }
        }
    }

    /**
     * Inserts several tracks from the page after the selected item of the current queue, or plays
     * them as a new list when there is no queue. A null or empty track list answers -12 ERROR; an
     * unparsed bean gets no reply.
     */
    public static void insertMusicListToQueue(
            Activity activity,
            WebView webView,
            Gson gson,
            String localResourcePath,
            WebBean jsBean,
            boolean syncResp) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        NativeInsertMusicListBean wb = WebManager.parseInsertMusicListBean(jsBean, gson);
        if (wb != null) {
            List<Music> moreMusic = wb.getMusics();
            if (moreMusic == null || moreMusic.size() <= 0) {

                sendBaseResult(webView, gson, jsBean.getCallbackWcmd(), -12, "ERROR");
                return;
            }
            NativeBaseBean.SourceData sourceData = wb.getSourceData();
            SourceEvtData sourceEvtData = null;
            if (sourceData != null) {
                sourceEvtData =
                        new SourceEvtData(
                                sourceData.getPlaySource(),
                                sourceData.getVisitSource(),
                                sourceData.getKeyword(),
                                sourceData.getDownloadSource(),
                                sourceData.getSingSource(),
                                sourceData.getFollowSource(),
                                sourceData.getRcmdengine(),
                                sourceData.getRcmdengineversion(),
                                sourceData.getColGrpID());
            } else {
                sourceEvtData = new SourceEvtData("Other", "Other");
            }

            Playlist list = PlayManager.getInstance().getFallbackEngine().getPlaylist();
            // Queue branch, taken only for a playlist with at least one item. As in
            // addMusicToQueue, an active FM playlist stops here with a toast and no reply.
            if (list != null
                    && list.getItemList() != null
                    && list.getItemList().size() > 0) {

                List<Item> itemList = list.getItemList();
                if (itemList == null) return;
                if (itemList.size() > 0) {
                    if (FmPlaylistHelper.hasFmPlaylist()) {
                        ToastUtil.showToastByResId(
                                R.string
                                        .can_not_add_to_queue_enjoy_private_fm);
                        return;
                    }
                }

                // second is the insert index handed to filterPlayable: the slot after the selected
                // item, or the list size when the selection is last. Example: 4 items with
                // selected 1 gives 2; 2 items with selected 1 also gives 2, which is the end.
                int second = 0;
                if (itemList.size() <= list.getSelected() + 1) {
                    second = itemList.size();
                } else {
                    second = list.getSelected() + 1;
                }

                List<MusicFile> musics = MusicFile.newMusicFiles(moreMusic);
                PlayCheckerTempBean tempBean =
                        PlayChecker.filterPlayable(
                                musics, 3, second);
                // The branch below depends on the size of musics after filterPlayable has run on
                // it, and on the status it returned when that size is 0.
                int status = tempBean.getResult();
                if (musics.size() > 0) {
                    // A library-type playlist is switched to type 0 before outside tracks are
                    // inserted into it.
                    if (Playlist.isLibraryList(list.getPlayListType())) {
                        list.setPlayListType(0);
                    }

                    if (itemList.size() <= 0) {
                        itemList.addAll(0, musics);
                    } else {
                        if (itemList.size() <= list.getSelected() + 1) {
                            itemList.addAll(musics);
                        } else {
                            itemList.addAll(list.getSelected() + 1, musics);
                        }
                    }
                    sendBaseResult(webView, gson, jsBean.getCallbackWcmd(), 0, "SUCCEED");
                    ToastUtil.showToastByResId(
                            R.string.added_to_queue);
                } else {
                    if (status == -2) {
                        sendBaseResult(
                                webView,
                                gson,
                                jsBean.getCallbackWcmd(),
                                -11,
                                "NOT_PERMISSION");
                    } else if (status == -1) {
                        ToastUtil.showToastByResId(
                                R.string
                                        .song_egional_copyright_issues);
                        sendBaseResult(
                                webView,
                                gson,
                                jsBean.getCallbackWcmd(),
                                -11,
                                "NOT_PERMISSION");
                    } else {
                        sendBaseResult(
                                webView,
                                gson,
                                jsBean.getCallbackWcmd(),
                                -11,
                                "NOT_PERMISSION");
                    }
                }
            } else {
                if (moreMusic.size() > 0) {
                    List<MusicFile> musics = MusicFile.newMusicFiles(moreMusic);
                    PlayCheckerTempBean checkParam =
                            PlayManager.getInstance().playList(musics, 0, null, sourceEvtData);
                    int result = checkParam.getResult();
                    if (result == 0) {
                        sendBaseResult(webView, gson, jsBean.getCallbackWcmd(), 0, "SUCCEED");
                    } else if (result == -2) {
                        sendBaseResult(
                                webView,
                                gson,
                                jsBean.getCallbackWcmd(),
                                -11,
                                "NOT_PERMISSION");
                    } else if (result == -1) {
                        ToastUtil.showToastByResId(
                                R.string
                                        .song_egional_copyright_issues);
                        sendBaseResult(
                                webView,
                                gson,
                                jsBean.getCallbackWcmd(),
                                -11,
                                "NOT_PERMISSION");
                    } else {
                        sendBaseResult(
                                webView,
                                gson,
                                jsBean.getCallbackWcmd(),
                                -11,
                                "NOT_PERMISSION");
                    }
                }
            }
        }
    }

    /**
     * Applies follow changes sent by the page for each listed user. A follow status of 0 sends
     * false to FollowMsgSender and posts a false FlaggedText on operation_profile_follow_or_not;
     * any other status sends and posts true. The FlaggedText carries this class's simple name.
     * Null entries are skipped and the page gets no reply.
     */
    public static void followUsers(
            WebView webView, Gson gson, WebBean jsBean, String localResourcePath) {
        if (webView == null || gson == null) {
            return;
        }
        NativeFollowerBean wb = WebManager.parseNativeFollowerBean(jsBean, gson);
        if (wb != null) {
            ArrayList<NativeFollowerBean.FollowerBean> users = (ArrayList) wb.getUsers();
            if (users != null && users.size() > 0) {
                for (int i = 0; i < users.size(); i++) {
                    NativeFollowerBean.FollowerBean bean = users.get(i);
                    if (bean != null) {
                        // The ID is sent as text, so 1234 becomes "1234"; the first argument is an
                        // empty string and the third is null.
                        long boomID = bean.getBoomID();
                        if (bean.getFollowStatus() == 0) {
                            FollowMsgSender.sendFollow(
                                    "", boomID + "", null, false);
                            LiveEventBus.get("operation_profile_follow_or_not")
                                    .post(new FlaggedText(false, WebControl.class.getSimpleName()));
                        } else {
                            FollowMsgSender.sendFollow(
                                    "", boomID + "", null, true);
                            LiveEventBus.get("operation_profile_follow_or_not")
                                    .post(new FlaggedText(true, WebControl.class.getSimpleName()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Shares a link to Facebook after a login asking for public_profile read permission. If the
     * SDK is not yet marked ready, it is initialized and the method returns without sharing or
     * replying; the init callback sets facebookReady, so a later call goes through. Cancel answers
     * -1 CANCEL with a toast, error answers -1 ERROR and toasts the error's message; success only
     * shows the share dialog and sends nothing here.
     */
    public static void shareLinkFb(
            Activity activity,
            WebView webView,
            Gson gson,
            WebBean jsBean,
            CallbackManager callbackManager,
            ShareDialog shareDialog,
            String url) {
        if (activity == null || webView == null || gson == null) {
            return;
        }

        if (!AppConfig.facebookReady) {
            FacebookSdk.sdkInitialize(
                    MusicApplication.getInstance(),
                    () -> onFacebookInitLink());
            return;
        }

        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();

        // The callback is registered on the caller's CallbackManager, so the activity must forward
        // its activity results to that manager for these methods to fire.
        LoginManager.getInstance()
                .registerCallback(
                        callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                showShare(loginResult);
                            }

                            private void showShare(LoginResult loginResult) {
                                shareDialog.show(content);
                            }

                            @Override
                            public void onCancel() {
                                sendShareResult(webView, gson, jsBean.getCallbackWcmd(), -1, "CANCEL");
                                ToastUtil.showToastByResId(R.string.share_failed);
                            }

                            @Override
                            public void onError(FacebookException error) {
                                sendShareResult(webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
                                ToastUtil.showToast(error.getMessage());
                            }
                        });
        LoginManager.getInstance()
                .logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    /**
     * Same flow as shareLinkFb with photo content: ready check, login, then the share dialog on
     * success, and CANCEL or ERROR replies otherwise.
     */
    public static void sharePhotosFb(
            Activity activity,
            WebView webView,
            Gson gson,
            WebBean jsBean,
            CallbackManager callbackManager,
            ShareDialog shareDialog,
            List photos) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        if (!AppConfig.facebookReady) {
            FacebookSdk.sdkInitialize(
                    MusicApplication.getInstance(),
                    () -> onFacebookInitShare());
            return;
        }

        // photos is a raw List; addPhotos expects SharePhoto entries, which shareFb supplies.
        SharePhotoContent content =
                new SharePhotoContent.Builder()
                        .addPhotos(photos)
                        .build();

        LoginManager.getInstance()
                .registerCallback(
                        callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                showShare(loginResult);
                            }

                            private void showShare(LoginResult loginResult) {
                                shareDialog.show(content);
                            }

                            @Override
                            public void onCancel() {
                                sendShareResult(webView, gson, jsBean.getCallbackWcmd(), -1, "CANCEL");
                                ToastUtil.showToastByResId(R.string.share_failed);
                            }

                            @Override
                            public void onError(FacebookException error) {
                                sendShareResult(webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
                                ToastUtil.showToast(error.getMessage());
                            }
                        });
        LoginManager.getInstance()
                .logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    /**
     * Goes back one step in the WebView's history while there is one; on the first page it
     * finishes the activity with RESULT_OK instead.
     */
    public static void goBackOrFinish(Activity activity, WebView webView) {
        if (activity == null || webView == null) {
            return;
        }
        if (!webView.canGoBack()) {
            finishWithResult(activity);
        } else {
            webView.goBack();
        }
    }

    /**
     * Fetches a collection's details behind a blocking loading dialog. The dialog closes when the
     * request succeeds or fails; on success the callback also records a download click when the
     * page gave source data, reads the first cached page of the collection's music, and toasts
     * when the network is down.
     */
    public static void loadColDetailForDownload(
            Activity activity,
            WebView webView,
            Gson gson,
            WebBean jsBean,
            boolean syncResp) {
        SubPageBean edCB = WebManager.parseSubPageBean(jsBean, gson);
        String col_id = edCB.getColID() != null ? edCB.getColID() : null;

        // Not cancelable by back press or outside touch, so only the dismiss calls below close it.
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_common_waiting);
        View ll_show = dialog.findViewById(R.id.ll_show_loading);
        SkinHelper.getInstance().applySkin(ll_show);
        TextView tv_content = dialog.findViewById(R.id.popup_content);
        tv_content.setText(R.string.loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // Event data for the request: current session ID, visit source Other, engine OMS, version
        // 0 and the shared extension JSON, serialized and then encrypted into t. loadAndPlayCol
        // builds the same value.
        EvtData evtData = new EvtData();

        evtData.setActSessionId(MusicApplication.getInstance().getSessionId());
        evtData.setVisitSource("Other");
        evtData.setRcmdEngine("OMS");
        evtData.setRcmdEngineVersion("0");
        evtData.setExtJson(EvlManager.getInstance().buildExtJson());
        String t = EncryptUtil.encrypt(evtData.toJson());

        ColDetailLoader.requestColDetail(
                0,
                col_id,
                null,
                30,
                "MUSIC",
                t,
                new ApiObserver() {
                    @Override
                    protected void onDone(Object value) {
                        handleDetail((DetailColBean) value);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        dialog.dismiss();
                    }

                    protected void handleDetail(DetailColBean colBean) {
                        // A finishing activity stops the callback before it touches the dialog or
                        // anything else.
                        if (activity.isFinishing()) return;
                        dialog.dismiss();
                        SourceEvtData temp = null;
                        NativeBaseBean.SourceData data = edCB.getSourceData();
                        SourceEvtData sourceEvtData2 = null;
                        if (data != null) {
                            // The click event is sent only when the page supplied source data; its
                            // click source is also copied onto the detailed source object.
                            EvlEventFactory.sendClickEvent(
                                    "BUT_DOWNLOAD_CLICK",
                                    new SourceEvtData(data.getClickSource()));
                            sourceEvtData2 =
                                    new SourceEvtData(
                                            data.getPlaySource(),
                                            data.getVisitSource(),
                                            data.getKeyword(),
                                            data.getDownloadSource(),
                                            data.getSingSource(),
                                            data.getFollowSource(),
                                            data.getRcmdengine(),
                                            data.getRcmdengineversion(),
                                            data.getColGrpID());
                            sourceEvtData2.setClickSource(data.getClickSource());
                            temp = sourceEvtData2;
                        } else {
                            temp =
                                    new SourceEvtData(
                                            "Other",
                                            "Other");
                        }

                        // Cached music is looked up by both the server and the local collection
                        // IDs, page 0.
                        Col newCol = colBean.getDetailCol();
                        List cacheData =
                                ItemCache.getInstance()
                                        .getMusicsPage(newCol.getColID(), newCol.getLocalColID(), 0);

                        // The network check comes after the dialog is dismissed and the click is
                        // recorded, so being offline only adds a toast.
                        if (!DeviceUtil.isNetworkAvailable()) {
                            ToastUtil.showToastByResId(R.string.prompt_network_error);
                            return;
                        }
                        if (cacheData != null) {
                            cacheData.isEmpty();
                        }
                    }
                });
    }

    /**
     * Completion callback for sdkInitialize in sharePhotosFb; marks the SDK ready so the next
     * share request proceeds.
     */
    private static void onFacebookInitShare() {
        AppConfig.facebookReady = true;
    }

    /**
     * Completion callback for sdkInitialize in shareLinkFb; sets the same flag.
     */
    private static void onFacebookInitLink() {
        AppConfig.facebookReady = true;
    }

    /**
     * Dispatches a Facebook share by type. Every argument must be non-null, or the call returns
     * with no reply. LINK needs share data with a non-empty URL and goes to shareLinkFb; PHOTO
     * needs at least one photo and goes to sharePhotosFb. Missing data answers -1 ERROR, and any
     * other share type does nothing.
     */
    public static void shareFb(
            Activity activity,
            WebView webView,
            Gson gson,
            NativeShareFbBean wb,
            CallbackManager callbackManager,
            ShareDialog shareDialog,
            WebBean jsBean,
            boolean syncResp) {
        if (activity == null
                || webView == null
                || gson == null
                || wb == null
                || callbackManager == null
                || shareDialog == null
                || jsBean == null) {
            return;
        }

        String shareType = wb.getShareType();

        if ("LINK".equals(shareType)) {

            NativeShareFbBean.ShareData shareData = wb.getShareData();
            if (shareData == null) {
                sendShareResult(webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
            } else {
                String url = shareData.getContentUrl();
                if (TextUtils.isEmpty(url)) {
                    sendShareResult(webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
                } else {
                    shareLinkFb(
                            activity,
                            webView,
                            gson,
                            jsBean,
                            callbackManager,
                            shareDialog,
                            url);
                }
            }
        } else if ("PHOTO".equals(shareType)) {

            NativeShareFbBean.ShareData shareData = wb.getShareData();
            if (shareData == null) {
                sendShareResult(webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
            } else {
                ArrayList<NativeShareFbBean.PhotoBean> photos = shareData.getPhotos();

                if (photos != null && photos.size() > 0) {
                    List<SharePhoto> sharePhotos = new ArrayList<>();

                    // Photos are downloaded on the io scheduler. The share is all or nothing: a
                    // photo with an empty URL, a failed load or a failed bitmap conversion is left
                    // out, the counts then differ and the page gets ERROR. Example: 3 photos with
                    // one failing gives 2 != 3.
                    Observable.<Integer>create(
                                    emitter -> {
                                        for (NativeShareFbBean.PhotoBean photo : photos) {
                                            String photoUrl = photo.getImageUrl();
                                            String caption = photo.getCaption();
                                            boolean isUserGenerated = photo.isUserGenerated();
                                            if (!TextUtils.isEmpty(photoUrl)) {
                                                Drawable origin =
                                                        WebManager.loadDrawableFromUrl(photoUrl);
                                                if (origin != null) {
                                                    Bitmap originBitmap =
                                                            WebManager.drawableToBitmap(origin);
                                                    if (originBitmap != null) {
                                                        SharePhoto sharePhoto =
                                                                new SharePhoto.Builder()
                                                                        .setBitmap(originBitmap)
                                                                        .setImageUrl(Uri.parse(photoUrl))
                                                                        .setCaption(caption)
                                                                        .setUserGenerated(isUserGenerated)
                                                                        .build();
                                                        sharePhotos.add(sharePhoto);
                                                    }
                                                }
                                            }
                                        }
                                        if (sharePhotos.size() == photos.size()) {
                                            sharePhotosFb(
                                                    activity,
                                                    webView,
                                                    gson,
                                                    jsBean,
                                                    callbackManager,
                                                    shareDialog,
                                                    sharePhotos);
                                        } else {
                                            sendShareResult(
                                                    webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
                                        }

                                        // The emitted value is a placeholder that the subscriber
                                        // ignores; the outcome has already been handled inside the
                                        // emitter.
                                        emitter.onNext(1);
                                        emitter.onComplete();
                                    })
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new ValueConsumer<Integer>() {
                                        @Override
                                        public void accept(Integer value) {}
                                    },
                                    new ValueConsumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {}
                                    });
                } else {
                    sendShareResult(webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
                }
            }
        }
    }

    /**
     * Shares text or a link through the app named in the package check. Replies go to the command
     * in project, not the bean's callback id. A failing parse or checkLocalResource answers ERROR,
     * a missing app answers UNINSTALL, missing share data answers ERROR, and an unknown share type
     * sends nothing.
     */
    public static void shareWhatsApp(
            Activity activity,
            WebView webView,
            Gson gson,
            String localResourcePath,
            String project,
            WebBean jsBean,
            boolean syncResp) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        NativeShareWpBean wb = WebManager.parseShareWpBean(jsBean, gson);
        if (wb != null) {
            boolean valid = WebManager.checkLocalResource(localResourcePath);
            if (valid) {
                String shareType = wb.getShareType();

                NativeShareWpBean.ShareData shareData = wb.getShareData();

                if (CommonUtils.isAppInstalled("com.whatsapp", activity)) {
                    if ("TEXT".equals(shareType)) {
                        if (shareData == null) {
                            sendShareResult(webView, gson, project, -1, "ERROR");
                            return;
                        }
                        String text = shareData.getText();

                        // ACTION_SEND with a fixed package targets that app directly instead of
                        // showing a chooser. The activity receives the outcome under request code
                        // 6003 in onActivityResult.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setPackage("com.whatsapp");
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, text);

                        activity.startActivityForResult(share, 6003);
                    } else if ("LINK".equals(shareType)) {
                        if (shareData == null) {
                            sendShareResult(webView, gson, project, -1, "ERROR");
                            return;
                        }
                        String url = shareData.getUrl();
                        // The URL is parsed and rebuilt through Uri before being sent as plain
                        // text.
                        Uri uri = Uri.parse(url).buildUpon().build();

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setPackage("com.whatsapp");
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, uri.toString());

                        activity.startActivityForResult(share, 6003);
                    }
                } else {
                    sendShareResult(webView, gson, project, -1, "UNINSTALL");
                }
            } else {
                sendShareResult(webView, gson, project, -1, "ERROR");
            }
        } else {
            sendShareResult(webView, gson, project, -1, "ERROR");
        }
    }

    /**
     * Builds a tweet intent from the page's text, image and URL, adding each only when non-empty,
     * and starts it under request code 6002 so the activity receives the outcome. Replies go to
     * project. Any exception while building, such as a malformed URL from new URL, answers -1
     * ERROR, as do a failed parse and a failing checkLocalResource.
     */
    public static void shareTwitter(
            Activity activity,
            WebView webView,
            Gson gson,
            String localResourcePath,
            String project,
            WebBean jsBean,
            boolean syncResp) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        NativeShareTwBean wb = WebManager.parseShareTwBean(jsBean, gson);
        if (wb != null) {
            boolean valid = WebManager.checkLocalResource(localResourcePath);
            if (valid) {
                TwitterAuthConfig authConfig =
                        new TwitterAuthConfig(
                                activity.getString(R.string.twitter_app_id),
                                activity.getString(R.string.twitter_app_secrect));

                String text = wb.getText();
                String image = wb.getImageUrl();
                String url = wb.getUrl();

                try {
                    TweetComposer.Builder builder = new TweetComposer.Builder(activity);
                    if (!TextUtils.isEmpty(text)) {
                        builder.text(text);
                    }
                    if (!TextUtils.isEmpty(image)) {
                        builder.image(Uri.parse(image).buildUpon().build());
                    }
                    if (!TextUtils.isEmpty(url)) {
                        builder.url(new URL(url));
                    }
                    activity.startActivityForResult(
                            builder.createIntent(), 6002);
                } catch (Exception e) {
                    sendShareResult(webView, gson, project, -1, "ERROR");
                }
            } else {
                sendShareResult(webView, gson, project, -1, "ERROR");
            }
        } else {
            sendShareResult(webView, gson, project, -1, "ERROR");
        }
    }

    /**
     * Downloads an image by URL and saves it to the gallery. Storage permission is checked before
     * anything else and its absence answers -1 ERROR; a missing bean or URL, or a failing
     * checkLocalResource, answers the same.
     */
    public static void saveRemoteImage(
            Activity activity,
            WebView webView,
            Gson gson,
            String localResourcePath,
            WebBean jsBean,
            boolean syncResp) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        if (!WebManager.hasStoragePermission()) {

            sendImageResult(webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");

            return;
        }
        NativeImageBean wb = WebManager.parseNativeImageBean(jsBean, gson);
        if (wb == null
                || TextUtils.isEmpty(wb.getUrl())
                || !WebManager.checkLocalResource(localResourcePath)) {

            sendImageResult(webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
        } else {

            // The image is loaded as a square bitmap into a Glide CustomTarget; -1 is passed as
            // given. onLoadCleared has nothing to release because the bitmap is used only inside
            // onResourceReady.
            ImageLoader.loadBitmapSquare(
                    activity,
                    wb.getUrl(),
                    -1,
                    new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap,
                                                    Transition<? super Bitmap> transition) {
                            // File names use the current epoch milliseconds, e.g.
                            // obreRel_123456789.jpg, so saves made in different milliseconds get
                            // different names.
                            String name =
                                    "obreRel_" + System.currentTimeMillis() + ".jpg";
                            BitmapUtils3.saveJpegToGallery(
                                    MusicApplication.getInstance(), bitmap, name);

                            sendImageResult(webView, gson, jsBean.getCallbackWcmd(), 0, "SUCCEED");
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {}
                    });
        }
    }

    /**
     * Decodes a base64 image from the page off the main thread and saves it to the gallery.
     * Storage permission, a parsed bean, a passing checkLocalResource and non-empty data are
     * required, in that order; each failure answers -1 ERROR.
     */
    public static void saveBase64Image(
            Activity activity,
            WebView webView,
            Gson gson,
            String localResourcePath,
            WebBean jsBean,
            boolean syncResp) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        if (!WebManager.hasStoragePermission()) {
            sendImageResult(webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
            return;
        }
        NativeBase64ImageBean wb = WebManager.parseNativeBase64ImageBean(jsBean, gson);
        if (wb != null) {
            boolean valid = WebManager.checkLocalResource(localResourcePath);
            if (valid) {
                String data = wb.getData();
                if (!TextUtils.isEmpty(data)) {
                    Observable.<Bitmap>create(
                                    emitter -> {
                                        // Success emits the bitmap without completing, and failure
                                        // completes without emitting. So onNext and onComplete are
                                        // never both reached, which is why onComplete can report
                                        // ERROR. An exception thrown while decoding reaches
                                        // onError.
                                        Bitmap bitmap = WebManager.base64ToBitmap(data);
                                        if (bitmap != null) {
                                            emitter.onNext(bitmap);
                                        } else {
                                            emitter.onComplete();
                                        }
                                    })
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new io.reactivex.Observer<Bitmap>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {}

                                        @Override
                                        public void onNext(Bitmap value) {
                                            // Named like saveRemoteImage's files with an extra
                                            // base64 marker, e.g. obreRel_base64_123456789.jpg.
                                            String name =
                                                    "obreRel_base64_" + System.currentTimeMillis() +
                                                            ".jpg";
                                            BitmapUtils3.saveJpegToGallery(
                                                    activity.getApplicationContext(), value, name);
                                            sendImageResult(
                                                    webView, gson, jsBean.getCallbackWcmd(), 0, "SUCCEED");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            sendImageResult(
                                                    webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
                                        }

                                        @Override
                                        public void onComplete() {
                                            sendImageResult(
                                                    webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
                                        }
                                    });
                } else {
                    sendImageResult(webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
                }
            } else {
                sendImageResult(webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
            }
        } else {
            sendImageResult(webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
        }
    }

    /**
     * Case-sensitive substring test for the two markers; text must not be null. Example:
     * "a<script>b" returns true, "plain text" returns false.
     */
    public static boolean containsScript(String text) {
        return text.contains("<script>") || text.contains("javascript:");
    }

    /**
     * Opens feedback with a type label chosen from the page's key: MusicContent, UserExperience
     * and UserInterface map to feedback types 1 to 3, Points to the points label, and Others, an
     * unknown key or null to type 4. No reply is sent.
     */
    public static void showFeedback(
            Activity activity, Gson gson, String localResourcePath, WebBean jsBean, boolean syncResp) {
        if (activity == null || gson == null) {
            return;
        }
        NativeFeedbackBean wb = WebManager.parseFeedbackBean(jsBean, gson);
        if (wb != null) {
            String key = wb.getSelectedTypeKey();
            final String selectedType =
                    "MusicContent".equals(key)
                            ? activity.getString(R.string.feedback_type1)
                            : "UserExperience".equals(key)
                            ? activity.getString(R.string.feedback_type2)
                            : "UserInterface".equals(key)
                            ? activity.getString(R.string.feedback_type3)
                            : "Points".equals(key)
                            ? activity.getString(R.string.points)
                            : "Others".equals(key)
                            ? activity.getString(R.string.feedback_type4)
                            : activity.getString(R.string.feedback_type4);

            WebManager.openFeedback(activity, selectedType);
        }
    }

    /**
     * BACK steps back in the WebView history or finishes the activity; CLOSE finishes it with
     * RESULT_OK; any other type does nothing.
     */
    public static void handleBackOrClose(
            Activity activity, WebView webView, String actionType) {
        if (activity == null || webView == null) {
            return;
        }
        if ("BACK".equals(actionType)) {
            if (webView.getUrl() != null && !webView.getUrl().isEmpty()) {

                goBackOrFinish(activity, webView);
            } else {

                goBackOrFinish(activity, webView);
            }
        } else if ("CLOSE".equals(actionType)) {
            if (webView.getUrl() != null && !webView.getUrl().isEmpty()) {

                finishWithResult(activity);
            } else {

                finishWithResult(activity);
            }
        }
    }

    /**
     * True when the URL's host contains the fixed host text. The test is contains, not equals, so
     * a longer host name with that text inside it also matches. An empty URL or one without a host
     * returns false.
     */
    public static boolean isFaceIdUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.getHost() != null) {
                return uri.getHost().contains("sg.faceid.qq.com");
            }
        }
        return false;
    }

    public static boolean isDocumentOrMediaUri(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            return true;
        }
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        uri.getPath();
        return "content".equals(scheme) && "media".equals(authority);
    }

    /**
     * Opens QuizActivity. The page's source data, when present, goes along as a SourceEvtData
     * extra under SOURCE_EVTDATA_KEY; the activity opens even when nothing could be parsed. No
     * reply is sent.
     */
    public static void openQuiz(Activity activity, WebView webView, Gson gson, WebBean jsBean) {
        if (activity == null) {
            return;
        }
        NativeBaseBean wb = WebManager.parseNativeBaseBean(gson, jsBean);
        Intent intent = new Intent(activity, QuizActivity.class);
        if (wb != null) {
            NativeBaseBean.SourceData sourceData = wb.getSourceData();
            if (sourceData != null) {
                intent.putExtra(
                        "SOURCE_EVTDATA_KEY",
                        new SourceEvtData(
                                sourceData.getPlaySource(),
                                sourceData.getVisitSource(),
                                sourceData.getKeyword(),
                                sourceData.getDownloadSource(),
                                sourceData.getSingSource(),
                                sourceData.getFollowSource(),
                                sourceData.getRcmdengine(),
                                sourceData.getRcmdengineversion(),
                                sourceData.getColGrpID()));
            }
        }
        activity.startActivity(intent);
    }

    /**
     * Only the activity is used: it finishes with RESULT_OK and no reply is sent.
     */
    public static void closeActivity(
            Activity activity, WebBean jsBean, Gson gson, String localResourcePath, boolean syncResp) {
        if (activity == null) {
            return;
        }

        finishWithResult(activity);
    }

    /**
     * RESULT_OK is set before finish so the starting activity's onActivityResult receives it.
     */
    public static void finishWithResult(Activity activity) {
        if (activity == null) {
            return;
        }

        activity.setResult(Activity.RESULT_OK);

        activity.finish();
    }

    /**
     * Fetches a collection's tracks and plays them through playColMusics. The collection ID is
     * broadcast as loading before the request and cleared to empty once a response arrives or the
     * request fails. The subscription joins the caller's CompositeDisposable when one is given, so
     * disposing it cancels the request. A request failure answers -11 NOT_PERMISSION; a null
     * response answers -1 ERROR.
     */
    public static void loadAndPlayCol(
            Activity activity,
            WebView webView,
            Gson gson,
            CompositeDisposable compositeDisposable,
            WebBean jsBean,
            NativeColBean wb,
            long colId,
            long musicId,
            boolean playScreen) {
        if (activity == null || webView == null || gson == null) {
            return;
        }

        broadcastPlayStatus("0", "" + colId, 1);

        EvtData evtData = new EvtData();

        evtData.setActSessionId(MusicApplication.getInstance().getSessionId());
        evtData.setVisitSource("Other");
        evtData.setRcmdEngine("OMS");
        evtData.setRcmdEngineVersion("0");
        evtData.setExtJson(EvlManager.getInstance().buildExtJson());
        String t = EncryptUtil.encrypt(evtData.toJson());

        // Arguments 0, null and 5000 are passed as given; the encrypted event data t goes with the
        // request.
        ColDetailLoader.requestColDetail(
                0,
                colId + "",
                null,
                5000,
                "MUSIC",
                t,
                new ApiObserver() {
                    @Override
                    protected void onDone(Object value) {
                        handleColDetail((DetailColBean) value);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        broadcastPlayStatus("0", "", 1);
                        sendBaseResult(
                                webView,
                                gson,
                                jsBean.getCallbackWcmd(),
                                -11,
                                "NOT_PERMISSION");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (compositeDisposable != null) {
                            compositeDisposable.add(d);
                        }
                    }

                    protected void handleColDetail(DetailColBean colBean) {
                        // A finishing activity gets no further work from this callback and the
                        // page gets no reply.
                        if (activity.isFinishing()) return;
                        broadcastPlayStatus("0", "", 1);
                        if (colBean == null) {
                            sendBaseResult(webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
                            return;
                        }
                        List<Music> musics = colBean.getMusics();
                        playColMusics(
                                activity,
                                webView,
                                gson,
                                jsBean,
                                wb,
                                musics,
                                musicId,
                                playScreen);
                    }
                });
    }

    /**
     * Plays a collection's tracks starting at musicId. Each track becomes its cached copy,
     * carrying the page's permission, or a new MusicFile. Unlike playMusicList, the first matching
     * ID wins and the scan stops there; with no match playback starts at index 0, which is also
     * the case for musicId 0, compared as "0". A null or empty list answers -1 ERROR with a
     * play-error toast.
     */
    public static void playColMusics(
            Activity activity,
            WebView webView,
            Gson gson,
            WebBean jsBean,
            NativeColBean wb,
            List<Music> musics,
            long musicId,
            boolean playScreen) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        if (musics != null && musics.size() > 0) {
            List musicFiles = new ArrayList<>();
            Music mf;
            for (Music music : musics) {
                mf = LocalMediaCacheManager.getInstance().getMusic(music.getMusicID());
                if (mf != null) {
                    mf.setPermission(music.getPermission());
                } else {
                    mf = MusicFile.newMusicFile(music);
                }
                musicFiles.add(mf);
            }
            int selectInt = 0;

            String musicId2 = musicId + "";
            if (musicFiles.size() > 0) {
                if (!TextUtils.isEmpty(musicId2)) {
                    for (int i = 0; i < musicFiles.size(); i++) {
                        MusicFile music = (MusicFile) musicFiles.get(i);
                        if (musicId2.equals(music.getMusicID())) {
                            selectInt = i;
                            break;
                        }
                    }
                }
                NativeBaseBean.SourceData sourceData = wb.getSourceData();
                SourceEvtData sourceEvtData = null;
                if (sourceData != null) {
                    sourceEvtData =
                            new SourceEvtData(
                                    sourceData.getPlaySource(),
                                    sourceData.getVisitSource(),
                                    sourceData.getKeyword(),
                                    sourceData.getDownloadSource(),
                                    sourceData.getSingSource(),
                                    sourceData.getFollowSource(),
                                    sourceData.getRcmdengine(),
                                    sourceData.getRcmdengineversion(),
                                    sourceData.getColGrpID());
                } else {
                    sourceEvtData = new SourceEvtData("Other", "Other");
                }

                PlayParamBean param = new PlayParamBean();
                param.setSelected(selectInt);
                param.setTrackListType(0);
                param.setSourceEvtData(sourceEvtData);
                param.setOkResultHandler(-1);
                // The premium handler value is 0 here, where the other play paths pass -1.
                param.setOnlyForPremiumHanlder(0);
                param.setTriggerAd(false);

                param.setCallBack(
                        new PlayParamBean.PlayCallback() {
                            @Override
                            public void playCallBack(PlayCheckerTempBean beanTemp) {
                                // Answers only results 0, -2 and -1; any other result sends
                                // nothing.
                                int result = beanTemp.getResult();
                                if (result == 0) {
                                    if (playScreen) {
                                        PlayManager.openPlayScreen(activity, beanTemp);
                                    }
                                    sendBaseResult(
                                            webView, gson, jsBean.getCallbackWcmd(), 0, "SUCCEED");
                                } else if (result == -2) {
                                    sendBaseResult(
                                            webView,
                                            gson,
                                            jsBean.getCallbackWcmd(),
                                            -11,
                                            "NOT_PERMISSION");
                                } else if (result == -1) {
                                    sendBaseResult(
                                            webView,
                                            gson,
                                            jsBean.getCallbackWcmd(),
                                            -11,
                                            "NOT_PERMISSION");
                                }
                            }
                        });

                PlayManager.getInstance().playWithParam(musicFiles, param);
            } else {
                sendBaseResult(webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
            }

        } else {
            sendBaseResult(webView, gson, jsBean.getCallbackWcmd(), -1, "ERROR");
            ToastUtil.showBackgroundToastRes(
                    R.string.uwnc_play_error,
                    1,
                    R.drawable.toast_background);
        }
    }

    /**
     * Replies with the caller's map as JSON, or an empty object {} when it is null, and caches
     * that JSON under LiveGetEventInfo when syncResp is false.
     */
    public static void sendEventMap(
            WebView webView,
            Gson gson,
            Map uwncDataMap,
            String localResourcePath,
            WebBean jsBean,
            boolean syncResp,
            HashMap resultMap) {
        if (webView == null || gson == null) {
            return;
        }
        if (resultMap == null) {
            resultMap = new HashMap();
        }
        callJsBridge(webView, gson, jsBean.getCallbackWcmd(), gson.toJson(resultMap), null);
        putIfEnabled(uwncDataMap, "LiveGetEventInfo", gson.toJson(resultMap), syncResp);
    }

    /**
     * Takes a command and ignores it; no reply is sent.
     */
    public static void ignoreBean(WebBean jsBean) {}

    /**
     * CallUpJalrevoSDKCheck: asks the server for the status of the page's Jalrevo order and answers
     * the page with it (orderNo, status, statusDesc), or with the error.
     */
    public static void callJalrevoSdkCheck(WebView webView, Gson gson, WebBean jsBean) {
        // The bean is parsed before the null checks; when it can't be parsed nothing is sent.
        SubInfoBean subInfo = WebManager.parseSubInfoBean(jsBean, gson);
        if (webView == null || gson == null || subInfo == null) {
            return;
        }
        // Order status query with the session ID, the jalrevo channel, the page's order number or
        // an empty string when it has none, and F, passed as given. Success sends the response's
        // data as JSON to the callback; failure sends -1 with the error's description.
        ApiManager.getApi()
                .checkOrderStatus(UserSessionManager.getInstance().getSessionId(), "jalrevo",
                        subInfo.getOrderNo() != null ? subInfo.getOrderNo() : "", "F")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<CheckOrderStatusBean>>() {
                    @Override
                    protected void onDone(BaseResponse<CheckOrderStatusBean> response) {
                        callJsBridge(webView, gson, jsBean.getCallbackWcmd(), gson.toJson(response.getData()), null);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        sendBaseResult(webView, gson, jsBean.getCallbackWcmd(), -1, e.getDesc());
                    }
                });
    }

    /** CallUpJalrevoSDKReturn: back from the cashier, the user's subscription info is fetched again. */
    public static void callJalrevoSdkReturn(WebBean jsBean) {
        // No disposable container is passed, so the request is not tied to any lifecycle, and the
        // page gets no reply from this call.
        fetchUserInfoSubscribed(null, jsBean, false);
    }

    /**
     * Collects live room details for the page: live ID, room ID, room number and host seat index
     * from LiveRoomInfoManager, plus previous-page ID and status counters from MetricsFacade.
     * isLive selects the first and second counters, otherwise the third and fourth. The map is
     * sent as JSON and cached under LiveGetEventInfo when syncResp is false.
     */
    private static void sendLiveEventInfo(
            WebView webView,
            boolean isLive,
            Gson gson,
            Map uwncDataMap,
            WebBean jsBean,
            boolean syncResp) {
        LiveRoomInfoManager i = LiveRoomInfoManager.getInstance();
        HashMap resultMap = new HashMap();
        resultMap.put("live_id", i.getLiveIdText());
        resultMap.put("room_id", i.getRoomId());
        resultMap.put("room_number", i.getLiveNumberText());
        if (!resultMap.containsKey("seat_id")) {
            resultMap.put("seat_id", i.getHostSeatIndexText());
        }
        MetricsFacade mgr = MetricsFacade.getInstance();
        resultMap.put(
                "pre_page_id",
                isLive ? mgr.getFirstCount() : mgr.getThirdCount());
        resultMap.put(
                "pre_page_status",
                isLive ? mgr.getSecondCount() : mgr.getFourthCount());
        callJsBridge(webView, gson, jsBean.getCallbackWcmd(), gson.toJson(resultMap), null);
        putIfEnabled(uwncDataMap, "LiveGetEventInfo", gson.toJson(resultMap), syncResp);
    }

    /**
     * Public entry that checks the WebView and Gson before delegating to sendLiveEventInfo.
     */
    public static void sendLiveEventInfoAll(
            WebView webView,
            boolean isLive,
            Gson gson,
            Map uwncDataMap,
            String localResourcePath,
            WebBean jsBean,
            boolean syncResp) {
        if (webView == null || gson == null) {
            return;
        }

        sendLiveEventInfo(webView, isLive, gson, uwncDataMap, jsBean, syncResp);
    }

    /**
     * Forwards the page's event bean to LiveEventTracker unchanged.
     */
    public static void trackLiveEvent(LiveH5EventParamsBean bean) {

        LiveEventTracker.getInstance().trackCustomEvent(bean);
    }

    /**
     * Posts the parsed info on notification_change_user_info_by_h5 for its observers; nothing is
     * posted when parsing fails, and no reply is sent.
     */
    public static void notifyUserInfoChanged(Gson gson, WebBean jsBean) {

        LiveUpdateDressInfo info = WebManager.parseLiveUpdateDressInfo(gson, jsBean);
        if (null != info) {
            LiveEventBus.get("notification_change_user_info_by_h5")
                    .post(info);
        }
    }

    /**
     * Refreshes the user's info from the server, discarding both the result and any error here.
     * super.onSubscribe runs first so the base observer still sees the subscription; the
     * disposable then joins the caller's container when one is given.
     */
    public static void fetchUserInfoSubscribed(
            CompositeDisposable compositeDisposable, WebBean jsBean, boolean syncResp) {

        UserInfoSync.fetchUserInfo(
                new ApiObserver() {

                    @Override
                    protected void onDone(Object value) {}

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (compositeDisposable != null) {
                            compositeDisposable.add(d);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {}
                });
    }

    /**
     * Shares a URL from the page through handleShareUrl; a missing bean or an empty URL returns
     * silently.
     */
    public static void shareUrl(
            Activity activity,
            WebView webView,
            Gson gson,
            String localResourcePath,
            WebBean jsBean,
            boolean syncResp) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        NativeShareUrlBean bean = WebManager.parseShareUrlBean(jsBean, gson);
        if (bean != null) {
            String url = bean.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }

            handleShareUrl(activity, webView, gson, jsBean, url);
        }
    }

    public static void handleShareUrl(
            Activity activity,
            WebView webView,
            Gson gson,
            WebBean jsBean,
            String url) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        // Every share outcome, whether uninstalled, success, cancel or error, forwards the
        // resulting ShareBean to the page as JSON; a null ShareBean sends nothing.
        WebManager.handleUrl(
                activity,
                url,
                new ShareCallback() {
                    @Override
                    public void onShareUninstalled(ShareBean shareBean) {
                        if (shareBean != null) {
                            sendShareBean(webView, gson, jsBean.getCallbackWcmd(), shareBean);
                        }
                    }

                    @Override
                    public void onShareSuccess(ShareBean shareBean) {
                        if (shareBean != null) {
                            sendShareBean(webView, gson, jsBean.getCallbackWcmd(), shareBean);
                        }
                    }

                    @Override
                    public void onShareCancelled(ShareBean shareBean) {
                        if (shareBean != null) {
                            sendShareBean(webView, gson, jsBean.getCallbackWcmd(), shareBean);
                        }
                    }

                    @Override
                    public void onShareError(ShareBean shareBean) {
                        if (shareBean != null) {
                            sendShareBean(webView, gson, jsBean.getCallbackWcmd(), shareBean);
                        }
                    }
                });
    }

    /**
     * Sends the visitSource value stored in the caller's map back to the page, wrapped in a
     * PassDataBean. A missing entry sends a null visit source; a non-String entry throws on the
     * cast, which is swallowed, so nothing is sent.
     */
    public static void sendVisitSource(
            WebView webView, Gson gson, Map uwncDataMap, String localResourcePath, WebBean jsBean, boolean syncResp) {
        if (webView == null || gson == null || uwncDataMap == null) {
            return;
        }
        try {
            PassDataBean.VisitSourceBean beanV = new PassDataBean.VisitSourceBean();
            beanV.setVisitSource((String) uwncDataMap.get("visitSource"));
            PassDataBean bean = new PassDataBean();
            bean.setPassData(beanV);
            String wparams = gson.toJson(bean);
            callJsBridge(webView, gson, jsBean.getCallbackWcmd(), wparams, null);

        } catch (Exception e) {
        }
    }

    /**
     * The same state string fills both the share result state and the description. Example:
     * errorCode 0 with SUCCEED sets both fields to SUCCEED.
     */
    public static void sendShareResult(
            WebView webView, Gson gson, String callbackNcmd, int errorCode, String state) {
        if (webView == null || gson == null) {
            return;
        }
        WebShareBean bean = new WebShareBean();
        bean.setShareResultState(state);
        bean.setErrorCode(errorCode);
        bean.setDesc(state);
        callJsBridge(webView, gson, callbackNcmd, gson.toJson(bean), null);
    }

    /**
     * Stricter than the other senders: an empty callback id or a null ShareBean also drops the
     * reply.
     */
    public static void sendShareBean(
            WebView webView, Gson gson, String callbackNcmd, ShareBean shareBean) {
        if (webView == null
                || gson == null
                || TextUtils.isEmpty(callbackNcmd)
                || shareBean == null) {
            return;
        }

        callJsBridge(webView, gson, callbackNcmd, gson.toJson(shareBean), null);
    }

    /**
     * Common reply shape for most handlers: an error code and a description, serialized as
     * WebBaseBean.
     */
    public static void sendBaseResult(
            WebView webView, Gson gson, String callbackNcmd, int errorCode, String state) {
        if (webView == null || gson == null) {
            return;
        }
        WebBaseBean bean = new WebBaseBean();
        bean.setErrorCode(errorCode);
        bean.setDesc(state);
        callJsBridge(webView, gson, callbackNcmd, gson.toJson(bean), null);
    }

    /**
     * Builds the same WebBaseBean reply as sendBaseResult; the image handlers use this one.
     */
    public static void sendImageResult(
            WebView webView, Gson gson, String callbackNcmd, int errorCode, String state) {
        if (webView == null || gson == null) {
            return;
        }
        WebBaseBean bean = new WebBaseBean();
        bean.setErrorCode(errorCode);
        bean.setDesc(state);
        callJsBridge(webView, gson, callbackNcmd, gson.toJson(bean), null);
    }

    /**
     * Answers several queries at once from cached replies. The URL's command list, read by
     * getBpNcmdsParam, is a JSON array of command strings; each is parsed as a WebBean, and for
     * UpdateNavigation, GetVisitHistoryList, GetSystemInfo and GetLoginUserInfo the bean cached in
     * the map is serialized into the list, in array order. Other commands, empty entries and
     * commands with nothing cached are skipped. A reply is sent only when at least one entry was
     * found.
     */
    public static void sendQueryResults(
            WebView webView,
            Gson gson,
            String url,
            Map uwncDataMap,
            WebBean jsBean,
            boolean syncResp) {
        if (webView == null || gson == null || uwncDataMap == null) {
            return;
        }
        String ncmds = WebManager.getBpNcmdsParam(url);
        if (TextUtils.isEmpty(ncmds)) {
            return;
        }
        // Example: entries for GetSystemInfo and GetLoginUserInfo, with only system info cached by
        // an earlier sendSystemInfo, yield a one-entry list.
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(ncmds);
            for (int i = 0; i < jsonArray.length(); i++) {
                String ncmd = jsonArray.getString(i);
                if (TextUtils.isEmpty(ncmd)) {
                    continue;
                }
                WebBean jsBeanTemp = gson.fromJson(ncmd, new TypeToken<WebBean>() {}.getType());
                if (jsBeanTemp == null) {
                    continue;
                }
                String ncmd2 = jsBeanTemp.getNcmd();

                if ("UpdateNavigation".equals(ncmd2)) {
                    // instanceof also rejects a missing entry, since null is never an instance of
                    // any type.
                    if (uwncDataMap.get("UpdateNavigation") instanceof NavigationBean) {
                        NavigationBean bean =
                                (NavigationBean) uwncDataMap.get("UpdateNavigation");
                        if (bean != null) {
                            list.add(gson.toJson(bean));
                        }
                    }
                } else if ("GetVisitHistoryList".equals(ncmd2)) {
                    if (uwncDataMap.get("GetVisitHistoryList") instanceof WebHistoryBean) {
                        WebHistoryBean bean =
                                (WebHistoryBean) uwncDataMap.get("GetVisitHistoryList");
                        if (bean != null) {
                            list.add(gson.toJson(bean));
                        }
                    }
                } else if ("GetSystemInfo".equals(ncmd2)) {
                    if (uwncDataMap.get("GetSystemInfo") instanceof WebSystemInfo) {
                        WebSystemInfo bean = (WebSystemInfo) uwncDataMap.get("GetSystemInfo");
                        if (bean != null) {
                            list.add(gson.toJson(bean));
                        }
                    }
                } else if ("GetLoginUserInfo".equals(ncmd2)) {
                    if (uwncDataMap.get("GetLoginUserInfo") instanceof LoginUserInfo) {
                        LoginUserInfo bean = (LoginUserInfo) uwncDataMap.get("GetLoginUserInfo");
                        if (bean != null) {
                            list.add(gson.toJson(bean));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // A parse failure stops the loop, but entries collected before it are still sent.
        if (list.size() > 0) {
            WebQueryBean bean = new WebQueryBean();
            bean.setList(list);
            String wparams = gson.toJson(bean);
            callJsBridge(webView, gson, jsBean.getCallbackWcmd(), wparams, null);
        }
    }

    /**
     * Loads an image from a URL off the main thread and sets it as the left compound drawable of
     * the TextView on the main thread. Errors are ignored.
     */
    public static void setDrawableFromUrl(final TextView textView, String url) {
        if (textView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Observable.<Drawable>create(
                        observableEmitter -> {
                            observableEmitter.onNext(WebManager.loadDrawableFromUrl(url));
                            observableEmitter.onComplete();
                        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ValueConsumer<Drawable>() {
                            @Override
                            public void accept(Drawable drawable) {
                                if (drawable == null) {
                                    return;
                                }

                                int px = CommonUtils.dpToPx(21.0F);

                                // setCompoundDrawables draws with the drawable's own bounds, so
                                // they are set first to a square of dpToPx(21) pixels; without
                                // bounds the drawable would have zero size.
                                drawable.setBounds(0, 0, px, px);

                                textView.setCompoundDrawables(drawable, null, null, null);
                            }
                        },
                        new ValueConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {}
                        });
    }

    /**
     * Maps an activity result code to a share reply: RESULT_OK answers 0 SUCCEED, RESULT_CANCELED
     * answers -1 CANCEL, and any other code, including custom ones, answers -1 ERROR.
     */
    public static void sendResultCode(
            WebView webView, Gson gson, String callbackNcmd, int resultCode) {
        if (webView == null || gson == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            sendShareResult(webView, gson, callbackNcmd, 0, "SUCCEED");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            sendShareResult(webView, gson, callbackNcmd, -1, "CANCEL");
        } else {
            sendShareResult(webView, gson, callbackNcmd, -1, "ERROR");
        }
    }

    /**
     * Sends the logged-in user's ID, login state text, session ID and user object, plus the user's
     * honour when a user is present. Callers must pass non-null Gson and jsBean;
     * sendLoginUserInfoChecked checks these first. The bean, not its JSON, is cached under
     * GetLoginUserInfo when syncResp is false, and sendQueryResults serializes it later.
     */
    public static void sendLoginUserInfo(
            WebView webView, Gson gson, Map uwncDataMap, WebBean jsBean, boolean syncResp) {

        LoginUserInfo.Info info = new LoginUserInfo.Info();
        info.setBoomID(UserSessionManager.getInstance().getUserId());
        info.setLoginState(getLoginStateText());
        info.setSessionID(UserSessionManager.getInstance().getSessionId());
        info.setUser(UserSessionManager.getInstance().getUser());

        if (UserSessionManager.getInstance().getUser() != null) {
            info.setUserHonour(UserSessionManager.getInstance().getUser().userHonour);
        }

        LoginUserInfo bean = new LoginUserInfo();
        bean.setLoginUserInfo(info);
        String wparams = gson.toJson(bean);

        callJsBridge(webView, gson, jsBean.getCallbackWcmd(), wparams, null);
        putIfEnabled(uwncDataMap, "GetLoginUserInfo", bean, syncResp);
    }

    public static void sendLoginUserInfoChecked(
            WebView webView,
            Gson gson,
            Map uwncDataMap,
            String localResourcePath,
            WebBean jsBean,
            boolean syncResp) {
        if (webView == null || jsBean == null || gson == null) {
            return;
        }
        sendLoginUserInfo(webView, gson, uwncDataMap, jsBean, syncResp);
    }

    /**
     * Maps the session's login state: 3 gives LOGOUTED, 2 gives EXPIRED, and every other value
     * gives LOGINED.
     */
    public static String getLoginStateText() {
        String loginText;
        int state = UserSessionManager.getInstance().getLoginState();
        if (3 == state) loginText = "LOGOUTED";
        else if (2 == state) loginText = "EXPIRED";
        else loginText = "LOGINED";
        return loginText;
    }

    /**
     * Syncs the app's session with a login state reported by the page, then always replies with
     * the app's current state. The page's state is applied only when its user ID equals the app's
     * user ID. LOGOUTED calls logout(true, true) unless the app state is 2; EXPIRED calls
     * logout(false, false) unless the app state is 3. Example: both IDs "15", page LOGOUTED and
     * app state 1 lead to logout(true, true), and the reply then reads the state again.
     */
    public static void handleLoginStatus(
            WebView webView, Gson gson, String localResourcePath, WebBean jsBean, boolean syncResp) {
        if (webView == null || gson == null) {
            return;
        }
        LoginStatusBean wb = WebManager.parseLoginStatusBean(jsBean, gson);
        if (wb != null) {
            int appState = UserSessionManager.getInstance().getLoginState();
            String currentState = wb.getLoginState();
            String webUserID = wb.getBoomID();
            String appUserID = UserSessionManager.getInstance().getUserId();
            if (appUserID != null && appUserID.equals(webUserID)) {
                if ("LOGOUTED".equals(currentState)) {
                    if (2 != appState) {
                        UserSessionManager.getInstance().logout(true, true);
                    }
                } else if ("EXPIRED".equals(currentState)) {
                    if (3 != appState) {
                        UserSessionManager.getInstance().logout(false, false);
                    }
                }
            }
            sendLoginState(webView, gson, jsBean.getCallbackWcmd());
        }
    }

    /**
     * Reply with SUCCEED, code 0, the app's user ID and its state text from getLoginStateText, all
     * read at send time.
     */
    public static void sendLoginState(WebView webView, Gson gson, String callbackNcmd) {
        if (webView == null || gson == null) {
            return;
        }
        LoginBean bean = new LoginBean();
        bean.setDesc("SUCCEED");
        bean.setErrorCode(0);
        bean.setBoomID(UserSessionManager.getInstance().getUserId());
        bean.setLoginState(getLoginStateText());
        callJsBridge(webView, gson, callbackNcmd, gson.toJson(bean), null);
    }

    /**
     * Publishes a play-status bean on notification_broadcast_action_uwnc_music_play_status. Mode 0
     * stores the first argument through setUserId and sends it as the loading music ID; mode 1
     * stores the second through setDeviceKey and sends it as the loading collection ID, with the
     * current track reference as collection ID; any other mode posts an empty bean. Example:
     * playMusicById with 42 uses mode 0 with "42"; loadAndPlayCol for 9 uses mode 1 with "9", then
     * "" after the response.
     */
    public static void broadcastPlayStatus(String userName, String deviceKey, int userOrDevice) {
        WebUpdatePlayStatusBean bean = new WebUpdatePlayStatusBean();
        if (userOrDevice == 0) {
            MusicApplication.getInstance().setUserId(userName);
            bean.setLoadingMusicID(userName);
        } else if (userOrDevice == 1) {
            MusicApplication.getInstance().setDeviceKey(deviceKey);
            bean.setColID(CommonUtils.getCurrentTrackRef());
            bean.setLoadingColID(deviceKey);
        }

        LiveEventBus.get("notification_broadcast_action_uwnc_music_play_status")
                .post(bean);
    }

    /**
     * Pushes a snapshot of playback to the page under MpUpdatingMusicPlayState. The state is
     * PLAYING only when a fallback engine exists and is playing; no engine, or one that is not
     * playing, reports PAUSED. A non-numeric current music ID leaves the bean's ID at its default.
     */
    public static void sendCurrentPlayStatus(WebView webView, Gson gson) {
        if (webView == null || gson == null) {
            return;
        }
        WebUpdatePlayStatusBean bean = new WebUpdatePlayStatusBean();
        String colId = CommonUtils.getCurrentTrackRef();
        String musicId = CommonUtils.getCurrentMusicId();
        try {
            bean.setMusicID(Long.parseLong(musicId));
        } catch (Exception e) {
        }
        bean.setMusicPlayState(
                PlayManager.getInstance().getFallbackEngine() != null
                                && PlayManager.getInstance().getFallbackEngine().isPlaying()
                        ? "PLAYING"
                        : "PAUSED");
        bean.setColID(colId);
        bean.setLoadingMusicID(MusicApplication.getInstance().getLoadingMusicId());
        bean.setLoadingColID(MusicApplication.getInstance().getLoadingColId());
        callJsBridge(webView, gson, "MpUpdatingMusicPlayState", gson.toJson(bean), null);
    }

    /**
     * Reports device and app details to the page and caches them under GetSystemInfo when syncResp
     * is false. Window size is reported equal to screen size, the safe bottom area is 0, and the
     * list of bridge commands comes from WebBridgeMethods. jsBean must be non-null;
     * sendSystemInfoChecked checks only the WebView and Gson.
     */
    public static void sendSystemInfo(
            WebView webView, Gson gson, Map uwncDataMap, WebBean jsBean, boolean syncResp) {

        WebSystemInfo.info info = new WebSystemInfo.info();
        info.setImei(UserUtils.getInstance().getImeiValue());
        info.setImsi(UserUtils.getInstance().getImsi());

        info.setDeviceID(UserUtils.getInstance().getDeviceId2());
        info.setLan(DeviceUtil.getLanguageCode());
        // Manufacturer and model are joined with no separator, e.g. Acme and X1 give AcmeX1.
        info.setUa(Build.MANUFACTURER + Build.MODEL);
        info.setChannel(DeviceUtil.getChannel());

        info.setCurClientVersionCode(DeviceUtil.getVersionCode() + "");

        info.setSystemVersionCode(DeviceUtil.getSdkVersion() + "");
        info.setUwncVersionCode(4);
        info.setPlatform("Android");
        String NetworkType2 = DeviceUtil.getNetworkType2();
        // An empty network type is sent as null; otherwise it is upper-cased, e.g. wifi becomes
        // WIFI.
        info.setNetType(TextUtils.isEmpty(NetworkType2) ? null : NetworkType2
                .toUpperCase());
        info.setPixelRatio(ScreenMetrics.getPixelRatio(MusicApplication.getInstance()));
        int width = ScreenMetrics.getScreenWidth(MusicApplication.getInstance());
        int height = ScreenMetrics.getScreenHeight(MusicApplication.getInstance());
        info.setScreenWidth(width);
        info.setScreenHeight(height);
        info.setWindowWidth(width);
        info.setWindowHeight(height);
        info.setStatusBarHeight(WebManager.getStatusBarHeight(MusicApplication.getInstance()));
        // The navigation bar height is 85 dp in pixels minus the status bar height. Example: if
        // dpToPx(85) returns 255 and the status bar is 72 px, 183 is reported.
        info.setNavigationBarHeight(CommonUtils.dpToPx(85.0F) - info.getStatusBarHeight());
        info.setSafeBottomAreaHeight(0.0F);
        info.setPerformanceLevel(DevicePerformance.getPerformanceTier());

        info.setAndroidId(UserUtils.getInstance().getAndroidId());
        info.setPropertyId(UserUtils.getInstance().getPropertyId());
        info.setGaid(UserUtils.getInstance().getCachedToken());

        WebSystemInfo bean = new WebSystemInfo();

        bean.setDeviceInfo(info);
        bean.setAvailableNcmds(WebBridgeMethods.bridgeMethodNames);
        String wparams = gson.toJson(bean);
        callJsBridge(webView, gson, jsBean.getCallbackWcmd(), wparams, null);
        putIfEnabled(uwncDataMap, "GetSystemInfo", bean, syncResp);
    }

    /**
     * Checks the WebView and Gson, then delegates to sendSystemInfo.
     */
    public static void sendSystemInfoChecked(
            WebView webView,
            Gson gson,
            Map uwncDataMap,
            String localResourcePath,
            WebBean jsBean,
            boolean syncResp) {
        if (webView == null || gson == null) {
            return;
        }
        sendSystemInfo(webView, gson, uwncDataMap, jsBean, syncResp);
    }

    /**
     * Sends the WebView's back/forward history to the page. The work is posted to the WebView's
     * thread, where WebView methods must be called. A reply, and a cache entry under
     * GetVisitHistoryList when syncResp is false, follow only when the history is not empty.
     */
    public static void sendVisitHistory(
            WebView webView,
            Gson gson,
            ArrayList list,
            Map uwncDataMap,
            String localResourcePath,
            WebBean jsBean,
            boolean syncResp) {
        if (webView == null || list == null || gson == null) {
            return;
        }
        webView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // The caller's list is reused as output: its old contents are discarded
                        // and it is refilled with each entry's original URL from index 0 upward.
                        list.clear();
                        WebBackForwardList historyList = webView.copyBackForwardList();
                        for (int i = 0; i < historyList.getSize(); i++) {
                            WebHistoryItem item = historyList.getItemAtIndex(i);
                            String url = item.getOriginalUrl();
                            list.add(url);
                        }
                        if (list.size() > 0) {
                            WebHistoryBean bean = new WebHistoryBean();
                            bean.setList(list);
                            String wparams = gson.toJson(bean);
                            callJsBridge(webView, gson, jsBean.getCallbackWcmd(), wparams, null);
                            putIfEnabled(uwncDataMap, "GetVisitHistoryList", bean, syncResp);
                        }
                    }
                });
    }

    /**
     * Registers, once per process, an observer for the subscribe finish event, tied to the
     * activity as its LifecycleOwner, so the activity must implement that interface. When the
     * event carries subscription details, a trial subscription (value 1) triggers a rating prompt
     * and the page is reloaded; without details, a non-empty description is shown as a toast.
     */
    public static void showSubscribeResult(Activity activity, WebView webView) {
        if (subscribeObserved) {
            return;
        }
        LiveEventBus.get("subscribe.broadcast.action.finish", SubBean.class)
                .observe(
                        (LifecycleOwner) activity,
                        new Observer<SubBean>() {
                            @Override
                            public void onChanged(SubBean bean) {
                                SubDetailInfo subDetailInfo = null;
                                if (bean != null) {
                                    subDetailInfo = bean.getSubDetailInfo();
                                }
                                if (subDetailInfo != null) {
                                    if (subDetailInfo.getCurSubIsTrial() == 1) {
                                        // free sub
                                        RatingManager.triggerRating("FREE_SUBSCRIPTION");
                                    }
                                    webView.reload();
                                } else if (bean != null && !TextUtils.isEmpty(bean.getDesc())) {
                                    ToastUtil.showToast(bean.getDesc());
                                }
                            }
                        });
        subscribeObserved = true;
    }

    /**
     * Caches a reply only for non-sync requests and only when a map is given. Example:
     * sendSystemInfo with syncResp false stores its bean under GetSystemInfo, which
     * sendQueryResults can later read; with syncResp true nothing is stored.
     */
    public static void putIfEnabled(
            Map uwncDataMap, String category, Object object, boolean syncResp) {
        if (!syncResp && uwncDataMap != null) {
            uwncDataMap.put(category, object);
        }
    }

    /**
     * Hands the product IDs parsed from the bean, the WebView and the track point to the web
     * subscription flow.
     */
    public static void launchWebSubscribe(
            Activity activity,
            WebView webView,
            Gson gson,
            WebBean jsBean,
            SubscribePageUtil.TrackPoint trackPoint) {
        SubscribePageUtil.goToWebSubscribe(
                activity, WebManager.parseProductIds(jsBean, gson), webView, gson, jsBean, trackPoint);
    }

    /**
     * Shows a login dialog and replies at once with the current login state, so the reply reflects
     * the state before the user acts. A non-empty sign-log source opens the first-login dialog
     * with that bean as parameters; otherwise the plain login dialog opens with source 4.
     */
    public static void handleLogin(
            Activity activity, WebView webView, Gson gson, WebBean jsBean) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        WebLoginBean wb = WebManager.parseWebLoginBean(jsBean, gson);
        if (wb != null
                && wb.getSignLogSource() != null
                && !wb.getSignLogSource().isEmpty()) {
            LocalLoginParams params = new LocalLoginParams();
            params.setWebLoginBean(wb);
            DialogUtils2.showFirstLoginDialog(activity, 10, params);
            sendLoginState(webView, gson, jsBean.getCallbackWcmd());
        } else {
            DialogUtils2.showLoginDialogWithSource(activity, 4);
            sendLoginState(webView, gson, jsBean.getCallbackWcmd());
        }
    }

    /**
     * Opens the subscription page for the page's product. Without an authenticated session only
     * the login dialog appears. Otherwise the result observer is registered first, so the finish
     * event is seen, and the page opens only when a product ID is given. No reply is sent.
     */
    public static void subscribeFromWeb(
            Activity activity,
            WebView webView,
            Gson gson,
            WebBean jsBean,
            SubscribePageUtil.TrackPoint trackPoint) {
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            DialogUtils2.showLoginDialog(activity);
        } else {
            SubPageBean bean = WebManager.parseSubPageBean(jsBean, gson);
            // handle the subscribe result
            showSubscribeResult(activity, webView);
            // open subscribe page
            String productId = bean.getProductId();
            if (productId != null) {
                SubscribePageUtil.openSubscribePage(activity, productId, trackPoint);
            }
        }
    }

    /**
     * Notifies the page of an ad visibility change through AdVisibleChange with a JSON object such
     * as {"status":1} for status 1.
     */
    public static void sendAdVisible(WebView webView, Gson gson, int status) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("status", status);
        } catch (JSONException e) {

        }
        if (jsonObject != null) {
            callJsBridge(
                    webView, gson, "AdVisibleChange", jsonObject.toString(), null);
        }
    }

    /**
     * Starts a cashier payment for the page's order. Any non-null payment result triggers an order
     * status check; when the server reports success with order status 3, the user's info is
     * refreshed and the page reloaded, and, when subscription details came back, the VIP guide is
     * shown, the purchase value reported and discover data refreshed. Failures show their
     * description as a toast; no reply is sent to the page.
     */
    public static void handlePayment(Activity activity, WebView webView, Gson gson, WebBean jsBean) {
        SubInfoBean subInfo = WebManager.parseSubInfoBean(jsBean, gson);
        if (subInfo == null) return;
        CashierHelper.pay(
                subInfo,
                new OnPayResultListener() {
                    @Override
                    public void payResult(Result result) {
                        if (result != null) {
                            String orderNo = subInfo.getOrderNo();
                            ApiManager.getApi()
                                    .checkOrderStatus(
                                            UserSessionManager.getInstance().getSessionId(),
                                            "jalrevo",
                                            orderNo != null ? orderNo.toString() : "",
                                            "F")
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            new ApiObserver() {
                                                @Override
                                                protected void onDone(Object value) {
                                                    // The cast selects the BaseResponse overload below,
                                                    // so this is a hand-off, not recursion.
                                                    onDone((BaseResponse) value);
                                                }

                                                @Override
                                                protected void onException(ResultException e) {
                                                    ToastUtil.showToast(e.getDesc());
                                                }

                                                protected void onDone(BaseResponse response) {
                                                    CheckOrderStatusBean bean =
                                                            (CheckOrderStatusBean) response.getData();
                                                    if (response.isSuccess()
                                                            && bean != null
                                                            && bean.getStatus() == 3) {
                                                        UserInfoSync.refreshUserInfo(
                                                                new ApiObserver() {

                                                                    protected void handleUserInfo(
                                                                            MutabUserInfoBean bean) {
                                                                        webView.reload();
                                                                        SubDetailInfo subDetailInfo = null;
                                                                        if (bean.getSubDetailInfo() != null) {
                                                                            subDetailInfo = bean.getSubDetailInfo();
                                                                        }
                                                                        if (subDetailInfo != null) {
                                                                            SubscribePageUtil.showVipGuide();
                                                                            // The order amount is divided by one million to get
                                                                            // the reported value. Example: 4990000 becomes 4.99
                                                                            // in the order's currency.
                                                                            double value =
                                                                                    subInfo.getOrderAmount() / 1000000.0;

                                                                            ExternalEventTracker.reportPurchaseNoop(
                                                                                    "af_subscribe",
                                                                                    value,
                                                                                    subInfo.getCurrency());

                                                                            ExternalEventTracker.reportValue(
                                                                                    "subscribe",
                                                                                    value,
                                                                                    subInfo.getCurrency());

                                                                            LiveEventBus.get(
                                                                                            "refresh.update.discover.data")
                                                                                    .post("refresh.update.discover.data");
                                                                        }
                                                                    }

                                                                    @Override
                                                                    protected void onDone(Object value) {
                                                                        handleUserInfo((MutabUserInfoBean) value);
                                                                    }

                                                                    @Override
                                                                    protected void onException(ResultException e) {
                                                                        ToastUtil.showToast(e.getDesc());
                                                                    }
                                                                });
                                                    }
                                                }
                                            });
                        }
                    }
                });
    }

    /**
     * Converts a page analytics event into an EvlEvent and dispatches it. The page's event data
     * map gets a networkState entry, Y or N, before conversion; an event without its nested event
     * or data is dropped.
     */
    private static void trackWebEvent(WebEvlEvent webEvlEvent) {
        if (webEvlEvent == null) return;
        EvlEvent evlEvent = null;
        WebEvlEvent.EvlEvent evlUWNCEvent = webEvlEvent.getEvlUWNCEvent();
        if (evlUWNCEvent == null) {
            return;
        }
        HashMap<String, String> evtData = evlUWNCEvent.getEvtData();
        if (evtData == null) {
            return;
        }
        evtData.put("networkState", DeviceUtil.isNetworkAvailable() ? "Y" : "N");
        evlEvent = EvlEventFactory.fromWebEvent(evlUWNCEvent, evtData);
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }

    /**
     * Parses the page's analytics event and passes it to trackWebEvent; no reply is sent.
     */
    public static void handleEvlEvent(Gson gson, String localResourcePath, WebBean jsBean, boolean syncResp) {
        if (gson == null) {
            return;
        }

        WebEvlEvent wb = WebManager.parseWebEvlEvent(jsBean, gson);
        if (wb != null) {
            trackWebEvent(wb);
        }
    }

    /**
     * Runs an action key and arguments from the page through ActionNavigator, with a SourceEvtData
     * built from the page's source data, or null when none was sent. No reply is sent.
     */
    public static void handleRemoteAction(Activity activity, Gson gson, String localResourcePath, WebBean jsBean, boolean syncResp) {
        if (activity == null || gson == null) {
            return;
        }

        NativeRemoteActionBean wb = WebManager.parseRemoteActionBean(jsBean, gson);
        if (wb != null) {
            NativeBaseBean.SourceData sourceData = wb.getSourceData();
            if (sourceData != null) {
                ActionNavigator.dispatchAction(
                        activity,
                        new ActionData(wb.getActionKey(), wb.getActionArgs()),
                        new SourceEvtData(
                                sourceData.getPlaySource(),
                                sourceData.getVisitSource(),
                                sourceData.getKeyword(),
                                sourceData.getDownloadSource(),
                                sourceData.getSingSource(),
                                sourceData.getFollowSource(),
                                sourceData.getRcmdengine(),
                                sourceData.getRcmdengineversion(),
                                sourceData.getColGrpID()));
            } else {
                ActionNavigator.dispatchAction(
                        activity, new ActionData(wb.getActionKey(), wb.getActionArgs()), null);
            }
        }
    }

    /**
     * Sends a command to the page. The reply becomes a NativeBean whose wcmd is ncmd, whose
     * wparams is the already serialized payload, and whose callbackNcmd is null in the calls shown
     * here; its JSON is placed inside javascript:UWNC.callH5(...) and loaded as a URL. The load is
     * posted rather than run inline, so callers on any thread can use it, and it is skipped when
     * the WebView's context is no longer valid.
     */
    public static void callJsBridge(
            final WebView webView,
            Gson gson,
            String ncmd,
            String wparams,
            String callbackNcmd) {
        if (webView == null || gson == null) {
            return;
        }
        NativeBean bean = new NativeBean();
        bean.setWparams(wparams);
        bean.setWcmd(ncmd);
        bean.setCallbackNcmd(callbackNcmd);
        String json = gson.toJson(bean);
        final String url = "javascript:UWNC.callH5(" + json + ")";
        // A WebView built on the application context is posted through the application's handler;
        // otherwise the WebView's own post is used.
        if (webView.getContext() instanceof MusicApplication) {
            MusicApplication.getHandler()
                    .post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (ImageLoader.isContextInvalid(webView.getContext())) {
                                        return;
                                    }
                                    // A BPWebView loads the call only while it has a native
                                    // listener; other WebViews always load it.
                                    if (webView instanceof BPWebView) {
                                        if (((BPWebView) webView).getOnNativeListener() != null) {
                                            webView.loadUrl(url);
                                        }
                                    } else {
                                        webView.loadUrl(url);
                                    }
                                }
                            });
        } else {
            webView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (ImageLoader.isContextInvalid(webView.getContext())) {
                                return;
                            }
                            if (webView instanceof BPWebView) {
                                if (((BPWebView) webView).getOnNativeListener() != null) {
                                    webView.loadUrl(url);
                                }
                            } else {
                                webView.loadUrl(url);
                            }
                        }
                    });
        }
    }
}
