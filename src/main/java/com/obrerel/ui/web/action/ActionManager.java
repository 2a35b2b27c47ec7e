/*
 * Connects JavaScript in a WebView to native navigation, playback, download and follow actions.
 * initJsCallAndroid turns on JavaScript and exposes a new instance, bound to the host activity,
 * under the name js. Pages then call callAndroid with a command string and a JSON payload.
 * callAndroid routes by prefix: event commands go to callEvent, which picks play, download or
 * reply handling. Deep link, buzz page, follow, music dialog, like list and RA commands have their
 * own handlers, and any other string is treated as an activity class name for callActivity. Most
 * handlers use the activity field as their context, and parseJsonArray decodes the key/value/type
 * parameter lists they read.
 */
package com.obrerel.ui.web.action;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.stats.FlaggedText;
import com.obrerel.biz.download.msg.FollowMsgSender;
import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayCheckerTempBean;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlayParamBean;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ActivityLauncher;
import com.obrerel.model.ActionData;
import com.obrerel.model.ColDetail;
import com.obrerel.model.Comment;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.main.MainActivity;
import com.obrerel.ui.mall.control.WebManager;
import com.obrerel.ui.play.LikeListActivity;
import com.obrerel.ui.web.ActionNavigator;
import com.obrerel.ui.web.WebViewArticleActivity;
import com.obrerel.ui.web.WebViewDownloadActivity;
import com.obrerel.ui.web.event.PlayEventParams;
import com.obrerel.util.DateFormatUtil;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionManager {

    /**
     * Context for intents, toasts, dialogs and the UI-thread hop. It is null on the singleton from
     * getInstance and set only through the public constructor, so handlers that touch it need an
     * instance built that way.
     */
    public Activity activity;

    public static final String FROM_KEY = "from_key";
    public static final String DESC_KEY = "desc_key";
    public static final String TITLE_KEY = "title_key";
    public static final String URL_KEY = "url_key";
    /**
     * callActivity matches incoming names against the simple class names in these constants. For
     * example, CLASS_ARTIST_DETAIL contains ArtistsDetailActivity, so it is rewritten to
     * JUMP_TO_ARTIST_DETAIL_ACTIVITY before launch.
     */
    public static final String CLASS_SHOW_DETAIL_ACTIVITY =
            "com.obrerel.ui.podcast.PodcastDetailActivity";
    public static final String CLASS_EPISODE_DETAIL_ACTIVITY =
            "com.obrerel.ui.podcast.EpisodeDetailActivity";
    public static final String CLASS_PREMIUM_ACTIVITY =
            "com.dalmedor.boomplayer.home.PremiumActivity";
    public static final String CLASS_RECHARGE_ACTIVITY =
            "com.obrerel.ui.recharge.RechargeActivity";
    public static final String CLASS_ARTIST_DETAIL =
            "com.dalmedor.boomplayer.newUI.ArtistsDetailActivity";
    public static final String CLASS_DETAIL_COL =
            "com.dalmedor.boomplayer.newUI.DetailColActivity";
    public static final String CLASS_DETAIL_VIDEO =
            "com.dalmedor.boomplayer.newUI.DetailVideoActivity";
    public static final String CLASS_DETAIL_BUZZ =
            "com.dalmedor.boomplayer.newUI.BuzzDetailActivity";
    public static final String CLASS_WEB_COMMON_ACTIVITY =
            "com.dalmedor.boomplayer.webview.WebViewCommonActivity";
    public static final String ACCOUNTFUNCTION_KEY = "ACCOUNTFUNCTION_KEY";
    public static final String CLASS_BUZZ_ARTICLE =
            "com.dalmedor.boomplayer.webview.WebViewArticleActivity";
    public static final String CLASS_WEB_BUZZ =
            "com.dalmedor.boomplayer.webview.WebViewCommonBuzzActivity";
    public static final String CLASS_NOTE_DETAIL =
            "com.obrerel.ui.note.activity.NotesDetailsActivity";
    /**
     * callAndroid routes any command that starts with this text to callShowMusicDialog.
     */
    public static final String SHOW_MUSIC_DIALOG = "SHOW_MUSIC_DIALOG";

    public static final String CLASS_BUZZTAG_ACTIVITY =
            "com.obrerel.ui.buzz.activity.BuzzExclusiveActivity";
    public static final String CLASS_OTHER_PROFILE =
            "com.dalmedor.boomplayer.newUI.OtherProfileActivity";
    /**
     * A class name ending with this suffix makes callActivity open the user profile through
     * NavigationUtils instead of starting an activity class.
     */
    public static final String OTHER_PROFILE_ACTIVITY_BUZZ_MODEL =
            "OtherProfileActivity.BuzzModel";
    public static final String PLAYLIST_CREATE = "PLAYLIST_CREATE";
    /**
     * Canonical targets that callActivity rewrites matching names to. The login target is never
     * started as an activity; it shows a dialog instead.
     */
    public static final String JUMP_TO_LOGIN_AND_SIGNUP_ACTIVITY =
            "com.obrerel.ui.setting.LogAndSignUpActivity";
    public static final String JUMP_TO_BUZZ_DETAIL_ACTIVITY =
            "com.obrerel.ui.buzz.activity.BuzzDetailActivity";
    public static final String JUMP_TO_DETAIL_VIDEO_ACTIVITY =
            "com.obrerel.ui.video.activity.DetailVideoActivity";
    public static final String JUMP_TO_DETAIL_COL_ACTIVITY =
            "com.obrerel.ui.home.activity.DetailColActivity";
    public static final String JUMP_TO_WEB_VIEW_ARTICLE_ACTIVITY =
            "com.obrerel.ui.web.WebViewArticleActivity";
    public static final String JUMP_TO_WEB_VIEW_COMMON_BUZZ_ACTIVITY =
            "com.obrerel.ui.web.WebViewCommonBuzzActivity";
    public static final String JUMP_TO_BUZZ_TOPIC_ACTIVITY =
            "com.obrerel.ui.buzz.activity.BuzzTopicActivity";
    public static final String JUMP_TO_HOT_COMMENT_ACTIVITY =
            "com.obrerel.ui.comment.activity.HotCommentActivity";
    public static final String JUMP_TO_ARTIST_DETAIL_ACTIVITY =
            "com.obrerel.ui.artist.activity.ArtistHomeActivity";
    public static final String JUMP_TO_USER_PROFILE_ACTIVITY =
            "com.obrerel.ui.profile.activity.UserProfileActivity";
    public static final String JUMP_TO_WEB_COMMON_ACTIVITY =
            "com.obrerel.ui.web.WebViewCommonActivity";
    public static final String JUMP_TO_PREMIUM_ACTIVITY = "com.obrerel.ui.home.PremiumActivity";
    public static final String JUMP_TO_RECHARGE_ACTIVITY = "com.obrerel.ui.recharge.RechargeActivity";
    /**
     * JUMP_TO_THE_BUZZ_PAGE and BUZZ_FOLLOW are command prefixes in callAndroid. PLAYLIST_CREATE
     * and GOOGLE_STORE are instead matched as the first parameter key inside callActivity.
     */
    public static final String JUMP_TO_THE_BUZZ_PAGE = "Jump_to_the_buzz_page";
    public static final String BUZZ_FOLLOW = "BUZZ_FOLLOW";
    public static final String GOOGLE_STORE = "GOOGLE_STORE";
    public static final String IS_FROM_MAIN_ACTIVITY = "isFromMainActivity";
    public static final String IS_OPEN_LAYER_TYPE_HARDWARE = "is_open_layer_type_hardware";

    /**
     * Static overload, not an override of Object.getClass(), so this.getClass() in callFollow
     * still returns ActionManager. Class.forName throws ClassNotFoundException for an unknown
     * name, and callAndroid's catch absorbs it.
     */
    public static Class getClass(String str)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return Class.forName(str);
    }

    /**
     * Holder idiom: HOLDER is created only when getInstance first touches this class, and JVM
     * class initialization makes that creation happen once.
     */
    private static final class InstanceHolder {
        private static final ActionManager HOLDER = new ActionManager();

        static ActionManager getHolder() {
            return HOLDER;
        }
    }

    public static ActionManager getInstance() {
        return InstanceHolder.getHolder();
    }

    private ActionManager() {
    }

    public ActionManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call registers a fresh instance bound to the given activity, not the singleton, so the
     * bridge methods have a non-null activity. A null WebView is ignored.
     */
    public void initJsCallAndroid(Activity activity, WebView mWebView) {
        if (null == mWebView) return;
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The exposed object becomes a JavaScript global named js, so pages call
        // js.callAndroid(command, json).
        mWebView.addJavascriptInterface(new ActionManager(activity), "js");
    }

    @JavascriptInterface
    public void callAndroid(String strJson, String paramJson) {
        try {
            String className = strJson;
            // A profile name without the BuzzModel suffix is rewritten here, so only the suffixed
            // form reaches the BuzzModel branch in callActivity.
            if(className.contains("OtherProfileActivity") && !className.contains(OTHER_PROFILE_ACTIVITY_BUZZ_MODEL)){
                className = JUMP_TO_USER_PROFILE_ACTIVITY;
            }
            // indexOf(...) == 0 is a starts-with test, and the first matching prefix wins. For
            // example, event.play goes to callEvent with isHtmltag true, which makes eventPlay
            // read the play-screen flag from the payload.
            if (className.indexOf("event") == 0) {
                callEvent(className, paramJson, true, false);
            } else if (className.indexOf("deepLink") == 0) {
                callDeepLink(parseJsonArray(paramJson, ActionParam.class));
            } else if (className.indexOf(JUMP_TO_THE_BUZZ_PAGE) == 0) {
                callBuzzPage();
            } else if (className.indexOf(BUZZ_FOLLOW) == 0) {
                callFollow(parseJsonArray(paramJson, ActionParam.class));
            } else if (className.indexOf(SHOW_MUSIC_DIALOG) == 0) {
                callShowMusicDialog(paramJson);
            }else if(className.indexOf("like_user_list") == 0){
                goLikeUser(paramJson);
            } else if ("RA".equals(className)) {
                ActionData action = ActionData.fromJson(paramJson);
                ActionNavigator.dispatchAction(activity, action, new SourceEvtData("Other", "Other"));
            } else {
                // Fallback: any unmatched command is treated as an activity class name with a
                // typed parameter list.
                callActivity(className, parseJsonArray(paramJson, ActionParam.class));
            }
        } catch (Exception e) {
            Log.e("ActionManager", "callAndroid failed: " + strJson, e);
        }
    }

    /**
     * An empty payload, or a payload without buzzID, leaves the screen unchanged; the
     * JSONException is swallowed locally.
     */
    private void goLikeUser(String param) {
        if(TextUtils.isEmpty(param)) return;
        try {
            JSONObject jsonObject = new JSONObject(param);
            String buzzId = jsonObject.getString("buzzID");
            Intent intent = new Intent(activity, LikeListActivity.class);
            intent.putExtra("like_user_buzz_id", buzzId);
            activity.startActivity(intent);
        } catch (JSONException e) {
        }
    }

    private void callShowMusicDialog(String param) throws JSONException {

        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject(param);
        Music music = gson.fromJson(jsonObject.getJSONObject("music").toString(), Music.class);
        String itemID = jsonObject.getString("colId");
        String colType = jsonObject.getString("localColID");
        // Looks up the cached collection detail using the payload's colId and localColID values.
        ColDetail info = ItemCache.getInstance().getColDetail(itemID, colType);
        // A collection marked unavailable with F shows a toast built from the available_time
        // string and the detail, instead of continuing.
        if (info != null && info.getIsAvailable() != null && info.getIsAvailable().equals("F")) {
            ToastUtil.showToast(
                    DateFormatUtil.formatTargetName(
                            MusicApplication.getInstance()
                                    .getString(R.string.available_time),
                            info));
        } else {
            // WebView runs JavascriptInterface methods off the main thread, so UI work for this
            // branch has to be posted to the activity's UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        }


    }


    // 处理事件event的调用
    public void callEvent(String className, String paramJson, boolean isHtmltag, boolean isLoadScreenPlay) throws JSONException {


        // Exact names only; any other event-prefixed command reaches this method and does nothing.
        if (className.equals("event.play")) {

            eventPlay(className, paramJson, isHtmltag, isLoadScreenPlay);

        } else if (className.equals("event.download")) {

            eventDownload(className, paramJson);
        } else if (className.equals("event.replyComment")) {
            eventReplyComment(className, paramJson);
        }

    }


    /**
     * 处理事件event的调用
     */
    private void eventReplyComment(String className, String paramJson) throws JSONException {

        // Reply events apply only when the bridge is hosted by WebViewArticleActivity; in any
        // other activity they are ignored without parsing.
        if (activity instanceof WebViewArticleActivity) {

            JSONObject mjsonObject = new JSONObject(paramJson);
            String commentID = mjsonObject.getString("commentID");
            String name = mjsonObject.getString("name");
            // Builds a Comment from the commentID and name fields and hands it to the article
            // page's reply preparation. A missing field throws JSONException before anything is
            // handed over.
            Comment comment = new Comment(commentID, false);
            comment.setUserName(name);
            ((WebViewArticleActivity) activity).prepareReply(comment);

        }


    }

    /**
     * 处理事件event的调用
     */
    private void eventDownload(String className, String paramJson) throws JSONException {

        Gson gson = new Gson();

        JSONObject jsonObject = new JSONObject(paramJson);

        // itemType selects one of three payload shapes: MUSIC, VIDEO or COL. Any other value
        // starts nothing.
        String itemType = jsonObject.getString("itemType");

        Intent mIntent = new Intent(activity, WebViewDownloadActivity.class);

        if (itemType.equals("MUSIC")) {
            String musictem = jsonObject.getJSONObject("music").toString();

            Music music = gson.fromJson(musictem, Music.class);
            // The parsed Music is converted to a MusicFile, and the platform check runs on that
            // result. The intent still carries the raw JSON string, not the converted object.
            music = MusicFile.newMusicFile(music);

            if (music == null || !music.isPlatform()) {
                return;
            }


            // A track already in the local media store stops the flow here with a toast, so the
            // download screen never opens for it.
            if (LocalMediaCacheManager.getInstance().isMusicInStore(music.getMusicID())) {
                ToastUtil.showToastByResId(R.string.song_have_been_downloaded);
                return;
            } else {
                //跳到下载界面进行下载
                mIntent.putExtra("itemType", "MUSIC");
                mIntent.putExtra("musicJson", musictem);
                activity.startActivity(mIntent);
            }


        } else if (itemType.equals("VIDEO")) {

            String videoStr = jsonObject.getJSONObject("video").toString();
            mIntent.putExtra("itemType", "VIDEO");
            mIntent.putExtra("videoJson", videoStr);
            activity.startActivity(mIntent);

        } else if (itemType.equals("COL")) {

            String colDetailJson = jsonObject.getJSONObject("colDetail").toString();
            // COL needs both a colDetail object and a musicList array; either one missing throws
            // before the activity starts.
            String musicListJson = jsonObject.getJSONArray("musicList").toString();
            mIntent.putExtra("itemType", "COL");
            mIntent.putExtra("colDetailJson", colDetailJson);
            mIntent.putExtra("musicListJson", musicListJson);
            activity.startActivity(mIntent);

        }


    }


    /**
     * 处理事件event的调用
     */
    private void eventPlay(String className, String paramJson, boolean isHtmltag, boolean isLoadScreenPlay) throws JSONException {
        Gson gson = new Gson();

        // The whole payload is mapped by Gson onto PlayEventParams, which supplies the track list,
        // selected index, collection and play-screen flag.
        PlayEventParams playEventParams = gson.fromJson(paramJson, PlayEventParams.class);
        List<MusicFile> mMusicFiles = playEventParams.getMusicList();

        //单首播放
        if (mMusicFiles != null && mMusicFiles.size() == 1) {
            MusicFile musicFile = mMusicFiles.get(0);

            PlayManager.getInstance().playMusic(musicFile, new SourceEvtData());
            return;
        }


        int playIndex = playEventParams.getSelected();

        ColDetail item = playEventParams.getColDetail();
        PlayParamBean paramBean = new PlayParamBean();
        paramBean.setSelected(playIndex);
        paramBean.setItem(item);
        paramBean.setTrackListType(0);
        // setOkResultHandler and setOnlyForPremiumHanlder receive plain numbers whose meaning is
        // defined inside PlayParamBean, not here.
        paramBean.setOkResultHandler(-1);
        paramBean.setOnlyForPremiumHanlder(1);
        paramBean.setTriggerAd(false);

        paramBean.setCallBack(new PlayParamBean.PlayCallback() {
            @Override
            public void playCallBack(@NonNull PlayCheckerTempBean parmBean) {
                // A result of 0 is the only case that can open the play screen.
                if (parmBean.getResult() == 0) {
                    boolean isOpen;
                    // Calls from the page (isHtmltag true) use the payload flag, where 1 means
                    // open. Native callers pass isLoadScreenPlay directly.
                    isOpen = isHtmltag ? (playEventParams.getIsLoadScreenPlay() == 1) : isLoadScreenPlay;
                    if (isOpen) {
                        PlayManager.openPlayScreen(activity, parmBean);
                    }
                }
            }
        });

        PlayManager.getInstance().playWithParam(mMusicFiles, paramBean);

    }


    /**
     * Reads parameters by position: index 0 must have key schema and index 1 key packageName. A
     * shorter list throws IndexOutOfBoundsException, which callAndroid catches.
     */
    private void callDeepLink(List<ActionParam> actionParams) {
        String schema = null;
        String packageName = null;
        if (actionParams.get(0).getKey().equals("schema")) {
            schema = actionParams.get(0).getValue();
        }

        if (actionParams.get(1).getKey().equals("packageName")) {
            packageName = actionParams.get(1).getValue();
        }

        // Both values must be non-empty, otherwise nothing is launched.
        if (!TextUtils.isEmpty(schema) && !TextUtils.isEmpty(packageName)) {

            Uri uri = Uri.parse(schema);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            // setPackage restricts the VIEW intent to that app. If it is not installed,
            // startActivity throws ActivityNotFoundException, which callAndroid catches.
            mIntent.setPackage(packageName);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.startActivity(mIntent);

        }

    }

    private void callBuzzPage() {

        //跳转到home主页，之后打开Buzz页
        Intent intent = new Intent(activity, MainActivity.class);
        // MainActivity reads the toActivity extra to open the buzz home page.
        intent.putExtra("toActivity", "buzz_home");
        activity.startActivity(intent);
    }


    /**
     * Reads three parameters by position: myUid, targetUid and followStatus. A key mismatch keeps
     * the default, which is an empty string for myUid, null for targetUid and 0 for the status.
     */
    private void callFollow(List<ActionParam> actionParams) {

        String myUid = "";

        String targetUid = null;

        int followStatus = 0;
        if (actionParams.get(0).getKey().equals("myUid")) {
            myUid = actionParams.get(0).getValue();
        }

        if (actionParams.get(1).getKey().equals("targetUid")) {
            targetUid = actionParams.get(1).getValue();
        }

        // The status is parsed only when its type is int. A non-numeric value throws
        // NumberFormatException, which is caught in callAndroid.
        if (actionParams.get(2).getKey().equals("followStatus") && "int".equals(actionParams.get(2).getType())) {
            followStatus = Integer.parseInt(actionParams.get(2).getValue());
        }

        // Status 0 passes false to both the sender and the posted FlaggedText; any other value
        // passes true. Both events are tagged with the simple name ActionManager.
        if (followStatus == 0) {
            FollowMsgSender.sendFollow(myUid, targetUid, null, false);
            LiveEventBus.get("operation_profile_follow_or_not")
                    .post(new FlaggedText(false, this.getClass().getSimpleName()));
        } else {
            FollowMsgSender.sendFollow(myUid, targetUid, null, true);
            LiveEventBus.get("operation_profile_follow_or_not")
                    .post(new FlaggedText(true, this.getClass().getSimpleName()));
        }


    }


    public void callActivity(String className, List<ActionParam> actionParams)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException,
            NumberFormatException, PackageManager.NameNotFoundException {

        String clazzStr = className;
        // The profile check runs before the null test on actionParams, and the BuzzModel path
        // reads the first parameter's value as the user id.
        if(className.indexOf("OtherProfileActivity")> -1){
            if(className.endsWith("OtherProfileActivity.BuzzModel")){
                NavigationUtils.openUserProfile(activity, actionParams.get(0).getValue(), "", null);
                return;
            }
            clazzStr = JUMP_TO_USER_PROFILE_ACTIVITY;
        }else if(className.indexOf("LogInActivity") > -1){
            // For example, ...LogInActivity becomes ...LogAndSignUpActivity, which the mapping
            // below turns into the login dialog.
            clazzStr = className.replace("LogInActivity","LogAndSignUpActivity");
        }

        // A null parameter list launches nothing at all, while an empty list still goes through
        // mapping and launch.
        if (actionParams != null) {

            if (actionParams.size() > 0
                    && PLAYLIST_CREATE.equals(actionParams.get(0).getKey())) {
                //从外部直接创建歌单
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("isFromScheme", true);
                intent.putExtra("itemType", "CREATE_PLAYLIST");
                activity.startActivity(intent);
                return;
            }
            if (actionParams.size() > 0
                    && GOOGLE_STORE.equals(actionParams.get(0).getKey())) {
                //跳转到Google商店
                launchAppDetail(activity,clazzStr);
                return;
            }

            // First substring match wins and sets className to the canonical JUMP_TO_* target.
            // Names that match nothing launch as they are.
            if (clazzStr.contains("HotCommentActivity")) {
                className = JUMP_TO_HOT_COMMENT_ACTIVITY;
            } else if (clazzStr.contains("BuzzTopicActivity")) {
                className = JUMP_TO_BUZZ_TOPIC_ACTIVITY;
            } else if (clazzStr.contains("ArtistsDetailActivity")) {
                className = JUMP_TO_ARTIST_DETAIL_ACTIVITY;
            } else if (clazzStr.contains("DetailColActivity")) {
                className = JUMP_TO_DETAIL_COL_ACTIVITY;
            } else if (clazzStr.contains("WebViewCommonActivity")) {
                className = JUMP_TO_WEB_COMMON_ACTIVITY;
            } else if (clazzStr.contains("OtherProfileActivity")) {
                className = JUMP_TO_USER_PROFILE_ACTIVITY;
            } else if (clazzStr.contains("BuzzDetailActivity")) {
                className = JUMP_TO_BUZZ_DETAIL_ACTIVITY;
            } else if (clazzStr.contains("DetailVideoActivity")) {
                className = JUMP_TO_DETAIL_VIDEO_ACTIVITY;
            }  else if (clazzStr.contains("LogAndSignUpActivity")) {
                className = JUMP_TO_LOGIN_AND_SIGNUP_ACTIVITY;
            } else if (clazzStr.contains("WebViewArticleActivity")) {
                className = JUMP_TO_WEB_VIEW_ARTICLE_ACTIVITY;
            } else if (clazzStr.contains("WebViewCommonBuzzActivity")) {
                className = JUMP_TO_WEB_VIEW_COMMON_BUZZ_ACTIVITY;
            } else if (clazzStr.contains("PremiumActivity")) {
                className = JUMP_TO_PREMIUM_ACTIVITY;
            } else if (clazzStr.contains("RechargeActivity")) {
                className = JUMP_TO_RECHARGE_ACTIVITY;
            } else {
                className = clazzStr;
            }

            if (JUMP_TO_LOGIN_AND_SIGNUP_ACTIVITY.equals(className)) {
                //启动login Dialog
                DialogUtils2.showLoginDialog(activity);
                return;

            } else if (JUMP_TO_WEB_COMMON_ACTIVITY.equals(className)) {
                String page = null;
                // Takes the first url_key parameter. The page stays null when none is present.
                for (int j = 0; j < actionParams.size(); j++) {
                    if (URL_KEY.equals(actionParams.get(j).getKey())) {
                        page = actionParams.get(j).getValue();
                        break;
                    }
                }
                // When WebManager accepts the page, it opens the URL itself and no activity class
                // is started.
                if (WebManager.isWvtEnabled(page)) {
                    WebManager.openUwncWebUrl(activity, page, null);
                    return;
                }
            }

            Bundle bundle = new Bundle();

            SourceEvtData evtData = new SourceEvtData();

            // Parameters become extras by declared type: int uses parseInt, which can throw, and
            // boolean uses parseBoolean, so anything but true is false. Other types are stored as
            // strings, and a repeated key overwrites the earlier value.
            for (int i = 0; i < actionParams.size(); i++) {
                if ("int".equals(actionParams.get(i).getType())) {
                    bundle.putInt(actionParams.get(i).getKey(),
                            Integer.parseInt(actionParams.get(i).getValue()));
                } else if ("boolean".equals(actionParams.get(i).getType())) {
                    bundle.putBoolean(actionParams.get(i).getKey(),
                            Boolean.parseBoolean(actionParams.get(i).getValue()));
                } else {
                    bundle.putString(actionParams.get(i).getKey(), actionParams.get(i).getValue());
                }

                // A visitSource parameter also fills the shared SourceEvtData, which is stored as
                // a Serializable under SOURCE_EVTDATA_KEY alongside the plain string.
                if ("visitSource".equals(actionParams.get(i).getKey())) {
                    evtData.setVisitSource(actionParams.get(i).getValue());
                    bundle.putSerializable("SOURCE_EVTDATA_KEY", evtData);

                }
            }

            // Only an activity that this app's manifest declares is started; any other class name
            // throws NameNotFoundException here, before it is loaded.
            activity.getPackageManager().getActivityInfo(new ComponentName(activity, className), 0);
            // Class.forName loads the class only after the manifest check has passed.
            ActivityLauncher.startActivity(activity, getClass(className), bundle);

        }
    }

    /**
     * 调用系统应用商店
     */
    public void launchAppDetail(Context ctx, String pkg) {
        try {
            if (null == ctx) {
                return;
            }

            if (TextUtils.isEmpty(pkg)) {
                return;
            }

            // Tries the Play Store app first by pinning the market URI to its package, with
            // FLAG_ACTIVITY_NEW_TASK so a non-activity context can start it.
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);

        } catch (Exception e) {
            // Any failure, such as the store app being missing, falls back to the web details page
            // through whatever browser handles it.
            ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pkg)));
        }
    }


    /**
     * An empty or null string gives an empty ArrayList. Otherwise Gson decodes a JSON array of
     * ActionParam objects, whatever clas is passed.
     */
    public static <T> List<T> parseJsonArray(String json, Class<T> clas) {

        List<T> list = new ArrayList<>();

        if (TextUtils.isEmpty(json)) {
            return list;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<ActionParam>>() {
        }.getType());
    }


}
