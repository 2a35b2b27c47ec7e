package com.obrerel.ui.main;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.KeyboardUtils;
import com.obrerel.biz.download.utils.DownloadFailedEvent;
import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.fcm.MessageIdLoader;
import com.obrerel.biz.fcm.MessageIdsCallback;
import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.BaseTrackFragment;
import com.obrerel.common.base.Marker;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.MusicApplicationInitor;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.kit.function.ErrorHandler;
import com.obrerel.kit.widget.BlurCommonDialog.NotificationsDialog;
import com.obrerel.kit.widget.BlurCommonDialog.UserNameDialog;
import com.obrerel.kit.widget.HomeBottomTabItemView;
import com.obrerel.kit.widget.HomeBottomTabLayout;
import com.obrerel.kit.widget.WidgetManager;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.Item;
import com.obrerel.model.MsgLiveBanInfoData;
import com.obrerel.model.NewClientVersionInfo;
import com.obrerel.model.SyncMusicItemBean;
import com.obrerel.model.User;
import com.obrerel.model.net.BaseBean;
import com.obrerel.model.net.BaseHostsBean;
import com.obrerel.model.net.CommonCode;
import com.obrerel.model.net.GenderInfoBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.dialog.LiveAgencyInviteDialog;
import com.obrerel.ui.live.dialog.RechargeCompleteDialog;
import com.obrerel.ui.live.game.LiveGameHallActivity;
import com.obrerel.ui.live.manager.LiveAppPushManager;
import com.obrerel.ui.live.manager.LiveCashierFloatManager;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.live.model.LiveHeadRedPointBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.CreateRoomHelper;
import com.obrerel.ui.live.util.LiveRoomEntryUtils;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.ui.mall.control.WebManager;
import com.obrerel.ui.message.fragment.MessageMainFragment;
import com.obrerel.ui.setting.AccountSecurityActivity;
import com.obrerel.ui.setting.CompleteProfileActivity;
import com.obrerel.ui.setting.GiftActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.ui.web.WebViewCommonActivity;
import com.obrerel.ui.web.WebViewCommonBuzzActivity;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DeepLinkHandler;
import com.obrerel.util.DeeplinkHelper;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.NotificationDialogManager;
import com.obrerel.util.PermissionUtils2;
import com.obrerel.util.Placeholder;
import com.obrerel.util.WebLauncher;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dalmedor.boomplayer.start.ControllerActivity;
import com.belnelin.drarelia.R;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import analytics.LiveEventTracker;
import flutter2.FlutterEngineHolder;
import flutter2.LiveMethodHandler;
import contacts.upload.ContactsUploader;
import app.core.ActivityStack;
import app.core.NetworkStateMonitor;
import fragment.LazyLoadFragment;
import fragment.MeTabFragment;
import app.live.home.LiveHomeFragment;
import app.live.home.VideoRoomListFragment;
import app.image.ImageLoader;
import app.callback.NoOpCallback;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import network.isp.IspConfig;
import app.live.LiveTxManager;
import app.live.state.LiveRoomState;
import app.notification.NotificationHelper;
import app.permission.PermissionRequester;
import app.network.ping.HostPinger;
import ui.live.playbar.PlayCtrlBarFragment;
import app.prefs.AppSettings;
import app.prefs.MmkvStore;
import keyword.search.SearchKeywordHelper;
import skin.SkinHelper;
import app.home.HomeBottomTabFragment;
import app.player.TaskRegistry;
import analyticsevent.AnalyticsManager;
import analyticsevent.EventParamsBuilder;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends TransBaseActivity implements Marker, View.OnClickListener, HomeBottomTabLayout.OnTabItemListener {

    public String className = getClass().getName();
    int rightTopPage;

    private MessageMainFragment messageFragment;
    private LiveHomeFragment homeFragment;
    private VideoRoomListFragment discoverFragment;
    private LazyLoadFragment flutterFragment;
    private Fragment currentFragment;
    private int pageState;

    private FlutterEngineHolder bridgeManager;

    //是否跳过初始化
    private boolean skipInit;

    private Bundle launchBundle;

    private String toActivity;

    private UserNameDialog userNameDialog;


    private int notifyType;

    private void syncMessages() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                MessageManager.getInstance().refreshUserData();
            }
        });
    }

    private final String[] requiredPermissions = {"android.permission.CAMERA"};

    public ArrayList pendingMessages;

    ImageView liveGameIcon;

    ImageView searchIcon;

    ImageView rankIcon;

    private FrameLayout topRightContainer;

    View topRightView;

    private ImageView logoIcon;

    private ViewStub topBgStub;

    private ViewStub liveOperationStub;

    private View liveOperationView;

    private ImageView topBgImage;
    private View liveBgView;

    public static long lastRefreshTime;
    private final PermissionRequester.PermissionCallback permissionListener = new PermissionRequester.PermissionCallback() {
        @Override
        public void onRationaleShown(String permission, int requestCode) {
        }

        @Override
        public void onPermissionStateChanged(String permission, int requestCode, int grantResult, boolean hasPermission) {
            if (hasPermission) {
                if (grantResult == 2) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        LocalMediaCacheManager.getInstance().ensureIdle();
                        LocalMediaCacheManager.getInstance().ensureNotBusy();
                    } else if (requestCode == 712) {
                        LocalMediaCacheManager.getInstance().ensureIdle();
                    }
                }
                return;
            }
            if (grantResult == 1 && PermissionUtils2.isSettingEnabled(permission) && !shouldShowRequestPermissionRationale(permission)) {
                return;
            }
            if (grantResult == 2) {
                PermissionUtils2.saveSettingFlag(permission, true);
            }

        }
    };


    MessageIdsCallback messageListener = new MessageIdsCallback() {
        @Override
        public void onIdsLoaded(List totalList) {
            if (ImageLoader.isContextInvalid(asActivity())) {
                return;
            }
            int totalCount = 0;
            if (totalList != null && totalList.size() > 0) {
                for (Integer count : (List<Integer>) totalList) {
                    totalCount += count;
                }
            }
            unreadCount = totalCount;
            updateUnreadBadge(totalCount);
        }
    };

    // 主布局
    private DrawerLayout drawerLayout;

    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;

    private int topPadding;

    private HomeBottomTabFragment homeTabFragment;
    private PlayCtrlBarFragment playCtrlBarFragment;

    private Disposable messageSubscription;
    int unreadCount = 0;

    @Override
    public void onClick(View v) {
    }

    private BroadcastReceiver downloadFailedReceiver;

    private boolean playBarHidden;

    private static class UserNameCheckTask implements Runnable {
        private WeakReference activityRef;

        public UserNameCheckTask(MainActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void run() {
            Reference ref = activityRef;
            if (ref != null && ref.get() != null) {
                ((MainActivity) activityRef.get()).showUserNameDialog();
            }
        }
    }

    private void setupTabs() {
        if (!isFinishing() && !isDestroyed()) {
            replaceFragment(R.id.fragmentBottomTab, homeTabFragment, "HomeTabFragment");
            replaceFragment(R.id.container_play_ctrl_bar, playCtrlBarFragment, "PlayCtrlBarFragment");
        }
    }

    private static class TabSetupTask implements Runnable {
        private WeakReference activityRef;

        public TabSetupTask(MainActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void run() {
            if (activityRef.get() != null) {
                ((MainActivity) activityRef.get()).setupTabs();
            }
        }
    }

    boolean pollingEnabled = true;

    private UserNameCheckTask userNameCheckTask;


    Dialog tempDialog;
    Dialog updateDialog;

    private MainHandler mainHandler = new MainHandler(this);


    private void initData() {
        initDataSaver();
        topPadding = DensityUtil.dpToPx(this, 32.0F);

        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }

        notifyType = getIntent().getIntExtra("fromNotify", 0);
        //处理deeplink
        launchBundle = DeepLinkHandler.parseIntentBundle(getIntent());

        Message message = mainHandler.obtainMessage();
        message.setData(launchBundle);
        message.what = 0;
        mainHandler.sendMessageDelayed(message, 500L);

        skinColor = SkinAttribute.imgColor2;
        currentSkin = SkinFactory.getInstance().getSkinName();
    }

    private void initDataSaver() {
        if (!MmkvStore.getInstance().getBoolean("palmmusic", "preferences_key_is_init_data_saver", false)) {
            MmkvStore.getInstance().putBoolean("palmmusic", "preferences_key_is_init_data_saver", true);
            //首次是否是移动网络，是则初始开启省流模式
            if (DeviceUtil.isMobileNetwork()) {
                MmkvStore.getInstance().putBoolean("palmmusic", "preferences_key_data_saver", true);
            } else {
                MmkvStore.getInstance().putBoolean("palmmusic", "preferences_key_data_saver", false);
            }
        }
    }

    private void showUserNameDialog() {
        if (userNameDialog != null && userNameDialog.isShowing()) {
            return;
        }
        if (isFinishing() || isDestroyed()) return;
        userNameDialog = new UserNameDialog(this);
        try {
            if (!ImageLoader.isContextInvalid(this))
                userNameDialog.show();
        } catch (Exception ignored) {
        }
        userNameDialog.setCallBack(new ValueCallback2() {
            @Override
            public void onValue(Object o) {
                isShowingPopup = false;
            }
        });
        UserSessionManager.getInstance().setOpenUserNamePop("F");
        ApiManager.getApi().closeUserNamePop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<CommonCode>() {

                    @Override
                    protected void onDone(CommonCode result) {
                    }

                    @Override
                    protected void onException(ResultException e) {
                    }

                });

    }

    boolean checkNotificationPermission;
    int formType;

    private void initUtil() {
        placeholder = new NoOpCallback();
    }


    private Placeholder placeholder;

    private void postUserNameCheck() {
        userNameCheckTask = new UserNameCheckTask(this);
        uiHandler.post(userNameCheckTask);
    }


    private void observeLiveTabEvent() {
        LiveEventBus.get("event_main_show_live_tab").observe(this, event -> {
            selectHomeTab();
        });
    }

    private void scheduleStatsReport() {
        if (mainHandler != null) {
            Message message = mainHandler.obtainMessage();
            message.what = 3;
            mainHandler.sendMessageDelayed(message, 500L);
        }
    }

    private void initTopRight() {
        topRightContainer = findViewById(R.id.top_fl);
        new AsyncLayoutInflater(this).inflate(R.layout.home_layout_top_right, topRightContainer, (view, resId, parent) -> bindTopRight(view, resId, parent));
    }

    private void updatePlayBar() {
        if (playCtrlBarFragment == null) {
            return;
        }

        boolean shouldHide = isVideoMode();
        if (this.playBarHidden != shouldHide) {
            this.refreshUserState();
            this.playBarHidden = shouldHide;
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (this.playBarHidden) {
                ft.hide(this.playCtrlBarFragment);
            } else if (!this.playCtrlBarFragment.isAdded()) {
                ft.add(R.id.container_play_ctrl_bar, this.playCtrlBarFragment);
            } else {
                ft.show(this.playCtrlBarFragment);
            }

            if (this.playBarHidden) {
                this.playCtrlBarFragment.onPause();
            } else {
                this.playCtrlBarFragment.onResume();
            }

            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    int rightTopVisibility;
    boolean pendingRightTopUpdate;

    private void initViews(Bundle savedInstanceState) {
        drawerLayout = findViewById(R.id.rootView);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        homeTabFragment = HomeBottomTabFragment.newInstance();
        playCtrlBarFragment = PlayCtrlBarFragment.newInstance(true);

        setDrawerLockMode2(false);

        drawerLayout.post(new TabSetupTask(this));

        Intent launchIntent = getIntent();
        toActivity = launchIntent.getStringExtra("toActivity");
        formType = launchIntent.getIntExtra("formType", -1);
        checkNotificationPermission = launchIntent.getBooleanExtra("intent_check_notification_permission", false);
        initUtil();

        appBarLayout = findViewById(R.id.app_bar_layout);
        coordinatorLayout = findViewById(R.id.coordinator_layout);

        topBgStub = drawerLayout.findViewById(R.id.image_top_bg);
        liveBgView = drawerLayout.findViewById(R.id.liveBg);

        liveOperationStub = drawerLayout.findViewById(R.id.live_operation_layout);
        if (liveOperationView == null) {
            liveOperationView = liveOperationStub.inflate();
            if (liveOperationView.findViewById(R.id.iv_create_icon) != null) {
                View createIcon = liveOperationView.findViewById(R.id.iv_create_icon);
                createIcon.setOnClickListener(
                        view -> onCreateIconClick(view)
                );
            }
        }
        try {
            initTopRight();
            observeAppEvents();
        } catch (Exception ignored) {
        }
    }

    private void observeAppEvents() {
        if (topRightContainer != null && appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (abl, verticalOffset) -> onAppBarOffset(abl, verticalOffset));
        }
    }

    private static void goToStartVideo(String msg) {
        CreateRoomHelper.gotoStartVideo();
    }

    private void refreshCashier(String msg) {
        updateHomeTabState();
    }

    private void onCreateIconClick(View view) {
        if (currentFragment instanceof LiveHomeFragment) {
            LiveRoomEntryUtils.openCreateRoom(asActivity());
            LiveEventTracker.getInstance().trackButtonClick(21000);
        } else if (currentFragment instanceof VideoRoomListFragment) {
            CreateRoomHelper.gotoStartVideo();
        }
    }

    private void updateHeadDot(Boolean unused) {
        updateHomeTabState();
    }

    private void updateGameIcon(Integer mode) {
        if (!(currentFragment instanceof LiveHomeFragment)) return;
        if (liveGameIcon != null) {
            liveGameIcon.setVisibility(AppConfig.gameIconMode == 1 ? View.VISIBLE : View.GONE);
        }
    }

    private void updateRankIcon(String dateType) {
        if (rankIcon != null) {
            boolean hasDateType = LiveWebViewPreloadManager.getInstance().hasDateType();
            rankIcon.setVisibility(hasDateType ? View.VISIBLE : View.GONE);
        }
    }

    private void onLiveGameClick(View v) {
        if (UserSessionManager.getInstance().isAuthenticated()) {
            LiveGameHallActivity.start(this, new LiveGameEvtParams().setEvtSource("list"));
        } else {
            DialogUtils2.showLoginDialogWithSource(asActivity(), 0);
        }
        LiveEventTracker.getInstance().trackButtonClickWithParams(21141, EventParamsBuilder.create().setSource("list").build("button_games_click", 3));
    }

    private void openUwncPage(View v) {
        LiveEventTracker.getInstance().trackButtonClick(21089);
        Intent intent = new Intent(this, UWNCWebActivity.class);
        intent.putExtra("uwnc_web_key_url", LiveWebViewPreloadManager.getInstance().getDayRankingUrl());
        startActivity(intent);
    }

    private void bindTopBarListeners() {
        if (isFinishing() || isDestroyed()) return;
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchKeywordHelper.openSearch(MainActivity.this, "", null, "SEARCH");
            }
        });
        liveGameIcon.setOnClickListener(v -> this.onLiveGameClick(v));
        rankIcon.setOnClickListener(v -> openUwncPage(v));
        updatePadding();
    }

    private void bindTopRight(View view, int resId, ViewGroup parent) {
        if (!isVideoMode()) {
            SkinHelper.getInstance().applySkinTo(view);
        }
        topRightContainer.removeAllViews();
        topRightContainer.addView(view);
        topRightView = view.findViewById(R.id.cl_top_right);
        liveGameIcon = view.findViewById(R.id.iv_live_game);
        searchIcon = view.findViewById(R.id.iv_search);
        ImageView rankIcon = view.findViewById(R.id.iv_rank);
        this.logoIcon = view.findViewById(R.id.iv_logo);

        this.rankIcon = rankIcon;
        boolean hasDateType = LiveWebViewPreloadManager.getInstance().hasDateType();
        this.rankIcon.setVisibility(hasDateType ? View.VISIBLE : View.GONE);

        updateTopBarVisibility();

        bindTopBarListeners();

        refreshUserState();

        if (pendingRightTopUpdate) {
            pendingRightTopUpdate = false;
            setRightTopVisibility(rightTopVisibility, rightTopPage);
        }
    }

    private void handleToActivity() {
        if (TextUtils.isEmpty(toActivity)) {
            return;
        }
        SourceSetSingleton.getInstance().setSourceSet("external_turnup_player", "external_control");

        if (toActivity.equals("message_activity")) {
            openLiveMessage();
        } else if (toActivity.equals("webview_activity")) {
            Intent intent = new Intent(this, WebViewCommonBuzzActivity.class);
            intent.putExtra("blogId", getIntent().getIntExtra("blogId", 0));
            startActivity(intent);
        } else if ("live_home".equals(toActivity)) {
            this.selectHomeTab();
        } else if ("jump_to_the_chat_message".equals(toActivity)) {
            this.openMessageTab(0);
        } else if ("jump_to_the_chat_chat".equals(toActivity)) {
            this.openMessageTab(1);
        }
    }

    private void updateTopBarVisibility() {
        updateLiveOperationVisibility();

        updateHomeTabState();

        if (pageState != 0 && pageState != 1) {
            if (topBgImage != null) {
                topBgImage.setVisibility(View.GONE);
            }
            if (liveBgView != null) {
                liveBgView.setVisibility(View.GONE);
            }
            return;
        }

        liveBgView.setVisibility(View.GONE);
        if (CommonUtils.isMidScreenDevice()) {

            if (topBgImage == null) {
                topBgImage = (ImageView) topBgStub.inflate();
            }
            if ("Dark".equals(SkinFactory.getInstance().getSkinName())) {
                topBgImage.setVisibility(View.VISIBLE);
                topBgImage.setImageResource(R.drawable.image_live_top_drack_bg);
                if (logoIcon != null) {
                    logoIcon.setImageResource(R.drawable.icon_live_home_top_logo);
                }
                if (LiveRoomState.isLiveAreaEnabled()) {
                    liveBgView.setVisibility(View.VISIBLE);
                    topBgImage.setImageResource(R.drawable.image_live_top_drack_bg2);
                }

            } else if ("White".equals(SkinFactory.getInstance().getSkinName()) || "Color".equals(SkinFactory.getInstance().getSkinName())) {
                topBgImage.setVisibility(View.VISIBLE);
                topBgImage.setImageResource(R.drawable.image_live_top_white_bg);
                if (logoIcon != null) {
                    logoIcon.setImageResource(R.drawable.icon_live_home_top_logo_white);
                }
                if (LiveRoomState.isLiveAreaEnabled()) {
                    topBgImage.setImageResource(R.drawable.image_live_top_drack_bg2);
                }

            } else if ("Color".equals(SkinFactory.getInstance().getSkinName())) {
                topBgImage.setVisibility(View.VISIBLE);
                topBgImage.setImageResource(R.drawable.image_live_top_white_bg);
                if (logoIcon != null) {
                    logoIcon.setImageResource(R.drawable.icon_live_home_top_logo_white);
                }
                if (LiveRoomState.isLiveAreaEnabled()) {
                    topBgImage.setImageResource(R.drawable.image_live_top_drack_bg2);
                }
            } else {
                if (logoIcon != null) {
                    logoIcon.setImageResource(R.drawable.icon_live_home_top_logo);
                }
                topBgImage.setVisibility(View.GONE);
                liveBgView.setVisibility(View.GONE);
            }
        }
    }

    private void updateLiveOperationVisibility() {
        if (liveOperationView != null) {
            if (pageState == 0 || pageState == 1) {
                liveOperationView.setVisibility(View.VISIBLE);
            } else {
                liveOperationView.setVisibility(View.GONE);
            }
        }
    }

    private void updateHomeTabState() {
        if (homeTabFragment != null) {
            if (!AppConfig.liveRedPointShown && !LiveCashierFloatManager.getInstance().isFloatShowing()) {
                homeTabFragment.setTabPosition(3);
            } else {
                homeTabFragment.selectTab(3);
            }
        }
    }

    boolean pendingResumeRefresh;

    private void observeLoginEvents() {
        Observer<String> observerLogin = msg -> {

            if (currentFragment instanceof BaseTrackFragment && currentFragment.isResumed()) {
                BaseTrackFragment btf = (BaseTrackFragment) currentFragment;
                btf.onPrepareView();
                pendingResumeRefresh = false;
            } else {
                pendingResumeRefresh = true;
            }
            if ("mymusic.broadcast.filter.login.success".equals(msg)) {
                if (homeFragment != null && homeFragment.isAdded()) {
                    homeFragment.loadGamePermissions();
                }
                refreshUserState();

                if (pendingCallback != null) {
                    pendingCallback.onResult(0, null);
                    pendingCallback = null;
                    return;
                }
                isShowingPopup = false;
                if (PlayManager.getInstance().getCurrentPlaylist() != null) {
                    Item mSong = PlayManager.getInstance().getCurrentPlaylist().getSelectedTrack();
                    if (mSong != null && PlayManager.getInstance().getFallbackEngine() != null) {
                        int playSate = PlayManager.getInstance().getFallbackEngine().isPlaying() ? 0 : 1;
                        NotificationHelper.showNotificationInBackground(mSong, playSate, null,
                                true, true, null);
                    }
                }
                DeeplinkHelper.restoreSavedDeeplink();
                DeeplinkHelper.uploadAgencyInvite();
                DeeplinkHelper.uploadHostInvite();
                DeeplinkHelper.uploadGameInvite();
                DeeplinkHelper.uploadVideoHostInvite();
                DeeplinkHelper.uploadAdjustAttribution();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AccountSecurityActivity.showBindGuideDialog();
                    }
                }, 3000L);

                fetchGenderInfo();
            } else if ("mymusic.broadcast.filter.user.log.out".equals(msg)) {
                if (homeFragment != null && homeFragment.isAdded()) {
                    homeFragment.loadGamePermissions();
                }
                try {
                    if (pageState == 3 && homeTabFragment != null) {
                        homeTabFragment.clickTab(0);
                    }

                    if (flutterFragment != null) {
                        flutterFragment.onDestroyView();
                        KeyboardUtils.hideSoftInput(flutterFragment.getView());
                        flutterFragment.detachFromFlutterEngine();

                        FragmentManager fm = this.getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.remove(flutterFragment);
                        ft.commitAllowingStateLoss();
                        fm.executePendingTransactions();

                        flutterFragment = null;
                    }
                    final FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get("flutter_engine_id");
                    if (flutterEngine != null) {
                        flutterEngine.getLifecycleChannel().appIsHidden();
                    }
                } catch (Exception ignored) {
                    String tag = className;
                }
                refreshUserState();
                if (PlayManager.getInstance().getCurrentPlaylist() != null) {
                    Item mSong = PlayManager.getInstance().getCurrentPlaylist().getSelectedTrack();
                    // Redraws the shown track's notification for the signed-out user; no track, no notification
                    if (mSong != null && PlayManager.getInstance().getFallbackEngine() != null) {
                        int playSate = PlayManager.getInstance().getFallbackEngine().isPlaying() ? 0 : 1;
                        NotificationHelper.showNotificationInBackground(mSong, playSate, null,
                                true, true, null);
                    }
                }
            }
        };
        LiveEventBus.get("mymusic.broadcast.filter.login.success", String.class).observe(this, observerLogin);
        LiveEventBus.get("mymusic.broadcast.filter.user.log.out", String.class).observe(this, observerLogin);

        Observer<String> observerMessage = msg -> refreshMessageSubscription();
        LiveEventBus.get("notification_broadcast_action_to_message_new", String.class).observe(this, observerMessage);
        LiveEventBus.get("refresh_message_fragment_ui", String.class).observe(this, observerMessage);

        LiveEventBus.get("notification_change_user_header", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                refreshUserState();
            }
        });

        LiveEventBus.get("mymusic.broadcast.filter.sign_up.success", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (userNameDialog != null && userNameDialog.isShowing()) {
                    userNameDialog.dismiss();
                }

            }
        });

        LiveEventBus.get("live_show_game_icon", int.class).observe(this, mode -> updateGameIcon(mode));

        LiveEventBus.get("live_show_head_dot", boolean.class).observe(this, show -> updateHeadDot(show));

        LiveEventBus.get("live_refresh_cashier_status", String.class).observe(this, msg -> refreshCashier(msg));

        LiveEventBus.get("live_goto_start_video", String.class).observe(this, msg -> goToStartVideo(msg));

        LiveEventBus.get("live_show_rank", String.class).observe(this, dateType -> updateRankIcon(dateType));
    }

    public void setDefaultPlayPage2() {
        if (currentFragment instanceof LiveHomeFragment) SourceSetSingleton.getInstance().setDefaultPlayPage("drarelia");
    }

    public void setDrareliaPlayPage() {
        if (currentFragment instanceof LiveHomeFragment) SourceSetSingleton.getInstance().setPlayPage("drarelia");
    }

    private void observePlayback() {
        LiveEventBus.get("playing.music.changed.action", String.class).observeSticky(MainActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (resumed) {
                    refreshPlayBar("playing.music.changed.action");
                    pendingPlayingChange = false;
                } else {
                    pendingPlayingChange = true;
                }
            }
        });

        LiveEventBus.get("notification_broadcast_music_like", SyncMusicItemBean.class).observe(this, new Observer<SyncMusicItemBean>() {
            @Override
            public void onChanged(SyncMusicItemBean bean) {
                if (PlayManager.getInstance().getCurrentPlaylist() != null) {
                    Item mSong = PlayManager.getInstance().getCurrentPlaylist().getSelectedTrack();
                    if (PlayManager.getInstance().getFallbackEngine() != null) {
                        int playSate = PlayManager.getInstance().getFallbackEngine().isPlaying() ? 0 : 1;
                        NotificationHelper.showNotificationInBackground(mSong, playSate, null,
                                true, true, null);
                    }
                }
            }
        });
    }

    private void observeJumpHome() {
        LiveEventBus.get("Jump_to_the_home_key", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                selectHomeTab();
            }
        });
    }

    private void fetchBaseConfig() {
        String code = AppSettings.getString("baseconfig_code", "");
        int version = AppSettings.getInt("baseconfig_v", 0);
        (ApiHosts.env == 0
                ? ApiManager.getApi().getBaseInfo(version, code)
                : ApiManager.getApi().getBaseInfoTest(version, code))
                .subscribeOn(Schedulers.io()).subscribe(new ApiObserver<BaseBean<BaseHostsBean>>() {

            @Override
            protected void onException(ResultException e) {

            }

            protected void handleBaseBean(BaseBean<BaseHostsBean> einfo) {
                if (einfo != null && einfo.data != null) {
                    //hosts
                    if (!TextUtils.isEmpty(einfo.data.cc)) {
                        AppSettings.putString("baseconfig_code", einfo.data.cc);
                    }
                    if (einfo.data.hosts != null) {
                        if (!TextUtils.equals(code, einfo.data.cc) || einfo.data.hosts.dataVersion > AppSettings.getInt("baseconfig_v", 0)) {
                            AppSettings.putInt("baseconfig_v", einfo.data.hosts.dataVersion);
                            if (einfo.data.hosts.data != null) {
                                AppSettings.putString("baseconfig_hosts", new Gson().toJson(einfo.data.hosts.data));
                                MusicApplication.hostsData = einfo.data.hosts.data;
                                if (IspConfig.bundleUser) {
                                    IspConfig.applyIspHosts();
                                } else {
                                    HostPinger.applyServerConfig();
                                    HostPinger.enqueue(MusicApplication.getApplication2(), true);
                                }
                            }
                        }
                    }
                    if (einfo.data.hosts != null && (einfo.data.hosts.dataVersion == 0 || einfo.data.hosts.data == null)) {
                        MusicApplication.hostsData = null;
                        AppSettings.putString("baseconfig_hosts", "");
                        ApiHosts.initEnvironment();
                        ApiManager.resetApis();
                    }
                }

            }

            @Override
            protected void onDone(BaseBean<BaseHostsBean> result) {
                handleBaseBean(result);
            }
        });

    }

    CompositeDisposable compositeDisposable;


    private RechargeCompleteDialog consumeGuideDialog;

    /**
     * 显示队列中最后一条待显示的弹窗消息
     * 显示完成后移除该消息并更新缓存
     */
    private void showNextMessageDialog() {
        // 当前已有弹窗显示或距上次弹窗时间过短时不显示
        if (hasPopupShowing()) {
            return;
        }
        isShowingPopup = true;
        try {
            int i = MessageManager.getInstance().popMessages.size() - 1;
            com.obrerel.storage.db.Message popMessage = null;
            if (i >= 0) {
                popMessage = (com.obrerel.storage.db.Message) MessageManager.getInstance().popMessages.get(i);
                if (popMessage != null) {

                    if ("CMD_LIVE_CONSUME_GUIDE".equals(popMessage.getCmd())) {
                        if (TextUtils.equals(String.valueOf(popMessage.getMsgAfid()), UserSessionManager.getInstance().getUserId())) {
                            consumeGuideDialog = RechargeCompleteDialog.showDialog(this, popMessage.getBcoin());
                        } else {
                            isShowingPopup = false;
                            return;
                        }
                    } else if ("CMD_LIVE_FISSION_AGENCY".equals(popMessage.getCmd())) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        //上报邀请裂变
                        DeeplinkHelper.uploadAgencyInvite();
                        if (TextUtils.equals(String.valueOf(popMessage.getMsgAfid()), UserSessionManager.getInstance().getUserId())) {
                            LiveAgencyInviteDialog.showInviteDialog(this, popMessage.getLiveInviteData());
                        } else {
                            isShowingPopup = false;
                            return;
                        }
                    } else if ("CMD_LIVE_FISSION_GAME".equals(popMessage.getCmd())) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        //上报邀请裂变
                        DeeplinkHelper.uploadGameInvite();
                        if (TextUtils.equals(String.valueOf(popMessage.getMsgAfid()), UserSessionManager.getInstance().getUserId())) {
                            app.live.home.LiveAgencyInviteDialog.showDialog(this, popMessage.getLiveInviteData());
                        } else {
                            isShowingPopup = false;
                            return;
                        }
                    } else if ("CMD_LIVE_VIDEO_BANNED".equals(popMessage.getCmd())) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        if (TextUtils.equals(String.valueOf(popMessage.getMsgAfid()), UserSessionManager.getInstance().getUserId())) {
                            MsgLiveBanInfoData bannedPopminfo = popMessage.getLiveBanInfoData();
                            if (bannedPopminfo != null && bannedPopminfo.getBannedPopUpData() != null){
                                LiveRoomEntryUtils.showBannedPopup(this,bannedPopminfo.getBannedPopUpData());
                            }
                        } else {
                            isShowingPopup = false;
                            return;
                        }
                    } else {
                        // 显示常规悬浮消息弹窗
                        notificationDialog = new NotificationsDialog(this, popMessage).show(this, new DialogUtils.ResultCallback() {
                            @Override
                            public void onResult(int result, String msg) {
                                clearMessageBusy();
                            }
                        });
                    }
                    // 从队列中移除已展示的消息并更新缓存，记录本次展示时间
                    removeMessage(i);
                    MessageManager.getInstance().refreshCache();
                    MessageManager.getInstance().setPopTime(System.currentTimeMillis());
                }
            }
            if (popMessage ==null){
                isShowingPopup = false;
            }
        } catch (Exception ignored) {
            isShowingPopup = false;
        }
    }

    /**
     * Drops a message check still pending from the previous page, so that a page change starts a
     * new delay.
     */
    private void clearCaches() {
        if (mainHandler != null) {
            mainHandler.removeMessages(1);
        }
    }

    private void scheduleMessageCheck(boolean pageChanged) {
        if (pageChanged) {
            clearCaches();
        }
        if (refreshEnabled && mainHandler != null) {
            Message msg = mainHandler.obtainMessage();
            msg.what = 1;
            msg.obj = pageChanged;
            mainHandler.sendMessageDelayed(msg, 1000L);
        }
        refreshEnabled = true;
    }

    public Activity asActivity() {
        return this;
    }

    public NotificationsDialog notificationDialog;

    /**
     * True while a popup of checkPopups or showNextMessageDialog is on screen.
     */
    private boolean isShowingPopup;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private void clearMessageBusy() {
        isShowingPopup = false;
    }

    private void openMessageTab(int pos) {
        if (homeTabFragment != null) {
            homeTabFragment.clickTab(2);
        }
        if (messageFragment != null) {
            messageFragment.selectPage(pos);
        }

    }

    private DialogUtils.ResultCallback pendingCallback;

    private boolean showLiveTab() {
        if (UserSessionManager.getInstance().isAuthenticated()) {
            boolean isChange = false;
            pageState = 3;
            if (currentFragment != flutterFragment) {
                if (flutterFragment == null) {
                    isChange = true;
                    if (bridgeManager == null) {
                        bridgeManager = MusicApplication.getInstance().getDefaultEngine(new LiveMethodHandler(this));
                    }

                    bridgeManager.invoke("refresh");
                    lastRefreshTime = System.currentTimeMillis();
                    flutterFragment = (LazyLoadFragment) new FlutterFragment.CachedEngineFragmentBuilder(MeTabFragment.class, "flutter_engine_id")
                            .build();

                } else {
                    if (!isRecentlyRefreshed(5 * 60 * 1000)) {
                        //刷新flutter数据
                        bridgeManager.invoke("refresh");
                    }
                }
                switchPage(flutterFragment, 3);
            }

            if (isChange && flutterFragment != null && flutterFragment.getView() instanceof FlutterView) {
                try {
                    FlutterView mFlutterView = (FlutterView) flutterFragment.getView();
                    Field mField = mFlutterView.getClass().getDeclaredField("flutterSurfaceView");
                    mField.setAccessible(true);
                    Object surface = mField.get(mFlutterView);
                    if (surface instanceof SurfaceView) {
                        ((SurfaceView) surface).setZOrderOnTop(false);
                    }
                } catch (Exception ignored) {
                }
            }
            return true;
        } else {
            DialogUtils2.showLoginDialogWithSource(this, 0);
            return false;
        }
    }

    private String currentSkin;

    private int skinColor;

    private void fetchGenderInfo() {
        if (!UserSessionManager.getInstance().isAuthenticated()) return;
        String bl1_flag_key ="GENDER_SET_IN_BL_" + UserSessionManager.getInstance().getUidIfLoggedIn();
        boolean alreadySet = AppSettings.getBoolean(bl1_flag_key, false);
        if (alreadySet) return; // 本地已标记完成，跳过 API
        ApiManager.getApi().getGenderInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<GenderInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposables != null) disposables.add(d);
                    }

                    @Override
                    protected void onDone(BaseResponse<GenderInfoBean> response) {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            AppSettings.putBoolean(bl1_flag_key, response.getData().isGenderSetInBl());
                            if (!response.getData().isGenderSetInBl()) {
                                UserSessionManager.getInstance().setAgeGroup(response.getData().getAgeGroup());
                                openCompleteProfile();
                            }
                        }
                    }
                    @Override
                    protected void onException(ResultException e) {}
                });
    }

    private void openCompleteProfile() {
        Intent intent = new Intent();
        intent.setClass(this, CompleteProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("reg_type" , 0);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    private void selectHomeTab() {
        if (homeTabFragment != null) {
            homeTabFragment.clickTab(0);
        }
    }

    public void setRightTopVisibility(int visibility, int from) {
        new StringBuilder().append("setRightTopVisibility: ").append(visibility).append("---from = ").append(from)
                .append(",curPageName = ").append(pageState);

        if (from != pageState) {
            from = pageState;
        }
        rightTopVisibility = visibility;
        rightTopPage = from;

        if (from == 0 || from == 1) {
            topRightContainer.setVisibility(View.VISIBLE);
            pendingRightTopUpdate = true;
            if (liveGameIcon != null && AppConfig.gameIconMode == 1) {
                liveGameIcon.setVisibility(View.VISIBLE);
            }
            updateUnreadBadge(visibility != View.GONE ? unreadCount : 0);

        } else {
            topRightContainer.setVisibility(View.GONE);
            if (liveGameIcon != null) {
                liveGameIcon.setVisibility(View.GONE);
            }
            pendingRightTopUpdate = true;
            updateUnreadBadge(visibility != View.GONE ? unreadCount : 0);
        }
    }

    public void updateUnreadBadge(int message) {
        if (homeTabFragment != null) {
            if (message > 0) {
                homeTabFragment.selectTab(2);
            } else {
                homeTabFragment.setTabPosition(2);
            }
        }
    }

    private boolean handlingMessage;

    public void setAppBarExpanded(boolean expanded, boolean animate) {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(expanded, animate);
        }
    }

    private static class MainHandler extends Handler {
        private final WeakReference activityRef;

        MainHandler(MainActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) {
                return;
            }

            MainActivity activity = (MainActivity) activityRef.get();
            if (activity != null) {
                if (msg.what == 0) {
                    Bundle data = msg.getData();
                    data.putString("toActivity", activity.toActivity);
                    activity.handleIntent(activity.getIntent());
                    activity.handleToActivity();
                    DeepLinkHandler.handleIntentBundle(activity, data);
                } else if (msg.what == 1) {
                    activity.showNextMessageDialog();
                } else if (msg.what == 3) {
                    AnalyticsManager.getInstance().ensureInitialized();
                } else if (msg.what == 4) {
                    if (ActivityStack.getInstance().getTopActivity() instanceof MainActivity) {
                        activity.handlingMessage = true;
                        PermissionRequester.requestNotification(activity, activity.checkNotificationPermission, activity.permissionListener);
                    }
                } else if (msg.what == 5) {
                    activity.fetchLiveRedPoint();
                    LiveCashierFloatManager.getInstance().restartFetch();
                }
            }
        }
    }

    public boolean isVideoMode() {
        return false;
    }

    private void onAppBarOffset(AppBarLayout appBarLayout, int verticalOffset) {
        if (topRightContainer != null) {
            float current = Math.min(1f, (verticalOffset * 1.2f / -topRightContainer.getHeight()));
            topRightContainer.setAlpha(1 - current);
        }
    }

    public void sendNetworkEvent() {
        if (currentFragment == null) {
            return;
        }
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
    }

    private void setAppBarScrollFlags() {
        setAppBarExpanded(true, false);

        if (topRightContainer != null) {

            AppBarLayout.LayoutParams params =
                    (AppBarLayout.LayoutParams) topRightContainer.getLayoutParams();

            if (pageState == 0) {
                params.setScrollFlags(
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                );
            } else {
                params.setScrollFlags(
                        AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                );
            }
            topRightContainer.setLayoutParams(params);
        }
    }

    public void showHomeTab() {
        pageState = 0;
        boolean returned = false;
        if (homeFragment == null) {
            homeFragment = LiveHomeFragment.newInstance();
            if (liveOperationView != null) homeFragment.setBuoyView(liveOperationView);
        } else if (currentFragment != homeFragment) {
            returned = true;
        }
        switchPage(homeFragment, 0);
        if (returned) {
            homeFragment.resumeCurrentFragment();
        }
    }

    private void showDiscoverTab() {
        pageState = 1;
        if (discoverFragment == null) {
            discoverFragment = VideoRoomListFragment.newInstance();
        }
        switchPage(discoverFragment, 1);
    }

    public static boolean isRecentlyRefreshed(int maxRefreshInterval) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRefreshTime > 0 && (currentTime - lastRefreshTime) < maxRefreshInterval) {
            return true;
        }
        lastRefreshTime = currentTime;
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessageManager.getInstance().refreshCache();
        resumed = false;
    }

    public void fetchLiveRedPoint() {
        ApiManager.getMainApi().getLiveHeadRedPoint()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveHeadRedPointBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposables != null) disposables.add(d);
                    }

                    @Override
                    protected void onDone(BaseResponse<LiveHeadRedPointBean> response) {
                        if (response == null || response.getData() == null) return;
                        if (response.isSuccess()) {
                            AppConfig.liveRedPointShown = response.getData().isShowRedPoint();
                            LiveEventBus.get("live_show_head_dot").post(AppConfig.liveRedPointShown);

                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                    }
                });
    }

    @Override
    public boolean onTabClick(HomeBottomTabItemView item, int position, int tab) {
        if (tab == 0) {
            showHomeTab();
        } else if (tab == 1) {
            showDiscoverTab();
        } else if (tab == 2) {
            showMessageTab();
        } else if (tab == 3) {
            return showLiveTab();
        }
        return true;
    }

    private void removeMessage(int index) {
        if (index < MessageManager.getInstance().popMessages.size()) {
            MessageManager.getInstance().popMessages.remove(index);
        }
    }


    /*
     * 设置滑动关闭侧滑
     */
    public void setDrawerLockMode2(boolean ishome) {
        drawerLayout.setDrawerLockMode(ishome ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            bridgeManager = MusicApplication.getInstance().getDefaultEngine(new LiveMethodHandler(this));
            bridgeManager.checkInit();
        } catch (Exception e) {
            new StringBuilder().append("engine bridgeManager: ").append(e.getMessage());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        AppConfig.startupPending = true;
        initData();
        if (redirectIfNeeded(launchBundle)) {
            return;
        }
        if (!DeviceUtil.isProcessInitialized() && savedInstanceState != null) {
            skipInit = true;
            return;
        }
        initViews(savedInstanceState);
        fetchBaseConfig();
        LiveAppPushManager.getInstance().registerActivityCallbacks();
        observeLiveTabEvent();
        scheduleStatsReport();
        initHome();
        LiveTxManager.getInstance().loginTxRoomIfReady();
        fetchGenderInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentFragment instanceof BaseTrackFragment && pendingResumeRefresh) {
            ((BaseTrackFragment) currentFragment).onPrepareView();
            pendingResumeRefresh = false;
        }

        sendNetworkEvent();
        if ((!TextUtils.isEmpty(currentSkin) && !currentSkin.equals(SkinFactory.getInstance().getSkinName()))
                || skinColor != SkinAttribute.imgColor2) {

            skinColor = SkinAttribute.imgColor2;
            currentSkin = SkinFactory.getInstance().getSkinName();
            refreshUserAvatar(false);
        } else if (currentFragment == flutterFragment) {
            if (bridgeManager != null) {
                bridgeManager.invoke("refresh");
            }
        }

        if (!handlingMessage && !DeeplinkHelper.isDeeplinkReady()) {
            Message message = mainHandler.obtainMessage();
            message.what = 4;
            mainHandler.removeMessages(4);
            mainHandler.sendMessageDelayed(message, 1000l);
        }

        if (pendingPlayingChange) {
            refreshPlayBar("MainActivity-onResume");
            pendingPlayingChange = false;
        }
        resumed = true;
        scheduleLiveRedPointRefresh();
    }

    /**
     * 延迟刷新直播红点
     */
    private void scheduleLiveRedPointRefresh() {
        if (mainHandler == null) return;
        Message msg = mainHandler.obtainMessage();
        msg.what = 5;
        mainHandler.sendMessageDelayed(msg, 500L);
    }

    boolean pendingPlayingChange;
    private void  initHome() {
        showHomeTab();
    }

    public void requestLivePermission() {
        PermissionRequester.requestPermission(this, 714, 1, livePermissionCallback);
    }

    @Override
    public void onBackPressed() {
        if (isVideoMode() && drawerLayout.isOpen()) {
            drawerLayout.close();
            return;
        }
        moveTaskToBack(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 191) {
                ContextCompat.checkSelfPermission(asActivity(), requiredPermissions[0]);
            }
            if (data != null && data.getStringExtra("scanIntent") != null) {
                handleDeepLink(data);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.requestPermission(this, requestCode, 2, permissionListener);
        if (permissions.length > 0 && grantResults.length > 0 && requestCode == 190 && grantResults[0] == -1) {
            DialogUtils.showYesCancelDialog(asActivity(), getString(R.string.ask_setting_permission),
                    getString(R.string.change),
                    getString(R.string.get_it), new ValueCallback2() {
                        @Override
                        public void onValue(Object o) {
                            PermissionUtils2.openAppPermissionSettings(MainActivity.this, 191);
                        }
                    }, null, null, false, true, false, false);
        }
    }

    private final PermissionRequester.PermissionCallback livePermissionCallback = new PermissionRequester.PermissionCallback() {
        @Override
        public void onRationaleShown(String permission, int requestCode) {
            PermissionUtils2.openAppPermissionSettings(MainActivity.this, requestCode);
        }

        @Override
        public void onPermissionStateChanged(String permission, int requestCode, int state, boolean granted) {
            if (granted && messageFragment != null) {
                messageFragment.showPhonePermissionTip(false, MainActivity.this);
                return;
            }
            if (state == 1 && PermissionUtils2.isSettingEnabled(permission) && !shouldShowRequestPermissionRationale(permission)) {
                PermissionUtils2.openAppPermissionSettings(MainActivity.this, requestCode);
            } else if (state == 2) {
                PermissionUtils2.saveSettingFlag(permission, true);
            }
        }
    };

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        updateTopBarVisibility();
        refreshUserState();
        updatePadding();
    }

    boolean resumed;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            setIntent(intent);
            Bundle ih_uniform = DeepLinkHandler.parseIntentBundle(intent);
            if (redirectIfNeeded(ih_uniform)) {
                return;
            }
            if (skipInit) {
                return;
            }
            SourceEvtData sourceEvtData = (SourceEvtData) intent.getSerializableExtra("SOURCE_EVTDATA_KEY");
            setSourceEvtData2(sourceEvtData);
            handleIntent(getIntent());
            formType = getIntent().getIntExtra("formType", -1);
            notifyType = getIntent().getIntExtra("fromNotify", 0);
            toActivity = getIntent().getStringExtra("toActivity");
            refreshEnabled = false;
            handleToActivity();
            DeepLinkHandler.handleIntentBundle(this, ih_uniform);
        } catch (Exception ignored) {
        }

    }

    private boolean redirectIfNeeded(Bundle ih_uniform) {
        try {
            boolean initCompleted = MusicApplicationInitor.getInstance().isInitCompleted();
            if (!initCompleted) {
                Intent intent = new Intent(this, ControllerActivity.class);
                intent.putExtra("ih_uniform", ih_uniform);
                startActivity(intent);
                finish();
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean refreshEnabled = true;

    private void updatePadding() {
        if (coordinatorLayout == null) return;
        if (pageState == 3) {
            coordinatorLayout.setPadding(0, 0, 0, 0);
        } else {
            int statusBarHeight = MusicApplication.getInstance().getStatusBarHeight();
            coordinatorLayout.setPadding(0, topPadding + statusBarHeight, 0, 0);
        }
    }

    public void handleIntent(Intent intent) {
        try {
            if (intent != null && !intent.getBooleanExtra("isHandle", false)) {
                intent.putExtra("isHandle", true);
                if (intent.hasExtra("isFromScheme")) {
                    handleDeepLink(intent);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    private void handleDeepLink(Intent intent) {
        try {
            String itemType = intent.getStringExtra("itemType");
            if (itemType == null) {
                return;
            }
            SourceSetSingleton.getInstance().setSourceSet("external_turnup_player", "deeplink");
            if (itemType.equals("COL")) {
                String colID = intent.getStringExtra("colID");
                int colType = intent.getIntExtra("colType", 0);

            } else if (itemType.equals("TAG")) {
                // TAG 类型不处理
            } else if (itemType.equals("EXCLUSIVE")) {
                String blogID = intent.getStringExtra("blogID");
                Intent buzzIntent = new Intent(this, WebViewCommonBuzzActivity.class);
                buzzIntent.putExtra("blogId", Integer.valueOf(blogID));
                startActivity(buzzIntent);

            } else if (itemType.equals("LUCK_DRAW")) {
                startActivity(new Intent(this, GiftActivity.class));

            } else if (itemType.equals("INVITE_FRIENDS")) {
                String url = intent.getStringExtra("inviteUrl");
                if (!WebManager.isWvtEnabled(url)) {
                    Intent webIntent = new Intent(this, WebViewCommonActivity.class);
                    webIntent.putExtra("title_key", "");
                    webIntent.putExtra("url_key", url);
                    startActivity(webIntent);
                } else {
                    WebManager.openUwncWebUrl(this, url, null);
                }

            } else if (itemType.equals("CREATE_PLAYLIST")) {
                tempDialog = DialogUtils2.showCreatePlaylistDialog(this, null, null, null);

            } else if (itemType.equals("GAME")) {
                String url = intent.getStringExtra("url");
                WebLauncher.getInstance().openUwncWeb(this, url);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public boolean replaceMainFragment(int containerId, Fragment targetFragment) {
        if (targetFragment == null) {
            return false;
        }

        if (currentFragment == targetFragment) {
            if (currentFragment == homeFragment) {
                homeFragment.onRefresh();
            }
            return false;
        }

        if (currentFragment != null) {
            currentFragment.onPause();
            if (currentFragment == homeFragment) {
                homeFragment.pauseCurrentFragment();
            }
        }

        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        currentFragment = targetFragment;

        if (!targetFragment.isAdded()) {
            ft.add(containerId, targetFragment);
        } else {
            ft.show(targetFragment);
        }

        try {
            FlutterEngine engine = FlutterEngineCache.getInstance().get("flutter_engine_id");
            if (engine != null) {
                if (pageState == 3) {
                    engine.getLifecycleChannel().appIsResumed();
                } else {
                    engine.getLifecycleChannel().appIsPaused();
                }
            }
        } catch (Exception ignored) {
        }

        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();

        return true;
    }

    private boolean hasPopupShowing() {
        return hasDialogShowing() || isMessageRecent();
    }

    public boolean hasDialogShowing() {
        if ((notificationDialog != null && notificationDialog.isShowing())
                || (consumeGuideDialog != null && consumeGuideDialog.isShowing())) {
            return true;
        }
        return false;
    }

    public boolean isMessageRecent() {
        long popInterval = System.currentTimeMillis() - MessageManager.getInstance().getPopTime();
        if (popInterval <= ItemCache.getInstance().getPopInterval()) {
            //如果2次消息弹出的时间差小于设定的差值，则不执行弹窗显示操作
            return true;
        }
        return false;
    }

    public void refreshMessageSubscription() {
        if (messageSubscription != null && !messageSubscription.isDisposed()) {
            messageSubscription.dispose();
            messageSubscription = null;
        }
        messageSubscription = MessageIdLoader.loadMessageIds(messageListener);
    }

    public void refreshUserAvatar(boolean includeVisitor) {
        boolean loggedIn = UserSessionManager.getInstance().isAuthenticated();
        if (loggedIn || includeVisitor) {
            User user;
            if (loggedIn) {
                user = UserSessionManager.getInstance().getUserCopy();
            } else {
                user = UserSessionManager.getInstance().getVisitorUser();
            }
            if (user != null) {
                ItemCache.getInstance().cacheAvatar(user.getAvatar("_80_80."));
            }
        }
    }

    public void refreshUserState() {
        int loginState = UserSessionManager.getInstance().getLoginState();
        if (1 == loginState) {
            refreshUserAvatar(false);
        } else if (3 == loginState) {
            refreshUserAvatar(false);
        } else if (2 == loginState) {
            refreshUserAvatar(true);
        }
        refreshMessageSubscription();
    }

    public void replaceFragment(int containerId, Fragment targetFragment, String tag) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerId, targetFragment, tag);
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private void refreshPlayBar(String playingMusicChangeEvent) {
        if (playCtrlBarFragment != null) {
            playCtrlBarFragment.updatePlayBar(false, false, playingMusicChangeEvent);
        }
    }

    public void openLiveMessage() {
        SourceSetSingleton.getInstance().setPlayPage("external_turnup_player");
        openMessageTab(1);
    }

    private void showMessageTab() {
        pageState = 2;
        if (messageFragment == null) {
            messageFragment = MessageMainFragment.newInstance(null, 1);
        }
        switchPage(messageFragment, 2);
        if (PermissionUtils2.canPostNotifications(this) && messageFragment != null) {
            messageFragment.showPhonePermissionTip(false, this);
        }
    }

    private void switchPage(Fragment fragment, int state) {
        boolean pageChanged = replaceMainFragment(R.id.fragmentMain, fragment);
        setRightTopVisibility(View.VISIBLE, state);
        updatePadding();
        setAppBarScrollFlags();
        updateTopBarVisibility();
        if (pollingEnabled) {
            MessageManager.getInstance().stopPolling();
        }
        updatePlayBar();
        scheduleMessageCheck(pageChanged);
        if (pageChanged) {
            sendNetworkEvent();
        }
        scheduleLiveRedPointRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SubscribePageUtil.release();
        FormatUtils.debugEnabled = false;
        // The engine holder is the application's: a newer MainActivity (ActivityStack finishes this one after the new
        // one set its handler) keeps its handler.
        if (bridgeManager != null && ActivityStack.getInstance().getMainActivity() == null) {
            bridgeManager.destroy();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (downloadFailedReceiver != null) {
            unregisterReceiver(downloadFailedReceiver);
            downloadFailedReceiver = null;
        }
        if (currentFragment instanceof BaseTrackFragment) {
            BaseTrackFragment btf = (BaseTrackFragment) currentFragment;
            btf.onDataLoaded();
        }

        if (notificationDialog != null) {
            notificationDialog.dismiss();
            notificationDialog = null;
        }
        if (consumeGuideDialog != null) {
            consumeGuideDialog.dismiss();
            consumeGuideDialog = null;
        }
        NotificationDialogManager.getInstance().dismissDialog();


        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        if (tempDialog != null) {
            tempDialog.dismiss();
            tempDialog = null;
        }
        if (userNameDialog != null) {
            userNameDialog.dismiss();
            userNameDialog = null;
        }

        if (messageSubscription != null && !messageSubscription.isDisposed()) {
            messageSubscription.dispose();
            messageSubscription = null;
        }

        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }

        if (userNameCheckTask != null) {
            uiHandler.removeCallbacks(userNameCheckTask);
        }
        if (pendingMessages != null) {
            pendingMessages.clear();
            pendingMessages = null;
        }
        WidgetManager.getInstance().release();
        // 释放所有 fragment 引用
        currentFragment = null;
        homeFragment = null;
        discoverFragment = null;
        messageFragment = null;
        flutterFragment = null;
        homeTabFragment = null;
        playCtrlBarFragment = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (AppConfig.startupPending) {
            refreshUserState();
            ContactsUploader.scheduleUpload();
            observeLoginEvents();
            observeJumpHome();
            observePlayback();
            observeDownloadFailed();
            observeSkin();
            checkPopups();
            syncMessages();
            FormatUtils.debugEnabled = true;
            NetworkStateMonitor.getInstance().register(this);
            TaskRegistry.getInstance().runTask(5, true);
        }
        AppConfig.startupPending = false;
    }

    private void checkPopups() {

        isShowingPopup = true;
        User user = UserSessionManager.getInstance().getUserCopy();
        boolean popUserName = UserSessionManager.getInstance().isAuthenticated()
                && user != null && (TextUtils.isEmpty(user.getOpenUserNamePop()) || "T".equals(user.getOpenUserNamePop()));
        NewClientVersionInfo versionInfo = ItemCache.getInstance().getNewClientVersionInfo();
        if (versionInfo != null && versionInfo.getVersionCode() > DeviceUtil.getVersionCode()) {
            DialogUtils.ResultCallback callback = new DialogUtils.ResultCallback() {
                @Override
                public void onResult(int result, String msg) {
                    isShowingPopup = false;
                }
            };

            File file = new File(DeviceUtil.getApkPath(versionInfo.getVersionCode()));
            if (updateDialog != null) {
                updateDialog.dismiss();
                updateDialog = null;
            }

            if (file.exists()) {
                updateDialog = DialogUtils.showUpdateDialog(this, false, callback);
            } else if (!FormatUtils.releaseEnabled) {
                //是否强制更新
                if (!AppSettings.getString("preferences_key_update", "").equals("F")
                        || TextUtils.equals("T", versionInfo.getIsForceUpdate())) {
                    updateDialog = DialogUtils.showUpdateDialog(this, true, callback);
                }
            }
        } else if (popUserName) {
            postUserNameCheck();
        } else {
            isShowingPopup = false;
        }
    }

    private void observeDownloadFailed() {
        LiveEventBus.get("notification_download_failed", DownloadFailedEvent.class)
                .observe(this, new Observer<DownloadFailedEvent>() {
                    @Override
                    public void onChanged(DownloadFailedEvent event) {
                        ErrorHandler.handleDownloadError(event);
                    }
                });
    }

    /**
     * 皮肤切换时刷新Flutter页面
     */
    private void observeSkin() {
        LiveEventBus.get(SkinFactory.skinChangeEvent, String.class).observe(this, skin -> {
            if (currentFragment == flutterFragment && bridgeManager != null) {
                bridgeManager.invoke("refresh");
            }
        });
    }
}
