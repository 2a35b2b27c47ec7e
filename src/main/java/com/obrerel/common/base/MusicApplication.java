/*
 * Serves as the app's Application object and as its only activity-lifecycle listener. It keeps a
 * static instance and gives each process its own WebView data directory. In the main process only,
 * it loads the user session, runs staged initialisation and registers itself for lifecycle
 * callbacks. A count of started activities decides when the app crosses between foreground and
 * background, and those crossings drive session renewal, analytics, badges, widgets and the live
 * room. The static main-thread handler runs the timed work: a fallback call to initDelayed ten
 * seconds after onCreate, and a host check at idle time after a return to the foreground.
 */
package com.obrerel.common.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.afmobi.boomplayer.service.PlayerService;
import com.obrerel.biz.evl.RedEvlChannel;
import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.remote.BoomWidget_tower;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.model.net.BaseHostsBean;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.manager.LiveCashierFloatManager;
import com.obrerel.ui.live.manager.LantaRenAutoCloseManager;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.login.SignupOrLoginBaseActivity;
import com.obrerel.ui.setting.CountrySelectActivity;
import com.obrerel.ui.setting.TermsAndPrivacyActivity;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DevicePerformance;
import com.facebook.CustomTabMainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dalmedor.boomplayer.start.ControllerActivity;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.live.room.LiveRoomCallback;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

import app.live.home.LiveInitializer;
import app.analytics2.EvlTracker;
import app.badge.BadgeManager;
import app.badge.BadgeUpdateScheduler;
import app.compat.SdkWorkaround;
import app.core.ActivityStack;
import app.core.ServiceStartHelper;
import app.core.ThreadDispatcher;
import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import app.live.LiveTxManager;
import app.network.ping.HostPinger;
import app.prefs.AppSettings;
import app.prefs.MmkvStore;
import app.resource.EventFacade;
import flutter2.FlutterEngineHolder;
import scheduler.SchedulerInitializer;

public class MusicApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, MMKVHandler {

    /**
     * Static, so every caller in the process shares one value; it starts as null and nothing shown
     * here assigns it, so readers must allow for null.
     */
    public static BaseHostsBean.Data hostsData = null;//全局动态Host数据
    /**
     * Message codes for mainHandler, not delays: IDLE_SCHEDULER_DELAY leads to scheduleIdleWork
     * and SCHEDULER_FALLBACK_DELAY leads to initDelayed.
     */
    private static final int IDLE_SCHEDULER_DELAY = 1;
    private static final int SCHEDULER_FALLBACK_DELAY = 3;
    /**
     * Gate for the ten-minute idle message. onActivityStarted clears it when it posts the message,
     * and the idle handler sets it again, so a second return to the foreground before the idle
     * work has run posts no extra message.
     */
    static boolean delayedTaskReady = true;

    /**
     * Set in attachBaseContext, which runs before onCreate in every process, so it is available
     * while initialisation runs.
     */
    private static MusicApplication instance;

    /**
     * Bound to the main looper when the class loads, so its messages run on the UI thread
     * whichever thread sends them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case SCHEDULER_FALLBACK_DELAY:
                    MusicApplicationInitor.getInstance().initDelayed();
                    break;

                case IDLE_SCHEDULER_DELAY:
                    // Does not do the work itself; it only adds an idle handler, so the host check
                    // waits until the main queue has nothing else to run.
                    scheduleIdleWork();
                    break;
            }
        }
    };


    /**
     * 是否忽略该页面的生命周期处理（当前始终不忽略）
     */
    public boolean isSkippedActivity(Activity activity) {
        return false;
    }


    /**
     * All three are set to true in attachBaseContext and are changed afterwards only through their
     * setters.
     */
    private boolean initDone, enabledFlag, autoStartFlag;
    private String channelId;
    private String sessionId;
    private long sessionStartTime;
    private int mode = 0;
    private int counter = 0;
    /**
     * Number of activities between onActivityStarted and onActivityStopped, and isInForeground
     * reads it as greater than zero. onActivityStarted increments it even while events are
     * disabled, which keeps it paired with the unconditional decrement in onActivityStopped.
     */
    private int startedActivityCount = 0;
    /**
     * userId and deviceKey both start as "0". They are also returned by getLoadingMusicId and
     * getLoadingColId, so each setter changes two readings at once.
     */
    private String userId = "0";
    private String deviceKey = "0";
    /**
     * Copy of the AutoSize application's display metrics, taken once by initDisplayMetrics;
     * restoreDisplayMetrics writes it back into an activity whose density differs.
     */
    DisplayMetrics originalDisplayMetrics;
    /**
     * Time the app last went to the background while nothing was playing and no room code was
     * held. Zero means the next return skips the session timeout check.
     */
    public long backgroundTime = 0L;
    // 会话超时：30分钟
    private final long sessionTimeout = 30L * 60 * 1000;

    /**
     * Only the first MusicApplication passed in is kept; later calls, null and other Application
     * types leave instance unchanged.
     */
    public static void setInstance(Application application) {
        if (instance == null && application != null && application instanceof MusicApplication) {
            instance = (MusicApplication) application;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        initDone = true;
        autoStartFlag = true;
        enabledFlag = true;
        setSessionId(CommonUtils.generateUuid());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                if (isWebViewDirUnlocked(this, processName)) {
                    WebView.setDataDirectorySuffix(processName);
                } else {
                    WebView.setDataDirectorySuffix(processName + "2");
                }
            } catch (Exception e) {
                // ignore
            }
        }
        MusicApplicationInitor.getInstance().initOnAttach();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 仅主进程执行初始化
        if (!isMainProcess(this))
            return;
        // On problem devices the schedulers are set up before the user info and the initialiser
        // run.
        if (CommonUtils.isProblemDevice()) {
            SchedulerInitializer.initSchedulers();
        }
        UserSessionManager.getInstance().loadUserInfo();
        MusicApplicationInitor.getInstance().initOnCreate();
        registerLifecycle();
        SdkWorkaround.installCallback();

        if (mainHandler != null) {
            mainHandler.sendEmptyMessageDelayed(SCHEDULER_FALLBACK_DELAY, 10_000L);
        }
    }

    private void registerLifecycle() {
        // 注册Activity生命周期监听器
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * 在主线程空闲时执行一次：重置延迟任务标志并执行 Host 检测
     */
    private static void scheduleIdleWork() {
        // Uses the calling thread's queue, which is the main queue when the call comes from
        // mainHandler.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                delayedTaskReady = true;
                // getApplication2 falls back to reflection if instance is still null.
                HostPinger.enqueue(getApplication2(), false);
                // Returning false removes the handler after one run, so a new host check needs a
                // new scheduleIdleWork call.
                return false; // false=执行一次就移除，true=每次空闲都执行
            }
        });
    }

    /**
     * Returns true when no lock file exists yet, or when an exclusive lock on it can be taken. It
     * returns false when tryLock gives null or when any step throws. The lock is released at once,
     * so the check itself holds nothing. Example: for process p the path checked is
     * dataDir/app_webview_p/webview_data.lock.
     */
    private static boolean isWebViewDirUnlocked(Context context, String processName) {
        File lockFile = new File(context.getDataDir().getAbsolutePath() + "/app_webview_" + processName + "/webview_data.lock");
        if (lockFile.exists()) {
            try (RandomAccessFile raf = new RandomAccessFile(lockFile, "rw")) {
                FileLock lock = raf.getChannel().tryLock();
                if (lock == null) {
                    return false; // 文件被锁定，有可能未必是其它进程在使用，也有可能是进程没有关闭。
                }
                lock.close();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }


    /**
     * 拿到ActivityThread对象，通过反射，可获取Application
     */
    private static Object getActivityThread() {
        // Returns null if the class or method cannot be found or invoked. getApplication2 then
        // fails on the null and its catch turns that failure into null.
        Object activityThread = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method m = activityThreadClass.getMethod("currentActivityThread");
            m.setAccessible(true);
            activityThread = m.invoke(null);
        } catch (Exception ignore) {
        }
        return activityThread;
    }

    /**
     * 通过反射或者默认实例获取Application
     */
    public static Application getApplication2() {
        // The static instance wins, and reflection is only a fallback for calls made before
        // attachBaseContext has run.
        if (instance != null) return instance;
        try {
            Object activityThread = getActivityThread();
            Method getApplication = activityThread.getClass().getMethod("getApplication");
            return (Application) getApplication.invoke(activityThread);
        } catch (Throwable ignore) {
            return null;
        }
    }

    public static String getCurrentProcessName(Context context) {
        // Scans the running processes for this pid. The result is null when the list is null or
        // does not contain the pid, and isMainProcess then treats that as not main.
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        // A null context counts as the main process, and an exception counts as not main. Example:
        // package com.a running in process com.a:push gives false.
        boolean isMainProcess = true;
        if (context != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    isMainProcess = context.getPackageName().equals(Application.getProcessName());
                } else {
                    isMainProcess = context.getPackageName().equals(getCurrentProcessName(context));
                }
            } catch (Exception e) {
                isMainProcess = false;
            }
        }

        return isMainProcess;
    }

    @Override
    public boolean wantLogRedirecting() {
        // Returning false leaves logging inside MMKV, so mmkvLog receives no calls.
        return false;
    }

    @Override
    public void mmkvLog(MMKVLogLevel mmkvLogLevel, String s, int i, String s1, String s2) {

    }

    @Override
    public MMKVRecoverStrategic onMMKVCRCCheckFail(String s) {
        // OnErrorRecover asks MMKV to try to keep the data after a CRC mismatch instead of
        // discarding it; the same choice is made for length errors below.
        return MMKVRecoverStrategic.OnErrorRecover;
    }

    @Override
    public MMKVRecoverStrategic onMMKVFileLengthError(String s) {
        return MMKVRecoverStrategic.OnErrorRecover;
    }

    public static MusicApplication getInstance() {
        return instance;
    }

    /** The application context (the application itself). */
    public static Context getAppContext() {
        return instance;
    }

    /** Height of the system status bar in pixels; 0 when the system does not tell it. */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Returns the same main-thread handler as getMainHandler.
     */
    public static Handler getHandler() {
        return mainHandler;
    }

    public static long getLastForegroundTime() {
        // Reads the wall-clock time that recordForeground stores; 0 if none has been stored.
        return MmkvStore.getInstance().getLong("palmmusic", "foregroundTime", 0L);
    }

    /**
     * One holder per engine id, created by getOrCreateEngine. Nothing shown here removes an entry,
     * and the map has no locking.
     */
    private final Map<String, FlutterEngineHolder> flutterEngines = new HashMap<>();

    /**
     * 是否为需要做登录检查的页面（排除启动、国家选择、条款及登录相关页面）
     */
    private boolean isExternalActivity(Activity activity) {
        // An activity that ImageLoader.isContextInvalid rejects never triggers the login dialog.
        if (ImageLoader.isContextInvalid(activity))
            return false;
        if (activity instanceof BaseActivity
                && !(activity instanceof ControllerActivity)
                && !(activity instanceof CountrySelectActivity)
                && !(activity instanceof TermsAndPrivacyActivity)) {
            // Login pages are recognised by package: a BaseActivity in the same package as
            // SignupOrLoginBaseActivity is excluded. If either package is unknown, the page counts
            // as needing the check.
            Package p1 = activity.getClass().getPackage();
            Package p2 = SignupOrLoginBaseActivity.class.getPackage();
            if (p1 == null || p2 == null || !TextUtils.equals(p1.getName(), p2.getName()))
                return true;
        }
        return false;
    }

    public int getMode() {
        return mode;
    }

    /** The id last set through setUserId (Context.getUserId is the system's, hence the name). */
    public String getAppUserId() {
        return userId;
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    /** The track the web page marks as loading (broadcastPlayStatus keeps it as the user id). */
    public String getLoadingMusicId() {
        return userId;
    }

    /** The playlist the web page marks as loading (broadcastPlayStatus keeps it as the device key). */
    public String getLoadingColId() {
        return deviceKey;
    }

    public void setDeviceKey(String key) {
        deviceKey = key;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSessionStartTime(long sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setInitDone(boolean initDone) {
        this.initDone = initDone;
    }

    public boolean isInForeground() {
        return startedActivityCount > 0;
    }

    public void setBackgroundTime(long currentTime) {
        backgroundTime = currentTime;
    }

    public void setAutoStartFlag(boolean autoStartFlag) {
        this.autoStartFlag = autoStartFlag;
    }

    public void startPlayerService(Intent intent) {
        // If the service fails to start, for example because of a background-start restriction,
        // the exception is swallowed and afterStartService still runs.
        try {
            intent.setClass(this, PlayerService.class);
            startService(intent);
        } catch (Exception e) {
            // ignore
        }
        ServiceStartHelper.getInstance().afterStartService(this);
    }

    public void initDisplayMetrics() {
        // Takes the snapshot only once, and only after AutoSize has been initialised; before that
        // it returns, so a later call can try again. setTo copies the values, so later changes to
        // the live metrics do not reach the snapshot.
        if (originalDisplayMetrics == null) {
            if (!AutoSize.checkInit())
                return;
            DisplayMetrics originalMetrics = AutoSizeConfig.getInstance().getApplication().getResources().getDisplayMetrics();
            originalDisplayMetrics = new DisplayMetrics();
            originalDisplayMetrics.setTo(originalMetrics);

        }
    }

    public void restoreDisplayMetrics(Activity activity) {
        // Only density is compared, and when it differs every field of the activity's metrics is
        // overwritten from the snapshot. Nothing happens until initDisplayMetrics has stored a
        // snapshot.
        if (ImageLoader.isContextInvalid(activity))
            return;
        DisplayMetrics currentMetrics = activity.getResources().getDisplayMetrics();
        if (originalDisplayMetrics != null) {
            if (originalDisplayMetrics.density != currentMetrics.density) {
                DisplayMetrics first = activity.getResources().getDisplayMetrics();
                first.setTo(originalDisplayMetrics);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Every created activity is pushed onto the stack that onActivityDestroyed removes it
        // from, and each creation may record a daily start.
        ActivityStack.getInstance().push(activity);
        recordDailyStart();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any font scale other than 1 calls initDisplayMetrics, which has an effect only if no
        // snapshot has been taken yet.
        if (newConfig.fontScale != 1) {
            initDisplayMetrics();
        }
    }

    /**
     * 每天首次启动时记录启动时间，最多保留最近三次。
     */
    private void recordDailyStart() {
        // Devices in performance tier 1 or below skip the record entirely.
        if (DevicePerformance.getPerformanceTier() <= 1) {
            return;
        }
        // The work runs through postToJsonThread, so lastActiveDayTime and startTimes are read and
        // written there, not on the main thread.
        ThreadDispatcher.getInstance().postToJsonThread(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.launchState == 0) {
                    // Zero means the values are not loaded yet, so the first run in this process
                    // reads the stored day and list. An empty stored string leaves the list null,
                    // and it is then replaced with an empty list.
                    if (lastActiveDayTime == 0) {
                        lastActiveDayTime = AppSettings.getLong("app_active_last_day_time", 0);
                        String startTimes = AppSettings.getString("start_app_time_list", "");
                        Gson gson = new Gson();
                        if (!TextUtils.isEmpty(startTimes)) {
                            setStartTimes(MusicApplication.this,
                                    gson.fromJson(startTimes, new TypeToken<List<Long>>() {
                                    }.getType()));
                        }
                        if (getStartTimes(MusicApplication.this) == null)
                            setStartTimes(MusicApplication.this, new ArrayList<Long>());
                    }
                    // Only the first qualifying activity creation of a calendar day appends a
                    // time. Example: a stored list [a, b, c] on a new day loses a and becomes [b,
                    // c, now], and is then saved as JSON.
                    if (!DateUtils.isToday(lastActiveDayTime)) {
                        lastActiveDayTime = System.currentTimeMillis();
                        AppSettings.putLong("app_active_last_day_time", lastActiveDayTime);
                        if (getStartTimes(MusicApplication.this).size() >= 3) {
                            getStartTimes(MusicApplication.this).remove(0);
                        }
                        Gson gson = new Gson();
                        getStartTimes(MusicApplication.this).add(System.currentTimeMillis());
                        AppSettings.putString("start_app_time_list", gson.toJson(getStartTimes(MusicApplication.this)));
                    }
                }
            }
        });
    }


    /**
     * 最近三次（每天首次）启动app的时间
     */
    private List startTimes;

    /**
     * Static accessors that take the application explicitly. The list is raw and holds Long
     * values, which come from Gson's List<Long> parsing or from add.
     */
    static List getStartTimes(MusicApplication application) {
        return application.startTimes;
    }

    static void setStartTimes(MusicApplication application, List startTimes) {
        application.startTimes = startTimes;
    }

    /**
     * Lets code in this package arm the idle host check directly; once the queue is idle this also
     * sets delayedTaskReady back to true.
     */
    static void postIdleWork() {
        scheduleIdleWork();
    }

    /**
     * 获取指定标识的引擎持有者，不存在则创建，并设置方法回调
     *
     * @param engineId 引擎唯一标识符
     * @return 引擎持有者实例
     */
    public FlutterEngineHolder getOrCreateEngine(String engineId, MethodChannel.MethodCallHandler... handler) {
        FlutterEngineHolder holder = flutterEngines.get(engineId);
        if (holder == null) {
            holder = new FlutterEngineHolder(engineId);
            flutterEngines.put(engineId, holder);
        }
            // The handler is replaced on every call, even for an existing holder. Only the first
            // vararg is used, and a call with none sets the handler to null.
            MethodChannel.MethodCallHandler Channelhandler = null;
            if (handler != null && handler.length > 0) {
                Channelhandler = handler[0];
            }
            holder.setMethodHandler(Channelhandler);

        return holder;
    }

    // 便捷方法：获取默认的 Flutter 引擎
    public FlutterEngineHolder getDefaultEngine(MethodChannel.MethodCallHandler... handler) {
        return getOrCreateEngine("flutter_engine_id", handler);
    }

    boolean pendingResume = false;
    /**
     * Posted through postToJsonThread on every return to the foreground, cold or hot.
     */
    private final Runnable foregroundTask = () -> {
        recordForeground();
    };
    public long foregroundTime = 0;

    /**
     * Saves the return time that getLastForegroundTime reads, notifies MessageManager, and calls
     * setBadge with 0.
     */
    private static void recordForeground() {

         MmkvStore.getInstance().putLong("palmmusic","foregroundTime",System.currentTimeMillis());
        MessageManager.getInstance().onAppForeground();
        BadgeManager.getInstance().setBadge(getInstance(),null,0);

    }

    /**
     * Posted only on returns after the first one in the process.
     */
    private final Runnable warmStartTask = () -> recordWarmStart();

    private static void recordWarmStart() {
        EvlTracker.getInstance().trackStart("WarmStart");
    }

    private void tryRefreshSession() {
        // This runs after every activity destroy but acts only when no activity is started. It
        // leaves the live room only if the live libraries are loaded, a room code is held, and
        // LantaRenActivity is not open.
        if (startedActivityCount <= 0) {
            if (LiveInitializer.getInstance().checkLibraries(false)
                    && LiveRoomState.getInstance().hasRoomCode()
                    && ! ActivityStack.getInstance().isActivityOpen(LantaRenActivity.class.getName())) {
                // Only a successful leave clears LiveTxManager's login state; if the leave fails,
                // that state stays.
                LiveRoomState.getInstance().leaveRoom(new LiveRoomCallback() {
                    @Override
                    public void onSuccess() {
                        LiveTxManager.getInstance().clearLoginState();
                    }
                }, false, getClass().getSimpleName());
            }
        }
    }


    /**
     * True until the first return to the foreground in this process, which is reported as a cold
     * start; every later return takes the hot-start path.
     */
    boolean firstStart = true;
    /**
     * 记录最近一次活跃日的时间
     */
    long lastActiveDayTime = 0;

    public long getForegroundTime() {
        // A stored time from an earlier day is replaced by now, and zero stays zero. Example: a
        // time set at 23:50 and read at 00:10 the next day comes back as 00:10.
        if (foregroundTime > 0 && !DateUtils.isToday(foregroundTime)){
            foregroundTime = System.currentTimeMillis();
        }
        return foregroundTime;
    }

    public void setForegroundTime(long foregroundTime) {
        new StringBuilder().append("setForegroundTime: ").append(foregroundTime);
        this.foregroundTime = foregroundTime;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (isSkippedActivity(activity)) {
            return;
        }

        if (pendingResume) {
            pendingResume = false;
        }
        if (!EventFacade.enabled) {
            EventFacade.enabled = AppConfig.launchState == 0;
        }
        if (!EventFacade.enabled) {
            startedActivityCount++;
            return;
        }

        new StringBuilder().append("onActivityStarted: hasPermission = ").append(EventFacade.enabled)
                .append(activity.getClass().getName());

        if (!isInForeground()) {  //由后台返回前台
            setForegroundTime(System.currentTimeMillis());
            if (firstStart) {
                EvlTracker.getInstance().onColdStart();
                firstStart = false;
            } else {
                LiveEventBus.get("app_hot_start").post("");
                // A backgroundTime of 0 means playback or a live room kept going, so the session
                // survives any time away. Example: backgroundTime 10:00 and a return at 10:31
                // gives 31 minutes, which is more than 30, so a new id is made.
                if (backgroundTime != 0) {
                    if (System.currentTimeMillis() - backgroundTime > sessionTimeout) {
                        setSessionId(CommonUtils.generateUuid());
                    }
                }
                ThreadDispatcher.getInstance().postToJsonThread(warmStartTask);
                LantaRenAutoCloseManager.getInstance().onEnterForeground();
                RedEvlChannel.getInstance().onScene(3);
            }
            BadgeUpdateScheduler.getInstance().cancel();
            ThreadDispatcher.getInstance().postToJsonThread(foregroundTask);
            // 回到前台后延迟10分钟，在主线程空闲时执行任务
            if (mainHandler != null && delayedTaskReady) {
                delayedTaskReady = false;
                mainHandler.sendEmptyMessageDelayed(IDLE_SCHEDULER_DELAY, 10L * 60 * 1000);
            }
            LiveCashierFloatManager.getInstance().refreshIfWhiteListed();
        } else {
            // Already in the foreground: a zero time, for example one left by starts that came
            // before events were enabled, is filled in now.
            if (getForegroundTime() <= 0 ){
                setForegroundTime(System.currentTimeMillis());
            }
        }
        startedActivityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (isSkippedActivity(activity)) return;

        // Decremented before the enabled check, matching onActivityStarted, which increments on
        // both of its paths. Reaching 0 means the app has gone to the background.
        startedActivityCount--;
        if (!EventFacade.enabled) {
            EventFacade.enabled = AppConfig.launchState == 0;
        }
        if (!EventFacade.enabled) {
            return;
        }
        new StringBuilder().append("onActivityStopped: hasPermission = ").append(EventFacade.enabled).append("--")
                .append(activity.getClass().getName());
        if (!isInForeground() && EventFacade.enabled) { //APP切到后台
            // The background time is kept only when nothing is playing and no room code is held.
            // Otherwise it is 0, which makes the next return skip the session timeout.
            if (!PlayManager.getInstance().getFallbackEngine().isPlaying() && !LiveRoomState.getInstance().hasRoomCode()) {
                setBackgroundTime(System.currentTimeMillis());
            } else {
                setBackgroundTime(0L);
            }
            // Widgets get a refresh broadcast addressed explicitly to the BoomWidget_tower
            // component.
            if (BoomWidget_tower.hasWidgets(BoomWidget_tower.widgetIds)) {
                Intent intent = new Intent("boom_widget_refresh_intent");
                intent.setComponent(new ComponentName(this, BoomWidget_tower.class));
                sendBroadcast(intent);
            }
            BadgeUpdateScheduler.getInstance().schedule();
            LantaRenAutoCloseManager.getInstance().onEnterBackground();

            EvlTracker.getInstance().onEnterBackground();
            RedEvlChannel.getInstance().onScene(2);
            //退出时重置
            setForegroundTime(0);
            LiveCashierFloatManager.getInstance().cancelRefreshTimer();
        } else {
            // Still in the foreground: a BaseActivity gets onStopInForeground, and any other
            // activity gets no call.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).onStopInForeground();
                new StringBuilder().append("onActivityStopped: 没有进后台 = ").append(activity.getClass().getName());
            } else {
                new StringBuilder().append("onActivityStopped: 第三方页面 关闭 = ").append(activity.getClass().getName());
            }
        }
    }

    public boolean isInitDone() {
        return initDone;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // 注销 FB CustomTabMainActivity 中注册的广播接收者
        if (activity instanceof CustomTabMainActivity) {
            // Finds the instance field named redirectReceiver by reflection, skipping static
            // fields and other names. An access failure leaves targetObj null, so nothing is
            // unregistered.
            Field[] fields = CustomTabMainActivity.class.getDeclaredFields();
            Object targetObj = null;
            for (Field field : fields) {
                if (field == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                if (!TextUtils.equals("redirectReceiver", field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    targetObj = field.get(activity);
                    break;
                } catch (IllegalAccessException e) {
                    break;
                }
            }
            if (targetObj != null && targetObj instanceof BroadcastReceiver) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver((BroadcastReceiver) targetObj);
            }
        }
        // Removal happens before tryRefreshSession, so its isActivityOpen check runs on the stack
        // without this activity.
        ActivityStack.getInstance().remove(activity);
        tryRefreshSession();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Records the resumed activity as current. While the user is not authenticated, the login
        // dialog then appears on every resume of a page that needs the check.
        ActivityStack.getInstance().setCurrentActivity(activity);
        if (isExternalActivity(activity)) {//未登录时弹出登录对话框
            if (!UserSessionManager.getInstance().isAuthenticated()) {
                DialogUtils2.showLoginDialog(activity);
            }
        }
    }

}
