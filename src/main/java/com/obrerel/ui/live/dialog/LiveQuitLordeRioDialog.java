/*
 * Shows a retention popup when the user is about to leave a fan club, listing join days, points
 * and level from the argument bean. The quit button has no click handler until a five-second
 * countdown reaches zero, after which a tap sends the quit request for hostId. On a true response
 * QuitFanObserver shows a toast, posts hostId on the "live_quit_fan_success" bus, calls the
 * optional listener and dismisses; cancel dismisses directly. Both the countdown and the request
 * subscription are disposed on dismissal or destroy.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveQuitFanWebDataBean;
import com.obrerel.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import app.dialog.ProportionalDialogFragment;
import io.reactivex.Observable;

public class LiveQuitLordeRioDialog extends ProportionalDialogFragment implements Updatable {
    /**
     * Callback for a host that needs the host id after a successful quit; it runs after the bus
     * event and before dismissal.
     */
    public interface OnQuitFanListener {
        void onQuitFan(int hostId);
    }

    /**
     * The same reference instance goes to WeakRefStack add and remove, so both refer to one entry.
     */
    protected WeakReference weakSelf = new WeakReference(this);
    private OnQuitFanListener quitListener;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isWrapWidth() {
        return true;
    }

    @Override
    protected float getWidthRatio() {
        return 1.0f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_quit_fan_club;
    }

    /**
     * Also drives the quit button: while positive the button shows the remaining seconds, and
     * reaching zero attaches its handler.
     */
    private long countdownSeconds = 5;
    private TextView quitTv;

    private io.reactivex.disposables.Disposable countdownDisposable;
    /**
     * Set by QuitFanObserver.onSubscribe, so an in-flight quit request can be disposed along with
     * the dialog.
     */
    private io.reactivex.disposables.Disposable quitDisposable;
    /**
     * Taken from the argument bean; stays 0 if none was passed, and that value would then be sent
     * in the quit request.
     */
    private int hostId;


    @Override
    public void onUpdate() {
        // Impression event with the fixed source "exitLordeRio" and banner_type "retain", with no
        // host fields.
        LiveEventTracker.getInstance().trackPageVisit(11065, 1, EventParamsBuilder.create().setSource("exitLordeRio").put("banner_type", "retain").build("resource_popup_impress", 3));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        if (quitDisposable != null && !quitDisposable.isDisposed()) {
            quitDisposable.dispose();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        WeakRefStack.getInstance().remove(weakSelf, false);
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Views come from the dialog window, so nothing is bound or counted down when it is
        // absent.
        if (getDialog() == null) {
            return;
        }
        WeakRefStack.getInstance().add(weakSelf);
        TextView tvOne = getDialog().findViewById(R.id.tv_one);
        TextView tvTwo = getDialog().findViewById(R.id.tv_two);
        TextView tvThree = getDialog().findViewById(R.id.tv_three);
        TextView tvCancel = getDialog().findViewById(R.id.tv_cancel);
        quitTv = getDialog().findViewById(R.id.tv_quit);

        tvCancel.setOnClickListener(this::onCancelClicked);

        if (getArguments() != null) {
            if (getArguments().containsKey("RECOMMEND_DATA")) {
                LiveQuitFanWebDataBean recommendData =
                        (LiveQuitFanWebDataBean) getArguments().getSerializable("RECOMMEND_DATA");
                if (recommendData != null) {
                    this.hostId = recommendData.getHostId();
                    // Each line fills one resource format; without a bean the texts stay as laid
                    // out.
                    tvOne.setText(String.format(getString(R.string.live_fan_join), recommendData.getJoinDays()));
                    tvTwo.setText(String.format(getString(R.string.live_fan_loyalty), recommendData.getPoints()));
                    tvThree.setText(String.format(getString(R.string.live_fan_level), recommendData.getLevel()));
                }
            }
        }

        // Draws the label with "(5s)" right away, then the text changes each second.
        updateQuitText(countdownSeconds);
        startCountdown();
    }

    private void updateQuitText(long seconds) {
        // For 3 the quit label is followed by "(3s)"; at 0 the suffix is dropped and
        // onQuitFanClick is attached.
        if (seconds > 0) {
            String quitStr = getResources().getString(R.string.live_quit);
            quitTv.setText(String.format("%s(%ds)", quitStr, seconds));
        } else {
            quitTv.setText(R.string.live_quit);
            // Attaching here rather than in initViews is what keeps the button inert during the
            // countdown.
            quitTv.setOnClickListener(this::onQuitFanClick);
        }
    }

    public void setOnQuitListener(OnQuitFanListener listener) {
        this.quitListener = listener;
    }


    private void dismissDialog() {
        // Both disposables are cancelled before dismiss() so no tick or quit response reaches a
        // closed dialog.
        if (!isAdded() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        // 关闭倒计时
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        if (quitDisposable != null && !quitDisposable.isDisposed()) {
            quitDisposable.dispose();
        }
        dismiss();
    }


    private void onQuitFanClick(View view) {
        // 退出粉丝团事件处理
        LiveEventTracker.getInstance()
                .trackButtonClickWithParams(
                        21085, EventParamsBuilder.create().setSource("exitLordeRio").put("banner_type", "retain").build("resource_popup_click", 3));

        // The response is handled on the main thread by QuitFanObserver, which holds this dialog.
        ApiManager.getMainApi().quitLiveFan(String.valueOf(hostId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new QuitFanObserver(this));
    }


    private void onCancelClicked(View view) {
        LiveEventTracker.getInstance()
                .trackButtonClick(21086);
        // 取消按钮点击事件处理
        dismissDialog();
    }


    /**
     * From 5, ticks 1 to 4 show 4s to 1s and tick 5 shows the plain label; later ticks go negative
     * and change nothing, though the interval runs until disposal.
     */
    private void onTick(Long aLong) {
        if (!isAdded() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        this.countdownSeconds--;
        if (countdownSeconds >= 0) {
            updateQuitText(countdownSeconds);
        }
    }

    private void startCountdown() {
        countdownDisposable =
                Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onTick);
    }

    /**
     * Static nested class that holds the dialog explicitly and reads its private fields directly.
     */
    static class QuitFanObserver extends ApiObserver<BaseResponse> {

        final LiveQuitLordeRioDialog dialog;

        QuitFanObserver(LiveQuitLordeRioDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            // Stores the subscription so dismissDialog and onDestroy can cancel the request.
            dialog.quitDisposable = d;
        }

        @Override
        protected void onDone(BaseResponse data) {
            // Only a true payload counts as success; false leaves the dialog open with the quit
            // button still usable.
            if ((boolean) data.getData()) {
                ToastUtil.showToastById(R.string.quit_lorderio_successful);
                // 发送退出粉丝团事件通知
                LiveEventBus.get("live_quit_fan_success").post(dialog.hostId);
                if (dialog.quitListener != null) {
                    dialog.quitListener.onQuitFan(dialog.hostId);
                }
                dialog.dismissDialog();
            }
        }

        @Override
        protected void onException(ResultException e) {
            // a failed request is ignored
        }
    }

}
