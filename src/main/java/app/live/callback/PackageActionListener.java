package app.live.callback;

import com.obrerel.ui.live.model.bean.LiveRoomPackageInfoBean;

/**
 * Package events in a live room. Most of them carry the room id, the package id and the package
 * info.
 */
public interface PackageActionListener {

    void onPackageBought(int liveRoomId, int packageId, LiveRoomPackageInfoBean packageInfo);

    void onPackageUsed(int liveRoomId, int packageId, LiveRoomPackageInfoBean packageInfo, int count);

    void onPackageRemoved(int liveRoomId, int packageId, LiveRoomPackageInfoBean packageInfo);

    void onPackageUpdated(int liveRoomId, int packageId, LiveRoomPackageInfoBean packageInfo);

    void onPackageListLoaded();

    /**
     * This one is keyed by gift and recipient user rather than by room.
     */
    void onPackageGifted(int giftId, int toUserId, LiveRoomPackageInfoBean packageInfo);

    void onPackageExpired(int liveRoomId, int packageId, LiveRoomPackageInfoBean packageInfo);

}
