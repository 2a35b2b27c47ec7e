/*
 * Handles the two buttons of the invite-to-mic dialog for a LiveRoomFragment and reports the
 * result as an inviteState JSON through the fragment's room delegate. "Later" reports state 3.
 * "OK" tracks the click, does nothing more for tourists, finds a free seat and asks for
 * RECORD_AUDIO. A grant enters the seat and reports state 2; a denial reports state 3.
 */
package com.obrerel.ui.live.room;

import com.obrerel.lib.util.LogUtil;
import com.obrerel.ui.live.dialog.InviteDialog;
import com.obrerel.ui.live.manager.LiveUserInfoManager;

import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;

class InviteMicCallback implements InviteDialog.InviteListener {
    final LiveRoomFragment owner;

    InviteMicCallback(LiveRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLaterClick() {
        LiveRoomFragment.getRoomDelegate(owner).onInviteStatusChanged(LiveUserInfoManager.getCurrentUserId(), "{\"inviteState\": 3}");
    }

    @Override
    public void onOkClick() {
        // The click is tracked before the tourist check, so a tourist's tap is counted but causes
        // nothing else.
        LiveEventTracker.getInstance().trackButtonClickWithParams(21124, EventParamsBuilder.create().put("banner_type", "guide").setSource("toMic").build("resource_popup_click", 3));
        if (LiveUserInfoManager.isCurrentUserTourist()) {
            return;
        }
        int availableIndex = LiveRoomFragment.getRoomDelegate(owner).getLantaRenModel().getAvailableIndex();
        // Only a seat index of 0 or more starts the permission request. Otherwise the tap only
        // writes a debug log.
        if (availableIndex > -1) {
            owner.requestPermission(new String[]{"android.permission.RECORD_AUDIO"}, result -> onMicPermissionResult(availableIndex, (Boolean) result));
        } else {
            LogUtil.debug("live_tag", "当前没有空余的麦位");
        }
    }

    private void onMicPermissionResult(int finalAvailableIndex, Boolean r) {
        // On a grant the seat is entered before state 2 is reported. A denial reports the same
        // state 3 as the later button and logs a message.
        if (r) {
            LiveRoomFragment.getRoomDelegate(owner).enterSeat(finalAvailableIndex);
            LiveRoomFragment.getRoomDelegate(owner).onInviteStatusChanged(LiveUserInfoManager.getCurrentUserId(), "{\"inviteState\": 2}");
        } else {
            LiveRoomFragment.getRoomDelegate(owner).onInviteStatusChanged(LiveUserInfoManager.getCurrentUserId(), "{\"inviteState\": 3}");
            LogUtil.log("live_tag", "请打开麦克风权限");
        }
    }
}
