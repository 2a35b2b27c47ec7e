/*
 * Wraps a Play Billing client so a screen can buy one product, query product prices for a web
 * page, and restore and consume earlier purchases. The constructor builds the client, connects,
 * and once setup succeeds calls onConnected and queries owned purchases of both types. Every query
 * and launch goes through runWhenReady, which runs the work at once if connected or starts a new
 * connection first. Purchase results arrive in onPurchasesUpdated, which encrypts a JSON message
 * for the server through MsgDispatcher. Failures at each stage go to reportFailure as analytics
 * events. Call release when the owner is done; after it, calls that reach extras or the client may
 * throw.
 */
package billing;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.obrerel.biz.download.msg.MsgDispatcher;
import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.model.QueryProductsBean;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.mall.control.WebControl;
import com.obrerel.util.ToastUtils2;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import app.analytics2.EvlTracker;

/**
 * Registered as the client's PurchasesUpdatedListener in the constructor, so every purchase result
 * for this client comes back to onPurchasesUpdated.
 */
public class PlayBillingManager implements PurchasesUpdatedListener {
    private BillingClient billingClient;
    /**
     * Set true only by a successful setup and false on service disconnect; runWhenReady reads it
     * to choose between running now and reconnecting.
     */
    private boolean connected;
    private String transId;
    /**
     * Created on the first consume call and kept for the object's life, so a purchase seen by both
     * the restore query and a later one is sent to consumeAsync once per instance.
     */
    private Set consumedTokens;
    /**
     * Compared against "SUBSCRIBE", "RECHARGE" and "PURCHASE" to decide pricing capture and which
     * server message a purchase produces.
     */
    private final String purchaseType;
    private String productType;
    /**
     * Sent as-is in the subscription message; stays 10 unless setSubType is called before the
     * purchase completes.
     */
    private int subType = 10;
    /**
     * Set only in launchBillingFlow2 for "SUBSCRIBE", so a subscription reported without a flow
     * launched by this instance carries 0.0 and a null currency.
     */
    private double price;
    private String currency;
    private SubscribePageUtil.TrackPoint trackPoint;
    private BillingCallback callback;
    /**
     * Holds -1 until the first setup finishes, then the last setup response code, whether it
     * succeeded or not.
     */
    private int setupResponseCode = -1;

    /**
     * Holds a SoftReference to the current Activity under the key "mActivity", written by
     * startPurchase and queryProducts and read by getActivity.
     */
    private HashMap extras = new HashMap<>(2);

    public interface BillingCallback {
        void onConnected();

        void onConsumed(String purchaseToken, int responseCode);

        void onPurchasesRestored(List<Purchase> purchasesList);
    }

    /**
     * The initial connect passes showToast false and no report flag, so a setup failure here is
     * silent; on success the restore query runs right after onConnected.
     */
    public PlayBillingManager(String purchaseType, BillingCallback callback) {
        this.callback = callback;
        this.purchaseType = purchaseType;
        billingClient =
                BillingClient.newBuilder(MusicApplication.getInstance())
                        .enablePendingPurchases()
                        .setListener(PlayBillingManager.this)
                        .build();
        connect(
                new Runnable() {
                    @Override
                    public void run() {
                        if (PlayBillingManager.this.callback != null) {
                            PlayBillingManager.this.callback.onConnected();
                        }
                        queryAllPurchases();
                    }
                },
                false, false);
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTrackPoint(SubscribePageUtil.TrackPoint trackPoint) {
        this.trackPoint = trackPoint;
    }

    /**
     * The client is ended and dropped only if it reports ready; otherwise the reference is kept.
     * Since extras becomes null, a later purchase or queryProducts call cannot store its Activity.
     */
    public void release() {
        if (callback != null) {
            callback = null;
        }
        if (extras != null) {
            extras.clear();
            extras = null;
        }
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * argv is an optional flag list: when its first value is true, a failed setup is reported with
     * stage code "2". showToast shows the library's debug message for a failed setup.
     */
    private void connect(final Runnable runnable, boolean showToast, boolean... argv) {
        if (billingClient == null) {
            return;
        }

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        billingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingServiceDisconnected() {
                        // Marking the client disconnected makes the next runWhenReady call start a
                        // fresh connection instead of using the dead one.
                        connected = false;
                    }

                    // This is called to notify that connection to billing client has been established.
                    // It also returns the result code so that we could treat different disconnection
                    // error properly.
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        // Stored before the branch so getSetupResponseCode reflects failures as
                        // well as success.
                        setupResponseCode = responseCode;
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            connected = true;
                            // The billing client is ready.
                            if (runnable != null) {
                                // The queued work runs only after an OK setup; on failure it is
                                // dropped and never retried.
                                runnable.run();
                            }
                        } else {
                            String msg = billingResult.getDebugMessage();
                            if (showToast) {
                                ToastUtils2.showToast(msg);
                            }
                            if (argv != null && argv.length > 0 && argv[0]) {
                                reportFailure(null, "2", String.valueOf(responseCode), msg);
                            }
                        }
                    }
                });
    }

    /**
     * developerPayload is accepted but not used to build the consume request.
     */
    private void consume(final String purchaseToken, String developerPayload) {
        final ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        if (consumedTokens == null) {
            consumedTokens = new HashSet<>();
        } else if (consumedTokens.contains(consumeParams)) {
            return;
        }
        consumedTokens.add(consumeParams);
        // Create a new ConsumeResponseListener
        final ConsumeResponseListener listener =
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        if (callback != null) {
                            callback.onConsumed(purchaseToken, billingResult.getResponseCode());
                        }
                    }
                };
        runWhenReady(
                new Runnable() {
                    @Override
                    public void run() {
                        // Checked inside the runnable because release may have cleared the client
                        // between queueing and running.
                        if (billingClient != null) {
                            billingClient.consumeAsync(consumeParams, listener);
                        }
                    }
                },
                false);
    }

    /**
     * Returns null when no Activity was stored or the soft reference was cleared under memory
     * pressure.
     */
    private Activity getActivity() {
        SoftReference<Activity> softReference = (SoftReference<Activity>) extras.get("mActivity");
        Activity activity = null;
        if (softReference != null) {
            activity = softReference.get();
        }
        return activity;
    }

    public int getSetupResponseCode() {
        return setupResponseCode;
    }

    public void purchase(Activity activity, String sku, String itemType) {
        startPurchase(activity, sku, itemType);
    }

    /**
     * The Activity is kept only through a soft reference so this manager does not keep a finished
     * screen alive; productType records the item type of the last purchase started.
     */
    private void startPurchase(final Activity activity, final String sku, final String itemType) {
        extras.put("mActivity", new SoftReference<>(activity));
        productType = itemType;
        queryProductDetails(
                sku,
                itemType,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(
                            BillingResult billingResult, List<ProductDetails> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            ProductDetails item = null;
                            // An OK response with an empty list passes null on, which
                            // launchBillingFlow2 reports as a missing product.
                            if (list.size() > 0) item = list.get(0);
                            launchBillingFlow2(item);
                        } else {
                            String prodId = sku;
                            // Stage code "9" marks a failed product detail query during a
                            // purchase.
                            reportFailure(prodId, "9", String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
                        }
                    }
                },
                true, true);
    }

    private void launchBillingFlow2(final ProductDetails productDetails) {
        if (productDetails == null) {
            // Stage code "6" marks a product the store did not return.
            reportFailure(null, "6", null, null);
            ToastUtils2.showToast("Product is not exist");
            return;
        }

        runWhenReady(new Runnable() {
            @Override
            public void run() {
                String offerToken = null;
                List<ProductDetails.PricingPhase> pricingPhaseList = null;
                List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
                // Only the first subscription offer is used; for one-time products the library
                // returns null offer details, leaving offerToken null and no offer token set.
                if (subscriptionOfferDetails != null && subscriptionOfferDetails.size() > 0) {
                    ProductDetails.SubscriptionOfferDetails offerDetails = subscriptionOfferDetails.get(0);
                    offerToken = offerDetails.getOfferToken();
                    pricingPhaseList = offerDetails.getPricingPhases().getPricingPhaseList();
                }

                if ("SUBSCRIBE".equals(purchaseType) && pricingPhaseList != null && pricingPhaseList.size() > 0) {
                    ProductDetails.PricingPhase pricingPhase = pricingPhaseList.get(0);
                    // Prices come in micros, so 4990000 micros becomes 4.99; the currency code is
                    // stored alongside for the later subscription report.
                    price = pricingPhase.getPriceAmountMicros() / (double) 1000000;
                    currency = pricingPhase.getPriceCurrencyCode();
                }

                // Retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
                if (!TextUtils.isEmpty(offerToken)) {
                    builder.setOfferToken(offerToken);
                }

                ImmutableList productDetailsParamsList =
                        ImmutableList.of(
                                builder.build()
                        );
                // The current user id is attached to the flow so the purchase can be tied back to
                // this account.
                String obfuscatedAccountId = UserSessionManager.getInstance().getUserId();
                // Set the parameters for the offer that is being purchased.
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(obfuscatedAccountId)
                        .build();

                // Launch the billing flow
                if (billingClient != null) {
                    // The flow is launched on the Activity saved by startPurchase; the purchase
                    // outcome arrives later in onPurchasesUpdated, while this result only says
                    // whether the flow could start.
                    BillingResult billingResult = billingClient.launchBillingFlow(getActivity(), billingFlowParams);
                    int code = billingResult.getResponseCode();
                    if (code != BillingClient.BillingResponseCode.OK) {
                        // Stage code "99" marks a billing flow that could not be launched.
                        reportFailure(productDetails.getProductId(), "99",
                                String.valueOf(code), billingResult.getDebugMessage());
                    }
                }
            }
        }, false);
    }

    /**
     * Queries a single product; showToast and argv are passed to the connection step so the caller
     * chooses whether setup failures are toasted and reported.
     */
    public void queryProductDetails(
            final String productId,
            final @BillingClient.ProductType String productType,
            final ProductDetailsResponseListener listener,
            boolean showToast,
            boolean... argv) {
        runWhenReady(
                new Runnable() {
                    @Override
                    public void run() {
                        ImmutableList productList =
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(productId)
                                                .setProductType(productType)
                                                .build());
                        QueryProductDetailsParams params =
                                QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                        // leverage queryProductDetailsAsync method
                        billingClient.queryProductDetailsAsync(params, listener);
                    }
                }, showToast, argv);
    }

    /**
     * Each id is requested as a subscription product whatever productType is passed; a null id
     * list yields an empty product list.
     */
    public void querySubscriptionDetails(
            final List productIds,
            final @BillingClient.ProductType String productType,
            final ProductDetailsResponseListener listener) {
        runWhenReady(
                new Runnable() {
                    @Override
                    public void run() {
                        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                        if (productIds != null) {
                            // The raw List is cast to List<String>, so a non-String element throws
                            // ClassCastException while the loop runs.
                            for (String sub : ((List<String>) productIds)) {
                                productList.add(QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(sub)
                                        .setProductType(BillingClient.ProductType.SUBS)
                                        .build());
                            }
                        }
                        // query productDetails
                        QueryProductDetailsParams params =
                                QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                        // leverage queryProductDetailsAsync method
                        billingClient.queryProductDetailsAsync(params, listener);
                    }
                }, true);
    }

    /**
     * Prices are returned to the web page through the JS bridge using the callback command from
     * webBean; on a non-OK response nothing is sent back.
     */
    public void queryProducts(Activity activity, List productIds, final WebView webView, final Gson gson, final WebBean webBean, String productType) {
        extras.put("mActivity", new SoftReference<>(activity));

        querySubscriptionDetails(
                productIds,
                productType,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            List<QueryProductsBean.Item> items = new ArrayList<>();
                            for (ProductDetails details : list) {
                                List<ProductDetails.PricingPhase> pricingPhaseList = null;
                                QueryProductsBean.Item item = new QueryProductsBean.Item();
                                items.add(item);
                                List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = details.getSubscriptionOfferDetails();
                                item.productId = details.getProductId();

                                // Only the first offer's pricing phases are read; products with no
                                // offer still appear in the result with just their id.
                                if (subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()) {
                                    pricingPhaseList = subscriptionOfferDetails.get(0).getPricingPhases().getPricingPhaseList();
                                }

                                // The first phase is taken as the displayed price; when a second
                                // phase exists it is taken as the full price, so an intro 0.99
                                // followed by 4.99 gives price 0.99 and fullPrice 4.99.
                                if (pricingPhaseList != null && !pricingPhaseList.isEmpty()) {
                                    ProductDetails.PricingPhase pricingPhase = pricingPhaseList.get(0);
                                    item.price = pricingPhase.getPriceAmountMicros() / (double) 1000000;
                                    item.unit = pricingPhase.getPriceCurrencyCode();
                                    if (pricingPhaseList.size() > 1) {
                                        ProductDetails.PricingPhase phase2 = pricingPhaseList.get(1);
                                        item.fullPrice = phase2.getPriceAmountMicros() / (double) 1000000;
                                    }
                                }
                            }
                            QueryProductsBean queryProductsBean = new QueryProductsBean();
                            queryProductsBean.products = items;
                            WebControl.callJsBridge(webView, gson, webBean.getCallbackWcmd(), gson.toJson(queryProductsBean), null);
                        }
                    }
                });
    }

    /**
     * Runs for both in-app and subscription products; each query hands its results to
     * processPurchases independently, so the restore callback may fire twice.
     */
    public void queryAllPurchases() {
        runWhenReady(
                new Runnable() {
                    @Override
                    public void run() {
                        if (billingClient == null) {
                            return;
                        }

                        queryPurchases(BillingClient.ProductType.INAPP);
                        queryPurchases(BillingClient.ProductType.SUBS);
                    }
                }, false);
    }

    @Override
    public void onPurchasesUpdated(
            BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // A null purchase list with an OK code falls to the failure branch and is reported with
        // code "13".
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            String client = UserSessionManager.getInstance().getUserId();
            for (Purchase purchase : purchases) {
                String productId = "";
                List<String> products = purchase.getProducts();
                if (products != null && products.size() > 0) {
                    // Only the first product of each purchase is reported; a purchase without
                    // products is sent with an empty product id.
                    productId = products.get(0);
                }
                // A purchase is reported as a subscription when it auto-renews or this manager was
                // created for "SUBSCRIBE"; otherwise only "RECHARGE" and "PURCHASE" produce a
                // report and any other type sends nothing.
                if (!purchase.isAutoRenewing() && !"SUBSCRIBE".equals(purchaseType)) {
                    // get single product, product is not auto rewrite or update
                    if ("RECHARGE".equals(purchaseType) || "PURCHASE".equals(purchaseType)) {
                        reportOneTimePurchase(client, purchase.getPurchaseToken(), productId, purchase.getOrderId());
                    }
                } else {
                    // Subscription purchase
                    reportSubscription(client, purchase.getPurchaseToken(), productId, purchase.getOrderId());
                }
            }
        } else {
            // The failure event uses the first product of the first purchase when one is
            // available, otherwise a null product id.
            Purchase purchase = null;
            if (purchases != null && !purchases.isEmpty()) {
                purchase = purchases.get(0);
            }
            List<String> products = null;
            if (purchase != null) {
                products = purchase.getProducts();
            }
            String productId = null;
            if (products != null && !products.isEmpty()) {
                productId = products.get(0);
            }
            // Stage code "13" marks a purchase update with a non-OK code, including user
            // cancellation.
            reportFailure(productId, "13", String.valueOf(responseCode), billingResult.getDebugMessage());
        }
    }

    /**
     * Builds the recharge or purchase message, encrypts its JSON text and queues it; any exception
     * is swallowed, so a failed report leaves no trace.
     */
    private void reportOneTimePurchase(String client, String token, String productId, String orderId) {
        try {

            String msgType = "";
            JsonObject paramsObj = new JsonObject();
            JsonObject msgPbObj = new JsonObject();
            msgPbObj.addProperty("trackPoint", (String) null);
            msgPbObj.addProperty("afid", client);
            msgPbObj.addProperty("channel", "GOOGLE_PAY");

            if ("RECHARGE".equals(purchaseType)) {
                msgType = "MSG_RECHARGE";
                // Recharge messages get a fresh random request id per purchase, so two reports of
                // the same token carry different ids.
                msgPbObj.addProperty("requestID", UUID.randomUUID().toString());
            } else if ("PURCHASE".equals(purchaseType)) {
                msgType = "MSG_PURCHASE";
                msgPbObj.addProperty("transID", transId);
            }

            //goods params
            paramsObj.addProperty("token", token);
            paramsObj.addProperty("itemID", productId);
            paramsObj.addProperty("orderID", orderId);

            msgPbObj.add("params", paramsObj);
            // msgType stays empty for any other purchaseType, and then nothing is queued.
            if (!TextUtils.isEmpty(msgType)) {
                String str = msgPbObj.toString();
                String data = EncryptUtil.encrypt(str);
                MsgDispatcher.getInstance().enqueue(null, msgType, data);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends one encrypted "MSG_SUBSCRIBE_GOOGLE" message per subscription purchase; the
     * transaction id is a new random UUID each time, and exceptions are swallowed.
     */
    private void reportSubscription(String client, String token, String productId, String orderId) {
        try {
            //goods params
            JsonObject paramsObj = new JsonObject();
            JsonObject msgPbObj = new JsonObject();
            msgPbObj.addProperty("afid", client);
            msgPbObj.addProperty("subType", subType);
            msgPbObj.addProperty("transID", UUID.randomUUID().toString());
            msgPbObj.addProperty("channel", "GOOGLE_SUBS");
            paramsObj.addProperty("token", token);
            paramsObj.addProperty("productID", productId);
            paramsObj.addProperty("orderID", orderId);

            msgPbObj.add("params", paramsObj);
            // revenue and currency come from the last launchBillingFlow2 run for a "SUBSCRIBE"
            // manager, not from this purchase object.
            msgPbObj.addProperty("revenue", price);
            msgPbObj.addProperty("currency", currency);
            if (trackPoint != null) {
                // 这插入埋点信息
                msgPbObj.addProperty("model", trackPoint.getModel());
                msgPbObj.addProperty("itemID", trackPoint.getItemID());
                msgPbObj.addProperty("itemType", trackPoint.getItemType());
            }
            String data = EncryptUtil.encrypt(msgPbObj.toString());
            MsgDispatcher.getInstance().enqueue(null, "MSG_SUBSCRIBE_GOOGLE", data);
        } catch (Exception e) {
        }
    }

    /**
     * Static so it can be called without an instance; the stage code says where the failure
     * happened and errorCode carries the billing response code as text.
     */
    public static void reportFailure(String productId, String code, String errorCode, String error) {
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        evtData.setProductId(productId);
        evtData.setBPIAPCode(code);
        evtData.setErrorCode(errorCode);
        evtData.setErrorReason(error);
        EvlEvent evlEvent = EvlEventFactory.clickEventWithData("bp_iap_description", evtData);
        final EvlTracker tracker = EvlTracker.getInstance();
        tracker.dispatchEvent(evlEvent);
    }

    /**
     * Listeners see the full restored list before any consume request is made; each purchase, from
     * either product type, is then passed to consume.
     */
    private void processPurchases(List<Purchase> purchasesList) {
        if (purchasesList != null && !purchasesList.isEmpty()) {
            if (callback != null) {
                callback.onPurchasesRestored(purchasesList);
            }

            for (Purchase purchase : purchasesList) {
                consume(purchase.getPurchaseToken(), purchase.getDeveloperPayload());
            }
        }
    }

    /**
     * When not connected, the runnable runs only if the new setup succeeds; showToast and argv
     * control how a failed setup is surfaced.
     */
    private void runWhenReady(final Runnable runnable, boolean showToast, boolean... argv) {
        if (connected) {
            runnable.run();
        } else {
            // not connected wait until reconnected
            connect(runnable, showToast, argv);
        }
    }

    /**
     * Called only from queryAllPurchases after the client has connected, so the client is not
     * null-checked before this query.
     */
    private void queryPurchases(final @BillingClient.ProductType String productType) {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(
                            BillingResult billingResult, List<Purchase> purchasesList) {
                        // The client is rechecked in the callback so results arriving after
                        // release are ignored; a non-OK query is dropped without a report.
                        if (billingClient == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            return;
                        }

                        processPurchases(purchasesList);
                    }
                });
    }
}
