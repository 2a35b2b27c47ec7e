/*
 * Singleton that sets up the beauty-effect SDK for live video and keeps its state across rooms.
 * fetchConfig loads the config from the API, downloads its assets when no valid local copy exists,
 * and then stores the config on the main handler. Storing it applies the panel resources and posts
 * a recheck event, so listeners can call setupSdk, which authenticates with the config's license
 * and key. obtainTrtcAdapter binds a TRTC adapter to the karaoke room's TRTCCloud; when that
 * adapter creates or destroys its XmagicApi, the kit is built or dropped on the main handler.
 * Saved effect parameters go to AppSettings on every panel update and are restored when a new kit
 * is set up, but only if loadLastConfig has filled the cache first.
 */
package com.obrerel.ui.live.manager;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.dialog.LiveBeautyDialog;
import com.obrerel.ui.live.model.LiveVideoBeautyConfig;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.effect.adapter.ITEBeautyAdapter;
import com.tencent.effect.adapter.trtc.TEBeautyTRTCAdapter;
import com.tencent.effect.beautykit.TEBeautyKit;
import com.tencent.effect.beautykit.config.TEUIConfig;
import com.tencent.effect.beautykit.download.ResDownloadUtil;
import com.tencent.effect.beautykit.download.TEDownloadListener;
import com.tencent.effect.beautykit.model.TEPanelViewResModel;
import com.tencent.effect.beautykit.model.TEUIProperty;
import com.tencent.effect.beautykit.view.panelview.TEPanelView;
import com.tencent.effect.beautykit.view.panelview.TEPanelViewCallback;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoom;
import com.tencent.trtc.TRTCCloud;
import com.tencent.xmagic.XmagicApi;
import com.tencent.xmagic.XmagicConstant;

import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import app.prefs.AppSettings;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveBeautyManager implements TEPanelViewCallback {

    // ==================== 单例 ====================
    private static volatile LiveBeautyManager instance;

    /**
     * Lazily creates the instance with double-checked locking. The static resource paths are
     * computed once, inside the lock, just before the instance is made, so they stay null until
     * the first call; for example a files dir ending in files gives files/xmagic/, then
     * files/xmagic/light_material/lut and files/xmagic/MotionRes.
     */
    public static LiveBeautyManager getInstance() {
        if (instance == null) {
            synchronized (LiveBeautyManager.class) {
                if (instance == null) {
                    String dir = new File(MusicApplication.getApplication2().getFilesDir(), "xmagic").getAbsolutePath();
                    // Guarantees a trailing separator so the sub-paths below join as
                    // xmagic/light_material rather than xmagiclight_material.
                    if (!dir.endsWith(File.separator)) dir = dir + File.separator;
                    xmagicDir = dir;
                    lutDir = dir + "light_material/lut";
                    motionDir = dir + "MotionRes";
                    instance = new LiveBeautyManager();
                }
            }
        }
        return instance;
    }

    // ==================== 配置状态 ====================
    public static LiveVideoBeautyConfig config;
    /**
     * setupSdk reports success at once while this is true; fetchConfig clears it at the start of
     * every fetch.
     */
    public static volatile boolean beautySdkReady;
    /**
     * Stops overlapping requests. It is cleared on success, on failure and by reset.
     */
    private static volatile boolean fetchingConfig;

    /**
     * Cached JSON of the saved effect parameters. loadLastConfig fills it, applySavedEffects reads
     * it and reset clears it.
     */
    private static String lastConfigJson;

    // ==================== 资源路径 ====================
    public static String xmagicDir;
    public static String lutDir;
    public static String motionDir;

    // ==================== 管理实例 ====================
    private volatile TEBeautyKit beautyKit;
    /**
     * Created on the first obtainTrtcAdapter call and reused until reset unbinds it and sets it
     * back to null.
     */
    private volatile TEBeautyTRTCAdapter trtcAdapter = null;

    // ==================== 资源路径加载 ====================

    private void applyPanelRes() {
        // 按配置设置面板资源，缺失项置为空字符串
        if (config != null) {
            // Each part of the config becomes its toString form, and a missing part becomes an
            // empty string, so the panel never receives a null path.
            TEPanelViewResModel res = new TEPanelViewResModel();
            res.beauty = config.getBeauty() != null ? config.getBeauty().toString() : "";
            res.lut    = config.getLut()    != null ? config.getLut().toString()    : "";
            res.motion = config.getMotions()!= null ? config.getMotions().toString() : "";
            TEUIConfig.getInstance().setTEPanelViewRes(res);
        }
    }

    // ==================== 广播通知 ====================

    private void storeConfig(LiveVideoBeautyConfig data) {
        // Runs on the main handler. The config is set before the event is posted, so listeners
        // that react to the event see the new config.
        config = data;
        applyPanelRes();
        LiveEventBus.get("live_recheck_beauty_auth").post("");
    }

    // ==================== 初始化流程 ====================

    private void setupBeautyKit(XmagicApi api, TEPanelView panelView) {
        // Without an api nothing is set up, and the kit field keeps whatever value it already had.
        if (api == null) return; // 强制校验，防止空指针
        // An existing kit is reused as is, so a second api reaches the kit only if
        // releaseBeautyKit has cleared it first.
        beautyKit = getInstance().getOrCreateKit(api);

        // 启用皮肤分割
        beautyKit.setFeatureEnableDisable("ai.segmentation.skin.enable", true);
        // Auto beauty and whiten-only are turned on just for the middle, middle-high and high
        // device levels; other levels keep only skin segmentation.
        XmagicConstant.DeviceLevel deviceLevel = TEBeautyKit.getDeviceLevel(MusicApplication.getInstance());
        if (deviceLevel == XmagicConstant.DeviceLevel.DEVICE_LEVEL_MIDDLE
                || deviceLevel == XmagicConstant.DeviceLevel.DEVICE_LEVEL_MIDDLE_HIGH
                || deviceLevel == XmagicConstant.DeviceLevel.DEVICE_LEVEL_HIGH) {
            beautyKit.setFeatureEnableDisable("auto_beauty_switch", true);
            beautyKit.setFeatureEnableDisable("beauty.onlyWhitenSkin", true);
        }
        if (panelView != null) {
            panelView.setupWithTEBeautyKit(beautyKit);
        }
        bindTipsListener(beautyKit);
        // Restores nothing unless lastConfigJson was loaded earlier, through loadLastConfig or
        // releaseBeautyKit.
        applySavedEffects(beautyKit);
    }

    /**
     * Called when the adapter destroys its api. It re-reads the saved parameters so the next
     * setupBeautyKit can restore them, then drops the kit.
     */
    private void releaseBeautyKit() {
        loadLastConfig();
        beautyKit = null;
    }

    private void saveLastConfig() {
        if (beautyKit != null) {
            // An empty or null export is stored as an empty string, which applySavedEffects later
            // skips.
            String lastConfig = TextUtils.isEmpty(beautyKit.exportInUseSDKParam()) ? "" : beautyKit.exportInUseSDKParam();
            AppSettings.putString("live_beauty_last_config", lastConfig);
        }
    }

    // ==================== 公开 API ====================

    public void fetchConfig(CompositeDisposable disposable) {
        // While a fetch is running, further calls return at once; otherwise config and the ready
        // flag are cleared, so setupSdk answers -1 until a new config is stored.
        if (fetchingConfig) return;
        config = null;
        beautySdkReady = false;
        fetchingConfig = true;
        ApiManager.getMainApi().getVideoBeautyConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveVideoBeautyConfig>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Handing the subscription to the caller lets it cancel the request, for
                        // example when a screen is closed.
                        if (disposable != null) disposable.add(d);
                    }

                    @Override
                    protected void onDone(BaseResponse<LiveVideoBeautyConfig> value) {
                        // Only a successful response that carries data moves on to asset
                        // preparation; anything else leaves config null.
                        if (value != null && value.isSuccess() && value.data != null) {
                            prepareAssets(value.data);
                        }
                        // Cleared as soon as the response arrives, even though prepareAssets may
                        // still be downloading, so config can stay null after fetching ends.
                        fetchingConfig = false;
                    }

                    @Override
                    protected void onException(ResultException e) {
                        fetchingConfig = false;
                    }
                });
    }

    public void showBeautyDialog(FragmentActivity activity) {
        // An invalid activity shows nothing; otherwise the dialog is opened on the UI thread.
        if (ImageLoader.isContextInvalid(activity))return ;
        activity.runOnUiThread(() -> openBeautyDialog(activity));
    }

    public void setupSdk(CompositeDisposable disposable, TEBeautyKit.SetupSDKCallback callback) {
        // There are three outcomes: ready gives 0 straight away; a stored config starts SDK
        // authentication and the SDK calls the callback; no config gives -1 immediately and starts
        // a fetch, so a later call can succeed once the fetch stores a config.
        if (beautySdkReady) {
            callback.onResult(0, "");
            return;
        }
        if (config != null) {
            TEBeautyKit.setupSDK(MusicApplication.getInstance(), config.getLicense(), config.getKey(), callback);
        } else {
            callback.onResult(-1, "");
            fetchConfig(disposable);
        }
    }

    public String loadLastConfig() {
        lastConfigJson = AppSettings.getString("live_beauty_last_config", "");
        return lastConfigJson;
    }

    /**
     * Returns null for an invalid activity. The first valid call creates the adapter, with its
     * effect mode taken from AppConfig, sends it the current camera flip and mirror state, and
     * binds it. Later calls only hook the panel to the existing kit, and do even that only when a
     * kit exists.
     */
    public TEBeautyTRTCAdapter obtainTrtcAdapter(Activity activity, TEPanelView panelView) {
        if (ImageLoader.isContextInvalid(activity)) return null;
        if (trtcAdapter == null) {
            trtcAdapter = new TEBeautyTRTCAdapter(
                    AppConfig.preferNormalEffectMode
                            ? XmagicConstant.EffectMode.NORMAL
                            : XmagicConstant.EffectMode.PRO,
                    TEBeautyKit.getResPath());
            trtcAdapter.notifyScreenOrientationChanged(1);
            trtcAdapter.notifyCameraChanged(
                    LiveRoomState.getInstance().isCameraFlipped(),
                    LiveRoomState.getInstance().isMirrored());
            bindTrtcAdapter(activity, panelView);
        } else if (panelView != null && beautyKit != null) {
            panelView.setupWithTEBeautyKit(beautyKit);
        }
        return trtcAdapter;
    }

    public TEBeautyKit getOrCreateKit(XmagicApi api) {
        if (beautyKit == null) beautyKit = new TEBeautyKit(api);
        return beautyKit;
    }

    /**
     * Unbinds and forgets the adapter and kit and clears the cached parameters and fetch flag;
     * config and beautySdkReady are left as they are.
     */
    public void reset() {
        if (trtcAdapter != null) {
            trtcAdapter.unbind(); // 解绑
        }
        trtcAdapter = null;
        beautyKit = null;
        lastConfigJson = null;
        fetchingConfig = false;
    }
    // ==================== 私有方法 ====================

    private void bindTipsListener(TEBeautyKit kit) {
        kit.setTipsListener(new XmagicApi.XmagicTipsListener() {
            @Override
            public void tipsNeedShow(String tips, String tipsId, int tipsType, int duration) {
                // SDK tips are shown as toasts; hide requests are ignored.
                ToastUtil.showToast(tips);
            }

            @Override
            public void tipsNeedHide(String tips, String tipsId, int tipsType) {
            }
        });
    }

    private void applySavedEffects(TEBeautyKit kit) {
        // With no saved JSON the kit keeps its defaults; JSON that fails to parse is swallowed
        // with the same result.
        if (!TextUtils.isEmpty(lastConfigJson)) {
            Type type = new TypeToken<List<TEUIProperty.TESDKParam>>() {}.getType();
            try {
                List<TEUIProperty.TESDKParam> params = new Gson().fromJson(lastConfigJson, type);
                kit.setEffectList(params);
            } catch (Exception ignored) {
            }
        }
    }

    private void prepareAssets(LiveVideoBeautyConfig cfg) {
        if (cfg == null) return;
        // An empty path means no valid local copy matches the md5, so the assets are downloaded
        // first; if the download fails, the config is never stored.
        String path = ResDownloadUtil.getValidAssetsDirectory(MusicApplication.getInstance(), cfg.getAndroidAssetsMd5());
        if (TextUtils.isEmpty(path)) {
            TEDownloadListener listener = new TEDownloadListener() {
                @Override
                public void onDownloadSuccess(String p) {
                    scheduleApplyConfig(cfg);
                }

                @Override
                public void onDownloadFailed(int errorCode) {
                }

                @Override
                public void onDownloading(int progress) {
                }
            };
            ResDownloadUtil.checkOrDownloadFiles(MusicApplication.getInstance(), 1,
                    cfg.getAndroidAssetsUrl(), cfg.getAndroidAssetsMd5(), listener);
        } else {
            scheduleApplyConfig(cfg);
        }
    }

    private void bindTrtcAdapter(Activity activity, TEPanelView panelView) {
        TRTCCloud trtcCloud = TRTCKaraokeRoom.sharedInstance(activity).getTRTCCould();
        trtcCloud.setGSensorMode(0);
        // Both adapter callbacks post their work to the main handler, so kit setup and release run
        // there in the order they were posted.
        trtcAdapter.bind(activity, trtcCloud, new ITEBeautyAdapter.CallBack() {
            @Override
            public void onCreatedTEBeautyApi(XmagicApi api) {
                scheduleSetupBeauty(api, panelView);
            }

            @Override
            public void onDestroyTEBeautyApi() {
                scheduleReleaseKit();
            }
        });
    }

    private static void openBeautyDialog(FragmentActivity activity) {
        new LiveBeautyDialog().showDialog(activity.getSupportFragmentManager());
    }

    // ==================== 调度方法 ====================

    private void scheduleApplyConfig(LiveVideoBeautyConfig data) {
        // Posting keeps the config write and the recheck event on the main thread, even when a
        // download callback calls in from elsewhere.
        MusicApplication.getHandler().post(() -> storeConfig(data));
    }

    private void scheduleSetupBeauty(XmagicApi api, TEPanelView panelView) {
        MusicApplication.getHandler().post(() -> setupBeautyKit(api, panelView));
    }

    private void scheduleReleaseKit() {
        MusicApplication.getHandler().post(this::releaseBeautyKit);
    }

    // ==================== TEPanelViewCallback ====================

    @Override
    public void onEffectStateChange(TEBeautyKit.EffectState state) {
        if (trtcAdapter != null) {
            // Any kit state other than ENABLED is sent to the adapter as DISABLED; without an
            // adapter the change is dropped.
            ITEBeautyAdapter.AdapterEffectState s = state == TEBeautyKit.EffectState.ENABLED
                    ? ITEBeautyAdapter.AdapterEffectState.ENABLED
                    : ITEBeautyAdapter.AdapterEffectState.DISABLED;
            trtcAdapter.notifyEffectStateChanged(s);
        }
    }

    @Override
    public void onUpdateEffected(List effectList) {
        // Each panel update persists the parameters the kit is using right now, read on the main
        // handler rather than taken from the given list.
        MusicApplication.getHandler().post(this::saveLastConfig);
    }

    @Override public void onClickCustomSeg(TEUIProperty property) { }
    @Override public void onTitleClick(TEUIProperty property) { }
    @Override public void onCameraClick() { }
}
