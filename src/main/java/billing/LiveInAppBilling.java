/*
 * Wraps a Google Play Billing client for one live-recharge order. The constructor connects, and
 * once setup returns OK it notifies the callback and queries unconsumed INAPP purchases.
 * initiatePurchase looks up the product details for the order's client product id, then launches
 * the purchase sheet with the user id plus order id as the account id. New purchases from Play and
 * owned purchases from the query both go to the PurchaseCallback, and consume then submits them
 * for consumption, whose result comes back through the same callback. Each billing request runs
 * through runWhenReady, which reads the shared ready flag and opens a new connection when it is
 * false.
 */
package billing;

import android.app.Activity;
import android.text.TextUtils;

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
import analytics.LiveEventTracker;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.manager.LiveRechargeManager;
import com.obrerel.ui.live.model.bean.LiveInAppPurchasesBean;
import com.obrerel.ui.live.util.LiveRechargeUtil;
import com.obrerel.util.ToastUtils2;
import com.google.common.collect.ImmutableList;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Google Play Billing helper for live recharge in-app purchases.
 */
public class LiveInAppBilling implements PurchasesUpdatedListener {

    /**
     * Event bus key; the consume paths post false to it when they stop early or when no callback
     * is set to receive the result.
     */
    private static final String NOTIFICATION_LIVE_RECHARGE_SHOW_LOADING = "notification.live.recharge.show.loading";

    /**
     * Side storage keyed by name; fetchProductDetails puts the launching activity here under
     * "mActivity" wrapped in a SoftReference, and getActivity reads it back.
     */
    private HashMap attachments;
    /**
     * The order being paid for; it may be null, in which case initiatePurchase does nothing and
     * tracking events use an empty order id.
     */
    private LiveInAppPurchasesBean orderBean;
    /**
     * Created lazily on the first consume; holds the ConsumeParams already submitted, so a repeat
     * request for the same params is dropped.
     */
    private Set consumedTokens;

    /**
     * The client is built with this object as its PurchasesUpdatedListener and pending purchases
     * enabled, then connected at once without an error toast on failure.
     */
    public LiveInAppBilling(@Nullable LiveInAppPurchasesBean orderBean, PurchaseCallback listener) {
        this.orderBean = orderBean;
        LiveEventTracker.getInstance().trackPurchaseRequest("live_recharge_Startingsetup_构建支付客户端", 0, orderBean == null ? "" : orderBean.getOrderId(), "");
        attachments = new HashMap(2);
        this.listener = listener;

        // Built on the application context rather than an activity, so the client is not tied to
        // one screen's lifetime.
        billingClient = BillingClient.newBuilder(MusicApplication.getInstance())
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // 初始化
        connect(new Runnable() {
            @Override
            public void run() {
                // Runs only after setup returns OK: the callback learns the client is ready, then
                // checkConnection looks for purchases paid earlier but not yet consumed.
                if (LiveInAppBilling.this.listener != null) {
                    LiveInAppBilling.this.listener.onSetupFinished();
                }
                checkConnection();
            }
        }, false);
    }

    /**
     * The listener is nulled first, so results arriving afterwards are no longer forwarded; any
     * exception during teardown is swallowed.
     */
    public void release() {
        try {
            if (listener != null) {
                listener = null;
            }

            if (attachments != null) {
                attachments.clear();
                attachments = null;
            }

            // The connection is ended and the client dropped only when the client reports itself
            // ready.
            if (billingClient != null && billingClient.isReady()) {
                billingClient.endConnection();
                billingClient = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * When ready is set the runnable executes synchronously on the caller's thread; otherwise a
     * connection is started and the runnable runs only if that setup returns OK, so on failure it
     * is dropped after onOrderFailed and the optional toast.
     */
    private void runWhenReady(Runnable runnable, boolean showErrorToast) {
        if (ready) {
            runnable.run();
        } else {
            connect(runnable, showErrorToast);
        }
    }

    /**
     * Returns null when no activity was stored or when the garbage collector has cleared the
     * SoftReference.
     */
    private Activity getActivity() {
        SoftReference<Activity> softReference = (SoftReference<Activity>) attachments.get("mActivity");

        if (softReference != null) {
            return softReference.get();
        }

        return null;
    }

    /**
     * Stores the activity for the later launch, then queries details. On response code 0 only the
     * first entry of the list is used; a null or empty list passes null, which launchBillingFlow3
     * ignores. Any other code shows the debug message as a toast when it is not empty.
     */
    private void fetchProductDetails(Activity activity, String purchaseId, @BillingClient.ProductType String productType) {
        attachments.put("mActivity", new SoftReference<>(activity));

        queryProductDetails(purchaseId, productType, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<ProductDetails> productDetailsList) {
                        LiveEventTracker.getInstance().trackPurchaseRequest("live_recharge_onProductDetailsResponse_查询当前要购买的商品的详情的回调", billingResult.getResponseCode(),
                                orderBean == null ? "" : orderBean.getOrderId(), "");
                        if (billingResult.getResponseCode() == 0) {
                            ProductDetails productDetails = null;
                            if (productDetailsList != null && productDetailsList.size() > 0) {
                                productDetails = productDetailsList.get(0);
                            }

                            launchBillingFlow3(productDetails);
                        } else if (!TextUtils.isEmpty(billingResult.getDebugMessage())) {
                            ToastUtils2.showToast(billingResult.getDebugMessage());
                        }
                    }
                }
        );
    }

    /**
     * Price micros are converted to currency units, so 4990000 micros becomes 4.99; with no
     * one-time offer the amount stays 0 and the currency empty.
     */
    private void launchBillingFlow3(ProductDetails productDetails) {
        if (productDetails == null) {
            return;
        }

        runWhenReady(new Runnable() {
            @Override
            public void run() {
                ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                double productAmount = 0;
                String productCurrency = "";
                if (offerDetails != null) {
                    productAmount = offerDetails.getPriceAmountMicros() / 1000000.0;
                    productCurrency = offerDetails.getPriceCurrencyCode();
                }
                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                );

                // The account id is the user id, followed by an underscore and the order id when
                // an order exists; user 42 with order A1 gives 42_A1. The currency and amount are
                // also recorded against the order id before the sheet opens.
                String userId = UserSessionManager.getInstance().getUserId();
                if (orderBean != null) {
                    userId += ("_" + orderBean.getOrderId());
                    LiveRechargeManager.getInstance().putCurrency(orderBean.getOrderId(), productCurrency, productAmount);
                }
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(userId)
                        .build();

                if (billingClient != null) {
                    LiveEventTracker.getInstance().trackPurchaseRequest("live_recharge_launchBillingFlow_拉起支付弹窗", 0, orderBean == null ? "" : orderBean.getOrderId(), "");
                    billingClient.launchBillingFlow(getActivity(), billingFlowParams);
                }
            }
        }, false);
    }

    /**
     * 查询当前是否有已支付但是未消费的内购商品订单
     */
    private void queryOwnedPurchases() {
        LiveEventTracker.getInstance().trackPurchaseRequest("live_recharge_queryPurchasesAsync_查询当前是否有已支付但是未消费的内购商品订单", 0, orderBean == null ? "" : orderBean.getOrderId(), "");
        // Only INAPP purchases are queried. This is reached only from checkConnection's runnable,
        // after it has checked that the client is not null.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        LiveEventTracker.getInstance().trackPurchaseRequest("live_recharge_onQueryPurchasesResponse_查询内购商品订单结果的回调", billingResult.getResponseCode(),
                                orderBean == null ? "" : orderBean.getOrderId(), "");
                        // Results are forwarded with a null order bean and forHistory true,
                        // marking them as not tied to the current order; a bad code or a released
                        // client forwards nothing.
                        if (billingClient != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (listener != null) {
                                listener.onPurchasesResult(billingResult, list, null, true);
                            }
                        } else {
                            new StringBuilder("Billing client was null or result code (").append(billingResult.getResponseCode()).append(") was bad - quitting");
                        }
                    }
                }
        );
    }

    /**
     * Does nothing once the client has been released. On OK it sets ready and runs the pending
     * runnable; on failure it reports the current order as failed and shows the debug message when
     * asked.
     */
    private void connect(Runnable runnable, boolean showErrorToast) {
        if (billingClient == null) {
            return;
        }

        LiveEventTracker.getInstance().trackPurchaseRequest("live_recharge_startConnection_支付客户端连接支付服务", 0, orderBean == null ? "" : orderBean.getOrderId(), "");
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                LiveEventTracker.getInstance().trackPurchaseRequest("live_recharge_onBillingSetupFinished_支付客户端启动完成", responseCode, orderBean == null ? "" : orderBean.getOrderId(), "");
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    ready = true;
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    if (orderBean != null && listener != null) {
                        listener.onOrderFailed(orderBean.getOrderId());
                    }

                    if (showErrorToast) {
                        ToastUtils2.showToast(billingResult.getDebugMessage());
                    }
                }
            }

            // Nothing reconnects here; a new connection is opened only on the next runWhenReady
            // call that finds ready false.
            @Override
            public void onBillingServiceDisconnected() {
                // Best-effort reset; callers can retry as needed.
                ready = false;
            }
        });
    }

    private BillingClient billingClient;
    /**
     * Set only by a successful setup in connect and cleared on disconnect; false until the first
     * setup completes, so early requests start their own connection.
     */
    private boolean ready;
    /**
     * Receives every billing outcome; release sets it to null, after which results and failures
     * are not forwarded.
     */
    private PurchaseCallback listener;

    public PurchaseCallback getListener() {
        return listener;
    }

    public LiveInAppPurchasesBean getOrderBean() {
        return orderBean;
    }

    /**
     * With no order bean nothing is queried; otherwise the order's client product id is looked up
     * as the given product type.
     */
    public void initiatePurchase(@NonNull Activity activity, @BillingClient.ProductType String productType) {
        LiveEventTracker.getInstance().trackPurchaseRequest("live_recharge_initiatePurchase_准备开始当前要购买的商品的支付流程", 0, orderBean == null ? "" : orderBean.getOrderId(), "");

        if (orderBean != null) {
            fetchProductDetails(activity, orderBean.getClientProductId(), productType);
        }
    }

    /**
     * forHistory true marks a purchase found by the owned-purchases query rather than one made for
     * the current order.
     */
    private void consumePurchase(final Purchase purchase, final boolean forHistory) {
        final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        // The first call only creates the set; later calls skip params already submitted and post
        // false to the loading key without consuming.
        if (consumedTokens == null) {
            consumedTokens = new HashSet();
        } else if (consumedTokens.contains(consumeParams)) {
            LiveEventBus.get(NOTIFICATION_LIVE_RECHARGE_SHOW_LOADING).post(false);
            return;
        }

        // Recorded before the request is issued; nothing in this class removes entries, so the
        // same params are never submitted twice by one instance.
        consumedTokens.add(consumeParams);

        final ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                LiveEventTracker.getInstance().trackPurchaseRequest("live_recharge_onConsumeResponse_商品消费结果的回调",billingResult.getResponseCode(), LiveRechargeUtil.extractUserId(purchase), purchaseToken);
                if (listener != null) {
                    // History consumes pass a null bean, since they do not belong to the current
                    // order; without a listener only the loading key is told.
                    listener.onConsumeResult(purchaseToken, billingResult.getResponseCode(), forHistory ? null : orderBean, forHistory, purchase);
                } else {
                    LiveEventBus.get(NOTIFICATION_LIVE_RECHARGE_SHOW_LOADING).post(false);
                }
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A released client means no consume: the current order is reported failed and the
                // loading key gets false.
                if (billingClient != null) {
                    billingClient.consumeAsync(consumeParams, consumeListener);
                } else {
                    if (orderBean != null && listener != null) {
                        listener.onOrderFailed(orderBean.getOrderId());
                    }

                    LiveEventBus.get(NOTIFICATION_LIVE_RECHARGE_SHOW_LOADING).post(false);
                }
            }
        };
        LiveEventTracker.getInstance().trackPurchaseRequest("live_recharge_updatePurchasesConsume_调用支付sdk的接口消费商品", 0, LiveRechargeUtil.extractUserId(purchase), purchase.getPurchaseToken());

        runWhenReady(runnable, false);
    }

    /**
     * Play calls this for purchases started by launchBillingFlow; results go out with the current
     * order bean and forHistory false for every response code, and a null list is passed as is.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
        LiveEventTracker.getInstance().trackPurchaseRequest("live_recharge_onPurchasesUpdatedPrepare_收到支付结果的回调", result.getResponseCode(), orderBean == null ? "" : orderBean.getOrderId(), "");
        if (listener != null) {
            listener.onPurchasesResult(result, purchases, orderBean, false);
        }
    }

    /**
     * onPurchasesResult carries both new purchases and owned ones found by the query, told apart
     * by forHistory; consume is the public entry for finishing them, and onConsumeResult reports
     * back with the same flag.
     */
    public interface PurchaseCallback {
        void onSetupFinished();

        void onPurchasesResult(@NonNull BillingResult result, @Nullable List<Purchase> purchases, LiveInAppPurchasesBean pendingOrderBean, boolean forHistory);

        void onOrderFailed(String orderId);

        void onConsumeResult(String purchaseToken, int result, LiveInAppPurchasesBean inAppPurchasesBean, boolean forHistory, Purchase purchase);
    }

    /**
     * Queries one product by id and type; a failed connection here shows a toast because
     * showErrorToast is true. The listener parameter shadows the callback field, so details go
     * only to the caller's listener.
     */
    public void queryProductDetails(String itemId, @BillingClient.ProductType String productType, ProductDetailsResponseListener listener) {
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(itemId)
                                .setProductType(productType)
                                .build()
                );

                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();

                LiveEventTracker.getInstance().trackPurchaseRequest("live_recharge_queryProductDetailsAsync_查询当前要购买的商品的详情", 0, orderBean == null ? "" : orderBean.getOrderId(), "");
                billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
            }
        }, true);
    }

    /**
     * Connects if needed and then queries owned purchases; if the client was released by then, the
     * current order is reported failed instead.
     */
    public void checkConnection() {
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                if (billingClient == null) {
                    if (orderBean != null && listener != null) {
                        listener.onOrderFailed(orderBean.getOrderId());
                    }

                    return;
                }

                queryOwnedPurchases();
            }
        }, false);
    }

    /**
     * forHistory should match the flag received in onPurchasesResult, since it decides whether the
     * current order bean is reported with the consume result.
     */
    public void consume(Purchase purchase, boolean forHistory) {
        consumePurchase(purchase, forHistory);
    }
}
