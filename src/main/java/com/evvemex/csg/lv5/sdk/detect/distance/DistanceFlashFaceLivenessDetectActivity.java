/*
 * Runs a camera-based liveness check screen. Detector callbacks such as step changes, quality
 * codes, progress, background colour, the result and errors arrive through the interfaces this
 * activity implements. Most are packed into a Bundle and posted by sendUiMessage to uiHandler,
 * whose switch on the message code changes the egg overlay, tip texts, radar view, preview offset
 * and audio prompts on the main thread. initViews wires the GL camera view, and initData then
 * registers this activity with the shared LivenessSession and reads the detect config.
 * onSurfaceTextureReady lays out and starts the preview, directly or after a permission flow that
 * onActivityResult completes. Pausing, the quit dialog, errors and the result all pass through
 * stopDetect, exitWithReason, finishWithResult and releaseResources.
 */
package com.evvemex.csg.lv5.sdk.detect.distance;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvemex.csg.lv5.sdk.R;
import com.evvemex.csg.lv5.sdk.base.DetectBaseActivity;
import com.evvemex.csg.lv5.sdk.view.CameraGLSurfaceViewNew;
import com.evvemex.csg.lv5.sdk.view.CameraGLSurfaceViewNew.GLRendererHostImpl;
import com.evvemex.csg.lv5.sdk.view.EggView;
import com.evvemex.csg.lv5.sdk.view.RadarView;
import com.megvii.lv5.AudioType;
import com.megvii.lv5.LivenessDetector;
import com.megvii.lv5.CameraPreviewRenderer;
import com.megvii.lv5.ExitReason;
import com.megvii.lv5.DetectResult;
import com.megvii.lv5.ExpandMode;
import com.megvii.lv5.DetectResultData;

import app.liveness.ActivityUiHelper;
import app.liveness.AnimationFrameListener;
import app.liveness.DataPointStore;
import app.liveness.DetectConfig;
import app.liveness.DetectController;
import liveness.DetectListener;
import app.liveness.DetectResultCallback;
import app.liveness.DetectUtils;
import app.liveness.DeviceFlags;
import app.liveness.EggAlphaListener;
import app.liveness.EggAlphaUpdater;
import app.liveness.ErrorCallback;
import app.liveness.GuideController;
import app.liveness.LivenessSession;
import app.liveness.PreviewFrameHandler;
import app.liveness.ResourceResolver;
import liveness.ScreenUtils;
import app.liveness.SdkConfig;
import app.liveness.SharedPrefsUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The activity itself is the listener, preview-surface callback, result callback, error callback
 * and egg-view callback, so one instance receives every event. Its public fields are shared
 * between those callbacks and the main-thread handler.
 */
public class DistanceFlashFaceLivenessDetectActivity extends DetectBaseActivity implements DetectListener, CameraPreviewRenderer.PreviewSurfaceCallback, DetectResultCallback, ErrorCallback, EggView.ProgressListener, EggView.StatusBarColorListener {

    public LinearLayout closeLayout;
    public RelativeLayout statusTipsLayout;

    /**
     * Read from DetectUtils in initData; every data point and result this class produces carries
     * it.
     */
    public String bizToken;
    public RadarView radarView;
    public TextView longModeTipsView;
    public EggView eggView;
    public View.OnClickListener closeClickListener;

    public String statusMessage;
    public TextView topTipsView;

    public GuideController guideController;
    public TextView statusTipsView;
    public TextView finishTipsView;

    /**
     * Time in milliseconds when lastAudioType last changed; playAudio measures its 500 ms wait
     * from this value, not from the last playback.
     */
    public long lastAudioTime;
    /**
     * Null until onSurfaceTextureReady stores it; the delayed layout check, the dialog cancel
     * button and onActivityResult all later pass it to startPreview.
     */
    public SurfaceTexture surfaceTexture;

    public CameraGLSurfaceViewNew cameraView;
    public DetectConfig detectConfig;
    /**
     * Written on the callback thread by onStepChanged and read by handler case 102 to choose the
     * quality tip for the current step.
     */
    public int currentStep;
    public ImageView poweredByIcon;
    public ImageView homeCloseIcon;
    /**
     * Filled by onImageData and put into the finish Bundle by onDetectFinish, so it stays null if
     * no image callback arrived first.
     */
    public HashMap imageData;
    public int previewWidth;
    public int previewHeight;
    /**
     * Holds 1 only until initData copies the configured type; the value goes into every data
     * point.
     */
    public int livenessType = 1;
    /**
     * Copied from the config's customBgColor in initData. When true, colour messages (118) are
     * applied and the hold-still tip is drawn with colour -1.
     */
    public boolean useHoldStillPrompt = false;
    /**
     * Raised by one each time the user picks the left button of the quit dialog and resumes.
     */
    public int retryCount = 0;
    public static final int ZERO_VALUE = 0;
    /**
     * Request code that onActivityResult requires, together with RESULT_OK, to take the
     * permission-granted branch.
     */
    public static final int REQUEST_CAMERA_PREVIEW = 10086;
    /**
     * Event names below go to EventFactory with bizToken and livenessType; FAIL_DETECT_FACE_TOKEN
     * is used as a prefix and gets a reason string appended in exitWithReason.
     */
    public static final String FEED_EVENT_DETECT_SUCCESS = "enter_page_success";
    public static final String SCRN_PERMISSIONS_DETECT = "scrn_enter_permissions_detect";
    public static final String SCRN_USER_CLICK_YES = "scrn_user_click_yes";
    public static final String SCRN_PASS_PERMISSIONS_DETECT = "scrn_pass_permissions_detect";
    public static final String FAIL_DETECT_FACE_TOKEN = "fail_detect:";
    public static final String SCRN_AUTHORITION_STRING_RES = "scrn_authorized_fail";
    public static final String USER_CANCELDETECT_RES = "user_cancel";
    public static final String CAMERA_FAIL_RES = "camera_fail";
    public static final String HOME_BACKGROUND_RES = "go_to_background";
    public static final String SCRN_USER_CLICK_NO = "scrn_user_click_no";
    public static final String CONFIRM_DIALOG_QUIT_CLICK = "click_confirm_quit";
    public static final String CANCEL_DIALOG_QUIT_CLICK = "click_cancel_quit";
    public static final String DETECT_QUIT_CLICK = "click_quit_icon";
    /**
     * Set as SdkConfig.scene before quit, cancel and failure data points, while entry and
     * permission events use SCENE instead.
     */
    public String sourceTag = "";
    public static final String SCENE = "liveness-sdk";

    /**
     * Volatile because onStepChanged sets it on the callback thread (steps 16 and 17) while the
     * main thread reads it. When true, showQuitConfirm returns at once and handleLeaveBackground
     * skips the background exit. Step 1 clears it again.
     */
    public volatile boolean detectFinished = false;
    /**
     * Copied from DeviceFlags.cloudMode; when true the top tip comes from a string resource rather
     * than the config text.
     */
    public boolean useCloudMode = false;
    /**
     * Works with requestingPermission so onSurfaceTextureReady starts the controller's permission
     * flow once and then waits for onActivityResult.
     */
    public boolean permissionRequested = false;

    /**
     * Moves only at step 1: INITIAL becomes FIRST_ATTEMPT, FIRST_ATTEMPT becomes RETRY, and RETRY
     * stays. Cancelling the quit dialog resets it to INITIAL. Quality and brightness tips use the
     * normal colour only in FIRST_ATTEMPT and the warning colour otherwise.
     */
    public enum AttemptState {
        INITIAL,        // 未开始检测
        FIRST_ATTEMPT,  // 第一次尝试
        RETRY           // 重试过程
    }

    // 相机预览区域布局完成的标记
    public volatile boolean cameraReady = false;
    /**
     * 0 starts the preview directly, 1 first requires record-audio permission, and any other value
     * goes straight to the DetectController path. initData forces 0 when
     * SharedPrefsUtils.isScreenRecordEnabled returns false.
     */
    public int permissionType = 0;

    public volatile AttemptState attemptState = AttemptState.INITIAL;

    /**
     * Bound to the main looper, so view changes run on the UI thread whatever thread posted them.
     * In this class, codes are posted as 100 for surface ready, 102 for quality, 104 for the
     * result, 115 for a step, 117 for progress and 118 for colour.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    // Inside the anonymous Handler, this refers to the Handler, so the lock is on
                    // that object and not on the activity.
                    synchronized (this) {
                        detectFinished = true;
                        closeLayout.setVisibility(View.GONE);
                    }
                    break;
                case 102:
                    int qualityResult = msg.getData().getInt("qualityResult");
                    statusMessage = getQualityTip(qualityResult, currentStep);
                    // Code 14, or any code during the first attempt, uses the normal tip colour.
                    // Every other code uses the warning colour, including codes that arrive before
                    // step 1 has run.
                    if (qualityResult == 14 || attemptState == AttemptState.FIRST_ATTEMPT) {
                        showTip(getStatusView(), statusMessage, getResources().getColor(tipTextColor));
                    } else {
                        showTip(getStatusView(), statusMessage, getResources().getColor(warnTextColor));
                    }

                    // Only codes 8 and 9 pick distance audio. Any other code passes NONE, which
                    // playAudio treats as a change of type, so the 500 ms wait for the next spoken
                    // prompt starts again.
                    AudioType audioType = AudioType.AUDIO_TYPE_NONE;
                    if (qualityResult == 8) {
                        audioType = AudioType.AUDIO_TYPE_CLOSER;
                    } else if (qualityResult == 9) {
                        audioType = AudioType.AUDIO_TYPE_FARER;
                    }

                    playAudio(audioType);

                    break;
                case 100:
                    // previewSize holds the width at index 0 and the height at index 1; the egg
                    // view gets width divided by height, for example 640x480 gives 1.333.
                    previewWidth = detectConfig.previewSize[0];
                    previewHeight = detectConfig.previewSize[1];
                    // 设置预览宽高比
                    float scale = previewWidth * 1.0f / previewHeight;
                    eggView.setScaleCamera(scale);
                    eggView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();

                    // In expand modes the preview is as tall as the egg frame, and its width is
                    // that height times the ratio. FULL_EXPAND inverts the ratio first: with a
                    // 640x480 preview and an egg 900 px tall the width is 900 × 0.75 = 675, not
                    // 1200.
                    if (detectConfig.expandPreview || expandMode == ExpandMode.FULL_EXPAND) {
                        int eggHeight = eggView.getEggFrameBottom() - eggView.getEggFrameTop();
                        params.height = eggHeight;
                        // 扩展模式：固定高度，宽度按比例计算
                        if (expandMode == ExpandMode.FULL_EXPAND) {
                            scale = previewHeight * 1.0f / previewWidth;
                        }
                        params.width = (int) (eggHeight * scale);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.topMargin = eggView.getEggFrameTop();
                    } else {
                        // 非扩展模式：按屏幕宽度居中显示
                        params.width = ScreenUtils.widthPixels;
                        // Without expansion, the height is the screen width times width/height; a
                        // 1080 px wide screen with a 640x480 preview gives 1440 px.
                        params.height = (int) (ScreenUtils.screenWidth * scale);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    }

                    cameraView.setLayoutParams(params);
                    // Set only after the layout above, and onSurfaceTextureReady starts the
                    // preview directly only when this flag is already true.
                    cameraReady = true;

                    // 300ms 后若预览仍未开启，则主动开启
                    cameraView.postDelayed(() -> {
                        // surfaceReady is set only by the direct start in onSurfaceTextureReady,
                        // so this fallback runs whenever that start was skipped. It does not check
                        // permissionType, and it does not set surfaceReady itself.
                        if (!surfaceReady.get()) {
                            PreviewFrameHandler.InstanceHolder.instance.startPreview(surfaceTexture);
                        }
                    }, 300);

                    if (DeviceFlags.longTextMode) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusTipsLayout.getLayoutParams();
                        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        // The box fits three 22 dp lines and two 12 dp gaps; at density 3 this is
                        // 66×3 + 36×2 = 270 px. It is then placed 5 dp above the egg's top edge.
                        layoutParams.height = ScreenUtils.dp2px(context, 22)*3 + ScreenUtils.dp2px(context, 12)*2;
                        int marginX = ScreenUtils.dp2px(context, 48);
                        layoutParams.setMargins(marginX, 0, marginX, 0);
                        //让状态栏在蛋蛋上方显示
                        int eggTop = eggView.getEggFrameTop() - layoutParams.height - ScreenUtils.dp2px(context, 5);
                        statusTipsLayout.setY(eggTop);
                        statusTipsLayout.setLayoutParams(layoutParams);
                        statusTipsLayout.setVisibility(View.VISIBLE);
                    } else {
                        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) statusTipsView.getLayoutParams();
                        if (detectConfig.expandPreview || expandMode == ExpandMode.FULL_EXPAND) {
                            // 扩展模式：放在蛋蛋上方
                            int statusTopMargin = (eggView.getEggFrameTop() + ScreenUtils.dp2px(context, 39)) / 2;
                            int statusHeightMargin = ScreenUtils.sp2px(context, 20) / 2;
                            params2.topMargin = statusTopMargin - statusHeightMargin;
                        } else {
                            float ratio = ScreenUtils.screenHeight * 1.0f / ScreenUtils.screenWidth;
                            // Screens taller than 16:9 get a 94 dp margin; for example 2400x1080
                            // has a ratio of 2.22, which is above 1.78. Others get 86 dp.
                            if (ratio > 16 / 9f) {
                                params2.topMargin = ScreenUtils.dp2px(context, 94);
                            } else {
                                params2.topMargin = ScreenUtils.dp2px(context, 86);
                            }
                        }
                        statusTipsView.setLayoutParams(params2);
                        statusTipsView.setVisibility(View.VISIBLE);
                    }


                    RelativeLayout.LayoutParams laFishng = (RelativeLayout.LayoutParams) finishTipsView.getLayoutParams();
                    // In long text mode the finish tip sits 16 sp below the big circle's centre
                    // and is 12 sp narrower than its diameter; otherwise only its top margin
                    // moves, to the original centre.
                    if (DeviceFlags.longTextMode) {
                        int centerBig = eggView.getCenterYBig();
                        laFishng.topMargin = centerBig + ScreenUtils.sp2px(context, 16);
                        laFishng.width = eggView.getRadiusBig() * 2 - ScreenUtils.sp2px(context, 12);
                    } else {
                        laFishng.topMargin = eggView.getCenterYOrg();
                    }
                    finishTipsView.setLayoutParams(laFishng);

                    finishTipsView.setVisibility(View.VISIBLE);

                    break;
                case 115:
                    int curStep = msg.getData().getInt("curStep");
                    // Every step except 14 resets the egg background and status bar to
                    // detectBgColor, undoing any colour applied earlier through message 118.
                    if (curStep != 14) {
                        eggView.setBgColor(getResources().getColor(detectBgColor));
                        ActivityUiHelper.setStatusBarColor(DistanceFlashFaceLivenessDetectActivity.this, getResources().getColor(detectBgColor));
                    }
                    switch (curStep) {
                        case 1:
                            if (attemptState == AttemptState.INITIAL) {
                                attemptState = AttemptState.FIRST_ATTEMPT;
                            } else if (attemptState == AttemptState.FIRST_ATTEMPT) {
                                attemptState = AttemptState.RETRY;
                            }
                            if (guideController != null) {
                                guideController.stop();
                            }
                            // Step 1 applies the configured preview offset; message 106 slides it
                            // toward zero, and step 3 snaps it to zero.
                            cameraView.setPreviewOffset(detectConfig.previewOffsetX, detectConfig.previewOffsetY);

                            // Clearing the finish flag here lets the quit dialog and the
                            // background exit act again on a retry that follows steps 16 or 17.
                            detectFinished = false;
                            updateCloseButton();

                            eggView.setAnimationState(EggView.AnimationState.FarMirror);

                            eggView.startAnimation();

                            // 蛋框透明度呼吸动画
                            ValueAnimator runningAlphaAnimator = eggView.alphaAnimator;
                            // A running breathing animator is cancelled before it is replaced, so
                            // two infinite animators never drive the egg alpha together. The new
                            // animator cycles 255 to 76 to 255 every 1500 ms with no end of its
                            // own.
                            if (runningAlphaAnimator != null && runningAlphaAnimator.isRunning()) {
                                eggView.alphaAnimator.cancel();
                            }
                            ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 76, 255);
                            alphaAnimator.setInterpolator(new LinearInterpolator());
                            alphaAnimator.addUpdateListener(new EggAlphaListener(eggView));
                            alphaAnimator.setDuration(1500L);
                            alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
                            eggView.alphaAnimator = alphaAnimator;
                            alphaAnimator.start();

                            radarView.setVisibility(View.GONE);
                            statusTipsView.setVisibility(View.VISIBLE);
                            finishTipsView.setVisibility(View.GONE);
                            break;
                        case 2:
                            showTip(
                                    getStatusView(),
                                    getResources().getString(ResourceResolver.getInstance(context).getStringId(getString(R.string.key_liveness_home_closer_prompt_text))),
                                    getResources().getColor(tipTextColor)
                            );
                            eggView.setAnimationState(EggView.AnimationState.Moving);
                            // Runs the Moving state once over 1000 ms, and AnimationFrameListener
                            // receives each frame.
                            ValueAnimator moveAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                            moveAnimator.setDuration(1000L);
                            moveAnimator.addUpdateListener(new AnimationFrameListener(DistanceFlashFaceLivenessDetectActivity.this));
                            moveAnimator.start();
                            // SLOWLY_APPROACH is one of the two prompts that playAudio plays at
                            // once, without the 500 ms wait.
                            playAudio(AudioType.AUDIO_TYPE_SLOWLY_APPROACH);
                            break;
                        case 3:
                            if (DeviceFlags.longTextMode) {
                                showTip(
                                        getStatusView(),
                                        getResources().getString(ResourceResolver.getInstance(context).getStringId(getString(R.string.key_liveness_home_closer_prompt_image_text))),
                                        getResources().getColor(tipTextColor)
                                );
                            }

                            eggView.setAnimationState(EggView.AnimationState.Guide_Strong);

                            // The guide animator is cancelled and replaced in the same way as the
                            // alpha animator at step 1, repeating every 1000 ms with ease-in-out
                            // timing.
                            ValueAnimator runningGuideAnimator = eggView.guideAnimator;
                            if (runningGuideAnimator != null && runningGuideAnimator.isRunning()) {
                                eggView.guideAnimator.cancel();
                            }
                            ValueAnimator guideAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                            guideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                            guideAnimator.addUpdateListener(new EggAlphaUpdater(eggView));
                            guideAnimator.setDuration(1000L);
                            guideAnimator.setRepeatCount(ValueAnimator.INFINITE);
                            eggView.guideAnimator = guideAnimator;
                            guideAnimator.start();

                            eggView.startAnimation();

                            cameraView.setPreviewOffset(0, 0);
                            break;
                        case 4:
                            statusTipsView.setVisibility(View.VISIBLE);

                            eggView.setAnimationState(EggView.AnimationState.NearMirror);

                            eggView.startAnimation();
                            break;
                        case 13:
                            statusTipsView.setVisibility(View.VISIBLE);
                            finishTipsView.setVisibility(View.GONE);
                            // Both branches show the same text; only the colour differs, with the
                            // normal colour during the first attempt and the warning colour
                            // otherwise.
                            if (attemptState == AttemptState.FIRST_ATTEMPT) {
                                showTip(
                                        getStatusView(),
                                        getResources().getString(ResourceResolver.getInstance(context).getStringId(getString(R.string.key_liveness_too_bright_text))),
                                        getResources().getColor(tipTextColor)
                                );
                            } else {
                                showTip(
                                        getStatusView(),
                                        getResources().getString(ResourceResolver.getInstance(context).getStringId(getString(R.string.key_liveness_too_bright_text))),
                                        getResources().getColor(warnTextColor)
                                );
                            }
                            break;
                        case 14:
                            // If the close button is shown and the colour is custom, the icon
                            // switches to the progress drawable. If the button is not shown, the
                            // layout is hidden. If it is shown without a custom colour, it stays
                            // unchanged.
                            if (detectConfig.showCloseButton && detectConfig.customBgColor) {
                                homeCloseIcon.setImageDrawable(getResources().getDrawable(closeDrawableOnProgress));
                            } else if (!detectConfig.showCloseButton) {
                                closeLayout.setVisibility(View.GONE);
                            }

                            eggView.setAnimationState(EggView.AnimationState.Progressing);
                            // -1 as an ARGB int is opaque white, used when the background colour
                            // comes from message 118.
                            if (useHoldStillPrompt) {
                                showTip(
                                        getStatusView(),
                                        getResources().getString(ResourceResolver.getInstance(context).getStringId(getString(R.string.key_liveness_home_promptStayStill_text))),
                                        -1
                                );
                            } else {
                                showTip(
                                        getStatusView(),
                                        getResources().getString(ResourceResolver.getInstance(context).getStringId(getString(R.string.key_liveness_home_promptStayStill_text))),
                                        getResources().getColor(tipTextColor)
                                );
                            }
                            playAudio(AudioType.AUDIO_TYPE_HOLD_ON);
                            break;
                        case 16:
                            // Step 16, step 17 and message 109 set this static renderer flag, and
                            // no code in this class clears it.
                            CameraPreviewRenderer.skipFrames = true;
                            closeLayout.setVisibility(View.GONE);
                            radarView.setScaning(false);
                            radarView.setVisibility(View.GONE);
                            eggView.setAnimationState(EggView.AnimationState.Finish);
                            finishTipsView.setVisibility(View.VISIBLE);
                            showTip(finishTipsView, getResources().getString(ResourceResolver.getInstance(context).getStringId(getString(R.string.key_liveness_home_promptWait_text))), -1);
                            break;
                        case 17:
                            eggView.setAnimationState(EggView.AnimationState.WhiteBlance);

                            radarView.setCenterYParam(eggView.getCenterYOrg());
                            radarView.setSpeed(6);
                            radarView.setScaning(true);
                            radarView.setVisibility(View.VISIBLE);
                            CameraPreviewRenderer.skipFrames = true;
                            break;
                    }
                    break;
                case 106:
                    float progress = msg.getData().getFloat("progress");
                    eggView.setGrowRatio(progress);
                    float endX = 0;
                    float endY = 0;
                    float startX = detectConfig.previewOffsetX;
                    float startY = detectConfig.previewOffsetY;
                    // Linear interpolation from the configured offset to zero; with an X offset of
                    // 40 and progress 0.25 the X offset is 40 + (0 − 40) × 0.25 = 30, and at
                    // progress 1 it reaches 0.
                    float trueX = startX + (endX - startX) * progress;
                    float trueY = startY + (endY - startY) * progress;
                    cameraView.setPreviewOffset(trueX, trueY);
                    break;
                case 117:
                    float muProgress = msg.getData().getFloat("progress");
                    eggView.setProgressRatio(muProgress);
                    break;
                case 118:
                    String colorStr = msg.getData().getString("color");
                    // Null or empty colours are ignored, and any colour is applied only when
                    // useHoldStillPrompt is set; Color.parseColor throws IllegalArgumentException
                    // for a string it cannot parse.
                    if (colorStr != null && colorStr.length() > 0) {
                        if (useHoldStillPrompt) {
                            eggView.setBgColor(Color.parseColor(colorStr));
                            ActivityUiHelper.setStatusBarColor(DistanceFlashFaceLivenessDetectActivity.this, Color.parseColor(colorStr));
                        }
                    }
                    break;
                case 104:
                    Bundle reultBundle = msg.getData();

                    // These keys match those written by onDetectFinish, which runs on the caller's
                    // thread before posting.
                    String token = reultBundle.getString("bizToken");
                    int errorCode = reultBundle.getInt("errorcode");
                    String errorMessage = reultBundle.getString("errormessage");
                    byte[] checkBytes = reultBundle.getByteArray("delta");
                    HashMap imageData = (HashMap) reultBundle.getSerializable("imagedata");

                    finishWithResult(errorCode, errorMessage, token, checkBytes, imageData);
                    break;
                case 108:
                    stopDetect();
                    break;
                case 109:
                    CameraPreviewRenderer.skipFrames = true;
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Removes every pending handler message first, so queued step, tip and result (104) messages
     * are dropped rather than running after the stop. A failure in pausePreview is swallowed so
     * stopDetection still runs, and the guide audio is stopped and reset to id -1.
     */
    public final void stopDetect() {
        uiHandler.removeCallbacksAndMessages(null);
        LivenessSession session = LivenessSession.SingletonHolder.INSTANCE;
        LivenessDetector detector = session.detector;
        try {
            if (detector != null) {
                detector.camera.backend.pausePreview();
            }
        } catch (Throwable e) {
        }
        if (detector != null) {
            detector.stopDetection();
        }
        eggView.stopAnimation();
        if (null != guideController) {
            guideController.stop();
            guideController.setAudio(-1, null);
        }
    }

    /**
     * Starts as null, so the first playAudio call always counts as a change of type.
     */
    public AudioType lastAudioType = null;
    public boolean audioPlaying = false;

    /**
     * A new type is recorded with the current time; SLOWLY_APPROACH and HOLD_ON play at once,
     * other types stay silent. The same type repeated plays once when at least 500 ms have passed
     * and it has not yet played. For CLOSER sent at 0, 300, 600 and 1200 ms, only the call at 600
     * ms plays.
     */
    public final void playAudio(AudioType promptType) {
        long now = System.currentTimeMillis();

        // 类型发生变化
        if (promptType != lastAudioType) {
            lastAudioType = promptType;
            lastAudioTime = now;

            // 缓慢靠近 / 保持不动 立即播放
            boolean isInstantPrompt =
                    promptType == AudioType.AUDIO_TYPE_SLOWLY_APPROACH ||
                            promptType == AudioType.AUDIO_TYPE_HOLD_ON;

            if (isInstantPrompt) {
                playAudioForType(promptType);
                audioPlaying = true;
            } else {
                audioPlaying = false;
            }
            return;
        }

        // 同一提示，等待 500ms
        if (now - lastAudioTime < 500) return;

        // 该提示已播放过
        if (audioPlaying) return;

        // 播放
        playAudioForType(promptType);
        audioPlaying = true;
    }

    public final void playAudioForType(AudioType promptType) {
        // 获取音频资源ID
        int audioResId = -1;
        // These cases follow the declaration order of the AudioType constants, so reordering that enum
        // changes which clip plays. Any ordinal outside 1 to 4 leaves the id at -1, and nothing
        // plays.
        switch (promptType.ordinal()) {
            case 1:
                audioResId = ResourceResolver.getInstance(this).getRawId(getResources().getString(R.string.key_distance_move_forward_m4a));
                break;
            case 2:
                audioResId = ResourceResolver.getInstance(this).getRawId(getResources().getString(R.string.key_distance_move_back_m4a));
                break;
            case 3:
                audioResId = ResourceResolver.getInstance(this).getRawId(getResources().getString(R.string.key_distance_approach_slowly_m4a));
                break;
            case 4:
                audioResId = ResourceResolver.getInstance(this).getRawId(getResources().getString(R.string.key_distance_hold_still_m4a));
                break;
        }
        // 获取文件名
        String fileName = null;
        // The file name comes from the same string keys as the resource id above, so each case's
        // clip and file name match.
        switch (promptType.ordinal()) {
            case 1:
                fileName = getResources().getString(R.string.key_distance_move_forward_m4a);
                break;
            case 2:
                fileName = getResources().getString(R.string.key_distance_move_back_m4a);
                break;
            case 3:
                fileName = getResources().getString(R.string.key_distance_approach_slowly_m4a);
                break;
            case 4:
                fileName = getResources().getString(R.string.key_distance_hold_still_m4a);
                break;
        }
        // A path like audioDir/name.m4a is built only when audioDir is non-empty, otherwise null
        // is passed. Playback needs a resolved id and a controller, and initData nulls the
        // controller when audio is disabled.
        String audioPath = null;
        if (!TextUtils.isEmpty(audioDir)) {
            audioPath = audioDir + "/" + fileName + ".m4a";
        }
        if (audioResId != -1 && null != guideController) {
            guideController.play(audioResId, audioPath);
        }
    }

    public final TextView getStatusView() {
        // Long text mode sends every status tip to the multi-line view inside statusTipsLayout
        // instead of the single status view.
        if (DeviceFlags.longTextMode) {
            return longModeTipsView;
        } else {
            return statusTipsView;
        }
    }

    public final void finishWithResult(int errorCode, String errorMessage, String token, byte[] checkBytes, HashMap imageData) {
        // resultDelivered is claimed atomically, so the result callback fires at most once even if
        // the result message, onError and a background exit all arrive.
        if (!isFinishing() && resultDelivered.compareAndSet(false, true)) {
            resultCallback.onFinished(errorCode, errorMessage, token, detectResultData, checkBytes, imageData);
            finish();
        }
    }

    public final void showTip(TextView tipView, String msg, int color) {
        // A null or empty message clears the text; the colour is applied unchanged, so -1 gives
        // white.
        tipView.setText(TextUtils.isEmpty(msg) ? "" : msg);
        tipView.setTextColor(color);
    }

    /**
     * Holds the activity weakly, so the views and dialog that keep this listener do not keep the
     * activity alive. It ignores clicks once the activity is gone or finishing, and it handles the
     * close layout and both quit-dialog buttons.
     */
    public static class ActionClickListener implements View.OnClickListener {
        public WeakReference<DistanceFlashFaceLivenessDetectActivity> acThis;

        public ActionClickListener(DistanceFlashFaceLivenessDetectActivity activity) {
            acThis = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View v) {
            DistanceFlashFaceLivenessDetectActivity activity = acThis.get();
            if (null == activity) return;
            if (activity.isFinishing()) return;
            if (v.getId() == R.id.ll_detect_close) {
                activity.onCloseClick();
            } else if (v.getId() == R.id.tv_face_dialog_left) {
                // The left button resumes the check: showQuitConfirm has already stopped
                // detection, so the attempt state goes back to INITIAL, the retry count rises and
                // the preview is started again.
                if (null != activity.quitDialog) activity.quitDialog.dismiss();
                SdkConfig.scene = activity.sourceTag;
                DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent(CANCEL_DIALOG_QUIT_CLICK, activity.bizToken, activity.livenessType));
                activity.attemptState = AttemptState.INITIAL;
                activity.retryCount++;
                PreviewFrameHandler.InstanceHolder.instance.startPreview(activity.surfaceTexture);
                ActivityUiHelper.refreshWindow(activity);
            } else if (v.getId() == R.id.tv_face_dialog_right) {
                activity.confirmQuit();
            }
        }
    }
    
    @Override
    public void onDetectStart() {
    }

    @Override
    public void onImageData(HashMap images) {
        imageData = images;
    }

    @Override
    public void onSurfaceTextureReady(SurfaceTexture surface) {
        // Posts layout code 100 before anything else. When that message has not yet run,
        // cameraReady is still false, the direct start below is skipped and the 300 ms fallback
        // starts the preview instead.
        surfaceTexture = surface;
        sendUiMessage(100, new Bundle());

        if (permissionType == 0) {
            if (cameraReady) {
                PreviewFrameHandler.InstanceHolder.instance.startPreview(surfaceTexture);
                surfaceReady.set(true);
            }
        } else if (permissionType == 1 && !ActivityUiHelper.hasRecordAudioPermission(this)) {
            exitWithReason(ExitReason.NO_AUDIO_RECORD_PERMISSION, bizToken);
        } else {
            DetectController controller = DetectController.ControllerHolder.INSTANCE;
            if (null == controller.projection) {
                // Traced on flags (requested, requesting): on the first call (false, false) the
                // flow starts and returns without a preview. While the request is pending (true,
                // true) it returns. After onActivityResult clears requesting (true, false) the
                // block is skipped, and the code falls through to start the controller and the
                // preview.
                if (!permissionRequested || requestingPermission) {
                    if (permissionRequested) {
                        return;
                    }
                    SdkConfig.scene = SCENE;
                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent(SCRN_PERMISSIONS_DETECT, bizToken, livenessType));
                    permissionRequested = true;
                    requestingPermission = true;
                    controller.start(this);
                    return;
                }
            }

            // Reached when the controller already has a projection or the permission flow has
            // completed; the controller is started again before the preview.
            controller.start(this);
            PreviewFrameHandler.InstanceHolder.instance.startPreview(surfaceTexture);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, int width, int height) {
        CameraPreviewRenderer previewRenderer = cameraView.renderer;
        previewRenderer.frameAvailable.set(true);
        // A new buffer is allocated for every frame, sized width × height × 3 / 2; a 640x480 frame
        // needs 460800 bytes.
        previewRenderer.frameBuffer = new byte[width * height * 3 / 2];
        previewRenderer.processFrame(data, width, height, null);
        ((GLRendererHostImpl) previewRenderer.rendererHost).surfaceView.requestRender();
    }

    @Override
    public void onProgress(float progress) {
        Bundle bundle = new Bundle();
        bundle.putFloat("progress", progress);
        sendUiMessage(117, bundle);
    }

    @Override
    public void onStepChanged(int step) {
        // Runs on the detector's thread. currentStep and detectFinished are written before the
        // message is posted, so the quit dialog and the background exit are blocked as soon as
        // step 16 or 17 arrives, not only after the handler runs.
        currentStep = step;
        if (step == 16 || step == 17) {
            detectFinished = true;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("curStep", step);
        sendUiMessage(115, bundle);
    }

    @Override
    public void onStatusBarColor(int statusBarColor) {
        ActivityUiHelper.setStatusBarColor(DistanceFlashFaceLivenessDetectActivity.this, statusBarColor);
    }

    @Override
    public void onPreviewSize(int width, int height) {
    }

    @Override
    public void onScreenOffset(int offsetTop, int offsetBottom) {
    }

    @Override
    public void exitWithReason(ExitReason exceptionReason, String faceId) {
        // Camera and device failures, background, user cancel and authorization failure each have
        // a suffix; any other reason leaves only the prefix. The activity is not finished here;
        // the converted result is handed to PreviewFrameHandler.deliverResult.
        String reason;
        if (exceptionReason == ExitReason.CAMERA_NOT_SUPPORT || exceptionReason == ExitReason.DEVICE_NOT_SUPPORT) {
            reason = CAMERA_FAIL_RES;
        } else if (exceptionReason == ExitReason.GO_TO_BACKGROUND) {
            reason = HOME_BACKGROUND_RES;
        } else if (exceptionReason == ExitReason.USER_CANCEL) {
            reason = USER_CANCELDETECT_RES;
        } else if (exceptionReason == ExitReason.SCRN_AUTHORIZATION_FAIL) {
            reason = SCRN_AUTHORITION_STRING_RES;
        } else {
            reason = "";
        }
        SdkConfig.scene = sourceTag;
        DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent(FAIL_DETECT_FACE_TOKEN + reason, bizToken, livenessType));
        DetectResult result = DetectUtils.toDetectResult(exceptionReason);
        PreviewFrameHandler.InstanceHolder.instance.deliverResult(result);
    }

    @Override
    public void confirmQuit() {
        // Dismisses the dialog and logs the confirm click before the exit, so the event is
        // recorded even though the exit reports USER_CANCEL.
        if (null != quitDialog) {
            quitDialog.dismiss();
        }
        SdkConfig.scene = sourceTag;
        DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent(CONFIRM_DIALOG_QUIT_CLICK, bizToken, livenessType));
        exitWithReason(ExitReason.USER_CANCEL, bizToken);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_distance_flash_liveness_ex;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the preview request code with RESULT_OK counts as granted; any other combination,
        // including other request codes, takes the refusal branch. SCRN_PASS_PERMISSIONS_DETECT is
        // recorded afterwards on every path.
        if (requestCode == REQUEST_CAMERA_PREVIEW && resultCode == Activity.RESULT_OK) {
            SdkConfig.scene = SCENE;
            DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent(SCRN_USER_CLICK_YES, bizToken, livenessType));
            requestingPermission = false;
            DetectController controller = DetectController.ControllerHolder.INSTANCE;
            controller.onActivityResult(requestCode, resultCode, data, true);
            PreviewFrameHandler.InstanceHolder.instance.startPreview(surfaceTexture);
        } else {
            SdkConfig.scene = SCENE;
            DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent(SCRN_USER_CLICK_NO, bizToken, livenessType));
            // After a refusal with permissionType 1, a dialog that cannot be cancelled leaves
            // through SCRN_AUTHORIZATION_FAIL. With other types, the window gets FLAG_SECURE and
            // the preview starts anyway.
            if (permissionType == 1) {
                String message = getResources().getString(permissionDeniedMessage);
                String positiveText = getResources().getString(permissionDeniedButton);
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(message)
                        .setPositiveButton(positiveText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestingPermission = false;
                                        dialog.dismiss();
                                        exitWithReason(ExitReason.SCRN_AUTHORIZATION_FAIL, bizToken);
                                    }
                                })
                        .create().show();
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                requestingPermission = false;
                PreviewFrameHandler.InstanceHolder.instance.startPreview(surfaceTexture);
            }
        }
        SdkConfig.scene = SCENE;
        DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent(SCRN_PASS_PERMISSIONS_DETECT, bizToken, livenessType));
    }

    /**
     * Always stops detection. Only while the check is unfinished and the activity is not
     * finishing, it reports GO_TO_BACKGROUND and delivers code 1017. It then releases resources
     * when finishing, and any exception ends it silently.
     */
    public final void handleLeaveBackground() {
        try {
            stopDetect();
            if (!isFinishing() && !detectFinished) {
                SdkConfig.inBackground = true;

                ExitReason reason = ExitReason.GO_TO_BACKGROUND;
                exitWithReason(reason, bizToken);
                finishWithResult(1017, reason.message, bizToken, null, null);
            }
            if (isFinishing()) {
                releaseResources();
            }
        } catch (Exception e) {
        }
    }

    public final void updateCloseButton() {
        // Restores the normal close drawable and shows the layout when the config allows it; step
        // 1 calls this to undo step 14's changes.
        if (detectConfig.showCloseButton) {
            homeCloseIcon.setImageDrawable(getResources().getDrawable(closeDrawable));
            closeLayout.setVisibility(View.VISIBLE);
        } else {
            closeLayout.setVisibility(View.GONE);
        }
    }

    public final void sendUiMessage(int what, Bundle info) {
        // Each call builds a new Message with the given Bundle, which the handler reads through
        // getData.
        Message msg = new Message();
        msg.what = what;
        msg.setData(info);
        uiHandler.sendMessage(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While a permission request is pending, the pause comes from that request, so no
        // background exit happens. leaveOnStop decides whether onPause or onStop triggers the
        // exit.
        if (requestingPermission) {
            return;
        }

        if (!detectConfig.leaveOnStop) {
            handleLeaveBackground();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (detectConfig.leaveOnStop) {
            handleLeaveBackground();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    public boolean destroyed = false;

    /**
     * The destroyed flag makes repeated calls from onDestroy and handleLeaveBackground do nothing.
     * If any step throws before the flag is set, the error is swallowed and the next call starts
     * over.
     */
    public final void releaseResources() {
        if (destroyed) return;

        try {
            // 清除检测会话中的回调
            LivenessSession session = LivenessSession.SingletonHolder.INSTANCE;
            // The session's callbacks are cleared under the same lock initData uses to set them,
            // so a detector reading them under that lock never sees one set and the other cleared.
            synchronized (session) {
                Thread.currentThread().getName();
                session.detectListener = null;
                session.resultCallback = null;
            }

            cameraView.onPause();
            if (uiHandler != null) {
                uiHandler.removeCallbacksAndMessages(null);
            }

            if (guideController != null) {
                guideController.release();
            }
            if (eggView != null) {
                eggView.stopAnimation();
            }
            if (quitDialog != null) {
                quitDialog.dismiss();
            }

            DetectController.ControllerHolder.INSTANCE.release(this);

            destroyed = true;
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Set only when onSurfaceTextureReady starts the preview directly; the delayed check in case
     * 100 reads it.
     */
    public AtomicBoolean surfaceReady = new AtomicBoolean(false);

    /**
     * Guards finishWithResult, and it is never reset, so each activity instance delivers one
     * result.
     */
    private final AtomicBoolean resultDelivered = new AtomicBoolean(false);

    @Override
    public void initData() {
        /**
         * 初始化传递参数
         */
        useCloudMode = DeviceFlags.cloudMode;
        LivenessSession session = LivenessSession.SingletonHolder.INSTANCE;
        synchronized (session) {
            Thread.currentThread().getName();
            session.detectListener = this;
            session.resultCallback = this;
        }

        bizToken = DetectUtils.getBizToken(getApplicationContext());
        detectConfig = DetectUtils.getConfig(this);
        guideController = new GuideController(this);
        eggView.setOffsetOpen(detectConfig.offsetOpen);
        livenessType = detectConfig.livenessType;
        statusTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(statusTextSize));
        finishTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(finishTextSize));

        longModeTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(statusTextSize));
        finishTipsView.setTextColor(Color.WHITE);
        if (DeviceFlags.longTextMode) {
            SharedPrefsUtils.fitText(longModeTipsView, 3, 8);
            SharedPrefsUtils.fitText(finishTipsView, 2, 8);
        }

        if (!showPoweredBy) {
            poweredByIcon.setVisibility(View.GONE);
        } else {
            poweredByIcon.setImageDrawable(getResources().getDrawable(poweredByDrawable));
            poweredByIcon.setVisibility(View.VISIBLE);
        }

        if (1 == detectConfig.topTipsType) {
            String tips = useCloudMode ?
                    getResources().getString(ResourceResolver.getInstance(context).getStringId(getString(R.string.key_liveness_home_prompt_text))) :
                    detectConfig.topTipsText ;
            if (!TextUtils.isEmpty(tips)) {
                topTipsView.setVisibility(View.VISIBLE);
                topTipsView.setText(tips);
                if (0 != topTipsBgColor) {
                    topTipsView.setBackgroundColor(getResources().getColor(topTipsBgColor));
                }

                if (0 != topTipsTextColor) {
                    topTipsView.setTextColor(getResources().getColor(topTipsTextColor));
                }

            }
        }

        updateCloseButton();

        if (!detectConfig.audioDisabled) {
            if (volumeTipEnabled) {
                showVolumeTip(volumeTip);
            }
        } else {
            guideController = null;
        }

        permissionType = detectConfig.permissionType;
        // Any configured permission type collapses to 0 when this check returns false, so
        // onSurfaceTextureReady starts the preview directly.
        if (!SharedPrefsUtils.isScreenRecordEnabled(this)) {
            permissionType = 0;
        }

        //是否自定义呼吸灯颜色
        useHoldStillPrompt = DetectUtils.getConfig(this).customBgColor;
        //计算和适配蛋蛋大小
        float smallWidth = detectConfig.eggWidthSmall;
        float width = detectConfig.eggWidth;
        float bigWidth = detectConfig.eggWidthBig;
        // FULL_EXPAND replaces the configured widths. The big egg uses the mean of the big and
        // normal widths: 0.6 and 0.7 give 0.65, and the small egg gets 0.45.
        if (expandMode == ExpandMode.FULL_EXPAND) {
            width = 0.6f;
            bigWidth = 0.7f;
            smallWidth = 0.45f;
        }
        float averageWidth = (bigWidth + width) / 2;


        eggView.setPercentWidthBig(averageWidth);
        eggView.setPercentWidthSmall(smallWidth);

        SdkConfig.scene = SCENE;
        DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent(FEED_EVENT_DETECT_SUCCESS, bizToken, livenessType));
    }

    @Override
    public void initViews() {
        cameraView = findViewById(R.id.liveness_layout_cameraView);
        cameraView.setVisibility(View.VISIBLE);
        cameraView.surfaceCallback = this;
        cameraView.frameCallback = this;
        // The renderer and its host are assigned before setRenderer. GLSurfaceView requires
        // setEGLContextClientVersion to be called before setRenderer, and continuous mode redraws
        // regardless of requestRender calls.
        cameraView.renderer = new CameraPreviewRenderer(null, null, this, this);
        cameraView.renderer.rendererHost = cameraView.renderHost;
        cameraView.setPreserveEGLContextOnPause(true);
        cameraView.setEGLContextClientVersion(2);
        cameraView.setRenderer(cameraView.renderer);
        cameraView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        radarView = findViewById(R.id.radar_view);
        eggView = findViewById(R.id.egg_view);
        eggView.setProgressCallback(this);
        eggView.setStatusBarColorCallback(this);
        closeClickListener = new DistanceFlashFaceLivenessDetectActivity.ActionClickListener(DistanceFlashFaceLivenessDetectActivity.this);
        topTipsView = findViewById(R.id.tv_liveness_top_tips);
        statusTipsView = findViewById(R.id.tv_status_tips);
        finishTipsView = findViewById(R.id.tv_finish_tips);
        poweredByIcon = findViewById(R.id.iv_face_powerby);
        homeCloseIcon = findViewById(R.id.iv_liveness_homepage_close);
        closeLayout = findViewById(R.id.ll_detect_close);
        closeLayout.setOnClickListener(closeClickListener);
        LinearLayout rootLayout = findViewById(R.id.root);
        // 长文案检测提示
        statusTipsLayout = findViewById(R.id.rl_status_tips);
        longModeTipsView = findViewById(R.id.tv_status_tips_long_mode);
    }

    @Override
    public void showQuitConfirm() {
        //检测结束后或不显示关闭按钮时不弹退出确认框
        if (detectFinished || !detectConfig.showCloseButton) return;

        if (quitDialog == null || !quitDialog.isShowing()) {
            quitDialog = dialogFactory.createQuitDialog(!detectConfig.expandPreview, closeClickListener);
            SdkConfig.scene = sourceTag;
            DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent(DETECT_QUIT_CLICK, bizToken, livenessType));
            stopDetect();
        }
    }

    @Override
    public void onQualityResult(int qualityResult) {
        Bundle bundle = new Bundle();
        bundle.putInt("qualityResult", qualityResult);
        sendUiMessage(102, bundle);
    }

    @Override
    public void onDetectFinish(int errorCode, String errorMessage, DetectResultData detectData, byte[] delta, byte[] extraData) {
        Bundle bundle = new Bundle();
        bundle.putString("bizToken", bizToken);
        bundle.putInt("errorcode", errorCode);
        bundle.putString("errormessage", errorMessage);
        bundle.putByteArray("delta", delta);
        bundle.putSerializable("imagedata", imageData);
        detectResultData = DetectUtils.toResultData(detectData);
        sendUiMessage(104, bundle);
    }

    @Override
    public void onBackgroundColor(String color) {
        Bundle bundle = new Bundle();
        bundle.putString("color", color);
        sendUiMessage(118, bundle);
    }

    @Override
    public void onError(Throwable e) {
        finishWithResult(1005, String.format("{%s}", DetectUtils.getErrorMessage(e)), bizToken, "".getBytes(), null);
    }
}
