/*
 * Abstract base for one share target that keeps the request code, the button label, a file path or
 * bitmap payload and a callback. Each subclass supplies its srModel tag and the activity hooks
 * onCreate, onActivityResult and onDestroy. getResultShareUri tags a link with that srModel, and
 * toShare rewrites the content's URL host in place.
 */
package com.drarelia.common.entity.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.drarelia.common.share.ShareContent;

import sharecallback.ShareCallback;

import okhttp3.HttpUrl;

public abstract class Share {

    public static final String CURRENT_SHARE_REQUEST_CODE = "current_share_request_code";
    public static final String SUFFIX_JPG = ".jpg";
    public static final String SUFFIX_PNG = ".png";

    public int shareRequestCode;
    public String mFilePath;
    public String shareButton;
    public ShareCallback shareCallback;

    public Bitmap mBitmap;

    public Share(int requestCode) {
        this.shareRequestCode = requestCode;
    }

    public boolean isEnable() {
        return true;
    }

    public Uri getResultShareUri(String uri) {
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        builder.appendQueryParameter("srModel", getSrModel());
        builder.appendQueryParameter("srList", "ANDROID");
        return builder.build();
    }

    public void toShare(ShareContent shareContent, String shareButton) {
        // Recorded before the checks below, so getShareButton reflects this call even when the
        // content is null or has no URL.
        this.shareButton = shareButton;
        if (shareContent == null || TextUtils.isEmpty(shareContent.getUrl())) {
            return;
        }
        // A parse failure or any other exception leaves the URL unchanged; on a match only the
        // host is swapped, while path and query are kept.
        try {
            HttpUrl httpUrl = HttpUrl.parse(shareContent.getUrl());
            if (httpUrl == null) {
                return;
            } else if (TextUtils.equals(httpUrl.host(), "www-isp.obrerel.com")) {
                // Replace the ISP host with the main host
                shareContent.setUrl(httpUrl.newBuilder().host("www.obrerel.com").build().toString());
            }
        } catch (Exception ignored) {
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public void setFilePath(String path) {
        this.mFilePath = path;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public int getShareRequestCode() {
        return shareRequestCode;
    }

    public String getShareButton() {
        return shareButton;
    }

    public abstract String getSrModel();

    public abstract void onCreate(Activity activity);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onDestroy();

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public ShareCallback getShareCallback() {
        return shareCallback;
    }

}
