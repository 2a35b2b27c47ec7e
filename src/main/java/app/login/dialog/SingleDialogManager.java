/*
 * Process-wide singleton that remembers one dialog, held weakly, together with the toString of the
 * activity it belongs to. showDialog records a new dialog and first dismisses the remembered one
 * if it is still showing; it never shows the new dialog itself. Callers ask shouldShow whether a
 * new dialog may go up for a given activity.
 */
package app.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.image.ImageLoader;

/**
 * 单例弹窗管理类，确保同一时间只有一个弹窗显示。
 */
public class SingleDialogManager {

    /**
     * Held weakly so the manager does not keep a dialog or its activity alive; a collected dialog
     * counts as no dialog.
     */
    private WeakReference dialogRef;
    private String activityName;

    private static volatile SingleDialogManager instance = null;

    private SingleDialogManager() {

    }

    /**
     * Double-checked locking; the volatile field makes the new instance visible to other threads.
     */
    public static SingleDialogManager getInstance() {
        if (instance == null) {
            synchronized (SingleDialogManager.class) {
                if (instance == null) {
                    instance = new SingleDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 记录当前弹窗，并关闭之前仍在显示的弹窗
     */
    public void showDialog(Activity ownerActivity, Dialog dialog) {
        if (ownerActivity == null || dialog == null) {
            return;
        }
        if (dialogRef == null || dialogRef.get() == null) {
            dialogRef = new WeakReference<>(dialog);
            activityName = ownerActivity.toString();
        } else {
            // If dismissing the old dialog throws, the catch skips both assignments and the old
            // record stays.
            try {
                if (((Dialog) dialogRef.get()).isShowing()
                        && !ImageLoader.isContextInvalid(((Dialog) dialogRef.get()).getContext())) {
                    ((Dialog) dialogRef.get()).dismiss();
                }
                dialogRef = new WeakReference<>(dialog);
                activityName = ownerActivity.toString();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 校验是否需要展示弹窗
     * 1、当前弹窗对象被回收
     * 2、当前弹窗对象是其他Activity的
     * 3、当前弹窗对象是当前页面对象，但是当前没有在显示
     */
    public boolean shouldShow(Activity ownerActivity) {
        if (dialogRef == null || dialogRef.get() == null) {
            return true;
        }
        // For example, if a dialog recorded for activity A is still showing, a call for B returns
        // true and a call for A returns false; a null activity skips this test.
        if (ownerActivity != null && !TextUtils.equals(activityName, ownerActivity.toString())) {
            return true;
        }
        return !((Dialog) dialogRef.get()).isShowing();
    }

}
