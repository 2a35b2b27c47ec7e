/*
 * Abstract Dialog base that, in onCreate, removes the title, makes the window background
 * transparent, inflates the given layout and records the dialog's context. Subclasses call
 * applyBottomStyle or applyWindowStyle to pin the window to the bottom, at full screen width and
 * wrap-content height, with a window animation. In onStart the dialog registers itself as the show
 * listener and forwards onShow to whatever listener was passed to setOnShowListener. dismiss is
 * skipped once the owner activity is destroyed, and it swallows exceptions.
 */
package app.basedialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrevo.lib.ui.R;

import app.display.DisplayUtils;

public abstract class BaseBottomDialog extends Dialog implements DialogInterface.OnShowListener {

    /**
     * Null until onCreate calls attachContext(getContext()), so applyWindowStyle must run after
     * onCreate or the screen width lookup gets null.
     */
    protected Context context;

    /**
     * Layout inflated in onCreate; 0 or a negative id skips setContentView.
     */
    protected int layoutId;

    /**
     * The caller's listener; the dialog itself stays registered with the superclass and forwards
     * to this one.
     */
    private OnShowListener showListener;

    public BaseBottomDialog(@NonNull Context context, int layoutId) {
        this(context, layoutId, R.style.ppBaseDialogTheme);
    }

    public BaseBottomDialog(@NonNull Context context, int layoutId, int themeResId) {
        super(context, themeResId);
        this.layoutId = layoutId;
    }

    protected void attachContext(Context context) {
        this.context = context;
    }

    protected void applyBottomStyle(Window window) {
        applyWindowStyle(window, R.style.ppDialogBottomInOutTheme);
    }

    protected void applyWindowStyle(Window window, int styleResId) {
        if (window == null) return;
        // Bottom gravity combined with full screen width makes the dialog a sheet across the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(styleResId);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayUtils.getScreenWidth(context);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        Activity activity = getOwnerActivity();
        // Does nothing once the owner activity is destroyed. With no owner activity
        // set, the dialog is still dismissed.
        if (activity != null && activity.isDestroyed()) return;
        try {
            if (isShowing())
                super.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this precedes
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (layoutId > 0) setContentView(layoutId);
        attachContext(getContext());
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (null != showListener) {
            showListener.onShow(dialog);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Calls the superclass setter directly because the override below only stores the listener
        // and would never register this dialog.
        super.setOnShowListener(this);
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
        this.showListener = listener;
    }
}
