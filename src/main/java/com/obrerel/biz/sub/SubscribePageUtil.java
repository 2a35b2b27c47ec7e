/*
 * Static entry points that start a subscription, either by opening a subscription web page or by
 * purchasing through Google Play Billing. All methods share one lazily created PlayBillingManager:
 * initBilling creates it once and runs a callback on connection, the purchase and product-query
 * methods use it at once or wait for that connection, and release discards it. goToSubscribe
 * builds webUrl and trackPoint from the caller's type and tracking data, launches the page and
 * then creates billing. Restored purchases set subMode, which decides whether openSubscribePage
 * buys in-app or opens the Play subscription page.
 */
package com.obrerel.biz.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.lock.UWNCWebService;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.lib.util.EncryptUtil;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.ui.mall.control.WebControl;
import com.obrerel.ui.web.ActionNavigator;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.analytics2.EvlTracker;
import app.core.ActivityStack;
import app.maintenance.WebUrls;
import billing.PlayBillingManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public abstract class SubscribePageUtil {
    /**
     * Filled from WebUrls.getSubCenterUrl() on the first goToSubscribe and reused after that; it
     * sits between siteHost and the model name in webUrl.
     */
    public static String deviceId = null;
    /**
     * Last URL built by goToSubscribe; launchUwncWeb passes it to the fallback activity.
     */
    public static String webUrl = "";
    private static String trackModel;
    /**
     * Tracking point of the latest goToSubscribe call, or null when none was given.
     */
    public static TrackPoint trackPoint;

    /**
     * Set by goToSubscribe and cleared only by release(), so any goToSubscribe before release()
     * does nothing.
     */
    private static boolean subscribeStarted = false;

    /**
     * Shared billing client; null until initBilling runs and again after release().
     */
    private static PlayBillingManager subscriptionManager;
    /**
     * 0 buys through billing and 1 opens the Play subscription page; any other value makes
     * openSubscribePage do nothing. It starts at 0 and release() does not reset it.
     */
    private static int subMode;

    static void setSubMode(int subModeFromPref) {
        subMode = subModeFromPref;
    }

    /**
     * Form-encodes the text, then turns + into %20 and restores ( ) ' ! ~; for example "a b(c)"
     * becomes "a+b%28c%29" from URLEncoder and then "a%20b(c)".
     */
    public static String urlEncode(String url) throws UnsupportedEncodingException {
        return URLEncoder.encode(url, "UTF-8")
                .replaceAll("\\+", "%20")
                .replaceAll("%28", "(")
                .replaceAll("%29", ")")
                .replaceAll("%27", "\'")
                .replaceAll("%21", "!")
                .replaceAll("%7E", "~");
    }


    /**
     * Acts on subMode: mode 0 starts a Play purchase of handledSubId, mode 1 opens the Play
     * subscription page for that id.
     */
    public static void openSubscribePage(Activity activity, String handledSubId, TrackPoint trackPoint) {
        if (activity == null) {
            return;
        }
        if (subMode == 0) {
            if (subscriptionManager != null) {
                subscriptionManager.purchase(activity, handledSubId, BillingClient.SkuType.SUBS);
                subscriptionManager.setSubType(10);
                subscriptionManager.setTrackPoint(trackPoint);
                subscriptionManager.queryAllPurchases();
            } else {
                // Without a manager the purchase waits until billing connects, and startSubscribe
                // then rechecks that the activity is still alive.
                initBilling(() -> startSubscribe(activity, handledSubId, trackPoint));
            }
        } else if (subMode == 1) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions" + "?sku=" + handledSubId + "&package=" + "com.afmobi.boomplayer");
            intent.setData(uri);
            activity.startActivity(intent);
        }
    }

    /**
     * Action run from the billing client's onConnected callback.
     */
    public interface SuccessCallback {
        void success();
    }


    /**
     * Maps type to a model name (1 to 25, anything else gives an empty string), builds webUrl and
     * trackPoint, and opens the page; a null context or a set subscribeStarted makes it return at
     * once.
     */
    public static void goToSubscribe(Context context, int type, TrackPoint... trackPoints) {
        if (context != null && !subscribeStarted) {
            switch (type) {
                case 1:
                    trackModel = "listenTrack";
                    break;
                case 2:
                    trackModel = "listenAllTrack";
                    break;
                case 3:
                    trackModel = "downloadTrack";
                    break;
                case 4:
                    trackModel = "noFreeQuota";
                    break;
                case 5:
                    trackModel = "listenAlbum";
                    break;
                case 6:
                    trackModel = "listenPlaylist";
                    break;
                case 7:
                    trackModel = "watchVideo";
                    break;
                case 8:
                    trackModel = "downloadVideo";
                    break;
                case 9:
                    trackModel = "listenBestQuality";
                    break;
                case 10:
                    trackModel = "downloadBestQuality";
                    break;
                case 11:
                    trackModel = "cacheMusic";
                    break;
                case 12:
                    trackModel = "preProduct";
                    break;
                case 13:
                    trackModel = "noAds";
                    break;
                case 14:
                    trackModel = "downloadEpisode";
                    break;
                case 15:
                    trackModel = "listenEpisode";
                    break;
                case 16:
                    trackModel = "noFreeQuotaVideo";
                    break;
                case 17:
                    trackModel = "cpDownloadTrack";
                    break;
                case 18:
                    trackModel = "bulkDownload";
                    break;
                case 19:
                    trackModel = "downloadAllTrack";
                    break;
                case 20:
                    trackModel = "adrewardedpopup";
                    break;
                case 21:
                    trackModel = "addeliverpopup";
                    break;
                case 22:
                    trackModel = "timepopup";
                    break;
                case 23:
                    trackModel = "aboutToken";
                    break;
                case 24:
                    trackModel = "insufficienttoken";
                    break;
                case 25:
                    trackModel = "firstdownload";
                    break;
                default:
                    trackModel = "";
                    break;
            }
            // Set before launching, so repeated calls are ignored until release() clears it.
            subscribeStarted = true;
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = WebUrls.getSubCenterUrl();
            }
            // Parts are joined with no separator: type 3 gives siteHost + deviceId +
            // "downloadTrack".
            SubscribePageUtil.webUrl = ApiHosts.siteHost + deviceId + trackModel;
            TrackPoint tp = null;
            // Only the first tracking point is used; any further ones are ignored.
            if (trackPoints.length > 0) {
                tp = trackPoints[0];
                if (tp != null) {
                    if (TextUtils.isEmpty(tp.getModel())) {
                        // This writes into the caller's own object, so its model stays changed
                        // after the call.
                        tp.setModel(trackModel);
                    }
                    try {
                        // The point is turned into JSON, encrypted, URL-encoded and appended as
                        // the trackPoint query parameter.
                        SubscribePageUtil.webUrl += "&trackPoint=" + urlEncode(EncryptUtil.encrypt(JsonUtils.toJson(tp)));
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is always supported by the platform, so this branch is not
                        // expected to run.
                        throw new RuntimeException(e);
                    }
                    SubscribePageUtil.trackPoint = tp;
                } else {
                    SubscribePageUtil.trackPoint = null;
                }
            } else {
                SubscribePageUtil.trackPoint = null;
            }

            SourceSetSingleton.getInstance().setPlayModule("premium subscription");
            launchUwncWeb(context, tp);
        }
    }

    /**
     * Creates the manager only once; if one already exists it returns without calling
     * successCallback, so callers that need the callback check the manager themselves, as
     * openSubscribePage and goToWebSubscribe do.
     */
    public static void initBilling(SuccessCallback successCallback) {
        if (subscriptionManager != null) {
            return;
        }
        subscriptionManager = new PlayBillingManager("SUBSCRIBE", new PlayBillingManager.BillingCallback() {


            @Override
            public void onConsumed(String sku, int outerCallSubType) {
            }

            @Override
            public void onConnected() {
                successCallback.success();
            }

            @Override
            public void onPurchasesRestored(List<Purchase> purchases) {
                // Each purchase overwrites subMode and posts one event, so with several purchases
                // the last one in the list decides the mode; an empty list changes nothing.
                for (Purchase purchase : purchases) {
                    if (purchase.isAutoRenewing()) {
                        setSubMode(1);
                        // 返回自动续订
                        LiveEventBus.get("notification_broadcast_action_uwnc_music_play_status").post("manager");
                    } else {
                        setSubMode(0);
                        // 返回手动续订
                        LiveEventBus.get("notification_broadcast_action_uwnc_music_play_status").post("subs");
                    }
                }
            }
        });
    }

    /**
     * Runs after the asynchronous connection, when the activity may already be finishing or
     * destroyed, hence the check.
     */
    private static void startSubscribe(Activity activity, String handledSubId, TrackPoint trackPoint) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        subscriptionManager.purchase(activity, handledSubId, BillingClient.SkuType.SUBS);
        subscriptionManager.setSubType(10);
        subscriptionManager.setTrackPoint(trackPoint);
        subscriptionManager.queryAllPurchases();
    }

    /**
     * Same liveness check as startSubscribe, then queries the subscription products in idGps,
     * passing the web view, Gson and WebBean along.
     */
    private static void startWebSubscribe(Activity activity, List<String> idGps, WebView webView, Gson gson, WebBean webBean) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        subscriptionManager.queryProducts(activity, idGps, webView, gson, webBean, BillingClient.SkuType.SUBS);
    }

    /**
     * Discards the billing client and clears both the local guard and
     * WebControl.subscribeObserved, so a new subscribe flow can start.
     */
    public static void release() {
        //释放订阅页面
        if (subscriptionManager != null) {
            subscriptionManager.release();
            subscriptionManager = null;
        }
        subscribeStarted = false;
        WebControl.subscribeObserved = false;
    }

    /**
     * Queries subscription products for a web page at once when billing exists, otherwise after it
     * connects.
     */
    public static void goToWebSubscribe(Activity context, List<String> idGps, WebView webView, Gson gson, WebBean webBean, TrackPoint trackPoint) {
        if (context == null) {
            return;
        }
        if (subscriptionManager != null) {
            subscriptionManager.queryProducts(context, idGps, webView, gson, webBean, BillingClient.SkuType.SUBS);
        } else {
            initBilling(() -> startWebSubscribe(context, idGps, webView, gson, webBean));
        }
    }

    /**
     * Re-queries purchases only if billing exists and its setup finished with OK; otherwise it
     * does nothing.
     */
    public static void resumeSubscribe() {
        if (subscriptionManager != null
                && subscriptionManager.getSetupResponseCode() == BillingClient.BillingResponseCode.OK) {
            subscriptionManager.queryAllPurchases();
        }
    }

    /**
     * Serializable so it can go into an Intent extra, as launchUwncWeb does; goToSubscribe also
     * sends it as encrypted JSON.
     */
    public static class TrackPoint implements Serializable {
        public TrackPoint(String model) {
            this.model = model;
        }


        public TrackPoint() {
        }

        private String itemID;
        private String itemType;
        /**
         * 来源(Track Model).
         */
        private String model;

        public String getItemID() {
            return itemID;
        }

        public String getItemType() {
            return itemType;
        }

        public String getModel() {
            return model;
        }

        public void setItemID(String itemID) {
            this.itemID = itemID;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public void setModel(String model) {
            this.model = model;
        }
    }

    /**
     * Empty callback for initBilling when only the connection is wanted.
     */
    private static void noop() {

    }

    /**
     * Shows guide dialog 13 on the top activity; its main button opens the live home and tracks a
     * click. The impression is tracked only when showGuide returns true, while reportCost runs
     * every time.
     */
    public static void showVipGuide() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        VIPGuideDialogFragment dialogFragment = VIPGuideDialogFragment.newInstance(13);
        dialogFragment.setTitleRes(R.string.vip_guide_subscription_privileges_hint)
                .setMainButton(R.string.vip_guide_join_live_party, new VIPGuideDialogFragment.ActionListener() {
                    @Override
                    public void onAction(VIPGuideDialogFragment fragment) {
                        ActionNavigator.openLiveHome(activity, null);
                        EvlTracker.getInstance().trackClickWithFlag("POPUPSUBSU_CLICK", false);
                    }
                });
        if (dialogFragment.showGuide(activity)) {
            EvlTracker.getInstance().trackImpressWithFlag("POPUPSUBSU_IMPRESS", false);
        }
        ExternalEventTracker.reportCost();
    }

    /**
     * Tries to start the web service; if that throws, it opens the web activity with webUrl and
     * the tracking point instead. Either way billing is created afterwards so it is ready for a
     * purchase.
     */
    private static void launchUwncWeb(Context context, TrackPoint tp) {
        try {
            Intent intent = new Intent(context, UWNCWebService.class);
            context.startService(intent);
        } catch (Exception e) {
            Intent intent = new Intent(context, UWNCWebActivity.class);
            intent.putExtra("uwnc_web_key_url", webUrl);
            intent.putExtra("track_point", tp);
            context.startActivity(intent);
        }
        initBilling(SubscribePageUtil::noop);
    }
}
