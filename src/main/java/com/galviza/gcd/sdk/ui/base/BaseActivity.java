package com.galviza.gcd.sdk.ui.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galviza.gcd.sdk.ActivityStack;
import com.galviza.gcd.sdk.LoadingDialog;
import com.galviza.gcd.sdk.R;
import com.galviza.gcd.sdk.config.ConfigCenter;
import com.galviza.gcd.sdk.net.able.Cancelable;
import com.galviza.gcd.sdk.net.rest.Request;
import com.galviza.gcd.sdk.util.BarUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the SDK pages. onCreate runs orientation, extras, the layout, initView, init and
 * process in that order; the page joins ActivityStack unless setPushStack(false) came first.
 * Requests added through addCancelable are cancelled when the page is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final Map<Request<?>, Cancelable> mCancelables = new LinkedHashMap<>();
    private boolean mPushStack = true;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        orientation();
        super.onCreate(savedInstanceState);
        if (mPushStack) {
            ActivityStack.getInstance().activities.add(this);
        }
        extras();
        int layoutId = layoutId();
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        initView();
        init();
        process();
    }

    /**
     * The page's layout; 0 for none.
     */
    public abstract int layoutId();

    public abstract void init();

    public abstract void initView();

    public abstract void process();

    /**
     * Reads the intent extras; runs before the layout is set.
     */
    public void extras() {
    }

    /**
     * Pages are portrait unless they override this.
     */
    public void orientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setPushStack(boolean pushStack) {
        mPushStack = pushStack;
    }

    /**
     * White status bar with dark icons.
     */
    public void initStatusBar() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.gcd_white));
        BarUtils.setStatusBarLightMode(this, true);
    }

    public void setStatusBarColor(int color) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    /**
     * Lays the content out behind the status bar.
     */
    public void requestLayoutFullScreen() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public void exitLayoutFullScreen() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * The page's loading dialog, made on first use.
     */
    public LoadingDialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        return mLoadingDialog;
    }

    public void showLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        LoadingDialog dialog = getLoadingDialog();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void addCancelable(Request<?> request, Cancelable cancelable) {
        mCancelables.put(request, cancelable);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        for (Cancelable cancelable : new ArrayList<>(mCancelables.values())) {
            if (!cancelable.isCanceled()) {
                cancelable.cancel();
            }
        }
        mCancelables.clear();
        ActivityStack.getInstance().activities.remove(this);
        // The last page of the flow has ended: the merchant hears the result (999 when none was
        // recorded, e.g. the user left).
        if (isFinishing() && ActivityStack.getInstance().activities.isEmpty()) {
            ConfigCenter.get().invokeResultListener();
        }
        super.onDestroy();
    }
}
