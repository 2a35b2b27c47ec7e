/*
 * Passes an activity result on to download handling by fetching the given activity's download
 * helper.
 */
package com.obrerel.biz.download.utils;

import android.content.Intent;

import com.obrerel.common.base.BaseActivity;

public abstract class DownloadActivityHelper {

    public static void handleActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        activity.getDownloadHelper();
    }

    public abstract static class DownloadResultCode {
    }
}
