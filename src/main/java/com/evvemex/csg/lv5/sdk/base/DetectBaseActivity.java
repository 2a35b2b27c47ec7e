package com.evvemex.csg.lv5.sdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.evvemex.csg.lv5.sdk.R;
import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;
import com.megvii.lv5.ExitReason;
import com.megvii.lv5.ExpandMode;
import com.megvii.lv5.FileResult;

import app.liveness.ActivityUiHelper;
import app.liveness.CallbackSession;
import app.liveness.ConfigRegistry;
import app.liveness.DefaultResultHandler;
import app.liveness.QuitDialogFactory;
import app.liveness.ResultReporter;
import liveness.ScreenUtils;

/**
 * Base of the liveness detect pages: the look (colours, sizes, icons) from the SDK's resources,
 * the quit dialog, the quality prompts, and where the final result goes. A page gives its layout
 * and fills in views and data; onCreate runs initViews, then initData.
 */
public abstract class DetectBaseActivity extends Activity {
    public Context context;
    public ExpandMode expandMode = ExpandMode.NO_EXPAND;
    public int tipTextColor = R.color.liveness_tip_text;
    public int warnTextColor = R.color.liveness_warn_text;
    public int detectBgColor = R.color.liveness_detect_bg;
    public int topTipsBgColor = R.color.liveness_top_tips_bg;
    public int topTipsTextColor = R.color.liveness_top_tips_text;
    public int statusTextSize = R.dimen.liveness_status_text_size;
    public int finishTextSize = R.dimen.liveness_finish_text_size;
    public int closeDrawable = R.drawable.liveness_close;
    public int closeDrawableOnProgress = R.drawable.liveness_close_on_progress;
    public int poweredByDrawable = R.drawable.liveness_powered_by;
    public boolean showPoweredBy = false;
    public boolean volumeTipEnabled = true;
    public String volumeTip;
    public int permissionDeniedMessage = R.string.liveness_scrn_permission_denied;
    public int permissionDeniedButton = R.string.liveness_scrn_permission_denied_button;
    /** Local directory of downloaded voice prompts; empty when they come from the resources. */
    public String audioDir = "";
    public boolean requestingPermission = false;
    public AlertDialog quitDialog;
    public QuitDialogFactory dialogFactory;
    /** Where the final result goes: the session's reporter of the way the SDK was started. */
    public ResultReporter resultCallback;
    public FileResult detectResultData;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public abstract void exitWithReason(ExitReason exceptionReason, String faceId);

    public abstract void confirmQuit();

    public abstract void showQuitConfirm();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        ScreenUtils.init(this);
        ExpandMode configured = ConfigRegistry.getInstance().config;
        if (configured != null) {
            expandMode = configured;
        }
        volumeTip = getString(R.string.liveness_volume_tip);
        dialogFactory = new QuitDialogFactory(this);
        resultCallback = LoadingActivity.useSession ? DefaultResultHandler.InstanceHolder.instance
                : CallbackSession.InstanceHolder.instance;
        ActivityUiHelper.refreshWindow(this);
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    /**
     * The close icon asks before leaving.
     */
    public void onCloseClick() {
        showQuitConfirm();
    }

    @Override
    public void onBackPressed() {
        showQuitConfirm();
    }

    /**
     * Tells the user to turn the sound up when the media volume is off.
     */
    public void showVolumeTip(String tip) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
                && !TextUtils.isEmpty(tip)) {
            Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The prompt for a quality code of the detector; unknown codes keep the face-in-frame prompt.
     */
    public String getQualityTip(int qualityResult, int step) {
        int resId;
        switch (qualityResult) {
            case 8:
                resId = R.string.liveness_quality_move_closer;
                break;
            case 9:
                resId = R.string.liveness_quality_move_away;
                break;
            case 2:
            case 3:
                resId = R.string.liveness_quality_too_dark;
                break;
            case 4:
                resId = R.string.liveness_too_bright_text;
                break;
            case 5:
            case 6:
                resId = R.string.liveness_quality_blurry;
                break;
            case 7:
                resId = R.string.liveness_quality_face_covered;
                break;
            case 14:
                resId = R.string.liveness_home_prompt_stay_still_text;
                break;
            default:
                resId = R.string.liveness_home_prompt_text;
                break;
        }
        return getString(resId);
    }
}
