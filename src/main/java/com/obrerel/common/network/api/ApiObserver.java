/*
 * Base RxJava observer for API calls that passes each emitted value to onDone and turns errors
 * into a ResultException for onException. Before it delivers an error it applies app-wide handling
 * by code: 2000 logs the user out and shows the login dialog, 2005 runs the kick-out path, and 2
 * swaps in the network-unavailable text. For the first two codes the description is blanked. Both
 * logout paths can end by fetching the tab config, whose handler writes live-tab settings to
 * AppSettings. A static timestamp skips the kick-out dialog when the previous one came within 700
 * ms.
 */
package com.obrerel.common.network.api;

import android.app.Activity;
import android.text.TextUtils;

import com.obrerel.biz.media.PlayManager;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.model.Item;
import com.obrerel.model.net.BaseBean;
import com.obrerel.model.net.TabConf;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.belnelin.drarelia.R;

import app.core.ActivityStack;
import app.live.state.LiveRoomState;
import app.notification.NotificationHelper;
import app.prefs.AppSettings;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class ApiObserver<T> implements Observer<T> {
    /**
     * Wall-clock milliseconds of the last kick-out dialog, written on the UI thread; the starting
     * value of 0 lets the first dialog through.
     */
    private static long lastShowTime = 0;

    /**
     * Unlike logoutWhenKickOut there is no sign-in check and no 700 ms gap here. Logout happens
     * first, and the dialog is skipped when no live top activity exists.
     */
    private static void handleSessionExpired() {
        UserSessionManager.getInstance().logout(false, false);
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) return;
        topActivity.runOnUiThread(new java.lang.Runnable() {
            @Override
            public void run() {
                DialogUtils2.showLoginDialog(topActivity);
                getTabConf();
            }
        });
    }

    public static void logoutWhenKickOut(String desc) {
        // Returns at once for a signed-out user, so a second 2005 arriving after logout does
        // nothing.
        if (!UserSessionManager.getInstance().isAuthenticated()) return;


        if (PlayManager.getInstance().getCurrentPlaylist() != null) {
            Item item = PlayManager.getInstance().getCurrentPlaylist().getSelectedTrack();

            if (PlayManager.getInstance().getFallbackEngine() != null) {
                // Posts the playback notification before logout, passing 1 when the fallback
                // engine is not playing and 0 when it is.
                NotificationHelper.showNotificationInBackground(item, !PlayManager.getInstance().getFallbackEngine().isPlaying() ? 1 : 0, null, true, true, null);
            }
        }
        UserSessionManager.getInstance().logout(false, false);
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) return;

        // Example: a kick-out 500 ms after the last dialog skips the dialog while the logout above
        // still stands; one arriving after 800 ms shows it.
        if (System.currentTimeMillis() - lastShowTime > 700) {
            // Requires the top activity to be a BaseActivity; any other activity type makes this
            // cast throw ClassCastException.
            BaseActivity baseActivity = (BaseActivity) topActivity;
            topActivity.runOnUiThread(new java.lang.Runnable() {
                @Override
                public void run() {
                    // Closes an open primary dialog first; a failure to dismiss is swallowed so
                    // the login dialog still appears.
                    if (null != baseActivity.primaryDialog) {
                        try {
                            baseActivity.primaryDialog.dismiss();
                        } catch (Exception e) {
                        }
                        baseActivity.primaryDialog = null;
                    }
                    // The timestamp is taken when this runnable runs on the UI thread, not when
                    // the kick-out arrived.
                    setLastShowTime(System.currentTimeMillis());
                    if (null != topActivity && !topActivity.isFinishing()) {
                        refreshTabsForActivity(topActivity);
                    }
                }
            });
        }

    }


    static void setLastShowTime(long lastShowTime) {
        ApiObserver.lastShowTime = lastShowTime;
    }

    static void refreshTabsForActivity(Activity activity) {
        refreshTabsOnActivity(activity);
    }

    private static void refreshTabsOnActivity(Activity activity) {
        DialogUtils2.showLoginDialog(activity);
        getTabConf();
    }

    public static void getTabConf() {
        // Uses a raw ApiObserver, so the value arrives as Object and is cast. The request runs on
        // the io scheduler and the result is delivered on the main thread. Errors go through the
        // base onError and are then dropped by the empty onException.
        ApiManager.getApi().getTabConf().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver() {
            @Override
            protected void onDone(Object o) {
                handleTabConf((BaseBean) o);
            }

            @Override
            protected void onException(ResultException exception) {

            }

            protected void handleTabConf(BaseBean tabsObjectBean) {
                TabConf tabConf = (TabConf) tabsObjectBean.data;
                AppSettings.putInt("live_tab_show", tabConf.getShowLiveTab());
                LiveRoomState.saveLiveArea(tabConf.area);
                // Example: a stored live_tab_target_live of 1 with a server showLiveTab of 1 gives
                // true; a 0 in either gives false, and the stored value defaults to 0.
                boolean isChanged = AppSettings.getInt("live_tab_target_live", 0) == 1 && tabConf.getShowLiveTab() == 1;
                AppSettings.putBoolean("current_live_tab_status",isChanged);
            }
        });
    }


    /**
     * The Disposable is not kept, so this class offers no way to cancel the subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }


    @Override
    public void onNext(T t) {
        // Called once for each emitted item; onComplete adds nothing after the last one.
        onDone(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ResultException) {
            ResultException resultException = (ResultException) e;
            if (resultException.getCode() == 2000) {
                handleSessionExpired();
                // The description is blanked so callers of onException show no message of their
                // own; the login dialog takes its place.
                resultException.setDesc("");//描述设置为空
            } else if (resultException.getCode() == 2005) {
                logoutWhenKickOut(resultException.getDesc());
                resultException.setDesc("");
            } else if (resultException.getCode() == 2) {
                // A subclass that returns true here keeps the exception's own message, and an
                // empty one still falls back to network_unavailable.
                if (isReturnOriginErrMsg()) {
                    resultException.setDesc(TextUtils.isEmpty(e.getMessage())
                            ? MusicApplication.getApplication2().getString(R.string.network_unavailable) : e.getMessage());
                } else {
                    ResultException exception = resultException;
                    String desString = MusicApplication.getApplication2().getString(R.string.network_unavailable);
                    exception.setDesc(desString);
                }
            }
            StringBuilder ttb = new StringBuilder();
            ttb.append("");
            ttb.append(resultException.getRequestUrl());
            StringBuilder exp = new StringBuilder();
            exp.append("ApiCallback error：");
            exp.append(e);
            onException(resultException);
        } else if (MusicApplication.getInstance() != null) {
            onException(new ResultException(-3, e.getMessage()));
        }
    }

    /**
     * Default false, so code 2 always shows the generic network-unavailable text.
     */
    protected boolean isReturnOriginErrMsg() {
        return false;
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onDone(T t);

    protected abstract void onException(ResultException exception);
}
