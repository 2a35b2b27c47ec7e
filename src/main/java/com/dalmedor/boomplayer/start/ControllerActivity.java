/*
 * Launch screen that holds back MainActivity until privacy consent, runtime permissions, login and
 * application init are all settled. After the first frame is drawn, onFirstDrawDone shows the
 * privacy policy and requests storage and media permissions. The permission result and the return
 * from the settings page both end in message 1003 on the weak-referenced ControllerHandler, which
 * runs checkInitAndStart. That method waits for login and for the init callback, lets the deep
 * link router take the intent, and otherwise posts message 1000 to open MainActivity. The static
 * firstLaunch2 and the AppConfig flags are shared by every instance in the process.
 */
package com.dalmedor.boomplayer.start;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.Utils;
import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.biz.download.utils.PermissionSync;
import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.privacy.PrivacyCallback;
import com.obrerel.biz.privacy.PrivacyManager;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.MusicApplicationInitor;
import com.obrerel.common.base.InitCallback;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.kit.widget.timePicker.ScreenMetrics;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.model.net.BaseBean;
import com.obrerel.model.net.NewGuideRecommendResponse;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.StorageScopeHelper;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.main.MainActivity;
import com.obrerel.util.DeeplinkHelper;
import com.obrerel.util.DeepLinkHandler;
import com.obrerel.util.PermissionUtils2;
import com.obrerel.util.FirstOpen;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.DevicePerformance;
import com.google.firebase.perf.util.FirstDrawDoneListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mmkv.MMKV;
import com.belnelin.drarelia.R;

import io.reactivex.schedulers.Schedulers;
import app.live.LiveTxManager;
import app.prefs.AppSettings;
import app.image.ImageLoader;
import app.player.ThrottledAction;
import app.player.TaskRegistry;
import app.permission.PermissionRequester;
import app.analytics2.EvlTracker;
import deeplink.DeepLinkRouter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ControllerActivity extends BaseActivity {

    private LottieAnimationView tipLaunchView;
    private View tipLaunchTitleView;
    /**
     * Set from the "iqt_start" extra in onCreate; onResume dismisses the keyguard once and then
     * clears it.
     */
    private boolean fromIqtStart;

    /**
     * Null until onCreate reaches its last line, so it stays null when onCreate returns early;
     * several methods create it on demand.
     */
    private ControllerHandler handler6;
    /**
     * Static, so only the first instance in this process to reach onFirstDrawDone takes the
     * first-launch path; later instances take the restart path.
     */
    private static boolean firstLaunch2 = true;
    /**
     * True while the guide request is in flight; showGuideOrMain returns at once while it is set.
     */
    private boolean guideLoading;
    /**
     * Set by showGuideOrMain and reset only by loadNewGuideRecommend, so each load leads to at
     * most one navigation.
     */
    private boolean guideProcessing = false;
    private boolean startPending;
    /**
     * Makes onResume register the first-draw listener only once per instance.
     */
    private boolean firstDrawRegistered;
    /**
     * Result of the last guide load, or null on failure; showGuideOrMain clears it after reading
     * it.
     */
    private NewGuideRecommendResponse guideResponse = null;


    /**
     * Read from "new_guide_user_play" (default true); stays false when the MMKV root dir is
     * missing, and then the splash layout is not set.
     */
    boolean newGuidePlay;
    /**
     * Set when the login dialog is shown, so a login-success event resumes startup only in that
     * case.
     */
    private boolean waitingForInit = false;

    /**
     * Handed to the initializer when init is incomplete; it re-enters checkInitAndStart, which
     * checks every condition again from the top.
     */
    InitCallback initCallback = new InitCallback() {
        @Override
        public void onInitReady() {
            checkInitAndStart();
        }
    };

    /**
     * Routes login-success broadcasts to onLoginSuccess for as long as this activity is the
     * observer.
     */
    private void observeLoginSuccess() {
        LiveEventBus.get("mymusic.broadcast.filter.login.success", String.class)
                .observe(ControllerActivity.this, LoginSuccess -> {
                    onLoginSuccess(LoginSuccess);
                });
    }


    private void onLocaleRequested(String val) {
        applyLocaleConfig();
    }

    private void onGuideRequested(String val) {
        showGuideOrMain();
    }

    /**
     * observeOn(io) makes showGuideOrMain run on an IO scheduler thread rather than the main
     * thread; its synchronized modifier serialises these calls.
     */
    private void scheduleGuideCheck() {
        Observable.just("")
                .observeOn(Schedulers.io())
                .doOnNext(this::onGuideRequested)
                .subscribe();
    }

    /**
     * Set in onCreate and used to measure how long the splash has been up before the 500 ms
     * delays.
     */
    long startTime = 0;
    /**
     * Cached copy of "app_first_init_time"; 0 means it has not been loaded or stored yet.
     */
    long firstInitTime = 0;

    /**
     * Requests the missing storage permissions, or continues the startup when none are needed.
     */
    private void requestStoragePermissions() {
        List<String> permissionsList = PermissionUtils2.getMissingPermissions(ControllerActivity.this, false);
        // A positive AppConfig.permissionStatus sends a system request with code 198, which
        // onRequestPermissionsResult answers; otherwise startup continues through message 1003.
        if (AppConfig.permissionStatus > 0) {
            PermissionUtils2.requestPermissions(ControllerActivity.this, permissionsList, 198);
            String mediaPermission = PermissionUtils2.getPermissionByType(712);
            // The impression is logged only with scoped storage, the media permission still
            // missing, and either a rationale due or the saved setting flag off.
            if (StorageScopeHelper.shouldUseScopeStorage()
                    && permissionsList.contains(mediaPermission)
                    && (shouldShowRequestPermissionRationale(mediaPermission)
                    || !PermissionUtils2.isSettingEnabled(mediaPermission))) {
                EvlTracker.getInstance().trackImpress("AUVIRIGHTPOPUP_IMPRESS");
            }
        } else {
            if (handler6 == null) {
                handler6 = new ControllerHandler(this);
            }
            // 1003: continue with checkInitAndStart
            handler6.sendEmptyMessage(1003);
        }
    }

    /**
     * Called after the first draw; isRestart only reaches the privacy dialog.
     */
    private void finishStartupSetup(boolean isRestart) {
        DevicePerformance.resetCache();
        showPrivacyPolicy(isRestart);
        // When the policy was accepted on an earlier run, permissions are requested here; on a
        // fresh acceptance, onAccepted requests them instead.
        if (AppSettings.getBoolean("private_policy_and_eula", false) && !startPending) {
            requestStoragePermissions();
        }

        startPending = false;
    }

    private void checkInitAndStart() {
        // An unauthenticated user gets the login dialog, and startup stops until the login-success
        // event calls back in.
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            // continued by the login success event
            waitingForInit = true;
            DialogUtils2.showLoginDialog(this);
            return;
        }
        LiveTxManager.getInstance();

        // Startup resumes through initCallback once the initializer reports ready.
        if (!MusicApplicationInitor.getInstance().isInitCompleted()) {
            // wait for the init to complete
            MusicApplicationInitor.getInstance().setInitCallback(initCallback);
            return;
        }

        // An intent parked in DeeplinkHelper.pendingIntent wins over the launch intent, and it is
        // cleared right after routing so it is handled once.
        DeeplinkHelper.pendingDeeplinkReady = true;
        Intent intentToProcess = DeeplinkHelper.pendingIntent != null ? DeeplinkHelper.pendingIntent : getIntent();
        boolean handled = DeepLinkRouter.handleIntent(this, intentToProcess);
        DeeplinkHelper.pendingIntent = null;

        // A handled deep link ends here, without message 1000 and without opening MainActivity
        // from this activity.
        if (handled) {
            return;
        }
        recordFirstInitTime();
        if (handler6 == null) {
            handler6 = new ControllerHandler(ControllerActivity.this);
        }
        // A delay of 0 sends message 1000 at once, and the handler then opens MainActivity.
        postInitDelayed(0L);
    }



    /**
     * Ends the process after 500 ms through handler6, so handler6 must already exist.
     */
    private void exitApp() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                System.exit(0);
                Process.killProcess(Process.myPid());
            }
        };
        handler6.postDelayed(runnable, 500);
    }

    /**
     * Runs on message 1001: it shows the splash views, logs a visit event and loads guide data
     * that showGuideOrMain uses to choose the next screen.
     */
    private void loadNewGuideRecommend() {
        // Reset here so the showGuideOrMain call that follows this load can proceed.
        guideProcessing = false;
        if (tipLaunchTitleView != null) {
            tipLaunchTitleView.setVisibility(View.VISIBLE);
        }
        if (tipLaunchView != null) {
            tipLaunchView.setVisibility(View.VISIBLE);
        }
        clearGuideState();

        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        EvlEvent event = EvlEventFactory.visitEvent("NEWGUIDE_LOAD_VISIT", evtData);
        EvlTracker.getInstance().dispatchEvent(event);

        // Both callbacks clear this before scheduleGuideCheck, so showGuideOrMain never sees a
        // load still in flight.
        guideLoading = true;
        System.currentTimeMillis();
        // The request runs on the IO scheduler and its result comes back on the main thread.
        ApiManager.getApi().getNewGuideRecommendData(0, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<NewGuideRecommendResponse>>() {
                    @Override
                    protected void onDone(BaseBean<NewGuideRecommendResponse> bean) {
                        // Keeps a rolling JSON list of guide show times: with max 3 and [a,b,c]
                        // stored, the oldest is dropped and it becomes [b,c,now].
                        String timeList = AppSettings.getString("new_guide_show_time_list", "");
                        int max =
                                AppSettings.getInt("new_guide_max_show_count", 3);
                        Gson gson = new Gson();
                        List<Long> times = null;
                        if (!TextUtils.isEmpty(timeList)) {
                            times = gson.fromJson(timeList, new TypeToken<List<Long>>() {
                            }.getType());
                        }
                        if (times == null) {
                            times = new ArrayList<>();
                        }
                        if (times.size() >= max) {
                            times.remove(0);
                        }
                        times.add(System.currentTimeMillis());
                        AppSettings.putString("new_guide_show_time_list", gson.toJson(times));
                        guideLoading = false;
                        // A null or failed bean leaves guideResponse null, so showGuideOrMain
                        // takes the normal main-screen path.
                        if (bean != null && bean.isSuccess()) {
                            guideResponse = bean.data;
                        }else {
                            guideResponse =null;
                        }
                        scheduleGuideCheck();
                    }

                    @Override
                    protected void onException(ResultException e) {
                        guideLoading = false;
                        guideResponse = null;
                        scheduleGuideCheck();
                    }

                });
    }



    /**
     * Copies the non-empty string extras from the launch intent; the int extras default to -1 for
     * formType and 0 for blogId and fromNotify.
     */
    private void openMainActivity(boolean isRestart) {
        Intent intent = new Intent(ControllerActivity.this, MainActivity.class);
        final Intent launchIntent = getIntent();
        if (!TextUtils.isEmpty(launchIntent.getStringExtra("toActivity"))) {
            intent.putExtra("toActivity", launchIntent.getStringExtra("toActivity"));
        }
        if (!TextUtils.isEmpty(launchIntent.getStringExtra("colID"))) {
            intent.putExtra("colID", launchIntent.getStringExtra("colID"));
        }
        if (!TextUtils.isEmpty(launchIntent.getStringExtra("colType"))) {
            intent.putExtra("colType", launchIntent.getStringExtra("colType"));
        }
        if (!TextUtils.isEmpty(launchIntent.getStringExtra("videoID"))) {
            intent.putExtra("videoID", launchIntent.getStringExtra("videoID"));
        }
        if (!TextUtils.isEmpty(launchIntent.getStringExtra("videoID"))) {
            intent.putExtra("videoID", launchIntent.getStringExtra("videoID"));
        }
        intent.putExtra("formType", launchIntent.getIntExtra("formType", -1));
        Bundle ihBundle = DeepLinkHandler.parseIntentBundle(launchIntent);
        if (ihBundle != null) {
            // Added only when DeepLinkHandler parses a bundle out of the launch intent.
            intent.putExtra("ih_uniform", ihBundle);
        }
        intent.putExtra("blogId", launchIntent.getIntExtra("blogId", 0));
        intent.putExtra("fromNotify", launchIntent.getIntExtra("fromNotify", 0));

        intent.putExtra("intent_check_notification_permission", false);
        startActivity(intent);

        // Any exception thrown by finish is caught and dropped, so MainActivity still starts.
        try {
            finish();
        }catch (Exception e){

        }
    }




    /**
     * Entry used when guide items exist: MainActivity is told to check the notification
     * permission, and no launch extras are forwarded.
     */
    private void openMainForNotificationPermission() {
        Intent intent = new Intent(ControllerActivity.this, MainActivity.class);
        intent.putExtra("intent_check_notification_permission", true);
        startActivity(intent);
        finish();
    }

    /**
     * A permissionsInit of true skips startWhenUserReady; either way init starts and message 1003
     * follows.
     */
    private void initAppAndContinue(boolean permissionsInit) {
        if(MusicApplication.getInstance()==null){
            MusicApplication.setInstance(getApplication());
        }
        MusicApplicationInitor.getInstance().startInitAsync();
        if (!permissionsInit) {
            MusicApplicationInitor.getInstance().startWhenUserReady(this,true);
        }
        // 1003: continue with checkInitAndStart
        handler6.sendEmptyMessage(1003);
    }

    private void initServices() {
       Utils.init(MusicApplication.getInstance());
    }



    /**
     * Both outcomes pass the launch intent to DeeplinkHelper; only acceptance stores the flags,
     * posts the permission event and requests permissions.
     */
    private void showPrivacyPolicy(final boolean isRestart) {
        PrivacyManager.getInstance().showPolicyIfNeeded(this, new PrivacyCallback() {
            @Override
            public void onAccepted() {
                AppSettings.putBoolean("private_policy_and_eula", true);
                AppSettings.putBoolean("started", true);
                LiveEventBus.get("notification_granted_permissions").post(null);
                requestStoragePermissions();

                DeeplinkHelper.handleLaunchIntent(ControllerActivity.this, ControllerActivity.this.getIntent());
            }

            @Override
            public void onSkipped() {

                DeeplinkHelper.handleLaunchIntent(ControllerActivity.this, ControllerActivity.this.getIntent());
            }
        });
    }

    private void onLoginSuccess(String val) {
        if (waitingForInit) {
            checkInitAndStart();
        }
    }

    private void clearGuideState() {

    }

    /**
     * Holds the activity only through a weak reference, and drops messages once the activity is
     * gone, finishing or destroyed.
     */
    private static class ControllerHandler extends Handler {
        private WeakReference activityRef;

        public ControllerHandler(ControllerActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ControllerActivity activity = (ControllerActivity) activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    activity.loadNewGuideRecommend();
                    break;
                case 1000:
                    // If the message comes 200 ms after onCreate, MainActivity opens a fixed 500
                    // ms later, at about 700 ms; after 500 ms it opens at once.
                    if ((System.currentTimeMillis() - activity.startTime) < 500) {
                        this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.openMainActivity(true);
                            }
                        }, 500L);
                        return;
                    }
                    activity.openMainActivity(true);
                    return;
                case 1003:
                    activity.checkInitAndStart();

                    break;
            }
        }
    }

    /**
     * AppConfig.localeApplied is static, so only the first call in the process schedules
     * applyLocaleConfig; the resources returned now are not yet updated.
     */
    @Override
    public Resources getResources() {
        // the locale configuration is applied only once
        if (AppConfig.localeApplied) {
            return super.getResources();
        }

        AppConfig.localeApplied = true;
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onLocaleRequested)
                .subscribe();

        return super.getResources();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 199) {
            // 跳转应用设置页返回：刷新权限状态，若仍缺权限则继续请求系统授权
            List<String> listDenied = PermissionUtils2.getMissingPermissions(this, false);
            // A negative status does nothing here, and startup stays on this screen.
            if (AppConfig.permissionStatus > 0) {
                PermissionUtils2.requestPermissions(ControllerActivity.this, listDenied, 198);
            } else if (AppConfig.permissionStatus == 0) {
                initAppAndContinue(false);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        String brand = Build.MANUFACTURER;
        if (brand.toLowerCase().contains("huawei") || brand.toLowerCase().contains("honor")) {
            final Window window = getWindow();
            View decorView = window.getDecorView();
        }
        super.onCreate(savedInstanceState);

        if (MusicApplicationInitor.getInstance().isMmkvUnavailable()) {
            return;
        }


        // Not the task root, so another task for the app already exists; a "controller" path or a
        // plain launcher intent finishes this instance.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            String intentPath = DeepLinkHandler.getIntentPath(intent);
            LiveEventBus.get("subscribe_guide_background_switch_foreground", String.class).post(null);
            if ("controller".equals(intentPath)) {
                finish();
                return;
            }
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                DeeplinkHelper.handleLaunchIntent(ControllerActivity.this, getIntent());

                finish();
                return;
            }
        }

        startTime = System.currentTimeMillis();
        MusicApplication.getInstance().setForegroundTime(System.currentTimeMillis());

        // Without an MMKV root dir, the first-open report is skipped and newGuidePlay keeps its
        // false default.
        if (MMKV.getRootDir() == null) {
            LogUtil.error("MMKV", "MMKV Failed, ControllerActivity.onCreate");
        } else {
            if (FirstOpen.isFirstOpen()) {
                FirstOpen.reportFirstOpen();
                FirstOpen.setFirstOpenDone();
            }
            newGuidePlay = AppSettings.getBoolean("new_guide_user_play", true);
            AppConfig.newGuideUserPlay = newGuidePlay;
        }

        observeLoginSuccess();

        if (newGuidePlay) {
            setContentView(R.layout.splash);
            tipLaunchView = findViewById(R.id.tip_launch);
            tipLaunchTitleView = findViewById(R.id.tip_launch_title);
            int statusBar = ScreenMetrics.getStatusBarHeight(this);
            // The title is pushed down by 70% of the status bar height: 24 px gives 24 * 7 / 10 =
            // 16 px, using integer division.
            if (statusBar > 0) {
                ViewGroup.LayoutParams lpt = tipLaunchTitleView.getLayoutParams();
                if (lpt instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lpt).topMargin = statusBar * 7 / 10;
                }
            }
            // The splash animation plays only on devices whose performance tier is above 1.
            if (DevicePerformance.getPerformanceTier() > 1) {
                tipLaunchView.playAnimation();
            }
        }

        fromIqtStart = getIntent().getBooleanExtra("iqt_start", false);
        handler6 = new ControllerHandler(ControllerActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending 1000 and 1003 messages and delayed runnables so none of them run against
        // a destroyed activity.
        if (handler6 != null) {
            handler6.removeCallbacksAndMessages(null);
        }
        clearGuideState();
        // Sets the init callback to null so the initializer no longer holds this activity's
        // callback.
        MusicApplicationInitor.getInstance().setInitCallback(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String mediaPermission = PermissionUtils2.getPermissionByType(712);
        switch (requestCode) {

            case 198: {

                boolean isRefusedStorePermission = false;
                List<String> missingPermissions = PermissionUtils2.getMissingPermissions(this, false);
                // Scans the request results; the loop stops at the storage permission entry, so
                // entries after it are not examined.
                for (int index = 0; index < permissions.length; index++) {
                    if (StorageScopeHelper.shouldUseScopeStorage()
                            && TextUtils.equals(permissions[index], mediaPermission)) {

                        // A granted media permission logs a click and updates the media cache
                        // state; a denial sets the setting flag, records "audio_denied_when_start"
                        // and posts a cache-init event.
                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            EvlTracker.getInstance().trackClick("AUVIRIGHTPOPUPCTA_CLICK");
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                LocalMediaCacheManager.getInstance().ensureIdle();
                                LocalMediaCacheManager.getInstance().ensureNotBusy();
                            } else {
                                LocalMediaCacheManager.getInstance().ensureIdle();
                            }
                            PermissionUtils2.saveSettingFlag(mediaPermission, false);
                        } else {
                            PermissionUtils2.saveSettingFlag(mediaPermission, true);
                            AppSettings.putBoolean("audio_denied_when_start", true);
                            LiveEventBus.get("notification_init_local_media_cache", String.class).post(null);
                        }
                    }
                    if (TextUtils.equals(permissions[index], PermissionUtils2.getStoragePermission())) {
                        //记录存储权限
                        EvtData evtData = new EvtData();
                        evtData.setNetworkState();

                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {

                            EvlEvent event = EvlEventFactory.clickEvent("PERMISSIONMEDIAAPP_CLICK");
                            event.setEvtData(evtData);
                            EvlTracker.getInstance().dispatchEvent(event);

                        } else if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            EvlEvent event = EvlEventFactory.clickEvent("PERMISSIONMEDIARE_CLICK");
                            event.setEvtData(evtData);
                            EvlTracker.getInstance().dispatchEvent(event);
                        }
                        break;
                    }
                }

                // isRefusedStorePermission stays false, so the argument is true only when scoped
                // storage applies and the media permission was the sole one requested.
                if (AppConfig.permissionStatus <= 0) {
                    initAppAndContinue(StorageScopeHelper.shouldUseScopeStorage()
                            && permissions.length == 1
                            && TextUtils.equals(permissions[0], mediaPermission) ? true : isRefusedStorePermission);
                } else {
                    // Empty result arrays, as for a cancelled request, exit the app; otherwise the
                    // settings dialog is shown.
                    if (permissions.length > 0) {
                        showPermissionRationale();
                    } else {
                        exitApp();
                    }
                }
            }
        }
    }

    /**
     * After 500 ms, shows a dialog whose confirm button opens app settings with code 199 (handled
     * in onActivityResult) and whose other button exits.
     */
    private void showPermissionRationale() {
        handler6.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showTranslucentYesCancelDialog(ControllerActivity.this, getString(R.string.ask_setting_permission), getString(R.string.change),
                        getString(R.string.get_it), new ValueCallback2() {
                    @Override
                    public void onValue(Object value) {
                        PermissionUtils2.openAppPermissionSettings(ControllerActivity.this, 199);
                    }
                }, new ValueCallback2() {
                    @Override
                    public void onValue(Object isSettingAgain) {
                        exitApp();
                    }
                }, null, false);
            }
        }, 500);

    }

    /**
     * Any delay of 0 or less sends message 1000 right away.
     */
    private void postInitDelayed(long delayMillis) {
        if (handler6 == null) {
            handler6 = new ControllerHandler(ControllerActivity.this);
        }
        // 1000: open MainActivity
        if (delayMillis <= 0) {
            handler6.sendEmptyMessage(1000);
        } else {
            handler6.sendEmptyMessageDelayed(1000, delayMillis);
        }
    }

    private void onFirstDrawDone() {
        // Only a permissionStatus of 0 starts the user-ready init here, passing whether this is
        // the first launch in the process.
        if (AppConfig.permissionStatus == 0) {
            MusicApplicationInitor.getInstance().startWhenUserReady(this, firstLaunch2);
        }

        // The first launch initialises the utility library and the default engine; later launches
        // re-enable the application flags and mark the permission sync ready.
        if (firstLaunch2) {
            initServices();
            finishStartupSetup(false);
            PermissionRequester.reportRightStatus();

            MusicApplication app = MusicApplication.getInstance();
            app.getDefaultEngine();
        } else {
            enableServices();
            finishStartupSetup(true);
            PermissionSync.markSyncReady(true, true, true);
        }
        firstLaunch2 = false;
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Runs after the next layout pass, when root window insets can exist; before attachment
        // they are null and nothing is stored.
        final View decorView = getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                decorView.removeCallbacks(this);
                int sdkVersion = Build.VERSION.SDK_INT;

                Window window = getWindow();
                WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
                if (rootWindowInsets == null){
                    return;
                }
                if (sdkVersion >= Build.VERSION_CODES.P) {
                    // 刘海屏
                    DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        List<Rect> rects = displayCutout.getBoundingRects();
                        if (rects != null && rects.size() > 0) {
                            int safeTop = displayCutout.getSafeInsetTop();
                            MusicApplication.getInstance().setCounter(safeTop);
                            // The excess over 64 px goes to setMode: a safe top inset of 80 px
                            // gives 16.
                            if (safeTop > 64 && MusicApplication.getInstance() != null) {
                                MusicApplication.getInstance().setMode(safeTop - 64);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Leaves when a navigation already happened for this load, the activity is closing, or the
     * request is still running.
     */
    public synchronized void showGuideOrMain() {
        if (guideProcessing || isFinishing() || isDestroyed()) return;
        if (guideLoading) return;

        guideProcessing = true;

        clearGuideState();

        // A non-empty item list sends the user to the notification-permission entry; otherwise the
        // guide flag is cleared and the normal main screen opens.
        if (guideResponse != null && guideResponse.getItemList() != null && guideResponse.getItemList().size() > 0) {
            openMainForNotificationPermission();
        } else {
            AppSettings.putBoolean("new_guide_user_play", false);
            // Under 500 ms since onCreate, the main screen opens after a fixed 500 ms delay
            // through handler.
            if ((System.currentTimeMillis() - startTime) < 500) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openMainActivity(false);
                    }
                }, 500);
            } else {
                openMainActivity(false);
            }
        }
        guideResponse = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (fromIqtStart) {
            dismissKeyguard();
            fromIqtStart = false;
        }

        // The first-draw callback drives the whole permission and startup chain, so it is
        // registered only once and only when ImageLoader accepts this context.
        if (!firstDrawRegistered && !ImageLoader.isContextInvalid(this)) {
            firstDrawRegistered = true;
            View contentView = findViewById(android.R.id.content);
            FirstDrawDoneListener.registerForNextDraw(contentView, new Runnable() {
                @Override
                public void run() {
                    onFirstDrawDone();
                }
            });
        }
    }

    private void dismissKeyguard() {
        // requestDismissKeyguard needs API 26, so older versions skip dismissing the keyguard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            KeyguardManager keyguardManager =
                    (KeyguardManager) MusicApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
            keyguardManager.requestDismissKeyguard(this, null);
        }
    }

    private void enableServices() {
        // Resets the last-run time of the task registered under id 2 to 0 before the application
        // flags are set.
        ThrottledAction downloadLoop = TaskRegistry.getInstance().getTask(2);
        if (downloadLoop != null) {
            downloadLoop.setLastRunMillis(0L);
        }
        MusicApplication.getInstance().setInitDone(true);
        MusicApplication.getInstance().setAutoStartFlag(true);
        MusicApplication.getInstance().setEnabledFlag(true);
    }

    /**
     * Loads the stored first-init time once; if none is stored yet, the current time is saved as
     * the first-init time.
     */
    private void recordFirstInitTime() {
        if (firstInitTime == 0) {
            firstInitTime = AppSettings.getLong("app_first_init_time", 0);
            if (firstInitTime == 0) {
                firstInitTime = System.currentTimeMillis();
                AppSettings.putLong("app_first_init_time", firstInitTime);
            }
        }
    }

    private void applyLocaleConfig() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();

        // A font scale other than 1 starts from a new Configuration instead of changing the
        // current one.
        if (configuration.fontScale != 1) {
            configuration = new Configuration();
        }

        String language = NetworkUtils2.getSavedLanguage(this);
        if (!TextUtils.isEmpty(language) && !"auto".equals(language)) {
            try {
                // "en_US" becomes Locale("en", "US"); "en_" splits to ["en"], so split[1] throws
                // and the catch falls back to Locale("en_").
                if (language.contains("_")) {
                    String[] split = language.split("_");
                    configuration.locale = new Locale(split[0], split[1]);
                } else {
                    configuration.locale = new Locale(language);
                }
            } catch (Exception e) {
                configuration.locale = new Locale(language);
            }
        } else if (!TextUtils.isEmpty(NetworkUtils2.getLanguage2()) && !"auto".equals(NetworkUtils2.getLanguage2())) {
            configuration.locale = new Locale(NetworkUtils2.getLanguage2());
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
