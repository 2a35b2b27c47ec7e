/*
 * Implements RoomListener by passing each callback to a RoomListenerAdapter static method. For IM
 * connection, room join and exit failure, it also calls the weakly held LantaRenDelegate if that
 * delegate is still reachable. Seat, board, message and key-value callbacks only reach the
 * adapter.
 */
package app.lantaren;

import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.room.LantaRenDelegate;

import app.live.room.RoomListener;
import app.live.room.RoomListenerAdapter;

import java.lang.ref.WeakReference;

public class LantaRenListener implements RoomListener {

    /**
     * Weak reference; when the delegate has been collected, the delegate calls below are skipped.
     */
    private final WeakReference delegateRef;

    public LantaRenListener(LantaRenDelegate mDelegate){
        delegateRef = new WeakReference(mDelegate);
    }

    @Override
    public void onEnterSeatFailed(int code) {
        RoomListenerAdapter.logExitRoomFailed(this,code);

    }

    @Override
    public void onEnterSeat() {
        // Calls the same adapter method as onSendMessage.
        RoomListenerAdapter.onSendMessage(this);
    }

    @Override
    public void onExitRoom() {
        RoomListenerAdapter.onPublishBoard(this);
    }

    /**
     * IM connection failure reaches the delegate as onJoinRoomFailed with the same code and
     * message.
     */
    @Override
    public void onImConnectFailed(int code, String err) {
        RoomListenerAdapter.logJoinRoomFailed(this,code,err);
        LantaRenDelegate delegate = (LantaRenDelegate) delegateRef.get();
        if(ObjectUtils.isNotNull(delegate)){
            delegate.onJoinRoomFailed(code, err);
        }
    }

    @Override
    public void onImConnect() {
        LantaRenDelegate delegate = (LantaRenDelegate) delegateRef.get();
        if(ObjectUtils.isNotNull(delegate)){
            delegate.onImConnected();
        }
    }

    @Override
    public void onExitRoomFailed(int code) {
        // Exit failure reaches the delegate as showCreateFailed with the same code.
        RoomListenerAdapter.logEnterSeatFailed(this,code);
        LantaRenDelegate delegate = (LantaRenDelegate) delegateRef.get();
        if(ObjectUtils.isNotNull(delegate)){
            delegate.showCreateFailed(code);
        }
    }

    @Override
    public void onJoinRoomFailed(int code, String error) {
        // Join failure reaches the delegate as onImConnectFailed, the reverse of the IM failure
        // mapping above.
        RoomListenerAdapter.logImConnectFailed(this,code,error);
        LantaRenDelegate delegate = (LantaRenDelegate) delegateRef.get();
        if(ObjectUtils.isNotNull(delegate)){
            delegate.onImConnectFailed(code, error);
        }
    }

    @Override
    public void onLeaveSeatFailed(int code) {
        RoomListenerAdapter.logSendMessageFailed(this,code);
    }

    @Override
    public void onPublishBoardFailed(int code) {
        RoomListenerAdapter.logSendKvInfoFailed(this,code);
    }

    @Override
    public void onLeaveSeat() {
        RoomListenerAdapter.onLeaveSeat(this);
    }

    @Override
    public void onPublishBoard() {
        RoomListenerAdapter.onEnterSeat(this);
    }

    @Override
    public void onJoinRoom() {
        LantaRenDelegate delegate = (LantaRenDelegate) delegateRef.get();
        if(ObjectUtils.isNotNull(delegate)){
            delegate.onJoinRoomSuccess();
        }
    }


    @Override
    public void onSendKvInfoFailed(int code) {
        RoomListenerAdapter.logPublishBoardFailed(this,code);
    }

    @Override
    public void onSendKvInfo() {
        // Calls the same adapter method as onLeaveSeat.
        RoomListenerAdapter.onLeaveSeat(this);

    }

    @Override
    public void onSendMessage() {
        RoomListenerAdapter.onSendMessage(this);
    }

    @Override
    public void onSendMessageFailed(int code) {
        RoomListenerAdapter.logLeaveSeatFailed(this,code);
    }
}
