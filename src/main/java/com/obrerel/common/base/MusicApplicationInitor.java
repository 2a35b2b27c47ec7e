/*
 * Process-wide singleton that runs the app's start-up in stages. initOnAttach prepares the MMKV
 * store and ends the process if it cannot, and initOnCreate ends x86 processes. startInitAsync is
 * guarded by missing permissions and by the started and completed flags. It runs initApp, the core
 * services and then the secondary services on an RxJava io thread, and reports to the InitCallback
 * on the main thread once the core stage ends. Finishing the core stage sets userInfoReady and
 * posts "init_user_info_complete", which startWhenUserReady waits for before scheduleStartup sends
 * the live-permission and startup requests.
 */
package com.obrerel.common.base;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.obrerel.biz.cks.ConfigManager;
import com.obrerel.biz.download.msg.MsgDispatcher;
import com.obrerel.biz.download.utils.DownloadManager;
import com.obrerel.biz.download.utils.DownloadManager2;
import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.biz.download.utils.MediaStoreObserver;
import com.obrerel.biz.download.utils.PermissionSync;
import com.obrerel.biz.evl.EvlManager;
import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.model.net.CommonCode;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.ItemSetting;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.LiveDensityUtil;
import com.obrerel.ui.mall.control.ArtistHostCache;
import com.obrerel.ui.skin.modle.SkinThemeModle;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.AdvertisingIdHelper;
import com.obrerel.util.BoomsingUtils;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.LocalMusicLoader;
import com.obrerel.util.MediaSessionManager;
import com.obrerel.util.NotificationDialogManager;
import com.obrerel.util.PermissionUtils2;
import com.obrerel.util.ToastUtils2;
import com.obrerel.util.UserUtils;
import com.obrerel.util.NetworkUtils2;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mmkv.MMKV;
import com.belnelin.drarelia.R;

import app.core.CrashReporter;
import nativelib.NativeLibLoader;
import app.notification.NotificationHelper;
import app.prefs.AppSettings;
import app.resource.EventFacade;
import app.player.TaskRegistry;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.jessyan.autosize.AutoSize;


import app.live.home.LiveInitializer;

public class MusicApplicationInitor {

    /**
     * Set when startInitAsync begins a run and cleared only by that run's error handler, which
     * lets a failed run be retried by a later call.
     */
    private AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Set at the end of initCoreServices, before the media observers and secondary services run,
     * so it can be true while that later stage is still going or after it has failed.
     */
    private AtomicBoolean initCompleted = new AtomicBoolean(false);
    private AtomicBoolean permissionChecked = new AtomicBoolean(false);
    private AtomicBoolean secondaryInitDone = new AtomicBoolean(false);

    /**
     * Becomes true once the user session is restored in initCoreServices; startWhenUserReady reads
     * it to choose between running now and waiting for the bus event.
     */
    private AtomicBoolean userInfoReady = new AtomicBoolean(false);
    /**
     * Read when the core stage's value reaches the main thread, so it must be set before that
     * moment to be called; a null callback is skipped.
     */
    private InitCallback initCallback;
    private HashMap pendingTasks = new HashMap<>();


    /**
     * Asks the server whether live features are allowed and records the answer in
     * AppState.liveAllowed. A true answer runs LiveInitializer.init only while
     * AppState.liveInitialized is false, a false answer just logs the limitation text, and a null
     * data field changes nothing.
     */
    private void requestLivePermission() {
        ApiManager.getMainApi().judgeLivePermission()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
                    @Override
                    protected void onDone(BaseResponse<Boolean> bean) {
                        LogUtil.debug("yxLiveInit", "requestLivePermission, onDone, bean.getData()== " + bean.getData());
                        if (bean.getData() != null) {
                            boolean allow = bean.getData();
                            if (allow) {
                                AppState.liveAllowed = true;
                                if (AppState.liveInitialized) {
                                    return;
                                }
                                LiveInitializer.getInstance().init();
                                return;
                            }
                            AppState.liveAllowed = false;
                            LogUtil.log(MusicApplication.getInstance().getString(R.string.Live_room_limitation));
                        }
                    }

                    // When the request fails, live init still runs, unless AppState.liveInitialized
                    // is already true.
                    @Override
                    protected void onException(ResultException e) {
                        LogUtil.debug("yxLiveInit", "requestLivePermission, exception== " + e);
                        // 请求失败时，直接初始化(如果还没初始化的话)
                        if (AppState.liveInitialized) {
                            return;
                        }
                        LiveInitializer.getInstance().init();
                    }
                });
    }

    /**
     * Routes every error RxJava cannot deliver to a subscriber into ignoreRxError, which drops it,
     * rather than letting RxJava hand it to the thread's uncaught-exception handler.
     */
    private void setRxErrorHandler() {
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(throwable -> {
            ignoreRxError(throwable);
        });
    }

    private static void ignoreRxError(Throwable throwable) {
        // Errors reported here are ignored.
    }

    /**
     * With true, startFeatureTask runs from a subscription on Schedulers.io() and also runs task 4.
     * With false, it runs synchronously without task 4. Errors in the delayed path are dropped.
     */
    private void scheduleStartup(boolean isStartupDelayed) {
        if (isStartupDelayed) {
            // The single dummy item only serves to move startFeatureTask onto an io thread; the
            // subscription is never kept or disposed.
            Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .subscribe(new io.reactivex.Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String s) {
                            startFeatureTask(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            startFeatureTask(false);
        }
    }

    /**
     * Time of the last accepted startup request in epoch milliseconds; it is 0 until the first
     * one, so the first call is never throttled.
     */
    private long lastStartupTime;

    /**
     * Shared tail of both scheduleStartup branches; 6 and 4 are task identifiers passed to
     * TaskRegistry, and task 4 runs only on the delayed branch.
     */
    private void startFeatureTask(boolean isStartupDelayed) {
        requestLivePermission();
        requestStartup();
        TaskRegistry.getInstance().runTask(6, true);
        if (isStartupDelayed) {
            TaskRegistry.getInstance().runTask(4, true);
        }
    }

    // Throttled to at most one startup request every 5 seconds.
    private void requestStartup() {
        // Example: a call 1,000 ms after the last accepted one gives elapsed 1000 and is skipped,
        // while one 6,000 ms after proceeds. A zero or negative gap, as after the clock moves
        // back, also proceeds.
        long elapsed = System.currentTimeMillis() - lastStartupTime;
        if (elapsed > 0L && elapsed < 5000L) {
            return;
        }
        // Recorded before the request is sent, so even a failed request holds back further
        // requests for five seconds.
        lastStartupTime = System.currentTimeMillis();
        String skinId = "";
        String skinName = "";
        try {
            String themeJson;
            SkinThemeModle themeModle;
            // The theme id is sent only for skin type 3 with a non-empty cached theme JSON that
            // parses to a non-null model; every other case sends an empty id.
            if (AppSettings.getInt("skin_type", 0) == 3
                    && !TextUtils.isEmpty(themeJson = SkinFactory.getInstance().getCacheJson("ThemeSkinCache"))
                    && (themeModle = new Gson().fromJson(themeJson, new TypeToken<SkinThemeModle>() {}.getType())) != null) {
                skinId = themeModle.getSkId();
            } else {
                skinId = "";
            }
            skinName = AppSettings.getString("skin_name", "Dark");
            // Turns the stored trending-first answer from the previous startup ("T" or anything
            // else) into its boolean flag, before this request's doOnNext stores a fresh answer.
            AppSettings.putBoolean("home_trending_priority_display", "T".equals(AppSettings.getString("is_trending_first_show", "F")));
        } catch (Exception ignored) { }
        // Only the exact name "Dark" picks the first constant; any other name, including the
        // default left when reading failed in the try block above, picks the second. The int is
        // sent as its decimal text.
        int themeColor = "Dark".equals(skinName) ? -16721447 : -16720406;
        ApiManager.getApi()
                .startup(skinId, skinName, "" + themeColor, UserSessionManager.getSessionToken(), UserSessionManager.getInstance().getSessionUid())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new io.reactivex.functions.Consumer<ItemSetting>() {
                    @Override
                    public void accept(ItemSetting setting) {
                        if (setting == null) {
                            return;
                        }
                        List list = ItemCache.getInstance().getGroups();
                        // The local data version is kept only while the item cache holds groups;
                        // with null or empty groups it is reset to 0. That value is set before the
                        // setting is stored, so ItemCache gets the adjusted version.
                        if (list != null && list.size() != 0) {
                            setting.setNowDataVersion(ItemCache.getInstance().getNowDataVersion());
                        } else {
                            setting.setNowDataVersion(0);
                        }
                        AppSettings.putLong("PULL_MESSAGE_COOL_DOWN_TIME", setting.getPullCooldownInterval());
                        ArtistHostCache.getInstance().setHost(setting.getForArtistUrlVersion(), setting.getForArtistUrl());
                        ItemCache.getInstance().setItemSetting(setting);
                        AppSettings.putString("is_trending_first_show", setting.getIsFirstShow());
                        BoomsingUtils.setShowBoomSing(setting.getIsShowBoomSing());
                    }
                })
                .subscribe(new ApiObserver<ItemSetting>() {
                    @Override
                    protected void onDone(ItemSetting setting) {
                    }

                    @Override
                    protected void onException(ResultException e) {
                    }
                });
    }

    /**
     * Configures Firebase Remote Config to fetch at most once per 12 hours (43200 s), then fetches
     * and activates in the background; any exception during setup is swallowed.
     */
    private void initRemoteConfig() {
        try {
            final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(43200)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                boolean updated = task.getResult();
                                new StringBuilder().append("Config params updated: ").append(updated);
                            }
                        }
                    });
        } catch (Exception ignored) { }
    }

    /**
     * Holder idiom: the instance is built when this class is first initialised, which the JVM does
     * once, on the first getInstance call.
     */
    private static abstract class InstanceHolder {
        private static final MusicApplicationInitor instance = new MusicApplicationInitor();

        static MusicApplicationInitor getInstance() {
            return instance;
        }
    }

    /**
     * First entry of Build.SUPPORTED_ABIS, the device's most preferred ABI, which killIfX86 tests.
     */
    public static String getPrimaryAbi() {
        return Build.SUPPORTED_ABIS[0];
    }

    public static MusicApplicationInitor getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Core stage, run on an io thread by startInitAsync. userInfoReady and the
     * init_user_info_complete post come only after restoreSession returns, and initCompleted is
     * set last of all.
     */
    private void initCoreServices() {
        initDisplayFileFlag();
        try {
            // Works on the runtime's finalizer watchdog daemon by reflection. It saves the
            // daemon's thread reference, calls the inherited stop method, then writes the saved
            // reference back into the field. Any failure, such as a missing class or field, is
            // ignored and init continues.
            Class<?> finalizerWatchdogDaemon = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            // 停止线程
            Method method = finalizerWatchdogDaemon.getSuperclass()
                    .getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = finalizerWatchdogDaemon
                    .getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Field threadField = finalizerWatchdogDaemon
                    .getSuperclass().getDeclaredField("thread");
            threadField.setAccessible(true);
            Thread thread = (Thread) threadField.get(field.get(null));
            method.invoke(field.get(null));

            // 将线程还原
            threadField.setAccessible(true);
            threadField.set(field.get(null), thread);
        } catch (Throwable ignored) { }

        ItemCache.getInstance().init();
        MusicApplication.getInstance().startPlayerService(new Intent());

        PermissionSync.markSyncReady(false, false, true);

        UserUtils.getInstance().init();
        UserSessionManager.getInstance().restoreSession();
        userInfoReady.set(true);
        LiveEventBus.get("init_user_info_complete").post(Boolean.TRUE);

        SkinFactory.getInstance().restoreSkin();
        ConfigManager.getInstance().init();
        EvlManager.getInstance().shutdown();
        EventFacade.flushAll();

        ApiManager.getSearchApi();
        initCompleted.set(true);
    }



    private void initSdks() {
        initFacebookSdk();
        if (NetworkUtils2.alwaysFalse()) {
            return;
        }
        initAutoSize();
    }

    /**
     * Secondary stage, run on the io thread after the core stage has already been reported to the
     * InitCallback. Screen metrics go into AppState first, and secondaryInitDone is set only if
     * every step returns without throwing.
     */
    private void initSecondaryServices() {
        AppState.isLargeScreen = CommonUtils.isLargeScreenDevice();
        AppState.notMidScreen = !CommonUtils.isMidScreenDevice();
        AppState.screenWidth = LiveDensityUtil.getScreenWidth(MusicApplication.getInstance());
        initRemoteConfig();

        NotificationDialogManager.getInstance().restorePendingCommands();
        DownloadManager2.getInstance().init();
        MsgDispatcher.getInstance().start();
        MessageManager.getInstance().restoreMessages();
        DownloadManager.getInstance().pauseDownloads(true);

        PermissionSync.markSyncReady(true, false, false);

        AdvertisingIdHelper.fetchAdvertisingIdFromApp();
        LocalMediaCacheManager.getInstance().scanLocalMediaSync(0);
        secondaryInitDone.set(true);
    }

    private void initAutoSize() {
        AutoSize.checkAndInit(MusicApplication.getInstance());
    }

    /*初始化本地文件名二选一 Display the file name either as an original name or a song name "track_name"*/
    private void initDisplayFileFlag() {
        // Without an MMKV root the setting cannot be read, so the failure is logged and
        // LocalMusicLoader.enabled keeps its current value. Otherwise only the stored value
        // "track_name" enables it; the default "original_file_name" leaves it false.
        if (MMKV.getRootDir() == null) {
            LogUtil.error("MMKV", "MMKV Failed, init1 --> initDisplayFileFlag");
        } else {
            String typeValue = AppSettings.getString("display_files_using", "original_file_name");
            LocalMusicLoader.enabled = "track_name".equals(typeValue);
        }
    }

    /**
     * Registers the notification control receiver and two content observers, one for external
     * audio and one for external video. Each also watches descendant URIs and delivers on the main
     * handler, and the MediaSessionManager call only makes sure its singleton exists.
     */
    private void registerMediaObservers() {
        NotificationHelper.registerControlReceiver(MusicApplication.getInstance());

        MediaStoreObserver mediaStoreObserver = new MediaStoreObserver(MusicApplication.getMainHandler());
        MusicApplication.getInstance().getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaStoreObserver);
        MediaStoreObserver videoMediaObserver = new MediaStoreObserver(MusicApplication.getMainHandler());
        MusicApplication.getInstance().getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, videoMediaObserver);

        MediaSessionManager.getInstance();
    }

    /**
     * First step of every startInitAsync run. It ends x86 processes, installs the crash reporter,
     * keeps LiveEventBus observers active whatever their lifecycle state and turns off its auto
     * clearing, then sets the global Rx error handler and the SDKs.
     */
    public void initApp() {
        killIfX86();
        CrashReporter.getInstance().install();
        try {
            LiveEventBus
                    .config()
                    .lifecycleObserverAlwaysActive(true)
                    .autoClear(false);
        } catch (Exception ignored) { }
        setRxErrorHandler();
        initSdks();
    }

    /**
     * Runs scheduleStartup at once if the session is already restored; otherwise it waits for the
     * init_user_info_complete event, observed for the given activity's lifecycle. defaultHome
     * picks the delayed io-thread path with task 4 (true) or the direct path (false).
     */
    public void startWhenUserReady(final FragmentActivity fragmentActivity, final boolean defaultHome) {
        if (userInfoReady.get()) {
            scheduleStartup(defaultHome);
            return;
        }
        LiveEventBus.get("init_user_info_complete").observe(fragmentActivity, new Observer() {
            @Override
            public void onChanged(Object o) {
                scheduleStartup(defaultHome);
            }
        });
    }

    public void setInitCallback(InitCallback callback) {
        this.initCallback = callback;
    }

    public void requestStartup2() {
        // Skipped while MMKV has no root directory; the request's outcome is only logged.
        if (MMKV.getRootDir() == null) {
            LogUtil.error("MMKV", "MMKV Failed, startup2");
            return;
        }

        ApiManager.getApi().startup2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<CommonCode>() {
                    @Override
                    protected void onDone(CommonCode result) {
                        LogUtil.log("startup2 onDone!");
                    }

                    @Override
                    protected void onException(ResultException e) {
                        LogUtil.log("startup2 onException!");
                    }
                });
    }

    /**
     * Does nothing while any required permission is missing, or while a run is already started or
     * the core stage has completed. A run emits 1 after the core stage, so onInitReady runs on the
     * main thread while the io thread goes on with media observers and secondary services.
     */
    public void startInitAsync() {
        if (PermissionUtils2.getMissingPermissions(MusicApplication.getInstance().getApplicationContext(), false).size() > 0) {
            return;
        }

        if (initStarted.get() || initCompleted.get()) {
            return;
        }

        initStarted.set(true);

        // The create body runs on Schedulers.io() through subscribeOn, and its value or error is
        // observed on the main thread.
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Integer> emitter) {
                        MusicApplicationInitor.getInstance().initApp();

                        initCoreServices();

                        emitter.onNext(1);

                        registerMediaObservers();
                        initSecondaryServices();
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {

                    @Override
                    public void accept(Integer result) {
                        if (initCallback != null && result != null && result == 1) {
                            initCallback.onInitReady();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Clearing initStarted lets a later call retry. If the failure came after
                        // the core stage, initCompleted is already true, so startInitAsync still
                        // starts no new run.
                        initStarted.set(false);
                        String errorMessage = throwable.getMessage() == null ? "" : throwable.getMessage();
                        if (MusicApplication.getInstance() != null) {
                            ToastUtils2.showToast(MusicApplication.getInstance().getString(R.string.init_app_error) + " error=" + errorMessage);
                        }
                    }
                });
    }

    /**
     * Initialises the Facebook SDK only when it is not yet initialised. Its completion callback
     * sets AppState.facebookInitialized, and auto-init and full initialisation are requested right
     * after.
     */
    public void initFacebookSdk() {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(MusicApplication.getInstance(), () -> {
                markFacebookInitialized();
            });
            FacebookSdk.setAutoInitEnabled(true);

            FacebookSdk.fullyInitialize();
        }
    }

    private static void markFacebookInitialized() {
        AppState.facebookInitialized = true;
    }

    /**
     * Puts the MMKV store in an mmkv folder under the app's files directory and loads its native
     * library through NativeLibLoader. A failed load ends the process at once, and any other init
     * throwable is swallowed. If MMKV still has no root directory, the process ends from a message
     * posted to the current thread's looper, after the current work returns.
     */
    public void initMmkv() {
        final MusicApplication app = MusicApplication.getInstance();
        String root = app.getFilesDir().getAbsolutePath() + "/mmkv";
        try {
            MMKV.initialize(root, new MMKV.LibLoader() {
                @Override
                public void loadLibrary(String libName) {
                    try {
                        NativeLibLoader.loadLibrary(app, libName);
                    } catch (Exception e) {
                        Process.killProcess(Process.myPid());
                    }
                }
            });
        } catch (Throwable ignored) { }

        if (isMmkvUnavailable()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Process.killProcess(Process.myPid());
                }
            });
        }
    }

    /** From attachBaseContext, in every process: the key-value store must be ready first. */
    public void initOnAttach() {
        initMmkv();
    }

    /** From onCreate of the main process. */
    public void initOnCreate() {
        killIfX86();
    }

    /**
     * Ten seconds after onCreate: starts the initialisation if no page started it yet (the
     * launch page normally does), then tells the server the app is up.
     */
    public void initDelayed() {
        startInitAsync();
        requestStartup2();
    }

    /**
     * True once the core stage has finished, even while secondary services are still running or
     * after they failed.
     */
    public boolean isInitCompleted() {
        return initCompleted.get();
    }

    /**
     * True when MMKV has no root directory, which is how this class detects that MMKV failed to
     * initialise.
     */
    public boolean isMmkvUnavailable() {
        return MMKV.getRootDir() == null;
    }

    /**
     * Ends the current process when the preferred ABI is x86 or x86_64; it is called from
     * initOnCreate and again at the start of initApp.
     */
    public void killIfX86() {
        String primaryAbi = getPrimaryAbi();
        if (TextUtils.equals(primaryAbi, "x86") || TextUtils.equals(primaryAbi, "x86_64")) {
            Process.killProcess(Process.myPid());
        }
    }

    private MusicApplicationInitor() {
    }

}
