/*
 * Shows a bottom-sheet recharge screen for a live room: it loads the user's coin balance, a
 * three-column grid of products and an optional payment-guide banner, then starts an in-app
 * purchase for the chosen product. setupContentView binds the views and fires the three requests,
 * whose observers fill the views on the main thread. The chosen product's ids live in productId
 * and androidProductId, which are set by the first preselection and by later grid taps.
 * startRecharge sends them to a prepare request and hands the resulting order to
 * LiveRechargeManager. Results return through a weakly held callback that posts a success event
 * and dismisses the sheet, while onDismiss clears every tracked subscription.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.live.listener.BaseResponseListener;
import app.live.listener.LiveActivityListener;
import app.sheet.BaseBottomSheetDialog;
import skin.SkinHelper;
import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.PaymentGuide;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.adapter.LiveRechargeAdapter;
import com.obrerel.ui.live.manager.FirstRechargeManager;
import com.obrerel.ui.live.manager.LiveRechargeManager;
import com.obrerel.ui.live.model.LiveActivityBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.FirstRechargeBean;
import com.obrerel.ui.live.model.bean.LiveBalanceBean;
import com.obrerel.ui.live.model.bean.LiveInAppPurchasesBean;
import com.obrerel.ui.live.model.bean.LiveRechargeBean;
import com.obrerel.ui.live.model.bean.LiveRechargePrepareBean;
import com.obrerel.ui.live.model.bean.LiveRechargeSuccessBean;
import com.obrerel.ui.live.util.LiveRoomUtils;
import com.obrerel.ui.live.widget.FirstRechargeView;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveRechargeDialog extends BaseBottomSheetDialog {

    /**
     * Hidden at setup and shown only when the payment-guide request returns data.
     */
    private LinearLayout paymentGuideLayout;
    private FirstRechargeView firstRechargeView;
    private TextView rechargeText;
    private TextView localPriceText;
    private TextView balanceText;
    private RecyclerView rechargeList;
    private ConstraintLayout payLayout;
    private TextView finalPayView;
    /**
     * Package-private analytics source read from the arguments; when empty, every tracking call
     * falls back to "room".
     */
    String evtSource;
    /**
     * Server id and store id of the currently selected product; both stay null until products
     * load, and startRecharge does nothing while either is null.
     */
    private String productId;
    private String androidProductId;
    private String liveRoomId;
    private LiveRechargeAdapter rechargeAdapter;
    /**
     * The adapter is built on this same list, so clearing or refilling it here changes what the
     * grid binds, followed by setList or notifyItemChanged.
     */
    private final List<LiveRechargeBean.DataDTO> rechargeItems = new ArrayList<>();
    /**
     * Holds the subscriptions of the balance, product and prepare requests so that onDismiss can
     * drop them in one clear call.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ViewStub loadingStub;
    private RechargeSuccessCallback rechargeCallback;
    /**
     * Lazily inflated from loadingStub on first use and cached afterwards; netErrorView below
     * follows the same pattern.
     */
    private View loadingView;
    private ViewStub netErrorStub;
    private View netErrorView;
    /**
     * Set directly on the instance by showDialogInternal rather than through the arguments bundle.
     */
    public boolean showBack;
    private int pageId;

    public LiveRechargeDialog() {
        super(R.layout.dialog_live_recharge_native);
    }

    /**
     * Receives the purchase result from LiveRechargeManager while holding the dialog only weakly,
     * so a pending purchase does not keep a dismissed dialog in memory.
     */
    private static class RechargeSuccessCallback implements BaseResponseListener {

        private final WeakReference<LiveRechargeDialog> ref;

        public RechargeSuccessCallback(LiveRechargeDialog dialog) {
            ref = new WeakReference<>(dialog);
        }

        @Override
        public void onResponse(BaseResponse response) {
            // If the dialog has already been collected, the success event is still posted, so
            // other listeners learn of the recharge even though nothing here can be dismissed.
            if (ref.get() == null) {
                LiveEventBus.get("notification.live.recharge.success").post(response.data);
                return;
            }
            ref.get().handleRechargeSuccess(response);
        }
    }

    /**
     * Delivers first-recharge activity data fetched for this room; the weak reference lets the
     * fetch outlive the dialog.
     */
    private static class FirstRechargeCallback implements LiveActivityListener {

        private final WeakReference<LiveRechargeDialog> ref;

        public FirstRechargeCallback(LiveRechargeDialog dialog) {
            ref = new WeakReference<>(dialog);
        }

        @Override
        public void onFirstRecharge(FirstRechargeBean bean) {
            // Drops the update once the dialog is gone, detached or no longer added, because
            // setFirstRecharge would otherwise touch views of a dead fragment.
            if (ref.get() == null || ref.get().isDetached() || !ref.get().isAdded()) {
                return;
            }
            ref.get().setFirstRecharge(bean);
        }

        @Override
        public void onActivityClicked(LiveActivityBean activityBean) {}
    }

    /**
     * Lays products out three per row and wires taps to onItemSelected; it must run before
     * loadProducts, whose callback calls rechargeAdapter.setList.
     */
    private void initRecyclerView() {
        GridLayoutManager flexboxLayoutManager = new GridLayoutManager(getContext(), 3);
        rechargeList.setLayoutManager(flexboxLayoutManager);
        rechargeAdapter = new LiveRechargeAdapter(rechargeItems);
        rechargeList.setAdapter(rechargeAdapter);
        rechargeAdapter.setLiveRechargeItemSelectListener(this::onItemSelected);
    }

    /**
     * Moves the selection flag from the old row to the new one and rebinds both rows. For example,
     * tapping row 0 while row 2 is selected clears row 2, sets row 0 and refreshes rows 2 and 0.
     * It then rewrites the price labels and stores the new product ids for startRecharge.
     */
    private void onItemSelected(int oldPos, int newPos, LiveRechargeBean.DataDTO item) {
        // The size checks stop an index past the end of the list from throwing when the flags are
        // cleared or set.
        if (oldPos < rechargeItems.size()) {
            rechargeItems.get(oldPos).setSelect(false);
        }
        if (newPos < rechargeItems.size()) {
            rechargeItems.get(newPos).setSelect(true);
        }
        rechargeAdapter.notifyItemChanged(oldPos);
        rechargeAdapter.notifyItemChanged(newPos);

        rechargeText.setText(
                String.format(
                        "%s $%s", getResources().getString(R.string.recharge), item.getUsdPrice()));
        // The local-currency estimate is shown only when the product carries a currency; otherwise
        // the label is hidden and emptied so no earlier product's text remains.
        if (ObjectUtils.isNotEmpty(item.getLocalCurrency())) {
            localPriceText.setVisibility(View.VISIBLE);
            localPriceText.setText(
                    String.format(
                            "≈(%s %s)",
                            item.getLocalCurrency(), item.getLocalCurrencyPrice()));
        } else {
            localPriceText.setVisibility(View.GONE);
            localPriceText.setText("");
        }

        productId = String.valueOf(item.getProductId());
        androidProductId = item.getAndroidProductId();
        // Tells the first-recharge banner which product is chosen so it can match the product
        // against its own offer.
        firstRechargeView.setFirstRechargeProduct(item.getProductId());
    }

    /**
     * Bound to the retry button inside the error view; it hides the error and repeats only the
     * product request.
     */
    private void onRetryClick(View view) {
        netErrorView.setVisibility(View.GONE);
        loadProducts();
    }

    /**
     * Fetches the product list on an IO thread and handles the result on the main thread, showing
     * the loading view while it runs and the network error view if it fails.
     */
    private void loadProducts() {
        showLoading(true);
        ApiManager.getMainApi()
                .getLiveProduceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<BaseBean<LiveRechargeBean>>() {
                            @Override
                            protected void onDone(BaseBean<LiveRechargeBean> bean) {
                                handleLiveProducts(bean);
                            }

                            @Override
                            protected void onException(ResultException e) {
                                String message = "onException: code:" + e.getCode() + " msg:" + e.getMessage();
                                showLoading(false);
                                showNetError();
                            }

                            // Rebuilds rechargeItems from the response, picks the product to
                            // preselect, then fills the price labels and reveals the pay button.
                            // An empty or missing list leaves the grid and pay button unchanged
                            // and only hides the loading view.
                            private void handleLiveProducts(BaseBean<LiveRechargeBean> baseBean) {
                                LiveRechargeBean bean = baseBean.getData();
                                if (bean != null && ObjectUtils.isNotEmptyCollection(bean.getData())) {
                                    rechargeItems.clear();
                                    List<LiveRechargeBean.DataDTO> data = bean.getData();
                                    LiveRechargeBean.DataDTO firstData = null;
                                    FirstRechargeBean firstRechargeBean =
                                            FirstRechargeManager.getInstance().getFirstRechargeBean();
                                    // Zero means no first-recharge offer; it then takes the
                                    // product id of the last entry in the offer's product list.
                                    int firstRechargeProductId = 0;
                                    if (firstRechargeBean != null
                                                    && firstRechargeBean.getRechargeProducts() != null) {
                                        firstRechargeProductId =
                                                firstRechargeBean
                                                        .getRechargeProducts()
                                                        .get(
                                                                firstRechargeBean
                                                                                .getRechargeProducts()
                                                                                .size()
                                                                        - 1)
                                                        .getProductId();
                                    }
                                    // Preselect the last first-recharge product if present, otherwise the last item
                                    for (int i = 0; i < data.size(); i++) {
                                        LiveRechargeBean.DataDTO item = data.get(i);
                                        item.setSelect(false);
                                        // Example: with an offer product id of 7 and products 3, 7
                                        // and 9, only product 7 is selected. With no offer (id 0),
                                        // the last product, 9, is selected. With an offer id that
                                        // matches no product, nothing is selected in this loop.
                                        if (firstRechargeProductId > 0) {
                                            if (item.getProductId() == firstRechargeProductId) {
                                                item.setSelect(true);
                                                firstData = item;
                                            }
                                        } else if (i == data.size() - 1) {
                                            item.setSelect(true);
                                            firstData = item;
                                        }
                                        rechargeItems.add(item);
                                    }

                                    // Fallback for an offer id with no matching product: the first
                                    // item supplies the price text and ids, and no item's select
                                    // flag is set.
                                    if (firstData == null) {
                                        firstData = rechargeItems.get(0);
                                    }
                                    rechargeAdapter.setList(rechargeItems);
                                    // Stores the preselected ids so that pressing pay works
                                    // without any tap on the grid.
                                    productId = String.valueOf(firstData.getProductId());
                                    androidProductId = firstData.getAndroidProductId();
                                    rechargeText.setText(
                                            String.format(
                                                    "%s $ %s",
                                                    getResources().getString(R.string.recharge),
                                                    firstData.getUsdPrice()));
                                    if (ObjectUtils.isNotEmpty(firstData.getLocalCurrency())) {
                                        localPriceText.setVisibility(View.VISIBLE);
                                        localPriceText.setText(
                                                String.format(
                                                        "≈(%s %s)",
                                                        firstData.getLocalCurrency(),
                                                        firstData.getLocalCurrencyPrice()));
                                    } else {
                                        localPriceText.setVisibility(View.GONE);
                                        localPriceText.setText("");
                                    }
                                    // The pay button is revealed only once a product is known, so
                                    // startRecharge is not reachable through it before ids exist.
                                    finalPayView.setVisibility(View.VISIBLE);
                                    payLayout.setVisibility(View.VISIBLE);
                                }
                                showLoading(false);
                            }

                            // Registering the subscription lets onDismiss dispose of it, so a late
                            // response does not update views of a dismissed sheet.
                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                disposables.add(d);
                            }
                        });
    }

    /**
     * Records the pay-button click first, even when no product is selected yet. It then asks the
     * server to prepare an order for productId with the source "room". A returned order id and
     * trace id, together with the store product id, go to LiveRechargeManager along with
     * rechargeCallback, through which the purchase result later arrives.
     */
    private void startRecharge() {
        if(TextUtils.isEmpty(evtSource)) {
            LiveEventTracker.getInstance().trackButtonClickWithParams(21063, EventParamsBuilder.create()
                            .setSource("room")
                    .build("button_rechargeNow_click", 3));
        }else{
            LiveEventTracker.getInstance().trackButtonClickWithParams(21063, EventParamsBuilder.create()
                    .setSource(evtSource)
                    .build("button_rechargeNow_click", 3));
        }
        // Either id is still null until the product list has loaded, so an early tap only records
        // the click.
        if (productId == null || androidProductId == null) {
            return;
        }
        showLoading(true);
        ApiManager.getMainApi()
                .sendLiveRechargePrepare(productId, "room")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<BaseResponse<LiveRechargePrepareBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                disposables.add(d);
                            }

                            @Override
                            protected void onDone(BaseResponse<LiveRechargePrepareBean> bean) {
                                LiveRechargePrepareBean data = bean.getData();
                                // A response without data starts no purchase; the loading view is
                                // hidden either way.
                                if (data != null) {
                                    LiveInAppPurchasesBean inAppPurchasesBean =
                                            new LiveInAppPurchasesBean();
                                    inAppPurchasesBean.setLiveTraceId(data.getLiveTraceId());
                                    inAppPurchasesBean.setOrderId(data.getOrderId());
                                    // The store-side id is read when the prepare response arrives,
                                    // so it reflects the selection at that moment, not necessarily
                                    // the one at the click.
                                    inAppPurchasesBean.setClientProductId(androidProductId);
                                    LiveRechargeManager.getInstance()
                                            .startRecharge(
                                                    getHostActivity(),
                                                    rechargeCallback,
                                                    inAppPurchasesBean);
                                }
                                showLoading(false);
                            }

                            @Override
                            protected void onException(ResultException e) {
                                String message = "onException: code:" + e.getCode() + " msg:" + e.getMessage();
                                showLoading(false);
                            }
                        });
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is cached and later calls only
     * switch its visibility. The shared loading view is toggled by the balance, product and
     * prepare requests.
     */
    private void showLoading(boolean show) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            // Skin is applied once, right after inflation, because later calls reuse the same
            // view.
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates the error view on first failure and wires its retry button once; later failures
     * only make it visible again.
     */
    private void showNetError() {
        if (netErrorView == null) {
            netErrorView = netErrorStub.inflate();
            SkinHelper.getInstance().applySkin(netErrorView);
            netErrorView.findViewById(R.id.tv_click).setOnClickListener(this::onRetryClick);
        }
        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the sheet with no analytics source and with showBack true.
     */
    public static void showDialog(String liveRoomId, FragmentManager fm) {
        showDialog(liveRoomId, fm, null);
    }

    /**
     * This overload always passes showBack as true.
     */
    public static void showDialog(String liveRoomId, FragmentManager fm, String evtSource) {
        showDialogInternal(liveRoomId, fm, true, evtSource);
    }

    /**
     * This overload passes no analytics source, so tracking falls back to "room".
     */
    public static void showDialog(String liveRoomId, FragmentManager fm, boolean showBack) {
        showDialogInternal(liveRoomId, fm, showBack, null);

    }

    /**
     * The room id and source travel in the arguments bundle and are read back in setupContentView;
     * a null source there becomes the empty default.
     */
    public static void showDialogInternal(String liveRoomId, FragmentManager fm, boolean showBack, String evtSource) {
        LiveRechargeDialog recharge = new LiveRechargeDialog();
        recharge.showBack = showBack;
        Bundle bundle = new Bundle();
        bundle.putString("live_room_id", liveRoomId);
        bundle.putString("evtSource", evtSource);
        recharge.setArguments(bundle);
        recharge.showDialog(fm);
    }

    /**
     * Always posts the success payload to the event bus, then dismisses only while the host
     * activity is alive and the dialog is attached and showing. The payload is read as a
     * LiveRechargeSuccessBean for the balance and amount.
     */
    private void handleRechargeSuccess(BaseResponse rp) {
        LiveEventBus.get("notification.live.recharge.success").post(rp.data);
        if (getDialog() == null
                || getHostActivity() == null
                || getHostActivity().isFinishing()
                || getHostActivity().isDestroyed()
                || isDetached()|| !getDialog().isShowing()) {
            return;
        }
        dismissAfterRecharge(
                ((LiveRechargeSuccessBean) rp.data).getBcionBalance(),
                ((LiveRechargeSuccessBean) rp.data).getRechargeAmount());
    }

    /**
     * Public hook that receives the new balance and recharged amount; here it only dismisses the
     * sheet.
     */
    public void dismissAfterRecharge(int balance, int amount) {
        dismiss();
    }

    /**
     * Binds every view, reads the arguments, and starts the balance, product and payment-guide
     * requests. The order matters: the stubs, labels, pay views and adapter must exist before
     * these requests start, because their callbacks use them. rechargeCallback must also exist
     * before any pay tap.
     */
    @Override
    public void setupContentView() {
        View view = getView();
        // Without a root view nothing can be bound, so the sheet closes at once.
        if (view == null) {
            dismiss();
            return;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys default to empty strings; with no arguments at all, liveRoomId stays
            // null and evtSource keeps its field value.
            liveRoomId = arguments.getString("live_room_id", "");
            evtSource = arguments.getString("evtSource", "");
        }
        // Registers this dialog's reference in the shared stack; onDismiss removes the same
        // reference.
        WeakRefStack.getInstance().add(selfRef);
        // The page id is 11035 after setup and becomes 11034 once onUpdate runs.
        pageId = 11035;
        loadingStub = view.findViewById(R.id.loading_progressbar_stub);
        netErrorStub = view.findViewById(R.id.net_error);
        firstRechargeView = view.findViewById(R.id.top_activity_frv);
        firstRechargeView.setOnClickListener(this::onFirstRechargeClick);
        paymentGuideLayout = view.findViewById(R.id.ll_payment_guide);
        paymentGuideLayout.setVisibility(View.GONE);
        // Shows any cached first-recharge data at once, and the fetch below replaces it through
        // FirstRechargeCallback when fresh data arrives for this room.
        setFirstRecharge(FirstRechargeManager.getInstance().getFirstRechargeBean());
        FirstRechargeCallback firstRechargeCallback = new FirstRechargeCallback(this);
        FirstRechargeManager.getInstance().fetchLiveActivities(liveRoomId, firstRechargeCallback);
        view.findViewById(R.id.image_pay_record).setOnClickListener(this::onPayRecordClick);
        balanceText = view.findViewById(R.id.tv_balance);
        rechargeList = view.findViewById(R.id.recyclerview);
        payLayout = view.findViewById(R.id.cl_pay);
        finalPayView = view.findViewById(R.id.tv_final);
        payLayout.setOnClickListener(this::onRechargeClick);
        rechargeText = view.findViewById(R.id.tv_recharge);
        localPriceText = view.findViewById(R.id.tv_local);
        rechargeCallback = new RechargeSuccessCallback(this);
        initRecyclerView();
        loadBalance();
        loadProducts();
        loadPaymentGuide();
        // A tap on the root view itself closes the sheet.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
    }

    /**
     * Null-checked because FirstRechargeCallback may deliver data before the banner has been
     * bound.
     */
    private void setFirstRecharge(FirstRechargeBean bean) {
        if (firstRechargeView != null) {
            firstRechargeView.setFirstRecharge(bean, true);
        }
    }

    /**
     * Closes the recharge sheet and then asks the banner to open its activity dialog with the
     * source "rechargeView".
     */
    private void onCloseClick() {
        dismiss();
        firstRechargeView.showActivityDialog("rechargeView");
    }

    /**
     * Loads an optional payment-guide banner. On success it shows the prompt, underlines the link
     * text and dims the final-pay label to 0.3 alpha. On failure or with no data the label stays
     * fully opaque, and in the failure case the guide stays hidden.
     */
    private void loadPaymentGuide() {
        finalPayView.setAlpha(1);
        ApiManager.getMainApi()
                .paymentGuide()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<BaseResponse<PaymentGuide>>() {
                            @Override
                            protected void onException(ResultException e) {
                                String tag = TAG;
                                String message = "onException:code " + e.getCode() + ",desc" + e.getDesc();
                                paymentGuideLayout.setVisibility(View.GONE);
                                finalPayView.setAlpha(1);
                            }

                            @Override
                            protected void onDone(BaseResponse<PaymentGuide> response) {
                                // The observer checks the host context and whether the fragment is
                                // still added before touching any view, so a late response after
                                // dismissal is ignored.
                                if (ImageLoader.isContextInvalid(getHostActivity())
                                        || !isAdded()
                                        || response.data == null) {
                                    return;
                                }
                                finalPayView.setAlpha(0.3f);
                                paymentGuideLayout.setVisibility(View.VISIBLE);
                                ((TextView) paymentGuideLayout.findViewById(R.id.tv_special))
                                        .setText(response.getData().getPromptMessage());
                                TextView tvClickHere =
                                        paymentGuideLayout.findViewById(R.id.tv_click_here);
                                // The underline spans the whole existing text of the link label,
                                // from index 0 to its length.
                                SpannableString spannableString =
                                        new SpannableString(tvClickHere.getText().toString());
                                spannableString.setSpan(
                                        new UnderlineSpan(), 0, spannableString.length(), 0);
                                tvClickHere.setText(spannableString);
                                paymentGuideLayout.setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The target URL is the live-center host joined with
                                                // the server-sent recharge path, opened through a
                                                // generic view intent. Any exception, such as no
                                                // activity able to handle the URL, is caught, and
                                                // the sheet is dismissed whether or not the launch
                                                // succeeded.
                                                try {
                                                    String url = "";
                                                    url =
                                                            ApiHosts.liveCenterHost
                                                                    + response.getData()
                                                                            .getRechargeUrl();

                                                    Intent intent =
                                                            new Intent(
                                                                    Intent.ACTION_VIEW,
                                                                    Uri.parse(url));
                                                    // NEW_TASK allows launching from a context that is
                                                    // not an activity; SINGLE_TOP reuses a matching
                                                    // activity already on top.
                                                    intent.setFlags(
                                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                                    | Intent
                                                                            .FLAG_ACTIVITY_SINGLE_TOP);
                                                    getContext().startActivity(intent);

                                                } catch (Exception e) {
                                                    String tag = TAG;
                                                }
                                                dismiss();
                                            }
                                        });
                            }
                        });
    }

    private void onRechargeClick(View view) {
        startRecharge();
    }

    private void onFirstRechargeClick(View view) {
        onCloseClick();
    }

    private void onPayRecordClick(View view) {
        openWalletRecord();
    }

    /**
     * Opens the wallet-record page inside the app's web activity; the URL is the live-center host
     * followed by fixed query flags and the "/WalletRecord" fragment route.
     */
    private void openWalletRecord() {

        String url = "";
        url =
                ApiHosts.liveCenterHost
                        + "?bp_wvt=1&bp_noc=1#"
                        + "/WalletRecord";
        Intent intent = new Intent(getContext(), UWNCWebActivity.class);
        intent.putExtra("uwnc_web_key_url", url);
        startActivity(intent);
    }

    /**
     * Fetches the coin balance and writes it, formatted by LiveRoomUtils.formatCount, after the
     * balance label. On failure the previous text remains and only the loading view is hidden.
     */
    private void loadBalance() {
        showLoading(true);
        ApiManager.getMainApi()
                .getUserLiveAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<BaseResponse<LiveBalanceBean>>() {
                            @Override
                            protected void onDone(BaseResponse<LiveBalanceBean> bean) {
                                handleBalance(bean);
                            }

                            @Override
                            protected void onException(ResultException e) {
                                String message = "onException: code:" + e.getCode() + " msg:" + e.getMessage();
                                showLoading(false);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                disposables.add(d);
                            }

                            private void handleBalance(BaseResponse<LiveBalanceBean> rp) {
                                // A null response or missing data leaves the balance text
                                // untouched.
                                if (rp != null && rp.getData() != null) {
                                    long bcoinBalance = rp.getData().getBcoinBalance();
                                    balanceText.setText(
                                            String.format(
                                                    "%s %s",
                                                    getResources()
                                                            .getString(
                                                                    R.string
                                                                            .Live_room_recharge_balance),
                                                    LiveRoomUtils.formatCount(bcoinBalance)));
                                }
                                showLoading(false);
                            }
                        });
    }

    /**
     * Records a recharge page visit with the same source fallback to "room" as the pay-click
     * tracking, and switches pageId to 11034.
     */
    @Override
    public void onUpdate() {
        pageId = 11034;
        if(TextUtils.isEmpty(evtSource)){
            LiveEventTracker.getInstance().trackPageVisit(11034, 1, EventParamsBuilder.create()
                    .setSource("room")
                    .build("page_recharge_visit", 3));
        }else{
            LiveEventTracker.getInstance().trackPageVisit(11034, 1, EventParamsBuilder.create()
                    .setSource(evtSource)
                    .build("page_recharge_visit", 3));
        }

    }

    /**
     * Removes the self reference added in setupContentView and clears the tracked subscriptions
     * before the base dismissal runs, so pending balance, product or prepare responses no longer
     * reach this sheet's views.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        WeakRefStack.getInstance().remove(selfRef, false);
        disposables.clear();
        super.onDismiss(dialog);
    }
}
