/*
 * Holds the app's one account session: the signed-in or pending user, the saved login fields, the
 * per-user caches and the subscription manager, and copies most of it into AppSettings keys so it
 * survives restarts. loadUserInfo reads the saved user JSON and session id and decides whether the
 * user counts as logged in. restoreSession then reads the saved account fields and relies on the
 * pendingUser set by loadUserInfo to choose between building that user's caches and the guest
 * path. onLoginSuccess and logout are the two state changes. Each replaces the user, creates or
 * swaps the subscription manager and notifies MsgDispatcher, the download manager, the task
 * registry and the event bus.
 */
package com.obrerel.storage.cache;

import android.text.TextUtils;

import com.obrerel.biz.download.msg.MsgDispatcher;
import com.obrerel.biz.download.utils.DownloadManager2;
import com.obrerel.biz.download.utils.PermissionSync;
import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.biz.sub.SubscriptionManager;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.model.Col;
import com.obrerel.model.ShowPopInfo;
import com.obrerel.model.User;
import com.obrerel.model.net.MutabUserInfoBean;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mmkv.MMKV;

import app.player.TaskRegistry;
import app.player.ThrottledAction;
import app.prefs.AppSettings;
import app.player.tasks.PlayerQueue;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.List;

/**
 * Reached only through getInstance; the private constructor and SingletonHolder keep one instance.
 */
public class UserSessionManager {

    private UserSessionManager() {
    }

    private SubscriptionManager subscriptionManager;
    /**
     * User read from saved info or set at login; it can exist while loggedIn is false, and
     * getUserId then falls back to it.
     */
    private User pendingUser;
    /**
     * Starts null; loadUserInfo, the guest path of restoreSession, logout and getUserCopy put a
     * fresh User here when needed.
     */
    private User user;
    private int followerCount;
    private String accountName;
    private String accountType;
    private String password;
    private String sessionId;
    private String phoneCountryCode;
    private String phoneCountryLocale;
    private boolean loggedIn;
    private int downloadLimit;
    private int loginSource;
    /**
     * Shared cache handed to the favorite, local playlist and following caches; recreated on each
     * login and dropped on a forced logout.
     */
    private HashedKeyCache cacheSession;
    private FavoriteCache favoriteCache;
    /**
     * Playlist cache for a user who plays before signing in, keyed "guide_user"; onLoginSuccess
     * moves its first playlist into the new user's local playlists and then discards it.
     */
    private LocalColCache guideLocalColCache;
    private LocalColCache localColCache;
    private FollowingCache followingCache;
    private static String lastSessionToken;
    private static String lastSessionKey;

    public static String getLastSessionToken() {
        return lastSessionToken;
    }

    public static String getLastSessionKey() {
        return lastSessionKey;
    }

    /**
     * Returns true only if the user's cache directory already exists; when it is missing the
     * directory is created, but false is still returned, so loadUserInfo treats that start as not
     * logged in.
     */
    private boolean isCacheFileReady(String userId) {
        String align = CacheFileManager.getUserCachePath(userId);
        File file = new File(align);
        if (!file.exists()) {
            CacheFileManager.ensureDirectory(align);
            return false;
        }
        return true;
    }


    /**
     * Callback for FacebookSdk.sdkInitialize in logout; it records that the SDK is ready so a
     * later logout calls LoginManager directly.
     */
    private static void markAppReady() {
        AppConfig.facebookSdkInitialized = true;
    }

    public static UserSessionManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * When not logged in, it returns an empty string rather than null if the pending user is
     * missing or has no uid.
     */
    public String getUserId() {
        if (loggedIn) {
            return user.getUid();
        }
        if (pendingUser == null || TextUtils.isEmpty(pendingUser.getUid())) {
            return "";
        }
        return pendingUser.getUid();
    }

    public User getUser() {
        return user;
    }

    /**
     * Returns a clone so callers can edit it without changing the session user. If no user exists
     * yet, it creates one and returns that same instance, not a copy. A failed clone yields a
     * fresh empty User.
     */
    public User getUserCopy() {
        if (user == null) {
            user = new User();
            return user;
        }
        try {
            return (User) user.clone();
        } catch (CloneNotSupportedException e) {
            return new User();
        }
    }

    public int getFollowerCount() {
        return followerCount;
    }

    /**
     * Checks only whether the application's channel id contains the keyword as a substring; an
     * empty keyword or channel id gives false.
     */
    public boolean isKeywordInHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        String channelId = MusicApplication.getInstance().getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }
        if (channelId.contains(keyword)) {
            return true;
        }
        return false;
    }

    /**
     * Reloads the saved account fields, then builds caches for pendingUser or sets up guest state.
     */
    public void restoreSession() {
        accountName = AppSettings.getString("LAST_AUTH_ACCOUNT", null);
        accountType = AppSettings.getString("LAST_AUTH_ACCOUNT_TYPE", null);
        // The password is stored encrypted; one stored as plain text before is read as it is.
        String storedPassword = AppSettings.getString("LAST_AUTH_PW", null);
        String decryptedPassword = EncryptUtil.decrypt(storedPassword);
        password = decryptedPassword != null ? decryptedPassword : storedPassword;
        phoneCountryCode = AppSettings.getString("LAST_AUTH_PHONE_COUNTRY_CODE", null);
        phoneCountryLocale = AppSettings.getString("LAST_COUNTRY_LOCALE", null);

        // Tests pendingUser, not loggedIn, so caches are built for a saved user even when the
        // saved session was rejected; getUserId then resolves to that pending uid.
        if (pendingUser != null) {
            cacheSession = new HashedKeyCache();
            MsgDispatcher.getInstance().onUserChanged(getUserId());
            favoriteCache = new FavoriteCache(getUserId(), cacheSession, false);
            localColCache = new LocalColCache(getUserId(), cacheSession, false);
            followingCache = new FollowingCache(getUserId(), cacheSession, false);
        } else {
            user = new User();
            MsgDispatcher.getInstance().onUserChanged(null);
            // The guest playlist cache is created only while the new_guide_user_play flag is set,
            // and an existing one is reused.
            if (AppSettings.getBoolean("new_guide_user_play", false)) {
                if (guideLocalColCache == null) {
                    guideLocalColCache = new LocalColCache("guide_user", new HashedKeyCache());
                }
            }
        }

        // The flag defaults to true, so the popup type is fetched for each user id until the
        // success path of fetchSubscribeGuide stores false. A guest never clears it, so this runs
        // on every restore.
        if (AppSettings.getBoolean("subscribe_guide_user_not_get_show_type_" + getInstance().getUserId(), true)) {
            fetchSubscribeGuide();
        }

    }

    /**
     * Sets loggedIn only when the saved user JSON parses, a session id is saved and the user's
     * cache directory already exists.
     */
    public void loadUserInfo() {
        String userInfo = "";
        // Without an MMKV root dir nothing is read, and the method takes the no-user branch with
        // an empty-key subscription manager.
        if (MMKV.getRootDir() == null) {
            LogUtil.d("MMKV", "MMKV Failed, initUserInfoFirst");
        } else {
            userInfo = AppSettings.getString("LAST_AUTH_USER_INFO_1", "");
            sessionId = AppSettings.getString("SESSION_ID", null);
        }
        if (!TextUtils.isEmpty(userInfo)) {
            pendingUser = new Gson().fromJson(userInfo, User.class);
            // On failure pendingUser is kept, so restoreSession still builds that user's caches
            // and getLoginState can report 2, but sessionId is cleared and user becomes empty.
            if (TextUtils.isEmpty(sessionId) || pendingUser == null || !isCacheFileReady(pendingUser.getUid())) {
                sessionId = null;
                user = new User();
                subscriptionManager = new SubscriptionManager("");
            } else {
                loggedIn = true;
                user = pendingUser;
                subscriptionManager = new SubscriptionManager(user.getUid());
            }
        } else {
            subscriptionManager = new SubscriptionManager("");
        }
    }

    public boolean isSubscribed() {
        return subscriptionManager != null && subscriptionManager.isThirtyMinSubscription();
    }

    /**
     * True only when the subscription manager reports level 2; hasSubscriptionState is true for
     * any non-zero level, and both read 0 without a manager.
     */
    public boolean isAccountLogin() {
        return getSubscriptionState() == 2;
    }

    public boolean isAuthenticated() {
        return loggedIn;
    }

    public boolean hasSubscriptionState() {
        return getSubscriptionState() != 0;
    }

    /**
     * Without force, only the session id and the in-memory user are cleared; pendingUser, password
     * and caches stay, so getLoginState can report 2. With force, the saved password, saved user
     * info and caches go too. removeAccountInfo set to true then keeps the saved account name,
     * type and phone fields; false removes them.
     */
    public void logout(boolean force, boolean removeAccountInfo) {
        LiveUserInfoManager.clearCache();
        user = new User();
        loggedIn = false;
        sessionId = null;
        AppSettings.remove("SESSION_ID");
        if (force) {
            if (!removeAccountInfo) {
                accountName = null;
                accountType = null;
                phoneCountryCode = null;
                phoneCountryLocale = null;
                AppSettings.remove("LAST_AUTH_ACCOUNT");
                AppSettings.remove("LAST_AUTH_ACCOUNT_TYPE");
                AppSettings.remove("LAST_AUTH_PHONE_COUNTRY_CODE");
                AppSettings.remove("LAST_COUNTRY_LOCALE");
            }
            password = null;
            pendingUser = null;
            AppSettings.remove("LAST_AUTH_PW");
            AppSettings.remove("LAST_AUTH_USER_INFO_1");
            cacheSession = null;
            favoriteCache = null;
            localColCache = null;
            followingCache = null;
        }
        // The old record is cleared before an empty-key manager replaces it; a null manager stays
        // null.
        if (subscriptionManager != null) {
            subscriptionManager.clearRecord();
            subscriptionManager = new SubscriptionManager("");
        }
        MsgDispatcher.getInstance().onUserChanged(null);
        DownloadManager2.getInstance().refreshUnLoginQueue();
        LiveEventBus.get("mymusic.broadcast.filter.user.log.out").post("mymusic.broadcast.filter.user.log.out");
        // If the Facebook SDK was never initialized, this initializes it instead of logging out,
        // and markAppReady sets the flag so a later call logs out.
        if (AppConfig.facebookSdkInitialized) {
            LoginManager.getInstance().logOut();
        } else {
            FacebookSdk.sdkInitialize(MusicApplication.getInstance(), UserSessionManager::markAppReady);
        }
        if (force) {
            PermissionSync.syncAllPermissions();
        }
        // Task 6 is rerun and task 3, when it is a PlayerQueue, is disabled; onLoginSuccess reruns
        // both tasks.
        TaskRegistry.getInstance().runTask(6, true);
        ThrottledAction task = TaskRegistry.getInstance().getTask(3);
        if (task instanceof PlayerQueue) {
            PlayerQueue playerQueue = (PlayerQueue) task;
            playerQueue.setEnabled(false);
        }
        // Runs after loggedIn is false, so it stores and posts guest type 1 without a network
        // call.
        fetchSubscribeGuide();
    }

    public void setAgeGroup(String s) {
        if (user != null) {
            user.setAgeGroup(s);
        }
    }

    public void setBirthday(String s) {
        user.setBirthday(s);
    }

    public void setCareer( String career, String careerDesc) {
        user.career = career;
        user.careerDesc = careerDesc;
    }

    /**
     * Unlike setBirthday and the other plain setters, this saves the whole user as JSON so the
     * coin value survives a restart.
     */
    public void setCoin(long i) {
        user.setCoin(i);
        AppSettings.putString("LAST_AUTH_USER_INFO_1", new Gson().toJson(user));
    }

    public void setCountry(String s) {
        user.setCountry(s);
    }

    public void setEmail(String s) {
        user.setEmail(s);
    }

    public void setAccountName(String s) {
        accountName = s;
        AppSettings.putString("LAST_AUTH_ACCOUNT", accountName);
    }

    public void setAccountType(String s) {
        accountType = s;
        AppSettings.putString("LAST_AUTH_ACCOUNT_TYPE", accountType);
    }

    public void setPendingUser(User u) {
        pendingUser = u;
    }

    public void setName(String s) {
        user.setName(s);
    }

    /**
     * Saves the phone credentials with only the password encrypted; user and loggedIn are not
     * touched.
     */
    public void savePhoneLogin(String mobilePhone, String phoneCountryCode, String password, String phoneCountryLocale) {
        accountName = mobilePhone;
        accountType = "byPhone";
        this.password = password;
        this.phoneCountryCode = phoneCountryCode;
        this.phoneCountryLocale = phoneCountryLocale;
        AppSettings.putString("LAST_COUNTRY_LOCALE", this.phoneCountryLocale);
        AppSettings.putString("LAST_AUTH_ACCOUNT", accountName);
        AppSettings.putString("LAST_AUTH_ACCOUNT_TYPE", accountType);
        AppSettings.putString("LAST_AUTH_PW", EncryptUtil.encrypt(this.password));
        AppSettings.putString("LAST_AUTH_PHONE_COUNTRY_CODE", this.phoneCountryCode);
    }

    /**
     * A null user makes this a no-op, but tudcAuthBean is read before that check, so it must not
     * be null.
     */
    public void onLoginSuccess(TudcAuthBean tudcAuthBean, String sessionId, User loggedInUser, String authAccount, String authAccountType, String phoneCountryCode, int loginSource) {
        if (loggedInUser == null) {
            return;
        }
        if (tudcAuthBean.userHonour != null) {
            loggedInUser.userHonour = tudcAuthBean.userHonour;
        }
        this.sessionId = sessionId;
        user = loggedInUser;
        pendingUser = loggedInUser;
        accountName = authAccount;
        accountType = authAccountType;
        // The saved password comes from the user's temporary password field.
        password = loggedInUser.getTmpPw();
        this.phoneCountryCode = phoneCountryCode;
        // A loginSource of 0 keeps the previous source.
        if (loginSource != 0) this.loginSource = loginSource;
        loggedIn = true;
        // The previous shared cache is emptied before a new one replaces it, so the new user's
        // caches start without its entries.
        if (cacheSession != null) {
            cacheSession.clearMemory();
            cacheSession = null;
        }
        cacheSession = new HashedKeyCache();

        AppSettings.putString("LAST_AUTH_ACCOUNT", accountName);
        AppSettings.putString("LAST_AUTH_ACCOUNT_TYPE", accountType);
        AppSettings.putString("LAST_AUTH_PW", EncryptUtil.encrypt(password));
        AppSettings.putString("LAST_AUTH_PHONE_COUNTRY_CODE", this.phoneCountryCode);
        AppSettings.putString("LAST_AUTH_USER_INFO_1", new Gson().toJson(loggedInUser));

        AppSettings.putBoolean("new_guide_user_play", false);
        AppSettings.putInt("live_tab_show", tudcAuthBean.getShowLiveTab());
        // Stores true only when both the stored target and the server value are 1; for example,
        // target 1 with server 0 stores false.
        AppSettings.putBoolean("current_live_tab_status", AppSettings.getInt("live_tab_target_live", 0) == 1 && tudcAuthBean.getShowLiveTab() == 1);
        AppSettings.putString("SESSION_ID", sessionId);


        // An existing manager is kept when its key matches the new uid; otherwise its record is
        // cleared and a new manager is created for this uid.
        if (subscriptionManager == null) {
            subscriptionManager = new SubscriptionManager(loggedInUser.getUid());
        } else {
            if (!subscriptionManager.getUserKey().equals(loggedInUser.getUid())) {
                subscriptionManager.clearRecord();
                subscriptionManager = new SubscriptionManager(loggedInUser.getUid());
            }
        }
        if (tudcAuthBean.getSubDetailInfo() != null && subscriptionManager != null) {
            // getUserId returns the new uid here because loggedIn and user were set above.
            subscriptionManager.updateSubscription(tudcAuthBean.getSubDetailInfo(), UserSessionManager.getInstance().getUserId(), true);
        }

        // The caches are built only after cacheSession and loggedIn are set, so they get the new
        // uid and the fresh shared cache.
        MsgDispatcher.getInstance().onUserChanged(getUserId());
        favoriteCache = new FavoriteCache(getUserId(), cacheSession, true);
        localColCache = new LocalColCache(getUserId(), cacheSession, true);
        followingCache = new FollowingCache(getUserId(), cacheSession, true);
        DownloadManager2.getInstance().refreshUnLoginQueue();
        MessageManager.getInstance().startPolling();
        PermissionSync.syncAllPermissions();

        // Move the playlist built as a guide user into the logged-in user's local playlists
        if (guideLocalColCache != null) {
            // restoreGuestCols loads the guest playlists before they are read; only the first one
            // is moved, with its name, tracks and icons.
            guideLocalColCache.restoreGuestCols();
            List<Col> list = guideLocalColCache.getCols();
            if (list.size() > 0) {
                Col guideUserlssCol = list.get(0);
                String addNewColName = guideUserlssCol.getLocalColID();
                // Tracks are looked up in ItemCache by the guest playlist's local id.
                List tracks = ItemCache.getInstance().getMusicsPage(null, addNewColName, 0);
                Col newlyAddCol = localColCache.addNewCol(guideUserlssCol.getName(), tracks, true);
                newlyAddCol.setColPublicStatus(5);
                newlyAddCol.setSmIconID(guideUserlssCol.getSmIconID());
                newlyAddCol.setLowIconID(guideUserlssCol.getLowIconID());
                // The ItemCache detail of the new playlist is also marked as coming from the guide
                // user and given the small icon.
                Col user4ColClone = ItemCache.getInstance().getColDetail(newlyAddCol.getColID(), newlyAddCol.getLocalColID());
                user4ColClone.setFromGuideUser(true);
                user4ColClone.setSmIconID(guideUserlssCol.getSmIconID());
            }

            // Cleared even when there were no playlists, so getLocalColCache afterwards returns
            // the user's own cache.
            guideLocalColCache.clearCols();
            guideLocalColCache = null;
        }
        TaskRegistry.getInstance().runTask(6, true);
        TaskRegistry.getInstance().runTask(3, true);
        LiveEventBus.get("mymusic.broadcast.filter.login.success").post("mymusic.broadcast.filter.login.success");
        // Posted after a 5000 ms delay, unlike the login broadcast above, which is posted at once.
        LiveEventBus.get("sync_sub_by_login_success").postDelay(null, 5000L);

    }


    /**
     * The locale is saved even if onLoginSuccess then returns early for a null user;
     * onLoginSuccess itself never touches the locale.
     */
    public void onLoginSuccessWithLocale(TudcAuthBean tudcAuthBean, String sessionId, User loggedInUser, String authAccount, String authAccountType, String phoneCountryCode, int loginSource, String phoneCountryLocale) {
        this.phoneCountryLocale = phoneCountryLocale;
        AppSettings.putString("LAST_COUNTRY_LOCALE", this.phoneCountryLocale);
        onLoginSuccess(tudcAuthBean, sessionId, loggedInUser, authAccount, authAccountType, phoneCountryCode, loginSource);
    }

    public void setDownloadLimit(int count) {
        // Clamps to the range from 0 to DownloadManager2.maxUnLoginDownload; for example, -3
        // becomes 0 and anything above the maximum becomes the maximum.
        this.downloadLimit = Math.min(Math.max(0, count), DownloadManager2.maxUnLoginDownload);
    }

    public void setOpenUserNamePop(String showName) {
        user.setOpenUserNamePop(showName);
        AppSettings.putString("LAST_AUTH_USER_INFO_1", new Gson().toJson(user));
    }

    /**
     * Only phone accounts lose the saved password; other account types keep it.
     */
    public void clearPassword() {
        if ("byPhone".equals(accountType)) {
            password = null;
            AppSettings.remove("LAST_AUTH_PW");
        }
    }

    public void setPhone(String s) {
        user.setPhone(s);
    }

    /**
     * Returns 0 when no subscription manager exists yet, that is, before loadUserInfo or
     * onLoginSuccess.
     */
    public long getSubscriptionExpiry() {
        if (subscriptionManager != null) {
            return subscriptionManager.getRemainTime2();
        } else {
            return 0;
        }
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        user.setPhoneCountrycode(phoneCountryCode);
    }

    public FavoriteCache getFavoriteCache() {
        return favoriteCache;
    }

    public void setRegion(String s) {
        user.setRegion(s);
    }

    /**
     * Builds the user cache path followed by favorite and foldID, joined with the platform
     * separator.
     */
    public String getFavoriteDir(String userId, String foldID) {
        String baseDir = CacheFileManager.getUserCachePath(userId);
        return baseDir + File.separator + "favorite" + File.separator + foldID;
    }

    public void setSex(String s) {
        user.setSex(s);
    }

    public String getFollowerDir(String userId) {
        String baseDir = CacheFileManager.getUserCachePath(userId);
        return baseDir + File.separator + "follower";
    }

    public void setShowInvite(boolean showinvite) {
        user.setShowInvite(showinvite);
        AppSettings.putString("LAST_AUTH_USER_INFO_1", new Gson().toJson(user));
    }

    public FollowingCache getFollowingCache() {
        return followingCache;
    }

    public void setSign(String s) {
        user.setSign(s);
    }

    /**
     * Guests get type 1 stored and posted at once. Signed-in users ask the server on an io thread
     * and handle the reply on the main thread, storing and posting the returned type, or 0 when
     * the reply has no data.
     */
    public void fetchSubscribeGuide() {
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            AppSettings.putInt("subscribe_guide_show_type", 1);
            LiveEventBus.get("subscribe_guide_pop_info").post(1);
        } else {
            ApiManager.getApi().getShowPopInfo().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse<ShowPopInfo>>() {
                        @Override
                        protected void onDone(BaseResponse<ShowPopInfo> response) {
                            // Clears the per-user flag that restoreSession checks, under the user
                            // id at reply time.
                            AppSettings.putBoolean("subscribe_guide_user_not_get_show_type_" + UserSessionManager.getInstance().getUserId(), false);
                            if (response.getData() != null) {
                                int type = response.getData().getType();
                                AppSettings.putInt("subscribe_guide_show_type", type);
                                LiveEventBus.get("subscribe_guide_pop_info").post(type);
                            } else {
                                AppSettings.putInt("subscribe_guide_show_type", 0);
                                LiveEventBus.get("subscribe_guide_pop_info").post(0);
                            }
                        }

                        @Override
                        protected void onException(ResultException e) {
                            // Errors leave the stored type and the per-user flag unchanged, so the
                            // next restoreSession fetches again.
                            e.getDesc();
                        }
                    });
        }
    }

    public void setUserInstance(User user) {
        this.user = user;
    }

    public void setUserName(String s) {
        user.setUserName(s);
    }

    public int getSubscriptionState() {
        return subscriptionManager != null ? subscriptionManager.getVipLevel() : 0;
    }

    public void setFollowerCount(int count) {
        // Negative counts become 0; the upper bound is Integer.MAX_VALUE, so every non-negative
        // count is kept.
        followerCount = Math.min(Math.max(0, count), Integer.MAX_VALUE);
    }

    public String getAccountName() {
        return accountName;
    }

    public void updateUserHonour(MutabUserInfoBean tudcAuthBean) {
        if (tudcAuthBean != null && tudcAuthBean.userHonour != null) {
            user.userHonour = tudcAuthBean.userHonour;
        }
    }

    public String getAccountType() {
        return accountType;
    }

    /**
     * bgpMagicUrl is always replaced, even by null or empty, while the other two change only when
     * non-empty; the user is then saved as JSON.
     */
    public void updateBackground(String bgpMagicUrl, String bigAvatarBg, String bgpPicColor) {
        user.bgpMagicUrl = bgpMagicUrl;
        if (!TextUtils.isEmpty(bigAvatarBg)) {
            user.bigAvatarBg = bigAvatarBg;
        }
        if (!TextUtils.isEmpty(bgpPicColor)) {
            user.setBgpPicColor(bgpPicColor);
        }
        AppSettings.putString("LAST_AUTH_USER_INFO_1", new Gson().toJson(user));
    }

    public String getPassword() {
        return password;
    }

    /**
     * The avatar fields are replaced as given, career only when non-empty; the user is then saved
     * as JSON.
     */
    public void updateAvatar(String smallAvatar, String iconMagicUrl, String bigAvatar, String picColor, String career) {
        user.setAvatar(smallAvatar);
        user.setIconMagicUrl(iconMagicUrl);
        user.setBigAvatar(bigAvatar);
        user.setPicColor(picColor);
        if (!TextUtils.isEmpty(career)) {
            user.career = career;
        }
        AppSettings.putString("LAST_AUTH_USER_INFO_1", new Gson().toJson(user));
    }

    public String getPhoneCountryLocale() {
        return phoneCountryLocale;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public User getPendingUser() {
        return pendingUser;
    }

    /**
     * Falls back to the guest playlist cache when there is no per-user cache, and returns null if
     * neither was created.
     */
    public LocalColCache getLocalColCache() {
        return localColCache != null ? localColCache : guideLocalColCache;
    }

    public String getLocalColDir(String userId) {
        String baseDir = CacheFileManager.getUserCachePath(userId);
        return baseDir + File.separator + "local_col";
    }

    /**
     * Returns 1 when logged in. Returns 2 when a pending user and a saved account name exist
     * without a session, as after a non-forced logout or a rejected saved session. Returns 3
     * otherwise.
     */
    public int getLoginState() {
        if (loggedIn) {
            return 1;
        } else {
            if (pendingUser != null && !TextUtils.isEmpty(accountName)) {

                return 2;
            } else {

                return 3;
            }
        }
    }

    /**
     * Null when not logged in, unlike getUserId, which falls back to the pending user.
     */
    public String getUidIfLoggedIn() {
        return loggedIn ? user.getUid() : null;
    }

    /** Same as getUserId. */
    public String getUid() {
        return getUserId();
    }

    public String getAfid() {
        return getUserId();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isLogin() {
        return loggedIn;
    }

    public User getCurrentUser() {
        return user;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public User getLastAuthUser() {
        return loggedIn ? user : null;
    }

    /** The user that is not signed in yet (sign-up in progress). */
    public User getVisitorUser() {
        return pendingUser;
    }

    /** How the account signs in (its account type). */
    public String getLoginType() {
        return accountType;
    }

    public String getSessionUid() {
        return getUidIfLoggedIn();
    }

    /**
     * Delegates to logout with the same arguments.
     */
    public void clearSession(boolean force, boolean removeAccountInfo) {
        logout(force, removeAccountInfo);
    }

    /**
     * Static access to the instance's session id, which is null when logged out or not yet loaded.
     */
    public static String getSessionToken() {
        return getInstance().sessionId;
    }

    public int getDownloadLimit() {
        return downloadLimit;
    }

    public int getLoginSource() {
        return loginSource;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SubscriptionManager getSubscriptionManager() {
        return subscriptionManager;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM creates the single
     * instance lazily and only once.
     */
    private static abstract class SingletonHolder {
        private static final UserSessionManager INSTANCE = new UserSessionManager();

        static UserSessionManager get() {
            return INSTANCE;
        }
    }
}
