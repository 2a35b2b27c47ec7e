/*
 * Turns numeric share request codes into user feedback, server share counts and ShareBean
 * notifications. createShareCallback returns a ShareResultListener whose four methods each branch
 * on the code. Successes are reported through reportShareCount and passed to the optional
 * ShareCallback. Unavailable, error and cancel outcomes show toasts and/or forward a ShareBean
 * tagged UNINSTALL, ERROR or CANCEL. The anonymous listener captures the dialog, data, busId,
 * busType and listener, so every later callback uses the values given at creation;
 * createDefaultCallback is the same factory with no data object.
 */
package com.obrerel.ui.share;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Dialog;

import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.drarelia.common.entity.share.ShareBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.mall.control.ShareCallback;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.ToastUtil;
import com.google.gson.JsonObject;
import com.belnelin.drarelia.R;

import io.reactivex.schedulers.Schedulers;
import app.share.BaseShareDialog;
import app.share.ShareResultListener;

public abstract class ShareCallbacks {

    /**
     * Either dialog or listener may be null. A null listener suppresses the ShareBean
     * notifications and, for some codes, shows a toast instead. A dialog that is not a
     * BaseShareDialog makes the track point null.
     */
    public static ShareResultListener createShareCallback(Dialog dialog, Object data, String busId, String busType, ShareCallback listener) {
        return new ShareResultListener() {
            @Override
            public void onSuccess(int code, String source) {
                // Runs for every success code, including codes that no branch below handles.
                ExternalEventTracker.reportShare();

                // Codes 310 to 313 use separate ifs and the rest use one else-if chain; each
                // branch compares against a distinct constant, so at most one branch runs per
                // call. The label sent to the server can differ from the bean's platform: 313
                // sends "byTEXT" and the bean also says "byTEXT", but 312 sends "byMESSENGER"
                // while the bean says "ACCOUNT_BYMESSENGER_TYPE".
                if (code == 313) {
                    reportShareCount(data, source, busId, busType, "byTEXT", encodeTrackPoint());
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("SUCCEED");
                        bean.setSharePlatform("byTEXT");
                        listener.onShareSuccess(bean);
                    }
                }
                if (code == 312) {
                    reportShareCount(data, source, busId, busType, "byMESSENGER", encodeTrackPoint());
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("SUCCEED");
                        bean.setSharePlatform("ACCOUNT_BYMESSENGER_TYPE");
                        listener.onShareSuccess(bean);
                    }
                }
                if (code == 311) {
                    reportShareCount(data, source, busId, busType, "byIG_STORIES", encodeTrackPoint());
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("SUCCEED");
                        bean.setSharePlatform("ACCOUNT_BYIG_STORIES");
                        listener.onShareSuccess(bean);
                    }
                }
                if (code == 310) {
                    reportShareCount(data, source, busId, busType, "byIG", encodeTrackPoint());
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("SUCCEED");
                        bean.setSharePlatform("INSTAGRAM");
                        listener.onShareSuccess(bean);
                    }
                }


                // Copy link (304) and more (305) only notify the listener and never call
                // reportShareCount; 304 also shows the copied toast whether or not a listener
                // exists.
                if (code == 304) {
                    ToastUtil.showToastById(R.string.copied);
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("SUCCEED");
                        bean.setSharePlatform("COPYLINK");
                        listener.onShareSuccess(bean);
                    }
                } else if (code == 300) {
                    reportShareCount(data, source, busId, busType, "byFK", encodeTrackPoint());
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("SUCCEED");
                        bean.setSharePlatform("FACEBOOK");
                        listener.onShareSuccess(bean);
                    }
                } else if (code == 301) {
                    reportShareCount(data, source, busId, busType, "byTW", encodeTrackPoint());
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("SUCCEED");
                        bean.setSharePlatform("TWITTER");
                        listener.onShareSuccess(bean);
                    }
                } else if (code == 302) {
                    reportShareCount(data, source, busId, busType, "byWH", encodeTrackPoint());
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("SUCCEED");
                        bean.setSharePlatform("WHATSAPP");
                        listener.onShareSuccess(bean);
                    }
                } else if (code == 305) {
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("SUCCEED");
                        bean.setSharePlatform("MORE");
                        listener.onShareSuccess(bean);
                    }
                } else if (code == 308) {
                    // For 308 the server label FB_STORIES carries no "by" prefix, unlike the other
                    // reported codes.
                    reportShareCount(data, source, busId, busType, "FB_STORIES", encodeTrackPoint());
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("SUCCEED");
                        bean.setSharePlatform("FACEBOOK_STORY");
                        listener.onShareSuccess(bean);
                    }
                }
            }

            // Read at callback time, so it reflects the dialog's state when the share result
            // arrives; a null dialog fails the instanceof check and also yields null.
            private String encodeTrackPoint() {
                return dialog instanceof BaseShareDialog ? ((BaseShareDialog) dialog).encodeTrackPoint() : null;
            }

            @Override
            public void onUnavailable(int code) {
                // Only WhatsApp (302) and Facebook story (308) are handled, and any other code is
                // ignored. With a listener the caller gets an UNINSTALL bean and no toast; without
                // one, the matching not-installed toast is shown instead.
                if (code == 302) {
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("UNINSTALL");
                        bean.setSharePlatform("WHATSAPP");
                        listener.onShareUninstalled(bean);
                    } else {
                        ToastUtil.showToastById(R.string.uninstall_whatsApp);
                    }
                } else if (code == 308) {
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("UNINSTALL");
                        bean.setSharePlatform("FACEBOOK_STORY");
                        listener.onShareUninstalled(bean);
                    } else {
                        ToastUtil.showToastById(R.string.uninstall_facebook);
                    }
                }
            }

            @Override
            public void onError(int code) {
                new StringBuilder().append("onError : ").append(code);
                // The offline toast ignores the code. For 300, 301 or 302 while offline, two
                // toasts follow each other: the network error and then share_failed.
                if (!DeviceUtil.isNetworkAvailable()) {
                    ToastUtil.showToastById(R.string.network_error_full_stop);
                }
                // 300, 301 and 302 always toast share_failed and also notify a listener if there
                // is one. 308 toasts only when there is no listener. 304, 305 and 310 to 313 add
                // nothing beyond the possible offline toast.
                if (code == 300) {
                    ToastUtil.showToastById(R.string.share_failed);
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("ERROR");
                        bean.setSharePlatform("FACEBOOK");
                        listener.onShareError(bean);
                    }
                } else if (code == 301) {
                    ToastUtil.showToastById(R.string.share_failed);
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("ERROR");
                        bean.setSharePlatform("TWITTER");
                        listener.onShareError(bean);
                    }
                } else if (code == 302) {
                    ToastUtil.showToastById(R.string.share_failed);
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("ERROR");
                        bean.setSharePlatform("WHATSAPP");
                        listener.onShareError(bean);
                    }
                } else if (code == 304) {

                } else if (code == 305) {

                } else if (code == 308) {
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("ERROR");
                        bean.setSharePlatform("FACEBOOK_STORY");
                        listener.onShareError(bean);
                    } else {
                        ToastUtil.showToastById(R.string.share_failed);
                    }
                }
            }

            @Override
            public void onCancel(int code) {
                new StringBuilder().append("onCancel: ").append(code);
                // For 300, 301, 302 and 308, a cancel always shows the cancelled toast and then
                // sends a CANCEL bean if a listener is present; 304, 305 and any other code do
                // nothing.
                if (code == 300) {
                    ToastUtil.showToastById(R.string.cancelled_full_stop);
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("CANCEL");
                        bean.setSharePlatform("FACEBOOK");
                        listener.onShareCancelled(bean);
                    }
                } else if (code == 301) {
                    ToastUtil.showToastById(R.string.cancelled_full_stop);
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("CANCEL");
                        bean.setSharePlatform("TWITTER");
                        listener.onShareCancelled(bean);
                    }
                } else if (code == 302) {
                    ToastUtil.showToastById(R.string.cancelled_full_stop);
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("CANCEL");
                        bean.setSharePlatform("WHATSAPP");
                        listener.onShareCancelled(bean);
                    }
                } else if (code == 304) {

                } else if (code == 305) {

                } else if (code == 308) {
                    ToastUtil.showToastById(R.string.cancelled_full_stop);
                    if (listener != null) {
                        ShareBean bean = new ShareBean();
                        bean.setShareResultState("CANCEL");
                        bean.setSharePlatform("FACEBOOK_STORY");
                        listener.onShareCancelled(bean);
                    }
                }

            }
        };
    }

    /**
     * Same as createShareCallback with data set to null.
     */
    public static ShareResultListener createDefaultCallback(Dialog dialog, String busId, String busType, ShareCallback listener) {
        return createShareCallback(dialog, null, busId, busType, listener);
    }

    /**
     * Subscribes on Schedulers.io() and observes on the main thread. Neither the result nor an
     * exception changes state or reaches the user, so share callbacks never wait on it.
     */
    public static void reportShareCount(Object data, String shareWay, String busId, String busType, String platform, String trackPoint) {
        // The request is built from busId, busType, the platform label and the track point; a null
        // track point from encodeTrackPoint is handed to shareCount as is.
        ApiManager.getApi().shareCount(busId, busType, platform, trackPoint).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onException(ResultException e) {

                    }

                    @Override
                    protected void onDone(JsonObject result) {

                    }
                });
    }
}
