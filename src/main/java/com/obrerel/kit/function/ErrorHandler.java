/*
 * Turns the code of a download failure's ResultException into one side effect: logout for 2005 and
 * 2000, the subscribe page for 2007, 2012 and 2011, a toast for 2014 and 1, and the VIP guide for
 * 2015. Any other code does nothing. The logout, subscribe and VIP-tip paths each keep their own
 * static timestamp for debouncing. A static popup flag is exposed through a getter and a setter.
 */
package com.obrerel.kit.function;

import com.obrerel.biz.download.utils.DownloadFailedEvent;
import com.obrerel.biz.download.utils.PermissionSync;
import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import app.core.ActivityStack;
import app.image.ImageLoader;

/**
 * Handles download and subscription related errors. Repeated popups of the
 * same kind within two seconds are suppressed.
 */
public abstract class ErrorHandler {

    // Popup shown flag, read and written through isPopupShown/setPopupShown
    private static boolean popupShown = false;

    // Timestamps used to debounce different types of popups
    private static long lastKickOutTime = 0L;
    /**
     * Separate timestamps let a logout and a subscribe page both happen within the same two
     * seconds.
     */
    private static long lastVipTipTime = 0L;
    private static long lastSubscribeTime = 0L;

    public static boolean isPopupShown() {
        return popupShown;
    }

    public static void setPopupShown(boolean shown){
        popupShown = shown;
    }

    /**
     * Handles download failure events by inspecting the
     * {@link ResultException} represented in the event and taking the
     * appropriate side effect (logging out, opening a subscription page,
     * showing a toast, etc.).
     *
     * @param downloadFailedEvent the event describing the download failure
     */
    public static void handleDownloadError(DownloadFailedEvent downloadFailedEvent) {
        ResultException e = downloadFailedEvent.getException();
        // getException must return non-null, since its code is read at once.
        switch (e.getCode()) {
            // Kick out codes
            case 2005:
            case 2000:
                // Dropped events do not refresh the timestamp, so the window counts from the last
                // handled event. Example: a second kick-out 1500 ms after the first is dropped,
                // and one at 2500 ms logs out again.
                if (System.currentTimeMillis() - lastKickOutTime < 2000) {
                    return;
                }
                lastKickOutTime = System.currentTimeMillis();
                ApiObserver.logoutWhenKickOut(e.getDesc());
                break;
            case 2007:
            case 2012:
                if (System.currentTimeMillis() - lastSubscribeTime < 2000) {
                    return;
                }
                lastSubscribeTime = System.currentTimeMillis();
                String type = downloadFailedEvent.getItemType();
                int ToTabFrom;
                // The item type picks the tab value: EPISODE 14, MUSIC 3, VIDEO 8, and anything
                // else, including null, 0.
                if ("EPISODE".equals(type)) {
                    ToTabFrom = 14;
                } else if ("MUSIC".equals(type)) {
                    ToTabFrom = 3;
                } else if ("VIDEO".equals(type)) {
                    ToTabFrom = 8;
                } else {
                    ToTabFrom = 0;
                }
                // Tab 0 opens the page without a track point. The other tabs attach one, filled
                // with item id and type only when the event carries an item.
                if (ToTabFrom == 0) {
                    NavigationUtils.openSubscribePageDefault(ActivityStack.getInstance().getTopActivity(), ToTabFrom);
                } else {
                    SubscribePageUtil.TrackPoint trackPoint = new SubscribePageUtil.TrackPoint();
                    if (downloadFailedEvent.getItem() != null) {
                        trackPoint.setItemID(downloadFailedEvent.getItem().getItemID());
                        trackPoint.setItemType(downloadFailedEvent.getItemType());
                    }
                    NavigationUtils.openSubscribePageDefault(ActivityStack.getInstance().getTopActivity(), ToTabFrom, trackPoint);
                }
                break;
            case 2011:
                // The validity check runs before the debounce, so an invalid top activity does not
                // start a new two-second window.
                if (ImageLoader.isContextInvalid(ActivityStack.getInstance().getTopActivity())) return;
                if (System.currentTimeMillis() - lastVipTipTime < 2000) {
                    return;
                }
                lastVipTipTime = System.currentTimeMillis();
                // VIDEO items open tab 16; all other types open tab 4.
                NavigationUtils.openSubscribePageDefault(ActivityStack.getInstance().getTopActivity(), "VIDEO".equals(downloadFailedEvent.getItemType()) ? 16 : 4);
                break;
            case 2014:
                ToastUtil.showToastByResId(R.string.free_mode_popupsubc_std);
                break;
            case 2015:
                SubscribePageUtil.TrackPoint point = new SubscribePageUtil.TrackPoint();
                // Unlike the subscribe path, a missing item gives an empty item id instead of
                // leaving it unset.
                point.setItemID(downloadFailedEvent.getItem() !=null ? downloadFailedEvent.getItem().getItemID():"");
                point.setItemType(downloadFailedEvent.getItemType());
                PermissionSync.showVipGuide(R.string.subsintdown, "SUBSINTDOWNGUIDE",point);
                break;
            // Generic exception
            case 1:
                ToastUtil.showToast(e.getDesc());
                break;
        }
    }
}
