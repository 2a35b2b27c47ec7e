/*
 * Turns a share button index into a DialogShareBean with its request code, looks up the handler
 * for that code in the registry, builds the live share content and starts the share. Some codes
 * first need the target app to be installed. The share runs on the main thread after a hop through
 * the io scheduler. A null result means nothing was started.
 */
package com.obrerel.ui.live.manager;

import android.content.Context;

import com.obrerel.common.network.api.ApiHosts;
import com.drarelia.common.lib_share.bean.DialogShareBean;
import com.obrerel.model.buzz.ShareLiveData;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import app.prefs.AppSettings;
import app.share.ShareHandlerRegistry;
import app.share.ShareOption;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;


public class LiveShareHelper {

    private final String filePrefix = "sampleApp_shareImg_";

    private Disposable shareTo(Context context, DialogShareBean shareBean,
                                     ShareOption shareOption, ShareContent shareContent) {
        int requestCode = shareBean.getShareRequestCode();
        // Codes 306 and 307 never share here; button 3 builds code 307, so it always returns null.
        if (requestCode == 306 || requestCode == 307) {
            return null;
        }
        if (shareOption == null) {
            return null;
        }
        if (!checkAppAvailable(context, requestCode, shareOption)) {
            return null;
        }
        // A single emission that only switches threads, so the share call itself runs on the main
        // thread.
        Observable<String> task = Observable.create(e -> e.onNext(""));
        Disposable subscribe = task.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // The request code is saved before sharing so that later code can read which
                    // share was started last.
                    AppSettings.putInt("current_share_request_code", requestCode);
                    shareOption.share(shareContent, shareBean.getTrackTag());
                });
        return subscribe;
    }


    public Disposable share(Context context, int whichButton, ShareLiveData shareLiveData,
                                         ShareHandlerRegistry registry) {
        // An index of -1, or any index outside 0 to 4, gives null.
        if (whichButton == -1 || shareLiveData == null || context == null || registry == null) {
            return null;
        }
        DialogShareBean shareBean = null;
        // For example, button 1 builds code 302, which is in the install-check set, so a missing
        // app shows a toast and returns null.
        switch (whichButton) {
            case 0:
                shareBean = new DialogShareBean(context.getString(R.string.Live_host_end_share_facebook),
                        R.drawable.icon_facebook_share, 300,
                        21056);
                break;
            case 1:
                shareBean = new DialogShareBean(context.getString(R.string.share_whatsapp),
                        R.drawable.icon_whatsapp_share, 302,
                        21058);
                break;
            case 2:
                shareBean = new DialogShareBean(context.getString(R.string.instagram),
                        R.drawable.icon_instagram_share, 310,
                        21059);
                break;
            case 3:
                shareBean = new DialogShareBean(context.getString(R.string.note_vibes),
                        R.drawable.icon_vibes_share, 307,
                        21060);
                break;
            case 4:
                shareBean = new DialogShareBean(context.getString(R.string.copy_url),
                        R.drawable.icon_copylink_share, 304,
                        21061);
                break;
            default:
                break;
        }
        if (shareBean == null) {
            return null;
        }
        int shareRequestCode = shareBean.getShareRequestCode();
        // If the registry gives no handler, shareTo returns null before any check runs.
        ShareOption shareOption = registry.getHandler(shareRequestCode);
        String shareUrl = "";
        // Only share type 1 gets a link of the form liveHost + share/room?roomId=…&userId=…; other
        // types share an empty URL.
        if (shareLiveData.getLiveShareType() == 1) {
            shareUrl = ApiHosts.liveHost + "share/room?roomId=" + shareLiveData.getRoomId() + "&userId=" + shareLiveData.getShareUserId();
        }
        ShareContent shareContent = new ShareContent(shareLiveData.getRoomName(),
                shareLiveData.getDesc(),
                shareLiveData.getThemePictureUrl(),
                shareUrl, null, "LIVE", shareLiveData);
        return shareTo(context, shareBean, shareOption, shareContent);
    }

    protected boolean checkAppAvailable(Context context, int requestCode, ShareOption shareOption) {
        boolean result = true;
        // Codes 300, 301, 302, 310, 311 and 312 require the handler to report availability; every
        // other code passes, such as 304 from the copy-link button.
        if (requestCode == 311 || requestCode == 302 || requestCode == 300
                || requestCode == 310 || requestCode == 312 || requestCode == 301) {
            if (!shareOption.isAvailable()) {
                ToastUtil.showToastByResId(R.string.tip_app_not_installed);
                result = false;
            }
        }
        return result;
    }
}
