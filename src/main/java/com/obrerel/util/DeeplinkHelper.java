/*
 * Gathers attribution and invite links from three asynchronous sources: the Play Install Referrer
 * service, Firebase Dynamic Links and the Adjust SDK. It stores them in AppSettings and passes
 * them on to the backend or to in-app routing. handleLaunchIntent starts all three sources, and
 * each one ends in a save or dispatch method that writes a settings key and then tries the
 * matching upload or server request. AppSettings is the shared state: stored links wait there
 * until a signed-in upload succeeds, and a link string used as an int key holds 1 once that link
 * has been handled. AppConfig flags and the two volatile fields tell the UI whether deeplink
 * content and a route are ready.
 */
package com.obrerel.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustDeeplink;
import com.adjust.sdk.LogLevel;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.UserDeeplinkData;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.JsonUtils;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.core.ActivityStack;
import app.image.ImageLoader;
import app.prefs.AppSettings;
import analytics.LiveEventTracker;
import deeplink.DeepLinkRouter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public abstract class DeeplinkHelper {

    /**
     * Reports a received Firebase link and its extensions text as the "bp_live_firebase_callback"
     * analytics request. An empty link sends nothing, while an empty or "null" details string is
     * still sent.
     */
    private static void sendFirebaseCallbackEvent(String deeplink, String pendingDynamicLinkData) {
        if (!TextUtils.isEmpty(deeplink)) {
            HashMap<String, String> parasMap = new HashMap<>();
            parasMap.put("install_referrer", deeplink);
            parasMap.put("install_referrer_details", pendingDynamicLinkData);
            LiveEventTracker.getInstance().trackRequest("bp_live_firebase_callback",0L,0, parasMap);
        }
    }

    /**
     * Keeps the raw link so restoreSavedDeeplink can send it to the server again on a later
     * launch. In this class only clearFirebaseOriginData removes it, and only after a successful
     * response. An empty link is ignored, so it cannot overwrite a saved one.
     */
    public static void saveFirebaseOriginData(String link) {
        if(!TextUtils.isEmpty(link)){
            AppSettings.putString("firebase_deeplink_callback_origin_data",link);
        }
    }

    /**
     * Retries the server lookup for a saved Firebase link. With no saved link it falls back to the
     * cached server record and, if that record is still unexpired, asks the server again with an
     * empty link to refresh it. Both branches set deeplinkTabReady before the request, and the
     * response then replaces it with the real expiry state. Example: no saved link and an expired
     * cached record means no request, and the flag is left as it was.
     */
    public static void restoreSavedDeeplink() {
        String link = AppSettings.getString("firebase_deeplink_callback_origin_data", "");
        if (!TextUtils.isEmpty(link)) {
            AppConfig.deeplinkTabReady = true;
            requestFirebaseDeeplinkData(link);
        } else {

            String json = AppSettings.getString("deeplink_buy_user_data", "");
            if(!TextUtils.isEmpty(json)){
                // A record that does not parse into a non-null object is treated like having no
                // cached data.
                UserDeeplinkData data = JsonUtils.fromJson(json, UserDeeplinkData.class);
                if(data!=null && !data.isExpire()){
                    AppConfig.deeplinkTabReady = true;
                    requestFirebaseDeeplinkData("");
                }
            }
        }
    }

    /**
     * Posts the link to the server on the io scheduler and handles the answer on the main thread.
     * A failed call leaves the saved origin link in place, so the next restoreSavedDeeplink sends
     * it again. The lint suppression covers the ignored Disposable returned by subscribe.
     */
    @SuppressLint("CheckResult")
    private static void requestFirebaseDeeplinkData(String link) {
        ApiManager.getApi()
                .getFirebaseDeeplinkData("Advertising_Drarelia_2409", link,3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<UserDeeplinkData>>() {
                    @Override
                    protected void onDone(BaseResponse<UserDeeplinkData> response) {
                        if (response != null && response.data != null && response.isSuccess()) {
                            // Removing the origin link means later launches stop re-sending it and
                            // fall through to the cached-record branch of restoreSavedDeeplink.
                            clearFirebaseOriginData();
                            // The tab stays ready only while the returned record is unexpired,
                            // which is the same isExpire test restoreSavedDeeplink applies to the
                            // cached copy.
                            AppConfig.deeplinkTabReady = !response.data.isExpire();
                            // This JSON is what restoreSavedDeeplink reads back under
                            // "deeplink_buy_user_data".
                            AppSettings.putString("deeplink_buy_user_data",JsonUtils.toJson(response.data));
                            // Observers of "live_get_buy_user_tag_success" receive the fresh
                            // record.
                            LiveEventBus.get("live_get_buy_user_tag_success").post(response.data);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                    }
                });
    }

    /**
     * Reports an install referrer to analytics at most once per referrer string. The flag key is
     * the referrer plus "_bp_live_install_referrer", and it is set to 1 before sending, so the
     * same referrer on a later launch is never reported again. Example: referrer "utm_source=x"
     * uses the key "utm_source=x_bp_live_install_referrer". Null details or an empty referrer do
     * nothing.
     */
    private static void uploadInstallReferrer(String deeplink, ReferrerDetails pendingDynamicLinkData) {
        if (TextUtils.isEmpty(deeplink) || pendingDynamicLinkData == null) {
            return;
        }
        String key = deeplink + "_bp_live_install_referrer";
        int state = AppSettings.getInt(key, 0);
        if (state == 0) {
            AppSettings.putInt(key, 1);
            HashMap<String, String> parasMap = new HashMap<>();
            parasMap.put("install_referrer", deeplink);
            parasMap.put("install_referrer_details", JsonUtils.toJson(pendingDynamicLinkData));
            LiveEventTracker.getInstance().trackRequest("bp_live_upload_install_referrer",0L,0, parasMap);
        }
    }

    /**
     * When false, processDeeplink parks its route intent in pendingIntent instead of routing it.
     * It is volatile so a value written on another thread is seen on the main thread, where
     * processDeeplink runs.
     */
    public static volatile boolean pendingDeeplinkReady;

    /**
     * Package-level hook the Install Referrer listener uses to hand a gclid referrer to
     * processDeeplink.
     */
    static void dispatchDeeplink(String deeplink) {
        processDeeplink(deeplink);
    }


    /**
     * Package-level hook the Install Referrer listener calls for every non-empty referrer, before
     * the gclid check.
     */
    static void onInstallReferrer(String deeplink, ReferrerDetails pendingDynamicLinkData) {
        uploadInstallReferrer(deeplink, pendingDynamicLinkData);
    }

    /**
     * Uploads the stored Adjust link only when a user is signed in; otherwise the link stays
     * stored, and a later call to this public method can send it. Success removes the stored link,
     * and so do error codes 8107 and 8108; 8108 also shows the server's description as a toast.
     * Any other error keeps the link for another attempt.
     */
    @SuppressLint("CheckResult")
    public static void uploadAdjustAttribution(){
        String deeplink = AppSettings.getString("adjust_attribution_deeplink_data","");
        if(!TextUtils.isEmpty(deeplink) && UserSessionManager.getInstance().isAuthenticated()){
            ApiManager.getMainApi()
                    .adjustFissionByLink(deeplink)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseResponse>() {
                        @Override
                        protected void onDone(BaseResponse response) {
                            if (response != null && response.isSuccess()) {
                                AppSettings.remove("adjust_attribution_deeplink_data");
                            }
                        }

                        @Override
                        protected void onException(ResultException e) {
                            if(e!=null && e.getCode() == 8107){
                                AppSettings.remove("adjust_attribution_deeplink_data");
                            }
                            else if(e!=null && e.getCode() == 8108){
                                AppSettings.remove("adjust_attribution_deeplink_data");
                                 if(!TextUtils.isEmpty(e.getDesc())){
                                     ToastUtils2.showToast(e.getDesc());
                                 }
                            }
                        }
                    });
        }
    }

    /**
     * Binds a stored agency invite once a user is signed in. The invite link itself is the int key
     * of its done flag, which is set to 1 only on success or error code 8093, so other failures
     * leave it at 0 and the next call retries. The userId query parameter is sent alongside: for
     * "...?activityType=1&userId=42" that is "42", and it is null if the link has no userId.
     */
    @SuppressLint("CheckResult")
    public static void uploadAgencyInvite() {
        String deeplink = AppSettings.getString("firebase_deeplink_callback_invite_agency_data", "");
        if (!TextUtils.isEmpty(deeplink) && UserSessionManager.getInstance().isAuthenticated()) {
            int state = AppSettings.getInt(deeplink, 0);
            if (state == 0) {
                Uri uri = Uri.parse(deeplink);
                String userId = uri.getQueryParameter("userId");
                ApiManager.getMainApi()
                        .bindAgencyInvite(deeplink, userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<BaseResponse>() {
                            @Override
                            protected void onDone(BaseResponse response) {
                                if (response != null && response.isSuccess()) {
                                    AppSettings.putInt(deeplink, 1);
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                if (e != null && e.getCode() == 8093) {
                                    AppSettings.putInt(deeplink, 1);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Uses the same store-then-flag pattern as uploadAgencyInvite for game invites. Besides
     * success, error codes 6300 and 8084 through 8089 also set the flag, so those links are not
     * sent again.
     */
    @SuppressLint("CheckResult")
    public static void uploadGameInvite() {
        String deeplink = AppSettings.getString("firebase_deeplink_callback_game_data", "");
        if (!TextUtils.isEmpty(deeplink) && UserSessionManager.getInstance().isAuthenticated()) {
            int state = AppSettings.getInt(deeplink, 0);
            if (state == 0) {
                Uri uri = Uri.parse(deeplink);
                String userId = uri.getQueryParameter("userId");
                ApiManager.getMainApi()
                        .gameInvite(deeplink, userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<BaseResponse>() {
                            @Override
                            protected void onDone(BaseResponse response) {
                                if (response != null && response.isSuccess()) {
                                    AppSettings.putInt(deeplink, 1);
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                if (e != null && (e.getCode() == 6300 || e.getCode() == 8084 || e.getCode() == 8085
                                        || e.getCode() == 8086 || e.getCode() == 8087 || e.getCode() == 8088 || e.getCode() == 8089)) {
                                    AppSettings.putInt(deeplink, 1);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Uses the same pattern for host invites: success or error code 8091 sets the link's done
     * flag.
     */
    @SuppressLint("CheckResult")
    public static void uploadHostInvite() {
        String deeplink = AppSettings.getString("firebase_deeplink_callback_invite_host_data", "");
        if (!TextUtils.isEmpty(deeplink) && UserSessionManager.getInstance().isAuthenticated()) {
            int state = AppSettings.getInt(deeplink, 0);
            if (state == 0) {
                Uri uri = Uri.parse(deeplink);
                String userId = uri.getQueryParameter("userId");
                ApiManager.getMainApi()
                        .bindHostInvite(deeplink, userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<BaseResponse>() {
                            @Override
                            protected void onDone(BaseResponse response) {
                                if (response != null && response.isSuccess()) {
                                    AppSettings.putInt(deeplink, 1);
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                if (e != null && e.getCode() == 8091) {
                                    AppSettings.putInt(deeplink, 1);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Uses the same pattern for video host invites: success or error code 8105 sets the link's
     * done flag.
     */
    @SuppressLint("CheckResult")
    public static void uploadVideoHostInvite() {
        String deeplink = AppSettings.getString("firebase_deeplink_callback_video_host_data", "");
        if (!TextUtils.isEmpty(deeplink) && UserSessionManager.getInstance().isAuthenticated()) {
            int state = AppSettings.getInt(deeplink, 0);
            if (state == 0) {
                Uri uri = Uri.parse(deeplink);
                String userId = uri.getQueryParameter("userId");
                ApiManager.getMainApi()
                        .videoHostInvite(deeplink, userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<BaseResponse>() {
                            @Override
                            protected void onDone(BaseResponse response) {
                                if (response != null && response.isSuccess()) {
                                    AppSettings.putInt(deeplink, 1);
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                if (e != null && e.getCode() == 8105) {
                                    AppSettings.putInt(deeplink, 1);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Stores the Adjust link, replacing any earlier one, and tries the upload at once. Without a
     * signed-in user the link waits for a later uploadAdjustAttribution call.
     */
    private static void saveAdjustAttribution(String link) {
        if(!TextUtils.isEmpty(link)){
            AppSettings.putString("adjust_attribution_deeplink_data",link);
            uploadAdjustAttribution();
        }
    }

    /**
     * Stores the agency invite, replacing any earlier one, and tries to bind it now. Done flags
     * are keyed by the link, so a new link starts unsent even if the previous one was bound.
     */
    private static void saveAgencyInvite(String link) {
        if(!TextUtils.isEmpty(link)){
            AppSettings.putString("firebase_deeplink_callback_invite_agency_data",link);
            uploadAgencyInvite();
        }
    }

    /**
     * Stores the game invite under its fixed key, replacing any earlier one, and tries
     * uploadGameInvite right away.
     */
    private static void saveGameInvite(String link) {
        if (!TextUtils.isEmpty(link)) {
            AppSettings.putString("firebase_deeplink_callback_game_data", link);
            uploadGameInvite();
        }
    }

    /**
     * Stores the host invite under its fixed key, replacing any earlier one, and tries
     * uploadHostInvite right away.
     */
    private static void saveHostInvite(String link) {
        if(!TextUtils.isEmpty(link)){
            AppSettings.putString("firebase_deeplink_callback_invite_host_data",link);
            uploadHostInvite();
        }
    }

    /**
     * Stores the video host invite under its fixed key, replacing any earlier one, and tries
     * uploadVideoHostInvite right away.
     */
    private static void saveVideoHostInvite(String link) {
        if(!TextUtils.isEmpty(link)){
            AppSettings.putString("firebase_deeplink_callback_video_host_data",link);
            uploadVideoHostInvite();
        }
    }

    /**
     * Holds the route intent while pendingDeeplinkReady is false. A later link overwrites it, so
     * only the newest is kept.
     */
    public static volatile Intent pendingIntent;

    /**
     * The flag is written before anything else, so even if an exception ends this method early,
     * the link is not processed again. The method then marks the live tab and both AppConfig flags
     * ready, and saves and re-requests server data for the link.
     */
    private static void processDeeplink(String deeplink) {
        try {
            // Each link is handled once; the link itself is the key of its handled flag.
            int state = AppSettings.getInt(deeplink, 0);
            if (state == 0) {
                AppSettings.putInt(deeplink, 1);
                AppSettings.putInt("live_tab_show", 1);
                AppConfig.deeplinkTabReady = true;
                AppConfig.deeplinkLiveReady = true;
                // With the link just saved, restoreSavedDeeplink takes its first branch and sends
                // this same link to the server.
                saveFirebaseOriginData(deeplink);
                restoreSavedDeeplink();

                // Only links containing "ra/deeplinkRA" are routed inside the app; any other link
                // just updates the flags and server data above.
                if(deeplink.contains("ra/deeplinkRA")){
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(deeplink));
                    // There are three outcomes. If routing is not ready, the intent is parked. If
                    // the top activity is rejected by isContextInvalid or is not a BaseActivity,
                    // routing is deferred to startDeeplinkActivity through the ActivityStack
                    // listener. Otherwise DeepLinkRouter handles it at once.
                    if (pendingDeeplinkReady) {
                        Activity activity = ActivityStack.getInstance().getTopActivity();

                        if (ImageLoader.isContextInvalid(activity) || !(activity instanceof BaseActivity)){
                            ActivityStack.getInstance().setListener(() -> startDeeplinkActivity(intent));
                        }else {
                            DeepLinkRouter.handleIntent((BaseActivity) activity, intent);
                        }
                    } else {
                        pendingIntent = intent;
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    // -----------------------------------------------------------------------
    //  Adjust SDK initialization + deferred deeplink
    // -----------------------------------------------------------------------

    private static void initAdjust(Activity activity, Intent intent) {
        // Starts the Adjust SDK in the production environment with verbose logging and registers
        // onAdjustDeferredDeeplink for deferred links. The launch intent's data, plus the
        // launching activity's referrer when available, is then handed to Adjust for resolution,
        // and the resolved link goes to saveAdjustAttribution.
        AdjustConfig config = new AdjustConfig(
                MusicApplication.getInstance(),
                "YOUR_ADJUST_APP_TOKEN",
                AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.VERBOSE);
        config.setOnDeferredDeeplinkResponseListener(DeeplinkHelper::onAdjustDeferredDeeplink);
        Adjust.initSdk(config);

        Uri intentData = intent.getData();
        AdjustDeeplink adjustDeeplink = new AdjustDeeplink(intentData);
        // The referrer is read only from an activity that isContextInvalid accepts; otherwise the
        // deeplink is resolved without one.
        if (!ImageLoader.isContextInvalid(activity)) {
            Uri referrer = activity.getReferrer();
            if (referrer != null) adjustDeeplink.setReferrer(referrer);
        }
        Adjust.processAndResolveDeeplink(adjustDeeplink,
                MusicApplication.getInstance(), DeeplinkHelper::saveAdjustAttribution);
    }

    // -----------------------------------------------------------------------
    //  Firebase Dynamic Links
    // -----------------------------------------------------------------------

    public static void handleLaunchIntent(Activity activity, Intent intent) {
        // Runs first so that a link saved by an earlier launch, or an unexpired cached record, is
        // sent again before the new lookups start. The three lookups below then run independently
        // and report back through callbacks.
        restoreSavedDeeplink();
        // Fetch Install Referrer
        checkInstallReferrer();

        // Initialize Firebase/Adjust
        fetchFirebaseDynamicLink(intent);
        initAdjust(activity, intent);
    }

    /**
     * Only a success listener is attached, so a failed lookup produces no callback here. A null
     * result still reaches onFirebaseDynamicLinkSuccess, which ignores it.
     */
    public static void fetchFirebaseDynamicLink(Intent intent) {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(DeeplinkHelper::onFirebaseDynamicLinkSuccess);
    }

    // -----------------------------------------------------------------------
    //  Install Referrer
    // -----------------------------------------------------------------------

    private static void checkInstallReferrer() {
        // Connects to the Install Referrer service. Once setup finishes, the referrer is read off
        // the main thread through an Observable, and any emitted link is dispatched on the main
        // thread. Exceptions while building or connecting the client are ignored, so this source
        // then yields nothing.
        try {
            InstallReferrerClient referrerClient = InstallReferrerClient
                    .newBuilder(MusicApplication.getInstance()).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {

                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    Observable.create(emitter -> {
                                emitInstallReferrer(responseCode, referrerClient, emitter);
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(link -> {dispatchFromReferrer((String) link);});
                }

                // A response code other than OK emits nothing. Every non-empty referrer is
                // reported through onInstallReferrer, but only gclid referrers are emitted:
                // "utm_source=google&gclid=abc" is reported and dispatched, while
                // "utm_source=organic" is only reported.
                private static void emitInstallReferrer(int responseCode, InstallReferrerClient referrerClient, ObservableEmitter emitter) {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String deeplink = response.getInstallReferrer();
                            if (!TextUtils.isEmpty(deeplink)) {
                                DeeplinkHelper.onInstallReferrer(deeplink, response);
                                // Only referrers carrying a gclid are dispatched as deeplinks.
                                if (deeplink.contains("gclid=")) {
                                    emitter.onNext(deeplink);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // The connection is closed after every setup result, OK or not, once any read
                    // is done.
                    referrerClient.endConnection();
                }

                private static void dispatchFromReferrer(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        DeeplinkHelper.dispatchDeeplink(url);
                    }
                }

                // A disconnect is ignored, and no reconnect is attempted.
                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        } catch (Exception ignored) {
        }
    }

    // -----------------------------------------------------------------------
    //  Deeplink readiness / startup gating
    // -----------------------------------------------------------------------

    public static boolean isDeeplinkReady() {
        // True only when both flags are set. In this class only processDeeplink sets
        // deeplinkLiveReady, while the Firebase server path sets only deeplinkTabReady.
        return AppConfig.deeplinkTabReady
                && AppConfig.deeplinkLiveReady;
    }


    /**
     * Runs as the ActivityStack listener registered by processDeeplink. It routes only if the
     * current top activity is a valid BaseActivity, and it clears the listener either way. A
     * deferred route is therefore tried one time and dropped if the activity still does not
     * qualify.
     */
    private static void startDeeplinkActivity(Intent intent) {
        Activity activity = ActivityStack.getInstance().getTopActivity();

        if (!ImageLoader.isContextInvalid(activity) && activity instanceof BaseActivity){
            DeepLinkRouter.handleIntent((BaseActivity) activity, intent);
        }

        ActivityStack.getInstance().setListener(null);
    }



    // -----------------------------------------------------------------------
    //  Adjust Attribution Listener
    // -----------------------------------------------------------------------

    private static boolean onAdjustDeferredDeeplink(Uri deferredDeeplink) {
        // A null deferred link is skipped. Returning true lets the Adjust SDK go on to open the
        // deferred link itself.
        if (deferredDeeplink != null) {
            DeeplinkHelper.saveAdjustAttribution(deferredDeeplink.toString());
        }
        return true;
    }

    // -----------------------------------------------------------------------
    //  Firebase success handler
    // -----------------------------------------------------------------------

    private static void onFirebaseDynamicLinkSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
        new StringBuilder()
                .append("firebase ddl onSuccess. pendingDynamicLinkData = ")
                .append(pendingDynamicLinkData)
                .append(", deep link = \n")
                .append(pendingDynamicLinkData == null ? "null" : pendingDynamicLinkData.getLink())
                .append("\n")
                .append(pendingDynamicLinkData == null ? "null" : pendingDynamicLinkData.getExtensions())
                .append("\n")
                .append(pendingDynamicLinkData == null ? "null" : pendingDynamicLinkData.getUtmParameters())
                .append("\n");
        if (pendingDynamicLinkData != null) {
            if (pendingDynamicLinkData.getLink() != null) {
                // Concatenating with "" turns a null extensions bundle into the text "null" rather
                // than a null value.
                DeeplinkHelper.sendFirebaseCallbackEvent(pendingDynamicLinkData.getLink().toString(), pendingDynamicLinkData.getExtensions() + "");
                Uri uri = Uri.parse(pendingDynamicLinkData.getLink().toString());
                // Chooses the save method from the activityType query parameter: "4" is host, "2"
                // or "3" is game, and "6" is video host. A missing or unmatched value only
                // produces the analytics event above. Example: "...?activityType=3&userId=7" goes
                // to saveGameInvite.
                String activityType = uri.getQueryParameter("activityType");

                // activityType 1 or 5: agency invite
                if (TextUtils.equals("1", activityType) || TextUtils.equals("5", activityType)) {
                    DeeplinkHelper.saveAgencyInvite(pendingDynamicLinkData.getLink().toString());
                } else if(TextUtils.equals("4", activityType)){
                    DeeplinkHelper.saveHostInvite(pendingDynamicLinkData.getLink().toString());
                } else if(TextUtils.equals("2", activityType) || TextUtils.equals("3", activityType)){
                    DeeplinkHelper.saveGameInvite(pendingDynamicLinkData.getLink().toString());
                } else if(TextUtils.equals("6", activityType)){
                    DeeplinkHelper.saveVideoHostInvite(pendingDynamicLinkData.getLink().toString());
                }
            }
        }
    }

    /**
     * Called after a successful server response, so restoreSavedDeeplink stops re-sending the
     * link.
     */
    public static void clearFirebaseOriginData() {
        AppSettings.remove("firebase_deeplink_callback_origin_data");
    }
}
