/*
 * Base room screen that inflates the layout from getLayoutId, keeps the screen on and then calls
 * init, in that order. Subclasses supply the layout, setup and keyboard hooks. A down-touch at or
 * above a focused EditText's top can hide the soft keyboard. startActivityForResult drops repeats
 * of the same target within 500 ms, activity and permission results are forwarded to every
 * fragment in the support manager, and cancel2 cancels this activity's RoomRequests.
 */
package com.live.voice_room.live.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.drarelia.common.bp_base.BaseActivity;

import java.util.List;

import app.live.room2.Cancellable;
import app.live.room2.RoomRequests;

public abstract class AbsBaseRoomActivity extends BaseActivity implements Cancellable {

    // 使用最后一次点击的时间来判断
    public long lastClickTime;
    /**
     * Target name of the last launch that was let through; isFastClick compares against it.
     */
    public String lastClassName;

    public View contentView;

    public BaseActivity self;

    /**
     * The key is the component class name, otherwise the action. For example, launching A at 0 ms
     * and again at 300 ms gives true, and the timestamp is left unchanged. A third launch at 600
     * ms is 600 ms after the recorded one, so it passes and is recorded. An empty key never counts
     * as fast.
     */
    public boolean isFastClick(Intent intent) {
        String className = "";
        if (intent.getComponent() != null) {
            className = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            className = intent.getAction();
        }
        boolean fastClick = false;
        long dv = System.currentTimeMillis() - lastClickTime;
        if (!TextUtils.isEmpty(className) && className.equals(lastClassName) && dv <= 500L) {
            fastClick = true;
        }
        if (!fastClick) {
            lastClassName = className;
            lastClickTime = System.currentTimeMillis();
        }
        LogUtils.e("fastClick = " + fastClick + " dv = " + dv);
        return fastClick;
    }

    /**
     * 判断点击位置是否在EditText上方
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        // 当前焦点是EditText
        if (view instanceof EditText) {
            int[] leftTop = {0, 0};
            // 获得EditText在窗口中的位置
            view.getLocationInWindow(leftTop);
            int top = leftTop[1];

            // True only when the touch y is at or above the EditText's top in the window. Any
            // touch lower down, even beside the field, gives false.
            return !(ev.getY() > top);
        }
        return false;
    }

    public abstract void onKeyboardDismiss();

    public abstract boolean canHideKeyboard();

    public abstract int getLayoutId();

    public abstract void init();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                // Hides the keyboard if it is visible, or if the subclass allows hiding anyway,
                // and notifies onKeyboardDismiss first.
                if (KeyboardUtils.isSoftInputVisible(this) || canHideKeyboard()) {
                    onKeyboardDismiss();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        // Returning without calling super keeps this down-touch from reaching any
                        // view.
                        return false;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Suppressed launches start nothing, so no result is delivered for that request code.
        if (!isFastClick(intent)) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            // Forwards to every fragment in this activity's support manager, after the activity's
            // own handling.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        self = this;
        // Kept so findView can look up views inside this layout.
        contentView = View.inflate(this, getLayoutId(), null);
        setContentView(contentView);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // init runs after the content view is set, so subclasses can call findView there.
        init();
    }

    @Override
    public void cancel2() {
        RoomRequests.cancel(this);
    }

    public <T extends View> T findView(int id) {
        // Searches only the inflated layout and returns null if the id is not found there.
        return contentView.findViewById(id);
    }
}
