package com.obrerel.util;

import android.content.Context;

import androidx.annotation.StringRes;

import com.belnelin.drarelia.R;
import com.obrerel.net.ResultException;

/**
 * The toasts of {@link ToastUtils2} under the names its callers use.
 */
public final class ToastUtil extends ToastUtils2 {

    private ToastUtil() {
    }

    public static void showToast(@StringRes int resId) {
        showToastByResId(resId);
    }

    public static void show(String message) {
        showToast(message);
    }

    public static void show(@StringRes int resId) {
        showToastByResId(resId);
    }

    public static void showText(String message) {
        showToast(message);
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static void showShort(@StringRes int resId) {
        showToastByResId(resId);
    }

    public static void showRes(@StringRes int resId) {
        showToastByResId(resId);
    }

    public static void showTextRes(@StringRes int resId) {
        showToastByResId(resId);
    }

    public static void showResource(@StringRes int resId) {
        showToastByResId(resId);
    }

    public static void showException(ResultException e) {
        showErrorToast(e);
    }

    /** The generic "network error" toast. */
    public static void showErrorTip(Context context) {
        showToastByResId(R.string.prompt_network_error);
    }
}
