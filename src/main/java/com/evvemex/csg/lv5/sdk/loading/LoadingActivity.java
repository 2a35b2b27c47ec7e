/*
 * Shows a loading page with a spinning progress indicator while a liveness detection request
 * starts, and lets the user quit through a confirmation dialog. The static fields, set before
 * launch, choose one of two paths. When useSession is true, sessionConfig builds the request and a
 * confirmed quit goes to DefaultResultHandler. Otherwise livenessConfig is used, and a confirmed
 * quit first tries to upload a data delta, then reports error 1011 to CallbackSession. onCreate
 * finishes at once if the chosen config is null, and onDestroy clears both configs, so they must
 * be set again before each launch. Each user action is recorded as a data point tagged with token.
 */
package com.evvemex.csg.lv5.sdk.loading;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvemex.csg.lv5.lib.jni.FaceDelta;
import com.evvemex.csg.lv5.sdk.R;
import com.megvii.lv5.ExitReason;
import com.megvii.lv5.HttpUploader;

import liveness.BankListAdapter;
import app.liveness.CallbackSession;
import liveness.CodecUtils;
import app.liveness.DataPointStore;
import app.liveness.DefaultResultHandler;
import liveness.DeltaUploadCallback;
import app.liveness.DeviceFlags;
import app.liveness.SdkConfig;
import app.liveness.HideViewsTask;
import liveness.LivenessLoadingCallback;
import liveness.LivenessLoadingListener;
import app.liveness.ConfigBase;
import app.liveness.DetectionConfig;
import app.liveness.LivenessConfig;
import app.liveness.LivenessRequestBuilder;
import app.liveness.LivenessRouter;
import app.liveness.LivenessSession;
import app.liveness.LoadingResultHandler;
import app.liveness.MarkerInterface;
import app.liveness.ResourceResolver;
import app.liveness.SdkSession;
import liveness.SdkUtils2;
import app.liveness.ShowLoadingRunnable;

public class LoadingActivity extends Activity implements View.OnClickListener {

    public TextView loadingText;
    public ProgressBar progressBar;
    public RelativeLayout closeLayout;
    public Context appContext;
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing when the activity goes away.
     */
    public AlertDialog quitDialog = null;

    /**
     * The chosen config's bizToken, or "default-token" when it is null; it tags every data point
     * this page records.
     */
    public String token;

    /**
     * Static, so it must be set before the activity starts; both onCreate and the quit
     * confirmation read it to pick their path.
     */
    public static boolean useSession;
    public static DetectionConfig sessionConfig;
    public static LivenessConfig livenessConfig;

    /**
     * Posts HideViewsTask to the UI thread, so it may be called from a background thread.
     */
    public static void runOnUi(LoadingActivity activity) {
        activity.runOnUiThread(new HideViewsTask(activity));
    }

    /**
     * Back presses and the close layout both lead here. setCancelable(false) keeps the dialog open
     * until one of its two buttons is pressed.
     */
    public final void showQuitDialog(Context activity, String hint) {
        SdkConfig.sdkTag = "liveness-sdk";
        DataPointStore.addDataPoint(SdkConfig.Holder.INSTANCE.createEvent("click_quit_icon", token, 4));
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage(hint).setCancelable(false).setPositiveButton(getString(R.string.face_loadingpage_dialog_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                SdkConfig.sdkTag = "liveness-sdk";
                SdkConfig tracker = SdkConfig.Holder.INSTANCE;
                DataPointStore.addDataPoint(tracker.createEvent("click_confirm_quit", token, 4));
                SdkConfig.sdkTag = "liveness-sdk";
                DataPointStore.addDataPoint(tracker.createEvent("cancel_loading:user_cancel", token, 4));

                // The session path hands USER_CANCEL to its result handler; the other path reports
                // through CallbackSession after the delta upload attempt.
                if (useSession) {
                    DefaultResultHandler.InstanceHolder.instance.handleResult(ExitReason.USER_CANCEL);
                } else {
                    CallbackSession session = CallbackSession.InstanceHolder.instance;
                    if (session.context != null) {
                        LivenessConfig config = session.livenessConfig;
                        // Without a context, config or host the upload is skipped without
                        // notice. The cancel is still reported below.
                        if (config != null && config.token != null) {
                            String bizToken = config.bizToken;
                            if (bizToken != null) {
                                try {
                                    // The libraries are loaded before the native FaceDelta call. A
                                    // load failure is caught by the Throwable catch below, so the
                                    // cancel is still reported.
                                    System.loadLibrary("csgfaceEx");
                                    System.loadLibrary("finauthlivenessv5Ex");
                                    String logInfo = LivenessRequestBuilder.buildUploadLogInfo(session.context, bizToken);
                                    String dataPointsJson = DataPointStore.getDataPointsJson();
                                    // Builds the delta from the asset flag, the recorded data
                                    // points as JSON and the upload log info, with an empty final
                                    // argument.
                                    byte[] bytes = FaceDelta.getDeltaWithoutVideo(DeviceFlags.modelAnimationAssets, dataPointsJson, logInfo, "");
                                    LivenessConfig guardAgent = session.livenessConfig;
                                    // In mode 5, the delta goes Base64-encoded through the
                                    // router (Base64.DEFAULT, with line breaks).
                                    // Otherwise the raw bytes go over HTTP.
                                    if (guardAgent.mode == 5) {
                                            String deltaSourceBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                                            CallbackSession callback = SdkSession.defaultCallback;
                                            SdkSession instance = SdkSession.InstanceHolder.instance;
                                            MarkerInterface markerInterface = instance.stateMachine;
                                            // With no state machine, the mode 5 upload is skipped.
                                            // A state machine that is not a LivenessRouter fails
                                            // the cast, which the catch below absorbs.
                                            if (markerInterface != null) {
                                                ((LivenessRouter) markerInterface).uploadDelta(bizToken, 2, deltaSourceBase64, new DeltaUploadCallback(session));
                                            }
                                    } else {
                                        HttpUploader.getInstance().uploadDelta(session.context, guardAgent.token, bizToken, 2, bytes, null);
                                    }
                                } catch (Throwable e) {
                                }
                            }
                        }
                    }
                    // Runs whether the upload succeeded, failed or was skipped.
                    session.onError(1011, "USER_CANCEL");
                }
                // Finishes the page before closing the dialog; onDestroy then finds it already
                // dismissed.
                finish();
                dialogInterface.dismiss();
            }

           
        }).setNegativeButton(getString(R.string.face_loadingpage_dialog_no), new DialogInterface.OnClickListener() {
            // Declining only records the choice; detection keeps running and the page stays.
            public void onClick(DialogInterface dialogInterface, int i) {
                SdkConfig.sdkTag = "liveness-sdk";
                DataPointStore.addDataPoint(SdkConfig.Holder.INSTANCE.createEvent("click_cancel_quit", token, 4));
                dialogInterface.dismiss();
            }
        });
        quitDialog = dialog.create();
        quitDialog.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_loading);
        // Finishes when the config for the chosen path is null, for example when the activity is
        // started again after onDestroy cleared them. The return keeps the code below from
        // dereferencing a null config.
        if (useSession ? sessionConfig == null : livenessConfig == null) {
            finish();
            return;
        }
        if (useSession) {
            token = sessionConfig != null && sessionConfig.bizToken != null ? sessionConfig.bizToken : "default-token";
            // The session path passes an empty extra; the other path passes livenessConfig.extra.
            SdkUtils2.initPage(this, sessionConfig.language,"");
        } else {
            token = livenessConfig != null && livenessConfig.bizToken != null ? livenessConfig.bizToken : "default-token";
            SdkUtils2.initPage(this, livenessConfig.language, livenessConfig.extra);
        }

        appContext = getApplicationContext();
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        loadingText = findViewById(R.id.tv_loading);
        // The loading text is looked up through ResourceResolver by a key string, not set from the
        // string resource directly.
        loadingText.setText(ResourceResolver.getInstance(this).getStringId(getString(R.string.key_liveness_home_loading_page_text)));
        closeLayout = findViewById(R.id.rl_loading_close);
        closeLayout.setOnClickListener(this);
        // Overrides the loaded animation: 1000 ms per turn, a repeat count of -1
        // (Animation.INFINITE) so it never stops, and a linear interpolator for constant speed.
        final RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.face_liveness_progress_circle_shape);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        int identifier = ResourceResolver.getInstance(this).getDrawableId(getString(R.string.key_liveness_loading_icon));
        Drawable drawable = getResources().getDrawable(identifier);
        // The custom spinner and its rotation are applied only when the resolved drawable is
        // non-null; otherwise the bar keeps its default look.
        if (drawable != null) {
            progressBar.setIndeterminateDrawable(drawable);
            progressBar.startAnimation(rotateAnimation);
        }
        this.runOnUiThread(new ShowLoadingRunnable(this));
        if (useSession) {
            // The session request encodes sessionConfig.extraInfo, while the liveness request
            // below encodes null. Each path supplies its own pair of listeners, which take this
            // activity.
            ConfigBase request = SdkUtils2.buildSessionRequest(sessionConfig);
            request.encodedInfo = CodecUtils.encodeInfo(appContext, sessionConfig.extraInfo);
            LivenessSession.SingletonHolder.INSTANCE.startDetection(appContext.getApplicationContext(), request, new LoadingResultHandler(this), new BankListAdapter(this), null);
        } else {
            ConfigBase request = SdkUtils2.buildLivenessRequest(livenessConfig);
            request.encodedInfo = CodecUtils.encodeInfo(appContext, null);
            LivenessLoadingCallback detectorListener = new LivenessLoadingCallback(this);
            LivenessLoadingListener detectorListener1 = new LivenessLoadingListener(this);
            // The application context goes to the detector instead of the activity.
            LivenessSession.SingletonHolder.INSTANCE.startDetection(appContext.getApplicationContext(), request, detectorListener, detectorListener1, null);
        }
        SdkConfig.sdkTag = "liveness-sdk";
        // Recorded only after detection has been started.
        DataPointStore.addDataPoint(SdkConfig.Holder.INSTANCE.createEvent("enter_loading_page", token, 4));
    }


    @Override
    public void onBackPressed() {
        // Back does not close the page directly; it opens the same quit dialog as the close
        // button.
        showQuitDialog(this, getString(R.string.face_loadingpage_dialog_tips));
    }

    @Override
    public void onClick(View view) {
        showQuitDialog(this, getString(R.string.face_loadingpage_dialog_tips));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not outlive the activity's window.
        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
        }
        // Clearing both configs means a later launch must set them again, or the onCreate guard
        // finishes the page at once.
        livenessConfig = null;
        sessionConfig = null;
    }
}
