/*
 * Base for dialog fragments that sizes the window in onStart and leaves view setup to subclasses.
 * onViewCreated calls the abstract initView, and onStart, which runs after the view exists, makes
 * the window background transparent and applies getWidth and getHeight, so subclasses change the
 * size by overriding those two. Subclasses can keep RxJava subscriptions in the shared disposables
 * container through addDisposable; onDismiss clears it before the base dismissal.
 */
package com.obrerel.ui.live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.ProportionalDialogFragment;
import com.obrerel.ui.live.util.ScreenSizeUtils;
import com.obrerel.util.CommonUtils;
import io.reactivex.disposables.CompositeDisposable;

public abstract class LiveBaseDialog2 extends ProportionalDialogFragment {

    /**
     * Not created in this class; until a subclass assigns it, addDisposable ignores every
     * subscription.
     */
    public CompositeDisposable disposables;

    /**
     * When isWrapWidth is true the window takes the full screen width; otherwise it is 320dp
     * converted to pixels.
     */
    public int getWidth() {
        if (isWrapWidth()) {
            return ScreenSizeUtils.getScreenWidth();
        }
        return CommonUtils.dpToPx(320);
    }

    /**
     * WRAP_CONTENT lets the window height follow its content.
     */
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    protected void addDisposable(io.reactivex.disposables.Disposable d) {
        if (disposables != null && d != null) {
            disposables.add(d);
        }
    }

    /** The activity this dialog is attached to, or null when it is not attached. */
    public androidx.fragment.app.FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (disposables != null) {
            disposables.clear();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog=getDialog();
        if(dialog!=null){
            Window window=dialog.getWindow();
            if(window!=null){
                // With the window background transparent, only what the layout itself draws is
                // visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams layoutParams=window.getAttributes();
                if(layoutParams!=null){
                    layoutParams.width=getWidth();
                    layoutParams.height=getHeight();
                    // The changed width and height reach the window only through setAttributes.
                    window.setAttributes(layoutParams);
                }
            }
        }
    }

    public abstract void initView();


}
