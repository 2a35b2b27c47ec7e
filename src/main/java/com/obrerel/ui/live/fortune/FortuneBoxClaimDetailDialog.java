/*
 * Shows a bottom sheet with the claim details of one fortune box: the creator's avatar and name,
 * the total Bcoins, a claimed-over-total count, an end time once the box has ended, and a list of
 * claim entries. newInstance puts the fortune id, live number and room id into the arguments and
 * shows the dialog. onContentReady looks up the views, reads those arguments back and calls
 * loadClaimDetail. loadClaimDetail fetches the detail on an IO thread, then on the main thread
 * either fills the views through bindDetail or shows the error text. The request's Disposable is
 * kept in a static field and disposed when a result arrives and in onDestroy.
 */
package com.obrerel.ui.live.fortune;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.sheet.BaseBottomSheetDialog;
import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.custom.RoundImageView;
import java.text.SimpleDateFormat;
import java.util.Locale;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveFortuneBoxDetail;
import utils.LocaleUtils;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 福袋领取详情页
 * */
public class FortuneBoxClaimDetailDialog extends BaseBottomSheetDialog {

    /**
     * Static, so this field is shared by every instance of this dialog; it is set in onSubscribe
     * and cleared in onDestroy.
     */
    private static Disposable claimDisposable;
    View bcoinsInfo;
    RoundImageView userIcon;
    TextView fortuneBoxText;
    TextView totalBcoinsText;
    TextView claimedText;
    TextView dataText;
    TextView allText;
    TextView emptyText;
    RecyclerView detailList;
    /**
     * Set by newInstance before the dialog is shown, and invoked with null only after a successful
     * load.
     */
    private ValueCallback2 callback;

    public FortuneBoxClaimDetailDialog() {
        super(R.layout.fortune_box_claim_detail_dialog);
    }

    /**
     * 加载福袋领取详情
     */
    private void loadClaimDetail(int fortuneId, long liveNo, String roomId) {
        // The creator line and Bcoins block stay hidden until a response arrives; both the success
        // and the error path make them visible again.
        fortuneBoxText.setVisibility(View.GONE);
        bcoinsInfo.setVisibility(View.GONE);
        // The request runs on the IO scheduler and its callbacks are delivered on the main thread,
        // so the observer can touch views directly.
        ApiManager.getMainApi()
                .getFortuneBoxClaimDetail(fortuneId, liveNo, roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    protected void onSuccess(BaseBean resp) {
                        // The subscription is released as soon as its single result arrives.
                        claimDisposable.dispose();
                        // If the host activity is no longer valid when the response lands, nothing
                        // is bound and the callback is not called.
                        if (ImageLoader.isContextInvalid(getHostActivity())) return;
                        LiveFortuneBoxDetail detail = (LiveFortuneBoxDetail) resp.data;
                        bindDetail(detail);
                        // A null or empty item list shows the empty text in place of the
                        // RecyclerView, while the header bound above still shows.
                        if (detail.getItems() == null || detail.getItems().isEmpty()) {
                            emptyText.setVisibility(View.VISIBLE);
                            detailList.setVisibility(View.GONE);
                        } else {
                            emptyText.setVisibility(View.GONE);
                            detailList.setVisibility(View.VISIBLE);
                        }
                        // The caller is notified with null, and only after the views have been
                        // bound.
                        if (callback != null) {
                            callback.onValue(null);
                        }
                    }

                    @Override
                    protected void onDone(Object result) {
                        // A completed result goes through the same handling as onSuccess after a
                        // cast to BaseBean.
                        onSuccess((BaseBean) result);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        claimDisposable.dispose();
                        if (ImageLoader.isContextInvalid(getHostActivity())) return;
                        // On failure the header blocks are shown with whatever they held before,
                        // and the empty text carries the error's description.
                        bcoinsInfo.setVisibility(View.VISIBLE);
                        fortuneBoxText.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(e.getDesc());
                        String tag = BaseBottomSheetDialog.TAG;
                        new StringBuilder().append("getFortuneBoxClaimDetail onException ").append(e.getDesc());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so that onSuccess, onException and onDestroy can dispose this
                        // request.
                        claimDisposable = d;
                    }
                });
    }

    /**
     * The argument keys fortuneId, live_no and roomId must match the keys read back in
     * onContentReady.
     */
    public static FortuneBoxClaimDetailDialog newInstance(FragmentManager manager, int fortuneId, long liveNo, String roomId, ValueCallback2 callback) {
        Bundle bundle = new Bundle();
        bundle.putInt("fortuneId", fortuneId);
        bundle.putLong("live_no", liveNo);
        bundle.putString("roomId", roomId);

        FortuneBoxClaimDetailDialog dialog = new FortuneBoxClaimDetailDialog();
        // The callback is held in a field rather than in the Bundle, so only this object carries
        // it.
        dialog.setCallback(callback);
        dialog.setArguments(bundle);
        dialog.showDialog(manager);
        return dialog;
    }

    /**
     * Fills the header and the list from one detail response; it is called only from the success
     * path of loadClaimDetail.
     */
    private void bindDetail(LiveFortuneBoxDetail data) {
        bcoinsInfo.setVisibility(View.VISIBLE);
        fortuneBoxText.setVisibility(View.VISIBLE);
        // A new layout manager and adapter are created on every bind, replacing any earlier ones.
        detailList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        FortuneBoxDetailAdapter adapter = new FortuneBoxDetailAdapter(data.getItems());
        detailList.setAdapter(adapter);

        // ItemCache turns the avatar value into a full URL, and the default head drawable is used
        // as the placeholder image.
        String iconUrl = ItemCache.getInstance().getApiUrl(data.getAvatar());
        ImageLoader.setImage(userIcon, iconUrl, R.drawable.icon_live_default_user_head);
        // 创建福袋用户
        fortuneBoxText.setText(String.format(LocaleUtils.resolveLocale(getContext()), getString(R.string.claim_fortune_user_name), data.getUserName()));
        // 福袋总Bcoins
        totalBcoinsText.setText(String.format(LocaleUtils.resolveLocale(getContext()), getString(R.string.total_bcoins), data.getTotalBcoins()+ ""));
        // 已领取人数
        claimedText.setText(String.format(LocaleUtils.resolveLocale(getContext()), getString(R.string.number_of_users_claimed), data.getReceivedQuantity() + "/" + data.getTotalQuantity()));
        // 状态为 2 时显示结束时间
        if (data.getStatus() == 2) {
            // Status 2 is the only case that shows the end time; other statuses use INVISIBLE, so
            // the row keeps its space in the layout.
            allText.setVisibility(View.VISIBLE);
            dataText.setVisibility(View.VISIBLE);
            // getEndTime is taken as epoch milliseconds, so a value of 0 would format as
            // 1970-01-01 00:00 in UTC, shifted by the device time zone.
            Date date = new Date(data.getEndTime());
            // Formatted as year-month-day hour:minute using the device's default locale and time
            // zone.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
            dataText.setText(time);
        } else {
            allText.setVisibility(View.INVISIBLE);
            dataText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onContentReady() {
        // Without a root view the dialog closes at once.
        View contentView = getView();
        if (contentView == null) {
            dismiss();
            return;
        }
        BaseBundle bundle = getArguments();
        // Missing arguments leave the dialog open with no views bound and no request made.
        if (bundle == null) return;
        // Registered in WeakRefStack here and removed again in onDestroy.
        WeakRefStack.getInstance().add(selfRef);
        setDraggable(false);

        bcoinsInfo = contentView.findViewById(R.id.ll_bcoins_info);
        userIcon = contentView.findViewById(R.id.iv_user_icon);
        fortuneBoxText = contentView.findViewById(R.id.tv_fortune_box);
        totalBcoinsText = contentView.findViewById(R.id.tv_total_bcoins);
        claimedText = contentView.findViewById(R.id.tv_number_of_user_claimed);
        allText = contentView.findViewById(R.id.tv_all);
        dataText = contentView.findViewById(R.id.tv_data);
        emptyText = contentView.findViewById(R.id.tv_empty);
        View rootView = contentView.findViewById(R.id.rl_root);
        // Tapping the root layout closes the dialog.
        rootView.setOnClickListener(view -> {
            dismiss();
        });

        // Every view must be looked up before loadClaimDetail runs, because it hides views at once
        // and its callbacks bind into them.
        detailList = contentView.findViewById(R.id.rv_claim_fortune_box_detail);

        // If a key is absent, the Bundle getters return 0 or null.
        int fortuneId = bundle.getInt("fortuneId");
        long liveNo = bundle.getLong("live_no");
        String roomId = bundle.getString("roomId");
        loadClaimDetail(fortuneId, liveNo, roomId);
    }

    @Override
    public void onUpdate() {
        // Records a page visit with fixed ids on every update.
        LiveEventTracker.getInstance().trackPageVisitByIds(11116, 1);
    }

    @Override
    public void setupContentView() {

    }

    public void setCallback(ValueCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // An exception at any step, such as a null claimDisposable, is swallowed and skips the
            // steps after it.
            claimDisposable.dispose();
            claimDisposable = null;
            WeakRefStack.getInstance().remove(selfRef, false);
        } catch (Exception ignore) { }

    }
}
