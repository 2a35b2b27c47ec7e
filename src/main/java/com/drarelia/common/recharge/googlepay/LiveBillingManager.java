/*
 * Wraps a Google Play BillingClient for one in-app recharge order held in a
 * LiveInAppPurchasesBean, and reports each step to EventDispatcher under that order's id.
 * Construction connects to Play, tells the listener that setup is done, and then queries the
 * user's existing in-app purchases. A purchase runs in stages: initiatePurchase stores the
 * Activity, queries product details, then launches the billing flow. Play sends the outcome back
 * through onPurchasesUpdated, and the caller finishes the purchase with updatePurchasesConsume.
 * Every request goes through executeServiceRequest, which runs it at once when the shared
 * connected flag is set and otherwise reconnects first.
 */
package com.drarelia.common.recharge.googlepay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.drarelia.base.BaseApplication;
import com.drarelia.common.recharge.LiveRechargeUtil;
import com.drarelia.common.recharge.bean.LiveInAppPurchasesBean;
import com.drarelia.common.recharge.manager.LiveRechargeManager;
import com.google.firebase.crashlytics.internal.model.ImmutableList;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import analytics.EventDispatcher;

import user.UserManager;

import com.drarelia.base.utils.ToastUtils;

/**
 * Handles all the interactions with Play Store (via Billing library) and maintains connection to
 * it through BillingClient
 */
public class LiveBillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "LiveBillingManager";
    /**
     * Single key under which the Activity for the current purchase is stored, so only the most
     * recent Activity is kept.
     */
    private static final String ACTIVITY_KEY = "mActivity";

    /**
     * Receives setup, purchase and consume results, and is cleared by destroy(). Callbacks that
     * arrive after that are dropped, or only hide the loading indicator.
     */
    private BillingUpdatesListener mBillingUpdatesListener;
    /**
     * Soft references let the garbage collector reclaim the Activity under memory pressure, in
     * which case getActivity() returns null.
     */
    private HashMap<String, SoftReference<Activity>> mActivities;
    private LiveInAppPurchasesBean mLiveInAppPurchases;
    // Google billing client reference
    private BillingClient mBillingClient;
    /**
     * Set only when setup returns OK and cleared on disconnect. It decides whether
     * executeServiceRequest runs a request directly or reconnects first.
     */
    private boolean mIsServiceConnected;
    /**
     * Purchase tokens already sent for consumption, created lazily on the first consume. Entries
     * are added here but never removed.
     */
    private Set<ConsumeParams> mTokensToBeConsumed;

    /**
     * The bean may be null: every event report then uses an empty order id, and initiatePurchase
     * does nothing.
     */
    public LiveBillingManager(LiveInAppPurchasesBean liveInAppPurchasesBean, BillingUpdatesListener updatesListener) {
        Log.d(TAG, "Creating Billing client.");
        mLiveInAppPurchases = liveInAppPurchasesBean;
        EventDispatcher.getInstance().reportEvent("live_recharge_Startingsetup", 0, mLiveInAppPurchases == null ? "" : mLiveInAppPurchases.getOrderId(), "");
        mActivities = new HashMap<>(2);
        mBillingUpdatesListener = updatesListener;
        // Registers this object as the PurchasesUpdatedListener, so results of any launched
        // billing flow come back to onPurchasesUpdated below.
        mBillingClient = BillingClient.newBuilder(BaseApplication.application)
                .enablePendingPurchases()
                .setListener(this).build();

        Log.d(TAG, "Starting setup.");

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        startServiceConnection(() -> {
            // Notifying the listener that billing client is ready
            if (mBillingUpdatesListener != null) {
                // Runs inside the connection callback, so the listener hears about readiness only
                // after setup returns OK. On failure it hears nothing, and no toast is shown
                // because showToast is false.
                mBillingUpdatesListener.onBillingClientSetupFinished();
            }
            // IAB is fully set up. Now, we can query for purchases.
            Log.d(TAG, "Setup successful. Querying inventory.");
            // The connected flag is already true at this point, so queryPurchases runs its request
            // directly instead of reconnecting again.
            queryPurchases();
        }, false);
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
        EventDispatcher.getInstance().reportEvent("live_recharge_onPurchasesUpdatedPrepare", result.getResponseCode(), mLiveInAppPurchases == null ? "" : mLiveInAppPurchases.getOrderId(), "");
        if (mBillingUpdatesListener != null) {
            // Passes the current order bean with isQuery false, so the listener can tell a fresh
            // purchase result from the startup inventory query, which passes null and true.
            mBillingUpdatesListener.onPurchasesUpdated(result, purchases, mLiveInAppPurchases, false);
        }
    }

    /**
     * Start a purchase flow
     */
    public void initiatePurchase(Activity activity, String skuType) {
        Log.d(TAG, "initiatePurchase");
        EventDispatcher.getInstance().reportEvent("live_recharge_initiatePurchase", 0, mLiveInAppPurchases == null ? "" : mLiveInAppPurchases.getOrderId(), "");
        // The product id to buy comes from the bean, not from the caller. Only the product type is
        // supplied by the caller.
        if (mLiveInAppPurchases != null) {
            initiatePurchaseFlow(activity, mLiveInAppPurchases.getClientProductId(), skuType);
        }
    }

    private void initiatePurchaseFlow(Activity activity, String objSku, final String skuType) {
        // Must happen before the asynchronous query, because launchBillingFlow later reads the
        // Activity back through getActivity().
        mActivities.put(ACTIVITY_KEY, new SoftReference<>(activity));
        Log.d(TAG, "queryProductDetailsAsync");
        queryProductDetailsAsync(objSku, skuType, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {

                EventDispatcher.getInstance().reportEvent("live_recharge_onProductDetailsResponse", result.getResponseCode(), mLiveInAppPurchases == null ? "" : mLiveInAppPurchases.getOrderId(), "");
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    ProductDetails productDetails = null;
                    // Only one product is requested, so only the first entry is used. An empty or
                    // null list yields null, which launchBillingFlow silently ignores.
                    if (list != null && list.size() > 0) {
                        productDetails = list.get(0);
                    }
                    launchBillingFlow(productDetails);
                } else {
                    // On a non-OK response the flow stops here, and the user sees Play's debug
                    // message only when it is non-empty.
                    if (!TextUtils.isEmpty(result.getDebugMessage())) {
                        ToastUtils.showToast(result.getDebugMessage());
                    }
                }
            }
        });
    }

    /**
     * Get user's current purchases (as cached in the local cache by the billing library)
     */
    public void queryPurchases() {

        // Passing false means a failed reconnect shows no toast to the user.
        executeServiceRequest(() -> {
            // Have we been disposed of in the meantime? If so, quit.
            if (mBillingClient == null) {
                Log.w(TAG, "Billing client was null.");
                return;
            }

            queryPurchasesAsync();
        }, false);
    }

    /**
     * Start a connection to the Google Play Services
     *
     * @param executeOnSuccess runnable to be executed on success
     */
    private void startServiceConnection(@Nullable final Runnable executeOnSuccess, boolean showToast) {
        Log.d(TAG, "startServiceConnection");
        // After destroy() has cleared the client, connection attempts become no-ops, and any
        // queued runnable is never run.
        if (mBillingClient == null) return;

        EventDispatcher.getInstance().reportEvent("live_recharge_startConnection", 0, mLiveInAppPurchases == null ? "" : mLiveInAppPurchases.getOrderId(), "");
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                int responseCode = result.getResponseCode();
                EventDispatcher.getInstance().reportEvent("live_recharge_onBillingSetupFinished", responseCode, mLiveInAppPurchases == null ? "" : mLiveInAppPurchases.getOrderId(), "");
                // On success the connected flag is set before the runnable runs, so nested
                // executeServiceRequest calls inside it run directly.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else {
                    // A failed setup drops the pending runnable; the caller must retry the whole
                    // operation.
                    if (showToast) {
                        ToastUtils.showToast(result.getDebugMessage());
                    }
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next executeServiceRequest call start a new
                // connection rather than use a dead one.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Checks if subscriptions are supported for current client
     */
    public boolean areSubscriptionsSupported() {
        // After destroy(), or if the client was never built, subscriptions are reported as
        // unsupported.
        if (mBillingClient == null) return false;

        final BillingResult result = mBillingClient.isFeatureSupported(
                BillingClient.FeatureType.SUBSCRIPTIONS);
        final int responseCode = result.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }

        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Query in-app purchases and deliver the result through the listener
     */
    private void queryPurchasesAsync() {
        EventDispatcher.getInstance().reportEvent("live_recharge_queryPurchasesAsync", 0, mLiveInAppPurchases == null ? "" : mLiveInAppPurchases.getOrderId(), "");
        // Only INAPP purchases are queried, and the query is not preceded by a null check on the
        // client.
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> list) {
                // A bad response code or a disposed client ends the query silently, and the
                // listener is not notified.
                EventDispatcher.getInstance().reportEvent("live_recharge_onQueryPurchasesResponse", result.getResponseCode(), mLiveInAppPurchases == null ? "" : mLiveInAppPurchases.getOrderId(), "");
                // Have we been disposed of in the meantime? If so, quit.
                if (mBillingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode()
                            + ") was bad - quitting");
                    return;
                }

                Log.d(TAG, "Query inventory was successful.");

                if (mBillingUpdatesListener != null) {
                    // The whole purchase list goes to the listener with a null bean and isQuery
                    // true, matching none of the current order.
                    mBillingUpdatesListener.onPurchasesUpdated(result, list, null, true);
                }
            }
        });
    }

    /**
     * Query purchase details from Google Play
     */
    public void queryProductDetailsAsync(String productId, String productType, ProductDetailsResponseListener listener) {
        // Passing true means a failed reconnect shows Play's debug message as a toast, which is
        // the only request path that does so.
        executeServiceRequest(() -> {
            // Specify a product provided by Google Play Console
            ImmutableList<QueryProductDetailsParams.Product> products = ImmutableList.from(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(productType)
                            .build()
            );
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(products)
                    .build();
            EventDispatcher.getInstance().reportEvent("live_recharge_queryProductDetailsAsync", 0, mLiveInAppPurchases == null ? "" : mLiveInAppPurchases.getOrderId(), "");
            // The caller's listener is handed straight to the client, so the product-details
            // result reaches initiatePurchaseFlow's callback without passing through this class.
            mBillingClient.queryProductDetailsAsync(params, listener);
        }, true);
    }

    /**
     * Launches a complete billing flow for purchasing an item. Once the flow has finished,
     * Google Play will report the result through onPurchasesUpdated()
     *
     * @param productDetails the product details to be purchased
     */
    private void launchBillingFlow(final ProductDetails productDetails) {
        // A null argument comes from an empty product-details result, and the purchase is
        // abandoned without notifying anyone.
        if (productDetails == null) {

            return;
        }

        executeServiceRequest(() -> {
            String priceCurrencyCode = "";
            float priceAmoutFloat = 0f;
            // Without one-time offer details, the price stays 0 and the currency stays empty.
            ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
            if (offerDetails != null) {
                long priceAmout = offerDetails.getPriceAmountMicros();
                // Converts micro-units to the currency amount; for example, 1990000 micros becomes
                // 1.99.
                priceAmoutFloat = priceAmout / 1000000.0f;
                priceCurrencyCode = offerDetails.getPriceCurrencyCode();
            }
            ImmutableList productParamsList =
                    ImmutableList.from(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                    .setProductDetails(productDetails)
                                    .build()
                    );
            // The account id sent with the flow is the user id, with "_" and the order id appended
            // when a bean exists. User "42" and order "A1" give "42_A1", which lets the order be
            // recovered from the purchase later.
            String obfuscatedAccountId = UserManager.getInstance().getUserId();
            if (mLiveInAppPurchases != null) {
                obfuscatedAccountId = obfuscatedAccountId + "_" + mLiveInAppPurchases.getOrderId();
                // Stores the price and currency under the order id before the flow starts, so they
                // are recorded even if the user cancels.
                LiveRechargeManager.getInstance().putRevenueAndCurrency(mLiveInAppPurchases.getOrderId(), priceCurrencyCode, priceAmoutFloat);
            }

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productParamsList)
                    .setObfuscatedAccountId(obfuscatedAccountId)
                    .build();
            // Launch the billing flow
            if (mBillingClient != null) {
                EventDispatcher.getInstance().reportEvent("live_recharge_launchBillingFlow", 0, mLiveInAppPurchases == null ? "" : mLiveInAppPurchases.getOrderId(), "");
                // getActivity() can return null if the soft reference was cleared or destroy()
                // ran; no check is made here.
                mBillingClient.launchBillingFlow(getActivity(), billingFlowParams);
            }
        }, false);
    }

    /**
     * Runs the request now if connected, or else attempts one connection and runs it only if that
     * setup returns OK. A failed attempt drops the request.
     */
    private void executeServiceRequest(Runnable runnable, boolean showToast) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable, showToast);
        }
    }

    /**
     * isPendingOrder is true when the purchase belongs to an earlier order rather than the current
     * one. For those, the listener gets a null bean in onConsumeFinished.
     */
    public void updatePurchasesConsume(Purchase purchase, boolean isPendingOrder) {
        consumeAsync(purchase, isPendingOrder);
    }

    /**
     * Marks the purchase as consumed on Google Play servers, so the user can buy it additional
     * times, and reports the result to the listener
     *
     * @param purchase Information about the purchase that needs to be consumed
     */
    private void consumeAsync(final Purchase purchase, boolean isPendingOrder) {
        // Params are built from the purchase token alone, and duplicate detection below relies on
        // comparing these params objects.
        final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        // If we've already scheduled to consume this token - no action is needed
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(consumeParams)) {
            // Hides the recharge loading indicator even when skipping, so the UI is not left
            // waiting for a consume that will not report back.
            LiveEventBus.get("notification.live.recharge.show.loading").post(Boolean.FALSE);
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        // Added before the request is sent, so a second call that arrives while the first is still
        // in flight is skipped.
        mTokensToBeConsumed.add(consumeParams);

        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String outToken) {
                EventDispatcher.getInstance().reportEvent("live_recharge_onConsumeResponse", billingResult.getResponseCode(), LiveRechargeUtil.getPurchaseOrderId(purchase), outToken);
                if (mBillingUpdatesListener != null) {
                    // Bean selection depends on isPendingOrder: pending orders get null, while
                    // fresh purchases get the current order bean.
                    mBillingUpdatesListener.onConsumeFinished(outToken, billingResult.getResponseCode(),
                            isPendingOrder ? null : mLiveInAppPurchases, isPendingOrder, purchase);
                } else {
                    // With no listener, for example after destroy(), the only effect is hiding the
                    // loading indicator.
                    LiveEventBus.get("notification.live.recharge.show.loading").post(Boolean.FALSE);
                }
            }
        };

        final Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "consumeRequest == ");
                if (mBillingClient != null) {
                    mBillingClient.consumeAsync(consumeParams, onConsumeListener);
                } else {
                    // A missing client still hides the loading indicator, so the UI does not hang.
                    LiveEventBus.get("notification.live.recharge.show.loading").post(Boolean.FALSE);
                }
            }
        };
        EventDispatcher.getInstance().reportEvent("live_recharge_updatePurchasesConsume", 0, LiveRechargeUtil.getPurchaseOrderId(purchase), purchase.getPurchaseToken());
        // A failed reconnect drops the consume request without hiding the loading indicator.
        executeServiceRequest(consumeRequest, false);
    }


    /**
     * Clears the listener and the Activity map, and ends the connection. The client is nulled only
     * when it reports ready, and any exception is swallowed.
     */
    public void destroy() {
        try {
            Log.d(TAG, "Destroying the manager.");

            if (mBillingUpdatesListener != null) {
                mBillingUpdatesListener = null;
            }

            if (mActivities != null) {
                mActivities.clear();
                mActivities = null;
            }

            // If the client is not ready it stays non-null, so later requests can still reach it.
            if (mBillingClient != null && mBillingClient.isReady()) {
                mBillingClient.endConnection();
                mBillingClient = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when no purchase has stored an Activity yet or when it has been reclaimed. It
     * throws if called after destroy() has nulled the map.
     */
    private Activity getActivity() {
        SoftReference<Activity> softReference = mActivities.get(ACTIVITY_KEY);
        Activity activity = null;
        if (softReference != null) {
            activity = softReference.get();
        }
        return activity;
    }

    public boolean isServiceConnected() {
        return mIsServiceConnected;
    }

    /**
     * Callbacks through which this manager reports billing setup, purchase results and consume
     * results to its owner.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        /**
         * Notifies about the whole set of just-purchased and/or previous purchases
         */
        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list, LiveInAppPurchasesBean liveInAppPurchases, boolean isQuery);

        /**
         * Notifies when a consumption has finished. You can match a purchase and its consumption
         * results by the included purchaseToken.
         */
        void onConsumeFinished(String token, @BillingClient.BillingResponseCode int result,
                               LiveInAppPurchasesBean liveInAppPurchases, boolean isPendingOrder, Purchase purchase);
    }

    /**
     * Not used by this class; it declares a callback carrying a billing response code.
     */
    public interface ServiceConnectedListener {
        void onServiceConnected(@BillingClient.BillingResponseCode int resultCode);
    }
}
