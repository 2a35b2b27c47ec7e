/*
 * Keeps the live-room login state in step with the app's account through a lazily created
 * singleton. On construction it subscribes to app-wide LiveEventBus events for sign-up, logout and
 * profile changes, and reacts by logging out of the shared TRTCKaraokeRoom, clearing or refetching
 * cached user info, or syncing the room. fetchTxConfig downloads the IM and RTC tokens and app
 * ids, saves the config, the chosen sdk conf and the user info in AppSettings as JSON, and hands
 * the tokens to a callback. loginTxRoomIfReady later reads that saved config back and logs in to
 * the room only when the config is complete and belongs to the signed-in user. Network calls run
 * on the io scheduler and deliver their results on the main thread.
 */
package app.live;

import android.text.TextUtils;

import app.live.room.LiveRoomCallback;
import app.live.state.LiveRoomState;
import app.prefs.AppSettings;
import analytics.LiveEventTracker;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.LiveUpdateDressInfo;
import com.obrerel.model.net.BaseBean;
import com.obrerel.model.net.LocalLoginParams;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.manager.LiveCashierFloatManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.tx_sdk.LiveSdkConfigLocalBean;
import com.obrerel.ui.live.model.tx_sdk.LiveTxConfigBean;
import com.obrerel.ui.live.model.tx_sdk.LiveUserInfoBean;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.util.ToastUtils2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoom;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoomCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 直播业务相关的主管类，单例模式，集中管理 TX 腾讯直播相关的配置，用户信息
 */
public class LiveTxManager {

    /**
     * syncRoomInfo sends whatever is stored here, which is null until setRoomId is called.
     */
    private String roomId;
    private static LiveTxManager instance;

    /**
     * The observers registered here use observeForever and are never removed, so they live as long
     * as the singleton, which is never cleared.
     */
    private LiveTxManager() {
        registerEventObservers();
    }

    /**
     * Created on first use, which is also when the event observers are registered.
     */
    public static LiveTxManager getInstance() {
        if (ObjectUtils.isNull(instance)) {
            instance = new LiveTxManager();
        }
        return instance;
    }

    /**
     * 集中注册 LiveEventBus 的事件监听
     */
    private void registerEventObservers() {
        // Keys are plain strings shared with the senders, so a key spelled differently on either
        // side receives nothing.
        LiveEventBus.get("mymusic.broadcast.filter.sign_up.success", LocalLoginParams.class)
                .observeForever(this::onSignUpSuccess);

        LiveEventBus.get("mymusic.broadcast.filter.user.log.out", String.class)
                .observeForever(this::onLogOut);

        LiveEventBus.get("notification_change_user_header", String.class)
                .observeForever(this::onUserHeaderChanged);

        LiveEventBus.get("notification_change_user_name", String.class)
                .observeForever(this::onUserNameChanged);

        LiveEventBus.get("notification_change_user_info_by_h5", LiveUpdateDressInfo.class)
                .observeForever(this::onUserInfoByH5Changed);

        LiveEventBus.get("live_event_notification_change_user_info", String.class)
                .observeForever(this::onLiveUserInfoChanged);
    }

    /**
     * Drops the room login and cached user info before the new account uses them; params is not
     * read.
     */
    private void onSignUpSuccess(LocalLoginParams params) {
        logoutKaraokeRoom(null);
        LiveUserInfoManager.clearCache();
        LiveCashierFloatManager.getInstance().restartFetch();
    }

    private void onLogOut(String message) {
        LogUtil.log("live_tag", "退出登录..");
        // Leaving the room comes first. Logging out of the karaoke room, clearing the cache and
        // rebroadcasting the message happen in LogoutCallback, when its onSuccess is called.
        LiveRoomState.getInstance().leaveRoom(new LogoutCallback(message),
                false, "TxIMConnectManager_log_out");
        LiveCashierFloatManager.getInstance().restartFetch();
    }

    private void onUserHeaderChanged(String message) {
        LogUtil.log("live_tag", "用户修改头像..");
        // Header and name changes both just refetch user info; the message payload is unused.
        fetchUserInfo();
    }

    private void onUserNameChanged(String message) {
        LogUtil.log("live_tag", "用户修改姓名..");
        fetchUserInfo();
    }

    private void onUserInfoByH5Changed(LiveUpdateDressInfo info) {
        LogUtil.log("live_tag", "用户修改姓名..");
        // info may be null; in that case the room sync is skipped, but user info is still
        // refetched.
        if (info != null) {
            syncRoomInfo(info.getType());
        }
        fetchUserInfo();
    }

    private void onLiveUserInfoChanged(String message) {
        fetchUserInfo();
    }

    /**
     * A non-zero code counts as a failed room login and clears cached user info; code 0 leaves the
     * cache as it is.
     */
    private static void onLoginResult(int code, String msg) {
        if (code != 0) {
            LiveUserInfoManager.clearCache();
        }
    }

    /**
     * Has the (code, msg) shape of ActionCallback, so it can stand in when a caller passes null.
     */
    private static void ignoreCallback(int code, String msg) {
        // 空实现，忽略登出结果
    }

    /**
     * Both the result and any error are discarded; type comes from the H5 event and roomId from
     * setRoomId.
     */
    private void syncRoomInfo(int type) {
        ApiManager.getMainApi()
                .syncRoom(type, roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean>() {
                    @Override
                    protected void onDone(BaseBean data) {
                    }

                    @Override
                    protected void onException(ResultException result) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * 登出 TRTCKaraokeRoom，callback 为空时使用空回调
     */
    public void logoutKaraokeRoom(TRTCKaraokeRoomCallback.ActionCallback callback) {
        // A null callback is replaced, so the SDK logout always receives one.
        if (callback == null) {
            callback = LiveTxManager::ignoreCallback;
        }
        TRTCKaraokeRoom.sharedInstance(MusicApplication.getAppContext()).logout(callback);
    }

    /**
     * 腾讯 SDK 登出、清除用户信息
     */
    public void clearLoginState() {
        logoutKaraokeRoom(null);
        LiveUserInfoManager.clearCache();
    }

    /**
     * 当前配置的SDK_CONF
     */
    public int getCurrentSdkConf() {
        // Returns -1 until a value is stored; in the code shown, only fetchTxConfig writes this
        // key.
        return AppSettings.getInt("live_user_cur_sdk_conf_int", -1);
    }

    /**
     * type is sent to the server, while sdkConf is not sent but is stamped into the saved config
     * and stored as the current sdk conf. callback may be null. Each result path below calls
     * exactly one of onTokensReady or onFailed.
     */
    public void fetchTxConfig(String type, int sdkConf, TxConfigCallback callback) {
        // Used to measure the request duration, which is tracked on both success and failure.
        final long startTime = System.currentTimeMillis();
        ApiManager.getMainApi()
                .getTxConfig(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveTxConfigBean>>() {

                    @Override
                    protected void onDone(BaseResponse<LiveTxConfigBean> data) {
                        // A null response, a non-success flag or missing data all count as failure
                        // and save nothing.
                        if (ObjectUtils.isNotNull(data) && data.isSuccess() && ObjectUtils.isNotNull(data.getData())) {
                            LiveSdkConfigLocalBean config = data.getData().getTxConfigInfo();
                            LiveUserInfoBean userInfo = data.getData().getBaseUserInfo();
                            // Both the config and the user info are needed; if either is missing,
                            // the request fails without saving anything.
                            if (config != null && userInfo != null) {
                                String imToken = config.getTxImToken();
                                String rtcToken = config.getTxRtcToken();
                                long imAppId = config.getTxImSdkAppId();
                                long rtcAppId = config.getTxRtcSdkAppId();
                                String userId = userInfo.getUserId();

                                // Elapsed milliseconds; for example, a start at 1000 and a reply
                                // at 1350 gives 350.
                                long duration = System.currentTimeMillis() - startTime;
                                new StringBuilder().append("getTxConfig: 获取腾讯IM Token成功  耗时：").append(duration);
                                LiveEventTracker.getInstance().trackRequestDuration("user/registered-im-token_success", duration, 0);

                                // The userId is written into the config before saving, so
                                // loginTxRoomIfReady can later compare the config's owner with the
                                // signed-in uid.
                                config.setSdkConf(sdkConf);
                                config.setUserId(userId);
                                AppSettings.putString("live_tx_config_entity", JsonUtils.toJson(config));
                                // Stored under its own key, so getCurrentSdkConf can read it
                                // without parsing the JSON.
                                AppSettings.putInt("live_user_cur_sdk_conf_int", sdkConf);

                                AppSettings.putString("live_tx_user_info_entity", JsonUtils.toJson(userInfo));
                                // User info is saved and loaded into LiveUserInfoManager before
                                // the callback runs, so the callback sees the new data.
                                LiveUserInfoManager.loadUserInfo(userInfo);

                                if (ObjectUtils.isNotNull(callback)) {
                                    callback.onTokensReady(imToken, rtcToken, userId, imAppId, rtcAppId);
                                }
                            } else {
                                if (ObjectUtils.isNotNull(callback)) {
                                    callback.onFailed();
                                }
                            }
                        } else {
                            if (ObjectUtils.isNotNull(callback)) {
                                callback.onFailed();
                            }
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // When an exception object exists, the failure is tracked with its HTTP
                        // code, original message and URL. Otherwise empty strings are tracked, and
                        // 0 takes the place of the error code.
                        long errorDuration = System.currentTimeMillis() - startTime;
                        new StringBuilder().append("getTxConfig onException: 获取腾讯IM Token失败  耗时：").append(errorDuration);
                        java.util.Map<String, String> params = new java.util.HashMap<>();
                        params.put("origin_error_code", ObjectUtils.isNotNull(e) ? e.getHttpCode() + "" : "");
                        params.put("origin_error_msg", ObjectUtils.isNotNull(e) ? e.getOriginDesc() : "");
                        params.put("request_url", ObjectUtils.isNotNull(e) ? e.getRequestUrl() : "");
                        LiveEventTracker.getInstance().trackRequest("user/registered-im-token_fail", errorDuration, ObjectUtils.isNotNull(e) ? e.getCode() : 0, params);

                        // The error toast is shown before the callback hears of the failure.
                        ToastUtils2.showErrorToast(e);
                        if (ObjectUtils.isNotNull(callback)) {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Any exception while reading or parsing yields null, so callers must handle a null config.
     * The role is set to ROLE_USER_INFO on every call, before reading and even when parsing fails.
     */
    public LiveSdkConfigLocalBean getCachedSdkConfig() {
        try {
            LiveUserInfoManager.setCurrentRole(LiveUserInfoManager.ROLE_USER_INFO);
            String cachedJson = AppSettings.getString("live_tx_config_entity", "");
            return JsonUtils.fromJson(cachedJson, LiveSdkConfigLocalBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * On success, writes the user info JSON under the same key fetchTxConfig uses and reloads
     * LiveUserInfoManager. Failed or unsuccessful responses leave the cache untouched.
     */
    public void fetchUserInfo() {
        ApiManager.getMainApi()
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveUserInfoBean>>() {
                    @Override
                    protected void onDone(BaseResponse<LiveUserInfoBean> data) {
                        if (data != null && data.isSuccess() && data.getData() != null) {
                            AppSettings.putString("live_tx_user_info_entity", JsonUtils.toJson(data.getData()));
                            LiveUserInfoManager.loadUserInfo(data.getData());
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // 忽略加载失败
                    }
                });
    }

    /**
     * Read only by syncRoomInfo, the next time an H5 user-info event arrives.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Does nothing unless the user is authenticated and the cached config has both tokens,
     * positive IM and RTC app ids, and a user id equal to the signed-in uid. For example, a config
     * saved for user A while the session is now user B fails the last check, and no login happens.
     */
    public void loginTxRoomIfReady() {
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            return;
        }
        LiveSdkConfigLocalBean config = getInstance().getCachedSdkConfig();
        if (config == null || TextUtils.isEmpty(config.getTxImToken())
                || TextUtils.isEmpty(config.getTxRtcToken()) ||
                config.getTxImSdkAppId() <= 0 || config.getTxRtcSdkAppId() <= 0
                || !TextUtils.equals(config.getUserId(), UserSessionManager.getInstance().getUidIfLoggedIn()) ) {
            return;
        }
        TRTCKaraokeRoom room = TRTCKaraokeRoom.sharedInstance(MusicApplication.getInstance());
        if (room != null) {
            // The app ids are stored as long but passed as int. onLoginResult clears cached user
            // info if the login fails.
            room.login((int) config.getTxImSdkAppId(), config.getUserId(),
                    config.getTxImToken(),
                    (int) config.getTxRtcSdkAppId(), config.getTxRtcToken(), LiveTxManager::onLoginResult);
        }
    }

    /**
     * Result of fetchTxConfig; onTokensReady receives the same tokens and ids that were just
     * saved.
     */
    public interface TxConfigCallback {
        void onTokensReady(String imToken, String rtcToken, String userId, long imAppId, long rtcAppId);

        void onFailed();
    }

    /**
     * 登出结果回调
     */
    class LogoutCallback implements LiveRoomCallback {

        /**
         * The logout event's message, which is rebroadcast unchanged on live_event_login_out.
         */
        final String message;

        LogoutCallback(String message) {
            this.message = message;
        }

        /**
         * Runs the same cleanup as clearLoginState, then posts the logout message to
         * live_event_login_out observers.
         */
        @Override
        public void onSuccess() {
            logoutKaraokeRoom(null);
            LiveUserInfoManager.clearCache();
            LiveEventBus.get("live_event_login_out").post(message);
        }
    }

}
