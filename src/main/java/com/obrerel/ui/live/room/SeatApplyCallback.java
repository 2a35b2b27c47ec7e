/*
 * RoomListener for a LantaRenDelegate's seat application. Most callbacks forward to
 * RoomListenerAdapter static helpers and do nothing else. Three cases have their own handling.
 * onSendKvInfoFailed branches on its cause code. onPublishBoard marks the application as pending,
 * shows a toast and sends a seat-request room event. onCancelApplyResult handles the result of
 * cancelling an application and is reached only through the seat listener installed for cause 2.
 */
package com.obrerel.ui.live.room;

import android.util.Pair;

import com.obrerel.lib.util.LogUtil;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.util.LiveRoomConstants;
import com.google.gson.Gson;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.live.room.RoomListener;
import app.live.room.RoomListenerAdapter;

class SeatApplyCallback implements RoomListener {
    final LantaRenDelegate owner;

    SeatApplyCallback(LantaRenDelegate owner) {
        this.owner = owner;
    }

    /**
     * On success it sends requestSeatCancelEvent with an empty list through the delegate's model.
     * On failure it logs the message and then logs differently depending on whether the user is
     * already in a seat.
     */
    private void onCancelApplyResult(Boolean bool, String str) {
        if (bool.booleanValue()) {
            LogUtil.log("live_tag", "撤销连麦申请成功");
            this.owner.lantaRenModel.sendRoomEvent(new Pair(LiveRoomConstants.requestSeatCancelEvent, new ArrayList()));
        } else {
            LogUtil.log("live_tag", "撤销连麦申请失败 msg" + str);
            if (this.owner.lantaRenModel.userInSeat()) {
                LogUtil.log("live_tag", "您已经在麦上了");
            } else {
                LogUtil.log("live_tag", str);
            }
        }
    }

    @Override 
    public void onPublishBoardFailed(int i) {
        RoomListenerAdapter.logPublishBoardFailed(this, i);
    }

    @Override 
    public void onJoinRoom() {
        RoomListenerAdapter.onJoinRoom(this);
    }

    @Override 
    public void onImConnect() {
        RoomListenerAdapter.onImConnect(this);
    }

    @Override 
    public void onJoinRoomFailed(int i, String str) {
        RoomListenerAdapter.logJoinRoomFailed(this, i, str);
    }

    @Override 
    public void onSendKvInfo() {
        RoomListenerAdapter.onSendKvInfo(this);
    }

    @Override 
    public void onSendKvInfoFailed(int cause) {
        // Cause 1 calls applySeat again with -1. Cause 2 installs a seat listener on the live
        // launch that routes its result to onCancelApplyResult. Any other cause is only logged
        // through the adapter helper.
        if (cause == 1) {
            this.owner.applySeat(-1);
        } else if (cause == 2) {
            this.owner.getLiveLaunch().setSeatListener((result, msg) -> onCancelApplyResult((Boolean) result, msg));
        } else {
            RoomListenerAdapter.logSendKvInfoFailed(this, cause);
        }
    }

    @Override 
    public void onImConnectFailed(int i, String str) {
        RoomListenerAdapter.logImConnectFailed(this, i, str);
    }

    @Override 
    public void onEnterSeatFailed(int i) {
        RoomListenerAdapter.logEnterSeatFailed(this, i);
    }

    @Override 
    public void onSendMessageFailed(int i) {
        RoomListenerAdapter.logSendMessageFailed(this, i);
    }

    @Override 
    public void onEnterSeat() {
        RoomListenerAdapter.onEnterSeat(this);
    }

    @Override 
    public void onPublishBoard() {
        LantaRenDelegate lantaRenDelegate = this.owner;
        // Apply status 2 is stored on the delegate and pushed to the fragment's mic state before
        // the toast.
        lantaRenDelegate.applyStatus = 2;
        lantaRenDelegate.getFragment().applyMicState(2);
        // The toast is wrapped so that an exception from the fragment, such as getString on a
        // detached fragment, does not stop the seat-request event below.
        try {
            this.owner.getFragment().showToast(this.owner.getFragment().getString(R.string.Live_room_connet_apply));
        } catch (Exception unused) {
        }
        LogUtil.log("live_tag", "已申请连线，等待房主接受");
        HashMap hashMap = new HashMap();
        // The user id is turned into a string key mapped to 1, so an id of 12345 gives the JSON
        // {"12345":1}.
        hashMap.put("" + UserSessionManager.getInstance().getUserId(), 1);
        String json = new Gson().toJson(hashMap);
        // The JSON is sent through the delegate under the "live_user_seat_request" event key.
        this.owner.sendRoomEvent("live_user_seat_request", json);
    }

    @Override 
    public void onSendMessage() {
        RoomListenerAdapter.onSendMessage(this);
    }

    @Override 
    public void onExitRoomFailed(int i) {
        RoomListenerAdapter.logExitRoomFailed(this, i);
    }

    @Override 
    public void onExitRoom() {
        RoomListenerAdapter.onExitRoom(this);
    }

    @Override 
    public void onLeaveSeat() {
        RoomListenerAdapter.onLeaveSeat(this);
    }

    @Override 
    public void onLeaveSeatFailed(int i) {
        RoomListenerAdapter.logLeaveSeatFailed(this, i);
    }

}
