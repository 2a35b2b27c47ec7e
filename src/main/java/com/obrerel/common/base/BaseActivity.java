package com.obrerel.common.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belnelin.drarelia.R;
import com.obrerel.biz.download.utils.DownloadHelperBase;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.evl.model.SourceSet;
import com.obrerel.util.trackpoint.TrackPoint2;
import com.obrerel.util.DeviceUtil;

import java.io.Serializable;

import app.permission.PermissionRequester;
import app.share.ShareHandlerRegistry;
import skin.SkinHelper;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's pages: keeps the page's dialogs, subscriptions and result listeners, the share
 * handlers and the source the page was opened from, and releases them when the page is destroyed.
 */
public class BaseActivity extends AppCompatActivity {

    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Wide layout: on tablets the pages show more columns and a lower header. */
    public boolean trackPaused;

    /** Subscriptions that live as long as the page. */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /** Result listeners by key; every result is handed to each of them. */
    private final SparseArray<ActivityResultListener> resultListeners = new SparseArray<>();

    /** The dialog shown over the page (dismissed when the session is kicked out). */
    public Dialog primaryDialog;
    private Dialog secondaryDialog;
    private Resumable resumeListener;
    private PermissionRequester.ActivityResultListener permissionHandler;
    private ShareHandlerRegistry shareHandlerRegistry;
    private DownloadHelperBase downloadHelper;
    private SourceEvtData sourceEvtData;
    private PopupWindow tipPopup;
    /** The play source when the page was made, put back each time the page comes to the front. */
    protected SourceSet sourceSet;
    /** The page was opened from a link (extra "isFromScheme"); onLoadExtra reads it. */
    protected boolean sourceFlag;
    private TrackPoint2 trackPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackPaused = DeviceUtil.isTabletDevice();
        Intent intent = getIntent();
        if (intent != null) {
            Serializable data = intent.getSerializableExtra("SOURCE_EVTDATA_KEY");
            if (data instanceof SourceEvtData) {
                sourceEvtData = (SourceEvtData) data;
            }
        }
        sourceSet = SourceSetSingleton.getInstance().getTempSourceSetOnCreate();
    }

    /** Reads the extras the page was opened with: its source and whether a link opened it. */
    protected void onLoadExtra() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        sourceFlag = intent.getBooleanExtra("isFromScheme", false);
        Serializable data = intent.getSerializableExtra("SOURCE_EVTDATA_KEY");
        if (data instanceof SourceEvtData) {
            sourceEvtData = (SourceEvtData) data;
        }
    }

    /** Called by pages at the end of onCreate, once their views are set: reads the extras. */
    protected void afterCreate() {
        onLoadExtra();
    }

    /** The source the page was opened from; an empty one when it was opened without. */
    public SourceEvtData getPlayInfo() {
        return sourceEvtData != null ? sourceEvtData : new SourceEvtData();
    }

    /** The tracker of the page's list (made on first use, released with the page). */
    public TrackPoint2 getTrackPoint() {
        if (trackPoint == null) {
            trackPoint = new TrackPoint2();
        }
        return trackPoint;
    }

    /** Shows or hides the play bar of the page (the view container_play_ctrl_bar), when it has one. */
    public void setPlayCtrlBarVisibility(int visibility) {
        View bar = findViewById(R.id.container_play_ctrl_bar);
        if (bar != null) {
            bar.setVisibility(visibility);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeListener != null) {
            resumeListener.onResume();
        }
        SourceSetSingleton.getInstance().resetSourceSetOnResume(this, sourceSet);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHandlerRegistry != null) {
            shareHandlerRegistry.dispatchActivityResult(requestCode, resultCode, data);
        }
        for (int i = 0; i < resultListeners.size(); i++) {
            resultListeners.valueAt(i).onActivityResult(requestCode, resultCode, data);
        }
        if (permissionHandler != null) {
            PermissionRequester.ActivityResultListener listener = permissionHandler;
            permissionHandler = null;
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        disposables.dispose();
        dismissQuietly(primaryDialog);
        primaryDialog = null;
        dismissQuietly(secondaryDialog);
        secondaryDialog = null;
        dismissTipPopup();
        resultListeners.clear();
        resumeListener = null;
        permissionHandler = null;
        if (trackPoint != null) {
            trackPoint.release();
            trackPoint = null;
        }
    }

    /** The skin changed: the page's views take the new skin. Pages extend this for their own parts. */
    public void onSkinChanged() {
        SkinHelper.getInstance().applySkin(getWindow().getDecorView());
    }

    /** Called when this page stops while the app stays in the foreground. */
    public void onStopInForeground() {
        dismissTipPopup();
    }

    /** The dialog now shown over the page; it is dismissed with the page. */
    public void addDialog(Dialog dialog) {
        primaryDialog = dialog;
    }

    /** The one dialog shown over another; a new one replaces (and dismisses) the previous. */
    public void setSecondaryDialog(Dialog dialog) {
        if (secondaryDialog != null && secondaryDialog != dialog) {
            dismissQuietly(secondaryDialog);
        }
        secondaryDialog = dialog;
    }

    public void setResumeListener(Resumable resumeListener) {
        this.resumeListener = resumeListener;
    }

    public void putResultListener(int key, ActivityResultListener listener) {
        resultListeners.put(key, listener);
    }

    /** The listener gets the next activity result once, e.g. on return from the settings page. */
    public void setPermissionHandler(PermissionRequester.ActivityResultListener permissionHandler) {
        this.permissionHandler = permissionHandler;
    }

    public ShareHandlerRegistry getShareHandlerRegistry() {
        if (shareHandlerRegistry == null) {
            shareHandlerRegistry = new ShareHandlerRegistry();
            shareHandlerRegistry.registerHandlers(this);
        }
        return shareHandlerRegistry;
    }

    public ShareHandlerRegistry getHelper() {
        return getShareHandlerRegistry();
    }

    public DownloadHelperBase getDownloadHelper() {
        return downloadHelper;
    }

    public void setDownloadHelper(DownloadHelperBase downloadHelper) {
        this.downloadHelper = downloadHelper;
    }

    /** The source the page was opened from; an empty one (kept) when it was opened without. */
    public SourceEvtData getSourceEvtData() {
        if (sourceEvtData == null) {
            sourceEvtData = new SourceEvtData();
        }
        return sourceEvtData;
    }

    public void setSourceEvtData2(SourceEvtData sourceEvtData) {
        this.sourceEvtData = sourceEvtData;
    }

    /**
     * Shows the text at the top of the page (a permission's purpose while its request is shown), or
     * hides the tip when show is false.
     */
    public void showTipPopup(int textRes, boolean show, boolean anim) {
        if (!show || textRes == 0) {
            dismissTipPopup();
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        View anchor = getWindow().getDecorView();
        TextView textView = new TextView(this);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(0xF0FFFFFF);
        textView.setTextColor(0xFF222222);
        textView.setText(textRes);
        dismissTipPopup();
        tipPopup = new PopupWindow(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (anim) {
            tipPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        }
        anchor.post(() -> {
            if (tipPopup != null && !isFinishing() && anchor.getWindowToken() != null) {
                tipPopup.showAtLocation(anchor, Gravity.TOP, 0, 0);
            }
        });
    }

    private void dismissTipPopup() {
        if (tipPopup != null) {
            if (tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
            tipPopup = null;
        }
    }

    private static void dismissQuietly(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window is already gone
            }
        }
    }
}
