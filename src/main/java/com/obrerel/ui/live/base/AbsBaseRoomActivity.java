/*
 * Base activity for live-room screens. onCreate inflates the subclass's layout into a kept root
 * view, keeps the screen on, and then calls the subclass's init, so findViewFromRoot works from
 * init onward. Touch dispatch hides the soft keyboard on a press at or above the focused
 * EditText's top edge. Activity results and permission results are forwarded to every fragment in
 * the support fragment manager. startActivityForResult drops a repeat launch of the same target
 * made within 500 ms, and cancel2 passes this activity to RoomRequests.cancel.
 */
package com.obrerel.ui.live.base;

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
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.lib.util.LogUtil;

import java.util.List;

import app.live.room2.Cancellable;
import app.live.room2.RoomRequests;

abstract public class AbsBaseRoomActivity extends BaseActivity implements Cancellable {

    /**
     * Set to this in onCreate, so it is null before then.
     */
    protected BaseActivity baseActivity;
    /**
     * Target key and time of the last launch that isFastClick let through; the next launch is
     * compared against them.
     */
    private String lastActionName;
    private long lastActionTime;
    /**
     * Assigned in onCreate, so findViewFromRoot throws NullPointerException if it is called
     * earlier.
     */
    private View contentView;

    /**
     * The key is the component class name, then the action, then empty. An empty key never counts
     * as fast. Only an allowed launch updates the record, so the window runs from the last allowed
     * launch. Example: A allowed at t=1000, A at 1300 gives dv=300, so it is blocked and the
     * record stays at 1000; A at 1600 gives dv=600, so it is allowed and the record becomes 1600.
     */
    protected boolean isFastClick(Intent intent) {
        boolean fastClick;
        String cName = "";
        if (intent.getComponent() != null) {
            cName = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            cName = intent.getAction();
        }
        long dv = System.currentTimeMillis() - lastActionTime;
        fastClick = !TextUtils.isEmpty(cName) && cName.equals(lastActionName) && dv <= 500L;
        if (!fastClick) {
            lastActionName = cName;
            lastActionTime = System.currentTimeMillis();
        }
        LogUtil.log("fastClick = " + fastClick + " dv = " + dv);
        return fastClick;
    }

    protected View findViewFromRoot(int id) {
        return contentView.findViewById(id);
    }

    public abstract void onOutsideTouch();

    public abstract boolean isKeyboardNeedHide();

    /**
     * Only the vertical position is checked: a press whose Y is at or above the field's top counts
     * as outside, and a press beside or below it counts as inside. A non-EditText view or a null
     * focus gives false.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int top = l[1];
            return !(event.getY() > top);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = this.getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                // The keyboard is hidden when it is showing or when the subclass asks for it
                // through isKeyboardNeedHide.
                if (KeyboardUtils.isSoftInputVisible(this) ||
                    isKeyboardNeedHide()) {
                    // 点击了 EditText 外面
                    onOutsideTouch();
                    InputMethodManager imm =
                            (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        // Returning false keeps this down event from reaching the views, so the
                        // tap that closes the keyboard does not also click something. If imm is
                        // null, dispatch goes on as normal.
                        return false;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // Every attached fragment receives the result, whatever the requestCode, so each fragment
        // has to filter by its own code.
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public abstract int getLayoutId();

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = this;
        // Inflated with no parent and kept in contentView for findViewFromRoot.
        contentView = View.inflate(this, getLayoutId(), null);
        setContentView(contentView);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Called last, so the layout and contentView are ready before the subclass sets itself up.
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A repeat launch inside the 500 ms window is dropped without any result callback.
        if (!isFastClick(intent)) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void cancel2() {
        RoomRequests.cancel(this);
    }

}
