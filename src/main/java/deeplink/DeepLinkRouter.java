/*
 * Routes incoming deep-link intents to MainActivity: handleIntent first records source-tracking
 * parameters, then dispatches bpmain links by host and http, https and bpmain1 links by path, and
 * hands any other scheme to handleUri. Each route builds a MainActivity intent whose itemType and
 * extras describe the target, and music, video and buzz share links fetch data from the API before
 * launching. Launches are posted through a shared main-thread Handler, delayed by one second when
 * the caller is a ControllerActivity, which is then finished after the launch. A separate OAuth
 * callback path exchanges an authorization code for a token and either reports a login result over
 * LiveEventBus or runs an account-deletion request.
 */
package deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.prefs.AppSettings;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.TwitterAccountBean;
import com.obrerel.model.TwitterOauthBean;
import com.obrerel.model.User;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.main.MainActivity;
import com.obrerel.ui.mall.control.WebControl;
import com.obrerel.util.DeepLinkHandler;
import com.obrerel.util.ToastUtils2;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dalmedor.boomplayer.start.ControllerActivity;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Declared abstract and made only of static members, so callers use it without creating instances.
 */
public abstract class DeepLinkRouter {
    /**
     * Created on the first post and bound to the main Looper, so every queued launch runs on the
     * main thread whichever thread posts it; one instance is shared by all routes.
     */
    private static Handler mainHandler;

    /**
     * True only for a bpmain link whose host is bpsdkplaykit; a null data Uri also gives false.
     * getSdkPlayKitChannel uses it to decide whether the intent bundle is worth parsing.
     */
    private static boolean isSdkPlayKitIntent(Intent intent) {
        if (TextUtils.equals(intent.getScheme(), "bpmain")) {
            Uri uri = intent.getData();
            return uri != null && TextUtils.equals(uri.getHost(), "bpsdkplaykit");
        } else {
            return false;
        }
    }

    /**
     * Handles schemes other than bpmain, http, https and bpmain1 by forwarding the link to
     * MainActivity at once, not through the delayed handler. Returns false when the intent has no
     * data, so the caller can treat it as not a deep link.
     */
    public static boolean handleUri(BaseActivity activity, Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            String value;
            boolean isUri;
            if (scheme != null && scheme.equals("file")) {
                value = uri.getPath();
                isUri = false;
            } else {
                value = uri.toString();
                isUri = true;
            }

            // uri.toString() is not null, so value can only be null for a file URI without a path;
            // then nothing is launched and false is returned.
            if (value != null) {
                Intent launchIntent = new Intent(activity, MainActivity.class);
                launchIntent.putExtra("isUri", isUri);
                launchIntent.putExtra("path", value);
                launchIntent.setData(uri);
                activity.startActivity(launchIntent);
                // Finishing right after startActivity keeps a ControllerActivity off the back
                // stack; any other activity stays open.
                finishIfController(activity);
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by the link path. The intent must carry data, since getPath is called on it
     * directly, and handleIntent catches any failure and opens home instead. Prefix checks run in
     * order, so /ra/deeplinkRA, /GameCentre and /open/share/note win before the generic share
     * handling.
     */
    private static void handleHttpLink(BaseActivity activity, Intent intent) {
        Uri uri = intent.getData();
        String path = uri.getPath();
        if (path == null) {
            openHome(activity);
        } else if (path.startsWith("/ra/deeplinkRA")) {
            openRaLink(activity, intent);
        } else if (path.startsWith("/GameCentre")) {
            openGame(activity, uri.toString());
        } else if (path.startsWith("/open/share/note")) {
            openNote(activity, uri.toString());
        } else if (path.indexOf("/share") != 0) {
            openHome(activity);
        } else {
            // A leading slash yields an empty first element, so /share/music/123 splits to "",
            // share, music, 123: length 4, type music, id 123. Extra or missing segments, as in
            // /share/music or /share/music/123/x, go home.
            String[] fields = path.split("/");
            if (fields.length != 4) {
                openHome(activity);
            } else {
                String type = fields[2];
                String id = fields[3];
                // Artists open as collection type 2, while album and playlist both open as
                // collection type 5 in the else branch at the bottom.
                if (type.equals("artist")) {
                    openCollection(activity, id, 2);
                } else if (!type.equals("album") && !type.equals("playlist")) {
                    if (type.equals("video")) {
                        openVideo(activity, id);
                    } else if (type.equals("music")) {
                        openMusic(activity, id);
                    } else if (type.equals("buzz")) {
                        openBuzz(activity, id);
                    } else if (type.equals("buzztag")) {
                        openTag(activity, id);
                    } else if (type.equals("shareUser")) {
                        openShareUser(activity, id);
                    } else if (!type.equals("invite") && !type.equals("inviteuser")) {
                        if ("ra".equals(type)) {
                            openRaLink(activity, intent);
                        } else {
                            openHome(activity);
                        }
                    } else {
                        openInvite(activity, ApiHosts.webHost + path);
                    }
                } else {
                    openCollection(activity, id, 5);
                }
            }
        }

    }

    // Reads the source tracking parameters of the link and stores them on the activity.
    private static void trackSourceData(BaseActivity activity, Intent intent) {
        // Only a ControllerActivity gets source data; other activities return at once. The caller
        // must ensure a non-null scheme, as handleIntent does, because getScheme is dereferenced
        // below.
        if (!(activity instanceof ControllerActivity)) {
            return;
        }

        SourceEvtData sourceEvtData = null;
        String modelName = null;
        boolean hasSourceData = false;
        if (intent.getScheme().equals("bpmain") || intent.getScheme().equals("bpmain1") || intent.getScheme().equals("https")) {
            Uri uri = intent.getData();
            modelName = uri.getQueryParameter("srModel");
            String listId = uri.getQueryParameter("srList");
            if (TextUtils.isEmpty(modelName)) {
                // getBooleanQueryParameter treats any present value other than false or 0 as true,
                // so a target_url holding a URL counts as set, and that value is then parsed as a
                // Uri of its own.
                boolean isurl = uri.getBooleanQueryParameter("target_url", false);
                if (isurl) {
                    Uri uri2 = Uri.parse(uri.getQueryParameter("target_url"));
                    // getQueryParameter throws on opaque URIs such as mailto:, so only
                    // hierarchical ones are read.
                    if (uri2.isHierarchical()) {
                        modelName = uri2.getQueryParameter("srModel");
                        listId = uri2.getQueryParameter("srList");
                    }
                }
            }
            if (TextUtils.isEmpty(modelName)) {
                modelName = uri.getQueryParameter("af_sub1");
                listId = uri.getQueryParameter("af_sub2");
            }

            // An empty string counts as absent, in line with the TextUtils.isEmpty checks above.
            hasSourceData = modelName != null && modelName.length() > 0;

        }

        // Stored on the activity before any route runs; the queued launch runnables read it back
        // with getSourceEvtData when they execute.
        if (hasSourceData) {
            sourceEvtData = new SourceEvtData(modelName, modelName);
            activity.setSourceEvtData2(sourceEvtData);
        } else {
            if (intent.getScheme().equals("bpmain")) {
                // getSdkPlayKitChannel returns null instead of throwing for links that are not SDK
                // play-kit intents.
                String sdkChannel = getSdkPlayKitChannel(intent);
                if (!TextUtils.isEmpty(sdkChannel)) {
                }
            } else if (intent.getScheme().equals("http") || intent.getScheme().equals("https")) {
            } else if (intent.getScheme().equals("bpmain1")) {
            }
        }
    }

    /**
     * All launches go through here so they run on the main thread in post order; runOnMainThread
     * delegates here as well, so API callbacks get the same timing.
     */
    private static void postToMainThread(BaseActivity activity, Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // The delay for a ControllerActivity is 1000 ms; any other activity gets an immediate
        // post, which still runs only after the current main-thread work finishes.
        if (activity instanceof ControllerActivity) {
            //  Launches from a ControllerActivity are delayed
            mainHandler.postDelayed(runnable, 1000);
        } else {
            mainHandler.post(runnable);
        }
    }


    private static void handleBpmainIntent(BaseActivity activity, Intent intent) {
        Uri uri = intent.getData();
        String host = uri.getHost();
        if ("col".equals(host)) {
            openCollection(activity, uri.getPath().substring(1), Integer.valueOf(uri.getQueryParameter("colType")));
        } else if ("buzz".equals(host)) {
            // The metadata comes from the link itself, so no API call is made, unlike openBuzz for
            // share links.
            String metadata = uri.getQueryParameter("metadata");
            String buzzId = uri.getPath().substring(1);
            openBuzzWithMetadata(activity, metadata, buzzId);
        } else if ("music".equals(host)) {
            openMusic(activity, uri.getPath().substring(1));
        } else if ("video".equals(host)) {
            openVideo(activity, uri.getPath().substring(1));
        } else if ("blog".equals(host)) {
            openBlog(activity, uri.getPath().substring(1));
        } else if ("shareUser".equals(host)) {
            openShareUser(activity, uri.getPath().substring(1));
        } else if ("invite".equals(host)) {
            // Unlike other hosts, invite keeps the leading slash, because the path is appended to
            // the web host to form a URL.
            openInvite(activity, ApiHosts.webHost + uri.getPath());
        } else if ("playlist_create".equals(host)) {
            openCreatePlaylist(activity);
        } else if ("bpsdkplaykit".equals(host)) {
            openRaLink(activity, intent);
        } else if ("ra".equals(host)) {
            openRaLink(activity, intent);
        } else if ("authorize".equals(host)) {
            String code = uri.getQueryParameter("code");
            String state = uri.getQueryParameter("state");
            String error = uri.getQueryParameter("error");
            handleTwitterAuthorize(activity, code, state, error);
        } else {
            openHome(activity);
        }
    }

    /**
     * Opens another user's profile. owner + "" turns a null owner into the string null rather than
     * a null extra, and source data is read when the runnable runs, not when it is queued.
     */
    private static void openShareUser(BaseActivity activity, String owner) {
        postToMainThread(activity, new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(activity, MainActivity.class);
                i.putExtra("isFromScheme", true);
                i.putExtra("owner", owner + "");
                i.putExtra("itemType", "OTHER_PROFILE_SHARE");
                i.putExtra("SOURCE_EVTDATA_KEY", activity.getSourceEvtData());
                activity.startActivity(i);
                finishControllerActivity(activity);
            }
        });
    }

    /**
     * inviteUrl is already a full URL, built by the caller from ApiHosts.webHost and the link
     * path.
     */
    private static void openInvite(BaseActivity activity, String inviteUrl) {
        postToMainThread(activity, new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(activity, MainActivity.class);
                i.putExtra("isFromScheme", true);
                i.putExtra("inviteUrl", inviteUrl);
                i.putExtra("itemType", "INVITE_FRIENDS");
                i.putExtra("SOURCE_EVTDATA_KEY", activity.getSourceEvtData());
                activity.startActivity(i);
                finishControllerActivity(activity);
            }
        });
    }


    /**
     * Fetches music info before launching, so the MainActivity intent carries the JSON as a string
     * in the music extra. On failure MainActivity opens with only source data; error code 2 skips
     * the toast but still navigates.
     */
    private static void openMusic(BaseActivity activity, final String musicId) {
        // Broadcasts the requested id as play status before the request and resets it to 0 in both
        // callbacks, so the reset happens whichever way the call ends.
        WebControl.broadcastPlayStatus(musicId, "0", 0);
        ApiManager.getApi().getMusicInfo(musicId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onDone(JsonObject obj) {
                        // Nothing is launched and the play status is not reset when the activity
                        // is already finishing at response time.
                        if (activity.isFinishing())
                            return;
                        WebControl.broadcastPlayStatus("0", "0", 0);
                        // The response already arrives on the main thread; posting again applies
                        // the same ControllerActivity delay the other routes use.
                        runOnMainThread(activity, new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(activity, MainActivity.class);
                                i.putExtra("isFromScheme", true);
                                i.putExtra("itemType", "MUSIC");
                                i.putExtra("music", obj.toString());
                                i.putExtra("SOURCE_EVTDATA_KEY", activity.getSourceEvtData());
                                activity.startActivity(i);
                                finishControllerActivity(activity);
                            }
                        });
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (activity.isFinishing())
                            return;
                        WebControl.broadcastPlayStatus("0", "0", 0);
                        if (2 != e.getCode()) {
                            ToastUtils2.showToast(e.getDesc());
                        }

                        runOnMainThread(activity, new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(activity, MainActivity.class);
                                i.putExtra("SOURCE_EVTDATA_KEY", activity.getSourceEvtData());
                                activity.startActivity(i);
                                finishControllerActivity(activity);
                            }
                        });

                    }
                });
    }

    /**
     * Fetches the video's videoSource string and passes it with the id; a failure opens plain
     * MainActivity with no extras, toasting the error description unless its code is 2.
     */
    private static void openVideo(BaseActivity activity, final String videoId) {
        ApiManager.getApi().getVideoSource(videoId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonObject>() {

                    @Override
                    protected void onDone(JsonObject obj) {
                        if (activity.isFinishing())
                            return;
                        String videoSource = obj.get("videoSource").getAsString();
                        runOnMainThread(activity, new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(activity, MainActivity.class);
                                i.putExtra("isFromScheme", true);
                                i.putExtra("videoID", videoId);
                                i.putExtra("videoSource", videoSource);
                                i.putExtra("itemType", "VIDEO");
                                i.putExtra("SOURCE_EVTDATA_KEY", activity.getSourceEvtData());
                                activity.startActivity(i);
                                finishControllerActivity(activity);
                            }
                        });
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (activity.isFinishing())
                            return;
                        if (2 != e.getCode()) {
                            ToastUtils2.showToast(e.getDesc());
                        }

                        runOnMainThread(activity, new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(activity, MainActivity.class);
                                activity.startActivity(i);
                                finishControllerActivity(activity);
                            }
                        });
                    }
                });
    }


    /**
     * colType comes from the caller: 2 for artists and 5 for albums or playlists from share links,
     * or the raw colType query value from bpmain col links.
     */
    private static void openCollection(BaseActivity activity, String colId, int colType) {
        postToMainThread(activity, new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(activity, MainActivity.class);
                i.putExtra("isFromScheme", true);
                i.putExtra("colID", colId);
                i.putExtra("colType", colType);
                i.putExtra("itemType", "COL");
                i.putExtra("SOURCE_EVTDATA_KEY", activity.getSourceEvtData());
                activity.startActivity(i);
                finishControllerActivity(activity);
            }
        });
    }

    /**
     * Receives the whole link string rather than an id and stores it under the url extra.
     */
    private static void openNote(BaseActivity activity, String noteId) {
        postToMainThread(activity, new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(activity, MainActivity.class);
                i.putExtra("isFromScheme", true);
                i.putExtra("url", noteId);
                i.putExtra("itemType", "NOTE");
                i.putExtra("SOURCE_EVTDATA_KEY", activity.getSourceEvtData());
                activity.startActivity(i);
                finishControllerActivity(activity);
            }
        });
    }

    /**
     * The full GameCentre link is passed as the url extra.
     */
    private static void openGame(BaseActivity activity, String url) {
        postToMainThread(activity, new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(activity, MainActivity.class);
                i.putExtra("isFromScheme", true);
                i.putExtra("url", url);
                i.putExtra("itemType", "GAME");
                i.putExtra("SOURCE_EVTDATA_KEY", activity.getSourceEvtData());
                activity.startActivity(i);
                finishControllerActivity(activity);
            }
        });
    }

    /**
     * Reached only from share links whose type segment is buzztag.
     */
    private static void openTag(BaseActivity activity, String tagId) {
        postToMainThread(activity, new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(activity, MainActivity.class);
                i.putExtra("isFromScheme", true);
                i.putExtra("tagID", tagId);
                i.putExtra("itemType", "TAG");
                activity.startActivity(i);
                finishControllerActivity(activity);
            }
        });
    }

    /**
     * Reached only from bpmain blog links; the blog id is sent with itemType EXCLUSIVE.
     */
    private static void openBlog(BaseActivity activity, String blogId) {
        postToMainThread(activity, new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(activity, MainActivity.class);
                i.putExtra("isFromScheme", true);
                i.putExtra("blogID", blogId);
                i.putExtra("itemType", "EXCLUSIVE");
                activity.startActivity(i);
                finishControllerActivity(activity);
            }
        });
    }

    /**
     * Carries no id, only the scheme flag, itemType CREATE_PLAYLIST and source data.
     */
    private static void openCreatePlaylist(BaseActivity activity) {
        postToMainThread(activity, new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(activity, MainActivity.class);
                i.putExtra("isFromScheme", true);
                i.putExtra("itemType", "CREATE_PLAYLIST");
                i.putExtra("SOURCE_EVTDATA_KEY", activity.getSourceEvtData());
                activity.startActivity(i);
                finishControllerActivity(activity);
            }
        });
    }

    /**
     * Does not interpret the link itself: DeepLinkHandler.parseIntentBundle turns the original
     * intent into a Bundle when the runnable runs, and MainActivity receives it under ih_uniform.
     */
    private static void openRaLink(BaseActivity activity, Intent intent) {
        postToMainThread(activity, new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(activity, MainActivity.class);
                i.putExtra("ih_uniform", DeepLinkHandler.parseIntentBundle(intent));
                activity.startActivity(i);
                finishControllerActivity(activity);
            }
        });
    }

    /**
     * Used by share links, which carry only the buzz id, so the metadata is fetched first; bpmain
     * buzz links supply it directly through openBuzzWithMetadata.
     */
    private static void openBuzz(BaseActivity activity, final String buzzId) {
        ApiManager.getApi().getBuzzMetadata(buzzId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonObject>() {

                    @Override
                    protected void onDone(JsonObject obj) {
                        if (activity.isFinishing())
                            return;
                        String metadata = obj.get("metadata").getAsString();

                        runOnMainThread(activity, new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(activity, MainActivity.class);
                                i.putExtra("isFromScheme", true);
                                i.putExtra("buzzID", buzzId);
                                i.putExtra("metadata", metadata);
                                i.putExtra("itemType", "BUZZ");
                                activity.startActivity(i);
                                finishControllerActivity(activity);
                            }
                        });
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (activity.isFinishing())
                            return;
                        if (2 != e.getCode()) {
                            ToastUtils2.showToast(e.getDesc());
                        }

                        runOnMainThread(activity, new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(activity, MainActivity.class);
                                activity.startActivity(i);
                                finishControllerActivity(activity);
                            }
                        });
                    }
                });
    }

    /**
     * metadata is null when the bpmain link has no metadata query parameter; it is passed on
     * unchanged.
     */
    private static void openBuzzWithMetadata(BaseActivity activity, String metadata, String buzzId) {
        postToMainThread(activity, new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(activity, MainActivity.class);
                i.putExtra("isFromScheme", true);
                i.putExtra("metadata", metadata);
                i.putExtra("buzzID", buzzId);
                i.putExtra("itemType", "BUZZ");
                i.putExtra("SOURCE_EVTDATA_KEY", activity.getSourceEvtData());
                activity.startActivity(i);
                finishControllerActivity(activity);
            }
        });
    }

    /**
     * Only a ControllerActivity is sent home; for any other activity this does nothing and the
     * current screen stays in place.
     */
    private static void openHome(BaseActivity activity) {
        if (activity instanceof ControllerActivity) {
            postToMainThread(activity, new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(activity, MainActivity.class);
                    i.putExtra("SOURCE_EVTDATA_KEY", activity.getSourceEvtData());
                    activity.startActivity(i);
                    finishControllerActivity(activity);
                }
            });
        }
    }

    /**
     * Source tracking runs before routing so the launch runnables can read it. Returns false for a
     * null intent and, through handleUri, for an unknown scheme without data.
     */
    public static boolean handleIntent(BaseActivity activity, Intent intent) {
        if (intent == null) {
            return false;
        }

        if (intent.getScheme() != null) {
            trackSourceData(activity, intent);
        }

        // For bpmain, http, https and bpmain1 this returns true; when routing throws, home is
        // opened instead.
        if (intent.getScheme() != null && intent.getScheme().equals("bpmain")) {
            try {
                handleBpmainIntent(activity, intent);
            } catch (Exception exception) {
                // Catches exceptions thrown while dispatching synchronously, such as a bad colType
                // or missing path; failures inside posted runnables or API callbacks happen later,
                // outside this try.
                openHome(activity);
            }
            return true;
        } else if (intent.getScheme() != null && (intent.getScheme().equals("http") || intent.getScheme().equals("https") || intent.getScheme().equals("bpmain1"))) {
            try {
                handleHttpLink(activity, intent);
            } catch (Exception exception) {
                openHome(activity);
            }
            return true;
        } else {
            // It could be another deep link type
            return handleUri(activity, intent);
        }
    }

    /**
     * Handles the OAuth redirect. A ControllerActivity is finished at once rather than after a
     * launch, since this route opens no screen.
     */
    private static void handleTwitterAuthorize(Activity activity, String code, String state, String error) {
        if (activity instanceof ControllerActivity) {
            activity.finish();
        }

        String pendingState = null;
        // A missing code with an error means the user declined: listeners get a twitter_cancel
        // result and a cancelled toast shows after 500 ms. A missing code without an error
        // continues to the state check.
        if (TextUtils.isEmpty(code) && !TextUtils.isEmpty(error)) {
            TwitterOauthBean tb = new TwitterOauthBean();
            tb.setResult("twitter_cancel");
            LiveEventBus.get("notification_twitter_oauth2_login_action").post(tb);
            DeepLinkRouter.applyDelayUi(R.string.cancelled);
            return;
        } else {
            pendingState = AppSettings.getString("twitter_state", null);
        }

        // The returned state must equal the one saved under twitter_state before authorization
        // started; an empty or different value ends with a failure toast and no token request.
        if (TextUtils.isEmpty(state) || !state.equals(pendingState)) {
            DeepLinkRouter.applyDelayUi(R.string.twitter_authorization_failed);
            return;
        }

        String redirect_uri = "bpmain://authorize";
        // Exchanges the code for a token with grant type authorization_code, the same redirect URI
        // and the PKCE code verifier saved in AppSettings; the request runs on the IO scheduler
        // and results arrive on the main thread.
        ApiManager.getTwitterOauthApi().getTwitterToken(
                "application/x-www-form-urlencoded",
                code,
                "authorization_code",
                "X0hkYmI3b3dYVG1EVG51OGIyREc6MTpjaQ",
                redirect_uri,
                AppSettings.getString("twitter_code_verifier", null))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<TwitterOauthBean>() {
                    // Each observer instance keeps its own disposable bookkeeping, created in
                    // onSubscribe.
                    private Disposable subscription;
                    private CompositeDisposable compositeDisposable;

                    @Override
                    protected void onDone(TwitterOauthBean twitterOauthBean) {
                        if (compositeDisposable != null)
                            compositeDisposable.add(subscription);
                        subscription = null;
                        // A state prefixed with delete_ marks an account-removal request, so the
                        // new access token is used for deletion instead of being reported as a
                        // login.
                        if (state.startsWith("delete_")) {
                            DeepLinkRouter.requestDeleteTwitter(twitterOauthBean.getAccess_token());
                        } else if (twitterOauthBean != null) {
                            twitterOauthBean.setResult("twitter_succeed");
                            LiveEventBus.get("notification_twitter_oauth2_login_action").post(twitterOauthBean);
                        } else {
                            TwitterOauthBean tb = new TwitterOauthBean();
                            tb.setResult("twitter_failed");
                            LiveEventBus.get("notification_twitter_oauth2_login_action").post(tb);
                            DeepLinkRouter.applyDelayUi(R.string.failed);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (compositeDisposable != null)
                            compositeDisposable.add(subscription);
                        subscription = null;
                        TwitterOauthBean tb = new TwitterOauthBean();
                        tb.setResult("twitter_failed");
                        LiveEventBus.get("notification_twitter_oauth2_login_action").post(tb);
                        DeepLinkRouter.applyDelayUi(R.string.failed);
                    }

                    // The CompositeDisposable is created lazily on the first subscription and
                    // holds the disposable that RxJava hands over.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (compositeDisposable == null) {
                            compositeDisposable = new CompositeDisposable();
                        }
                        subscription = d;
                        compositeDisposable.add(subscription);
                    }
                });
    }

    /**
     * Called by the delete observer below; it only forwards to postDeleteAccountEvent.
     */
    static void onDeleteAccountResult(TwitterAccountBean accountBean) {
        DeepLinkRouter.postDeleteAccountEvent(accountBean);
    }

    /**
     * A null response shows the failed toast. Otherwise deletion is confirmed only when the
     * account id from the API equals the twid of the pending user; id 123 against twid 456, or no
     * pending user, shows account_inconsistent instead.
     */
    private static void postDeleteAccountEvent(TwitterAccountBean accountBean) {
        if (accountBean == null) {
            ToastUtils2.showCommonToastRes(R.string.failed);
        } else {
            String id = accountBean.getData().getId();
            String twid = null;
            User user = UserSessionManager.getInstance().getPendingUser();
            if (user != null) {
                twid = user.getTwid();
            }

            if (TextUtils.isEmpty(id) || !id.equals(twid)) {
                ToastUtils2.showCommonToastRes(R.string.account_inconsistent);
            } else {
                // Posted with a null payload, so listeners of this event get no data with it.
                LiveEventBus.get("notification_twitter_oauth2_delete_account_action").post(null);
            }
        }
    }

    /**
     * Prefixes the access token with Bearer and a space, the OAuth bearer form, before calling the
     * delete API.
     */
    static void requestDeleteTwitter(String token) {
        deleteTwitterAccount2("Bearer " + token);
    }

    /**
     * Results arrive on the main thread; a response goes to onDeleteAccountResult, and an error
     * shows the failed toast without posting any event.
     */
    private static void deleteTwitterAccount2(String token) {
        ApiManager.getTwitterOauthApi().deleteTwitterAccount(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<TwitterAccountBean>() {
            private Disposable subscription;
            private CompositeDisposable compositeDisposable;

            @Override
            protected void onDone(TwitterAccountBean twitterAccountBean) {
                if (compositeDisposable != null)
                    compositeDisposable.add(subscription);
                subscription = null;

                DeepLinkRouter.onDeleteAccountResult(twitterAccountBean);
            }

            @Override
            protected void onException(ResultException e) {
                if (compositeDisposable != null)
                    compositeDisposable.add(subscription);
                subscription = null;
                ToastUtils2.showCommonToastRes(R.string.failed);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                if (compositeDisposable == null) {
                    compositeDisposable = new CompositeDisposable();
                }
                subscription = d;
                compositeDisposable.add(subscription);
            }
        });

    }

    /**
     * Only ControllerActivity instances are finished, so a launch from any other activity leaves
     * it on the back stack.
     */
    private static void finishIfController(BaseActivity activity) {
        if (activity instanceof ControllerActivity) {
            activity.finish();
        }
    }

    /**
     * Called by each posted launch runnable right after startActivity.
     */
    static void finishControllerActivity(BaseActivity activity) {
        finishIfController(activity);
    }

    private static String getSdkPlayKitChannel(Intent intent) {
        String channel = null;
        try {
            if (isSdkPlayKitIntent(intent)) {
                Bundle bundle = DeepLinkHandler.parseIntentBundle(intent);
                String from = bundle.getString("ih_intent_from");
                String action = bundle.getString("ih_intent_action");
                BaseBundle data = bundle.getBundle("ih_intent_data");
                if (data != null && TextUtils.equals("ih_from_sdk_play_kit", from)) {
                    channel = data.getString("channel");
                }
            }
        } catch (Exception ignore) {
        }
        return channel;
    }

    /**
     * Used by the API observers, so their launches share postToMainThread's one-second delay for a
     * ControllerActivity.
     */
    static void runOnMainThread(BaseActivity activity, Runnable runnable) {
        postToMainThread(activity, runnable);
    }

    /**
     * Delayed toast used by the OAuth flow; strId is a string resource id.
     */
    static void applyDelayUi(int strId) {
        showToastDelayed(strId);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one; the toast shows 500 ms later.
     */
    private static void showToastDelayed(final int strId) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils2.showCommonToastRes(strId);
            }
        }, 500);
    }

}
