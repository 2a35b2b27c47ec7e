/*
 * Shows the host's camera preview before a video live room opens, and runs the path from camera
 * permission to a created room. attach stores the activity and delegate and asks for camera
 * permission; a grant starts the TRTC local preview, applies the saved camera and mirror choices
 * and sets up the beauty SDK once. While no preview has been started, startLive only repeats the
 * permission request; once previewing, it calls the create-room API, and a valid reply leads
 * through enterRoom to a countdown that hands over to the video room. onDestroy, reached on
 * lifecycle ON_DESTROY or through release, drops the references and clears the RxJava
 * subscriptions.
 */
package com.obrerel.ui.live.widget.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.KeyboardUtils;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.dialog.LiveCommonTipsDialog;
import com.obrerel.ui.live.manager.LiveBeautyManager;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.widget.LiveBaseStartView;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.effect.beautykit.TEBeautyKit;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoom;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import app.prefs.AppSettings;

import analyticsevent.EventParamsBuilder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;

public class LiveVideoPrepareStartView extends LiveBaseStartView
    implements View.OnClickListener, LifecycleEventObserver, TEBeautyKit.SetupSDKCallback {
  private TXCloudVideoView videoView;
  private ImageView mirrorButton;
  private TextView timeText;
  private ConstraintLayout optionLayout;
  private ConstraintLayout mirrorLayout;
  private ConstraintLayout beautyLayout;
  private TRTCCloud trtcCloud;
  private TXDeviceManager deviceManager;
  private BaseActivity activity;
  private Animation countAnimation;
  private LantaRenDelegate delegate;
  /**
   * Holds the countdown, the create-room request and whatever setupSdk adds, so that onDestroy can
   * cancel them all with one clear call.
   */
  public CompositeDisposable disposables = new CompositeDisposable();
  private View blackLayer;
  private LantaRenBean.LantaRen roomInfo;
  private ImageView authIcon;
  private TextView authText;
  private ConstraintLayout authLayout;

  /**
   * Set the first time a preview starts, so setupSdk runs only once from startPreview;
   * resumeBeauty uses it to run setup again only after that first run.
   */
  private boolean beautyReady;
  /**
   * started is set as soon as startPreview runs, even if no TRTCCloud instance was found;
   * previewing is set only after startLocalPreview was called, and startLive needs both.
   */
  private boolean previewing;
  private boolean started;
  /**
   * Set by enterRoom and never reset in this class, so isStartable stays false once a room is
   * being entered.
   */
  private boolean navigating;
  private boolean frontCamera = true;
  private boolean mirrorOn = true;

  public LiveVideoPrepareStartView(@NonNull Context context) {
    this(context, null);
  }

  public LiveVideoPrepareStartView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveVideoPrepareStartView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private static void noop() {}

  /**
   * Receives the ticks 0 to 3 from startCountdown; ticks 0, 1 and 2 show 3, 2 and 1, and the last
   * tick changes nothing. The animation is reset and cleared first so each number replays it from
   * the start.
   */
  private void updateCountdown(Long second) {
    if (second < 3) {
      timeText.setVisibility(VISIBLE);
      timeText.setText(String.valueOf(3 - second));
      countAnimation.reset();
      timeText.clearAnimation();
      timeText.startAnimation(countAnimation);
    }
  }

  /**
   * Runs on completion of the countdown, right after the final tick, so the room appears about
   * three seconds after the first number.
   */
  private void onCountdownEnd() {
    if (delegate != null) delegate.showVideoRoom();
    notifyStart();
  }

  /**
   * Preview starts with the current frontCamera value; the saved choices are read only afterwards
   * and applied by switchCamera. deviceManager has to be assigned before that call, or
   * switchCamera returns at once.
   */
  private void startPreview() {
    started = true;
    if (trtcCloud == null) {
      trtcCloud = TRTCKaraokeRoom.sharedInstance(getContext()).getTRTCCould();
    }
    if (trtcCloud != null) {
      // 设置默认配置
      deviceManager = trtcCloud.getDeviceManager();
      trtcCloud.startLocalPreview(frontCamera, videoView);
      previewing = true;
      frontCamera = AppSettings.getBoolean("is_flip_camera", frontCamera);
      mirrorOn = AppSettings.getBoolean("is_mirror", mirrorOn);
      switchCamera(frontCamera);
      if (!beautyReady) {
        beautyReady = true;
        LiveBeautyManager.getInstance().setupSdk(disposables, this);
      }
    }
  }

  /**
   * Opens the system detail settings page of this app so the user can grant the camera permission
   * by hand.
   */
  private void openAppSettings() {
    if (ImageLoader.isContextInvalid(activity)) return;
    Intent intent = new Intent();
    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
    activity.startActivity(intent);
  }

  /**
   * Called from both attach and setInitData, so it must quietly wait until the views are inflated
   * and the room info has arrived, whichever comes last.
   */
  private void refreshAuthState() {
    if (authIcon == null || authText == null) return;
    if (roomInfo == null) return;
    if (roomInfo.isFaceVerificationOpen()) {
      authLayout.setVisibility(VISIBLE);
    } else {
      authLayout.setVisibility(GONE);
    }
    // A status of 1 is treated as verified; every other value, including unknown ones, shows the
    // prompt to verify.
    if (roomInfo.getFaceVerificationStatus() == 1) {
      // 已经认证了
      authIcon.setImageResource(R.drawable.icon_live_start_video_has_auth);
      authText.setText(R.string.live_start_has_authentication);
    } else { // 非认证
      authIcon.setImageResource(R.drawable.icon_live_start_video_not_auth);
      authText.setText(R.string.live_start_to_authentication);
    }
  }

  /**
   * Only the room host gets encoder settings. The standard setting, true when nothing is saved,
   * sets a main stream and also turns on a smaller second stream; otherwise the main stream gets
   * the smaller values and the second stream is turned off. The choice is stored in LiveRoomState
   * for later screens.
   */
  private void applyEncodeParams() {
    if (trtcCloud == null) return;
    if (!LiveRoomState.getInstance().isRoomHost()) return;
    boolean standard = AppSettings.getBoolean("streaming_quality_standard", true);
    if (standard) {
      TRTCCloudDef.TRTCVideoEncParam mainParams = new TRTCCloudDef.TRTCVideoEncParam();
      mainParams.videoFps = 20;
      mainParams.videoResolutionMode = 1;
      mainParams.videoResolution = 112;
      mainParams.videoBitrate = 1500;
      trtcCloud.setVideoEncoderParam(mainParams);

      TRTCCloudDef.TRTCVideoEncParam smallParams = new TRTCCloudDef.TRTCVideoEncParam();
      smallParams.videoFps = 15;
      smallParams.videoResolutionMode = 1;
      smallParams.videoResolution = 62;
      smallParams.videoBitrate = 900;
      trtcCloud.enableEncSmallVideoStream(true, smallParams);
    } else { // 极速
      TRTCCloudDef.TRTCVideoEncParam lowParams = new TRTCCloudDef.TRTCVideoEncParam();
      lowParams.videoFps = 15;
      lowParams.videoResolutionMode = 1;
      lowParams.videoResolution = 62;
      lowParams.videoBitrate = 900;
      trtcCloud.setVideoEncoderParam(lowParams);
      trtcCloud.enableEncSmallVideoStream(false, lowParams);
    }
    LiveRoomState.getInstance().setStandardQuality(standard);
  }

  /**
   * Offers two buttons: one only closes the dialog, the other opens the app's system settings.
   */
  private void showPermissionDialog() {
    if (ImageLoader.isContextInvalid(activity)) return;
    new LiveCommonTipsDialog(activity)
        .setTitle(activity.getString(R.string.live_video_camera_permission_notice))
        .setCancelButton(activity.getString(R.string.live_video_got_it), LiveVideoPrepareStartView::noop)
        .setReportButton(activity.getString(R.string.live_video_setting), this::openAppSettings)
        .show();
  }

  /**
   * Encoder settings are applied before the countdown so they are in place when the room starts.
   * The camera, mirror, beauty and verification controls are hidden and the overlay lightened, so
   * only the countdown is left on screen.
   */
  private void enterRoom(String roomID, LantaRenBean.LantaRen data) {
    applyEncodeParams();
    navigating = true;
    findViewById(R.id.cl_mirror).setVisibility(GONE);
    findViewById(R.id.cl_camera).setVisibility(GONE);
    beautyLayout.setVisibility(GONE);
    authLayout.setVisibility(GONE);
    blackLayer.setBackgroundColor(getResources().getColor(R.color.color_1A000000));
    startCountdown();
    notifyOption(roomID, 1, data, -1);
  }

  /**
   * intervalRange(0, 4, 0, 1s) emits 0, 1, 2 and 3 one second apart, starting at once, and then
   * completes; ticks are moved to the main thread because they touch views.
   */
  private void startCountdown() {
    countAnimation = AnimationUtils.loadAnimation(activity, R.anim.live_time_count);
    Disposable disposable =
        Flowable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext(this::updateCountdown)
            .doOnComplete(this::onCountdownEnd)
            .subscribe();
    disposables.add(disposable);
  }

  /**
   * On the rear camera mirroring is forced off for this call, but mirrorOn is left unchanged, so
   * the user's front-camera choice comes back after switching cameras. The same flag drives both
   * the encoded stream and the local render.
   */
  private void setMirror(boolean enable) {
    if (trtcCloud == null) return;
    if (frontCamera) {
      mirrorOn = enable;
      LiveRoomState.getInstance().setMirrored(mirrorOn);
    } else {
      enable = false;
    }
    trtcCloud.setVideoEncoderMirror(enable);
    TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
    params.mirrorType = enable ? 1 : 2;
    trtcCloud.setLocalRenderParams(params);
  }

  /**
   * The delegate is expected to hand back a Boolean; with no delegate attached nothing happens,
   * and startLive will ask again later.
   */
  private void observePermission() {
    if(delegate != null) {
      delegate.requestVideoPermissions(result -> onPermissionResult((Boolean) result));
    }
  }

  /**
   * notifyToggle(true) marks the request as running; both the success and the error path turn it
   * off again.
   */
  private void createRoom(String roomName, String bulletin) {
    notifyToggle(true);
    ApiManager.getMainApi()
        .createLantaRen(roomName, bulletin, 1)
        .subscribeOn(Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ApiObserver() {
          protected void onSuccess(LantaRenBean o) {
            if (ImageLoader.isContextInvalid(activity)) return;
            notifyToggle(false);
            // A room is entered only if the code reads as "0", a room id is present and
            // canStartRoom accepts the data for media type 1; any other reply just ends the
            // loading state.
            if (o != null
                && "0".equals(String.valueOf(o.getCode()))
                && !TextUtils.isEmpty(o.getRoomId())
                && canStartRoom(o.getData(), 1)) {
              if (o.getData() != null) o.getData().setMediaType(1);
              enterRoom(o.getRoomId(), o.getData());
              HashMap<String, Object> params = new HashMap<>();
              params.put("api_request_json", JsonUtils.toJson(o));
              analytics.LiveEventTracker.getInstance().trackRequestName("room/create", params);
            }
          }

          @Override
          protected void onDone(Object o) {
            // Every result is routed through onSuccess as a LantaRenBean.
            this.onSuccess((LantaRenBean) o);
          }

          @Override
          protected void onException(ResultException e) {
            notifyToggle(false);
            if (ImageLoader.isContextInvalid(activity)) return;
            ToastUtil.showErrorToast(e);
            HashMap<String, Object> params = new HashMap<>();
            params.put("api_request_json", JsonUtils.toJson(e));
            analytics.LiveEventTracker.getInstance().trackRequestName("room/create", params);
          }

          // Adding the request to disposables lets onDestroy cancel it, so no callback reaches
          // views of a destroyed screen.
          @Override
          public void onSubscribe(Disposable d) {
            if (disposables != null) {
              disposables.add(d);
            }
          }
        });
  }

  /**
   * The result is logged for analytics whether or not the permission was granted.
   */
  private void onPermissionResult(Boolean granted) {
    if (granted) {
      startPreview();
    } else {
      showPermissionDialog();
    }
    HashMap<String, Object> params = new HashMap<>();
    params.put("api_request_json", JsonUtils.toJson(granted));
    analytics.LiveEventTracker.getInstance().trackRequestName("checkCameraPermission", params);
  }

  /**
   * Any non-zero code leaves the beauty button hidden; success also sets the static ready flag
   * that LiveBeautyManager keeps.
   */
  private void onBeautyResult(int code) {
    if (code != 0 || beautyLayout == null) return;
    LiveBeautyManager.beautySdkReady = true;
    beautyLayout.setVisibility(VISIBLE);
  }

  public void resumeBeauty() {
    if(beautyReady) {
      LiveBeautyManager.getInstance().setupSdk(disposables, this);
    }
  }

  /**
   * Removes the preview surface from this layout and hands it to the caller, so the running camera
   * picture can be placed in another parent without being rebuilt.
   */
  public TXCloudVideoView detachVideoView() {
    removeView(videoView);
    return videoView;
  }

  public void showBlackLayer() {
    optionLayout.setVisibility(VISIBLE);
    blackLayer.setBackgroundColor(getResources().getColor(R.color.color_8c000000));
  }

  @Override
  public void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_live_video_prepare_start, this, true);
    findViewById(R.id.cl_content).setOnClickListener(this);
    findViewById(R.id.iv_camera).setOnClickListener(this);
    optionLayout = findViewById(R.id.cl_option);
    beautyLayout = findViewById(R.id.cl_beauty);
    beautyLayout.setOnClickListener(this);
    authLayout = findViewById(R.id.cl_auth);
    authLayout.setOnClickListener(this);
    mirrorLayout = findViewById(R.id.cl_mirror);
    mirrorButton = findViewById(R.id.iv_mirror);
    mirrorButton.setOnClickListener(this);
    videoView = findViewById(R.id.tx_video_view);
    timeText = findViewById(R.id.tv_time);
    authIcon = findViewById(R.id.iv_auth);
    authText = findViewById(R.id.tv_auth_desc);
    blackLayer = findViewById(R.id.v_black_layer);
  }

  /**
   * Only a BaseActivity is stored; any other activity leaves this view without activity or
   * delegate, and no permission is asked for.
   */
  public void attach(FragmentActivity activity, LantaRenDelegate r) {
    if (activity instanceof BaseActivity) {
      this.activity = (BaseActivity) activity;
      refreshAuthState();
      this.delegate = r;
      observePermission();
    }
  }

  /**
   * Looks up the shared TRTCCloud again instead of using the field, so the preview can be stopped
   * even after onDestroy cleared it.
   */
  public void stopPreview() {
    trtcCloud = TRTCKaraokeRoom.sharedInstance(getContext()).getTRTCCould();
    if (trtcCloud != null) {
      trtcCloud.stopLocalPreview();
    }
  }

  /**
   * Mirroring is only offered for the front camera, so the mirror button is disabled and dimmed
   * for the rear one; setMirror then applies the stored choice to the new camera.
   */
  protected void switchCamera(boolean front) {
    if (deviceManager == null) return;
    frontCamera = front;
    deviceManager.switchCamera(frontCamera);
    LiveRoomState.getInstance().setCameraFlipped(frontCamera);
    if (frontCamera) {
      if (mirrorLayout != null) {
        mirrorButton.setEnabled(true);
        mirrorLayout.setAlpha(1f);
      }
    } else {
      if (mirrorLayout != null) {
        mirrorButton.setEnabled(false);
        mirrorLayout.setAlpha(0.5f);
      }
    }
    setMirror(mirrorOn);
  }

  /**
   * Name and bulletin go to the create-room request; the other arguments are not used here. A tap
   * while started but not yet previewing does nothing.
   */
  @Override
  public void startLive(
      String name, String bulletin, String city, int gender, int countryCode, int language) {
    if (!started) {
      observePermission();
    } else {
      if (!previewing) return;
      createRoom(name, bulletin);
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_camera) {
      switchCamera(!frontCamera);
    } else if (v.getId() == R.id.iv_mirror) {
      setMirror(!mirrorOn);
    } else if (v.getId() == R.id.cl_content) {
      notifyFinish();
    } else if (v.getId() == R.id.cl_auth) {
      analytics.LiveEventTracker.getInstance()
          .trackButtonClickWithParams(
              21156,
              EventParamsBuilder.create().put("button_name", "faceAuthentication").build("host_verify_click", 3));
      if (ImageLoader.isContextInvalid(getContext())) return;
      if (roomInfo == null || TextUtils.isEmpty(roomInfo.getApplyH5RedirectUrl())) return;
      String url = ApiHosts.liveCenterHost + roomInfo.getApplyH5RedirectUrl();
      Intent intent = new Intent(getContext(), UWNCWebActivity.class);
      intent.putExtra("uwnc_web_key_url", url);
      getContext().startActivity(intent);
      LiveEventBus.get("live_prepare_to_go_other_page").post("");
    } else if (v.getId() == R.id.cl_beauty) {
      LiveBeautyManager.getInstance().showBeautyDialog(activity);
      hideBeauty();
      notifyCancel();
    }
  }

  /**
   * Clears rather than disposes the composite, so it can still take new subscriptions afterwards;
   * with trtcCloud and deviceManager null, switchCamera and setMirror return early.
   */
  public void onDestroy() {
    if(this.activity != null) {
      KeyboardUtils.unregisterSoftInputChangedListener(activity.getWindow());
    }
    this.activity = null;
    this.delegate = null;
    trtcCloud = null;
    deviceManager = null;
    disposables.clear();
  }

  /**
   * The SDK result is posted to the view's message queue so onBeautyResult changes the view on the
   * UI thread.
   */
  @Override
  public void onResult(int i, String s) {
    post(() -> onBeautyResult(i));
  }

  @Override
  public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
    if (event == Lifecycle.Event.ON_DESTROY) {
      onDestroy();
    }
  }

  @Override
  public void setInitData(LantaRenBean.LantaRen r) {
    this.roomInfo = r;
    refreshAuthState();
  }

  /**
   * Besides the cleanup in onDestroy, drops the start-option listener so no more callbacks go to
   * the host screen.
   */
  public void release() {
    onDestroy();
    setOnLiveStartOptionListener(null);
  }

  public void hideBeauty() {
    optionLayout.setVisibility(GONE);
    blackLayer.setBackgroundColor(getResources().getColor(R.color.color_1A000000));
  }

  /**
   * Startable only while this view is shown and no room is being entered, which keeps a second
   * start from running during the countdown.
   */
  public boolean isStartable() {
    return getVisibility() == VISIBLE && !navigating;
  }
}
