package app.live.callback;

import com.obrerel.ui.live.model.bean.LiveRoomPackageInfoBean;

/**
 * Package events in a live room. Most of them carry the package type, the row position and the
 * package info.
 */
public interface PackageActionListener {

    void onGiftPackageSelected(int packageType, int position, LiveRoomPackageInfoBean packageInfo);

    /**
     * The last argument is the id of the item taken off.
     */
    void onTakeOffClick(int packageType, int position, LiveRoomPackageInfoBean packageInfo, int itemId);

    void onPackageLinkClick(int packageType, int position, LiveRoomPackageInfoBean packageInfo);

    void onPutOnClick(int packageType, int position, LiveRoomPackageInfoBean packageInfo);

    void onPackageRefresh();

    void onSendPackageGift(int packageType, int position, LiveRoomPackageInfoBean packageInfo);

    void onPreviewClick(int packageType, int position, LiveRoomPackageInfoBean packageInfo);

}
