/*
 * Caches the current user's first-recharge offer and decides when to open its web dialog.
 * fetchFirstRechargeDetail requests the offer only while none is cached and no reminder flag is
 * set, passes it to a LiveActivityListener, stores it and preloads its page. fetchLiveActivities
 * first replays the last activity list, then starts that offer fetch and refreshes the list.
 * showFirstRechargeRemind reads the cached offer and a per-user timestamp so the dialog is skipped
 * when it last opened today. reset and setRemindShown clear the cached offer.
 */
package com.obrerel.ui.live.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.fragment.app.FragmentActivity;

import app.core.ActivityStack;
import app.live.listener.LiveActivityListener;
import app.prefs.AppSettings;

import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.dialog.LiveWebViewActivityDialog;
import com.obrerel.ui.live.model.LiveActivityBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.FirstRechargeBean;
import com.obrerel.util.ToastUtils2;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;


public class FirstRechargeManager {
    /**
     * Null means the offer was not loaded, the request failed, or it was cleared; while it is
     * non-null, fetchFirstRechargeDetail sends no request.
     */
    private FirstRechargeBean firstRechargeBean;

    public static FirstRechargeManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * INSTANCE is built when getInstance first touches this holder, and class initialisation
     * creates it once.
     */
    private static abstract class InstanceHolder {
        private static final FirstRechargeManager INSTANCE = new FirstRechargeManager();

        static FirstRechargeManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Zeroing lastRemindTime makes the next showFirstRechargeRemind reload the stored time, and
     * clearing the offer lets the next fetch request again.
     */
    public void reset() {
        lastRemindTime = 0;
        firstRechargeBean = null;
        remindShown = false;
    }

    /**
     * Returns false when no offer is cached or it has no gift id list.
     */
    public boolean containsGiftId(String giftId) {
        if (firstRechargeBean != null && firstRechargeBean.getGiftIds() != null) {
            return firstRechargeBean.getGiftIds().contains(giftId);
        }
        return false;
    }

    public void fetchFirstRechargeDetail(LiveActivityListener listener) {
        if (firstRechargeBean != null) {
            return;
        }
        if (remindShown) {
            return;
        }
        ApiManager.getMainApi()
                .getFirstRechargeDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<BaseResponse<FirstRechargeBean>>() {
                            @Override
                            protected void onDone(BaseResponse<FirstRechargeBean> response) {
                                if (response != null && response.isSuccess()) {
                                    if (listener != null) {
                                        // The listener is called before the field is set, and the
                                        // offer is cached and preloaded only when a listener was
                                        // given. With a null listener, a success leaves
                                        // firstRechargeBean null, so the next call requests again.
                                        listener.onFirstRecharge(response.getData());
                                        firstRechargeBean = response.getData();
                                        if (firstRechargeBean != null && !TextUtils.isEmpty(firstRechargeBean.getLink())) {
                                            // The link is appended to liveCenterHost unchanged;
                                            // showFirstRechargeRemind builds the dialog URL
                                            // differently.
                                            String webLive = ApiHosts.liveCenterHost + firstRechargeBean.getLink();
                                            LiveWebViewPreloadManager.getInstance().preloadUrl(webLive);
                                        }
                                    }
                                } else {
                                    if (listener != null)
                                        listener.onFirstRecharge(null);
                                    firstRechargeBean = null;
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                // The cached offer is left as it was on a network error.
                                ToastUtils2.showToast(e.getDesc());
                                if (listener != null)
                                    listener.onFirstRecharge(null);
                            }
                        });
    }

    public FirstRechargeBean getFirstRechargeBean() {
        return firstRechargeBean;
    }

    /**
     * The last successful activity list; failures do not overwrite it.
     */
    private LiveActivityBean liveActivityBean;

    public void fetchLiveActivities(String from, LiveActivityListener listener) {
        // The listener gets the cached list at once (null on the first call), then again when the
        // request finishes.
        if (listener != null)
            listener.onActivityClicked(liveActivityBean);

        //同时获取首充信息
        fetchFirstRechargeDetail(listener);

        ApiManager.getMainApi()
                .getLiveActivityList(from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<BaseResponse<LiveActivityBean>>() {

                            @Override
                            protected void onDone(BaseResponse<LiveActivityBean> response) {
                                if (response != null && response.isSuccess()) {
                                    liveActivityBean = response.data;
                                    if (listener != null) {
                                        listener.onActivityClicked(response.data);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onActivityClicked(null);
                                    }
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                if (listener != null) {
                                    listener.onActivityClicked(null);
                                }
                            }
                        });
    }

    /**
     * Static, so these values are kept when reset is not called.
     */
    public static boolean remindShown = false;
    public static long lastRemindTime = 0;

    /**
     * Dropping the cached offer here means that, with true, fetchFirstRechargeDetail neither
     * requests nor returns the old offer.
     */
    public void setRemindShown(boolean remindShown) {
        FirstRechargeManager.remindShown = remindShown;
        this.firstRechargeBean = null;
    }

    //展示首充弹框
    public boolean showFirstRechargeRemind() {
        // The timestamp is stored per user, e.g. key "first_recharge_remind_" followed by the user
        // id.
        String key = "first_recharge_remind_" + LiveUserInfoManager.getCurrentUserId();
        // Zero means not loaded yet; the stored value is read once, and the in-memory value is
        // used after that.
        if (lastRemindTime == 0) {
            lastRemindTime = AppSettings.getLong(key, 0);
        }
        // Returns true both when the dialog is skipped and when it is shown.
        if (DateUtils.isToday(lastRemindTime)) {
            return true;
        }

        FirstRechargeBean bean = FirstRechargeManager.getInstance().getFirstRechargeBean();
        Activity hostActivity = ActivityStack.getInstance().getTopActivity();
        // The time is saved before the dialog opens, so a dialog that fails to show still counts
        // for today.
        if (bean != null && !TextUtils.isEmpty(bean.getLink()) && hostActivity != null) {
            long currentTimeMillis = System.currentTimeMillis();
            AppSettings.putLong(key, currentTimeMillis);
            lastRemindTime = currentTimeMillis;

            // Every "?" is removed: a link "?a=1&b=2" becomes "a=1&b=2", giving host +
            // "?evt_source=auto&a=1&b=2".
            String link = bean.getLink().replace("?", "");
            String webLive = ApiHosts.liveCenterHost + "?evt_source=auto&" + link;
            LiveWebViewActivityDialog.show((FragmentActivity) ActivityStack.getInstance().getTopActivity(), webLive);
        }
        return true;
    }
}
