/*
 * Keeps the client-side state of a voice room (room info, seat list, and the users requesting or
 * invited to a seat) and republishes changes through RxJava subjects. Room callbacks arrive
 * through the on* methods. Each one updates the held models, forwards to the LantaRenDelegate, or
 * pushes an (event name, extras) pair onto the room event stream. Seat updates rebuild UiSeatModel
 * objects from VoiceSeatInfo, attach gift counts from the delegate and emit a snapshot list, which
 * obSeatListChange and obSeatInfoByIndex both read. The request list is refreshed by fetching user
 * info over LiveApiClient and keeping only users not already seated. The instance registers itself
 * as a lifecycle observer and disposes collected subscriptions when the lifecycle is destroyed.
 */
package com.drarelia.model;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.base.net.BaseResponse;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.drarelia.common.entity.VoiceSeatInfo;
import com.drarelia.model.message.LiveMessage;
import com.obrerel.net.ResultException;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import api.ApiObserver;
import api.LiveApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import functions.Function;

import user.UserManager;

import com.obrerel.ui.live.util.JsonUtils;
import util.RoomEvent;

import seat.VoiceSeatManager;

import lantaren.LantaRenDelegate;

import message.MessageDispatcher;

import io.reactivex.subjects.PublishSubject;

import mainthread.SchedulerMainThread;
import schedulers.SchedulerIo;

public class LantaRenModel implements DefaultLifecycleObserver {
    private static final String TAG = "live_tag";

    /**
     * Holds every subscription passed to addSubscription, including each user-info request started
     * in requestUserInfoByIds, and is disposed in onDestroy.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Public so it can be replaced, but each ob* method reads it when called and passes it to
     * subscribeOn, so a replacement only affects observables created afterwards.
     */
    public Scheduler dataModifyScheduler = SchedulerIo.get();//数据修改工作线程

    /**
     * Passed into every UiSeatModel built in onSeatInfoUpdate and exposed by obSeatInfoChange;
     * nothing in this class calls onNext on it directly.
     */
    private final PublishSubject<UiSeatModel> seatInfoChangeSubject = PublishSubject.create();
    private final PublishSubject<List<UiSeatModel>> seatListChangeSubject = PublishSubject.create();

    /**
     * Must be declared above currentUIRoomInfo, because that field's initializer hands this
     * subject to the UiRoomModel and field initializers run in order.
     */
    private final PublishSubject<UiRoomModel> roomInfoSubject = PublishSubject.create();

    /**
     * Each event is an event name (a RoomEvent constant or a notification string) paired with its
     * extra strings, an empty list when the event carries none.
     */
    private final PublishSubject<Pair<String, ArrayList<String>>> roomEventSubject = PublishSubject.create();

    private final PublishSubject<List<RoomOnlineUserBean.UserBean>> obRequestSeatListChangeSubject = PublishSubject.create();
    private final PublishSubject<List<RoomOnlineUserBean.UserBean>> obInviteSeatListChangeSubject = PublishSubject.create();

    /**
     * onRoomInfoUpdate changes only this instance's contents, so the subject given here stays
     * attached for the model's lifetime.
     */
    public UiRoomModel currentUIRoomInfo = new UiRoomModel(roomInfoSubject);

    /**
     * Position in this list is the seat index, taken from the order of the list given to
     * onSeatInfoUpdate.
     */
    private volatile ArrayList<UiSeatModel> uiSeatModels = new ArrayList<>();
    /**
     * Filled only by the user-info response in requestUserInfoByIds and cleared in
     * getRequestSeatUserIds; inviteSeats is only ever shrunk here, by onAudienceExit.
     */
    private final ArrayList<RoomOnlineUserBean.UserBean> requestSeats = new ArrayList<>();
    private final ArrayList<RoomOnlineUserBean.UserBean> inviteSeats = new ArrayList<>();

    private final LantaRenDelegate mLantaRenDelegate;

    public LantaRenModel(LantaRenDelegate delegate, Lifecycle lifecycle) {
        mLantaRenDelegate = delegate;
        // Registering here is what makes onDestroy run and release the collected subscriptions.
        lifecycle.addObserver(this);
    }

    public void onRoomInfoUpdate(LantaRenInfo roomInfo) {
        LogUtils.e(TAG, "onRoomInfoUpdate: ");
        currentUIRoomInfo.setRoomInfo(roomInfo);
    }

    public void onSeatInfoUpdate(List<VoiceSeatInfo> seatInfoList) {
        // The seat list is cleared and refilled inside one lock. A copy of the list is then
        // emitted, so subscribers hold a snapshot rather than the model's live list.
        synchronized (this) {
            int size = seatInfoList == null ? 0 : seatInfoList.size();
            uiSeatModels.clear();
            for (int i = 0; i < size; ++i) {
                VoiceSeatInfo info = seatInfoList.get(i);
                // A seat that has a user id but reports the empty status is treated as in use. For
                // example, userId "u7" with SeatStatusEmpty becomes SeatStatusUsing. The incoming
                // VoiceSeatInfo is changed in place, so VoiceSeatManager later sees the corrected
                // status too.
                if (!TextUtils.isEmpty(info.getUserId()) && info.getStatus().equals(VoiceSeatInfo.SeatStatus.SeatStatusEmpty))
                    info.setStatus(VoiceSeatInfo.SeatStatus.SeatStatusUsing);
                UiSeatModel uiSeatModel = new UiSeatModel(i, info, seatInfoChangeSubject, new UiMemberModel());
                // The delegate's map is fetched once per seat. A seat whose user id is not a key
                // keeps UiSeatModel's default gift count.
                HashMap<String, Integer> giftCountMap = mLantaRenDelegate.getSeatGiftCounts();
                if (ObjectUtils.isNotEmpty(giftCountMap) && giftCountMap.containsKey(uiSeatModel.getUserId()))
                    uiSeatModel.setGiftCount(giftCountMap.get(uiSeatModel.getUserId()));
                uiSeatModels.add(uiSeatModel);
            }
            seatListChangeSubject.onNext(new ArrayList<>(uiSeatModels));
            // Receives the list exactly as passed in, null included, after the status corrections
            // above.
            VoiceSeatManager.getInstance().update(seatInfoList);
        }
    }

    public void onRequestSeatListChanged(List<String> requestSeatUids) {
        LogUtils.d(TAG, "onRequestSeatListChanged");
        getRequestSeatUserIds(requestSeatUids);
    }

    private void requestUserInfoByIds(List<String> requestUserIds) {
        if (ObjectUtils.isEmpty(requestUserIds)) return;
        // Joins the ids with commas and no trailing separator, so ["a","b","c"] becomes "a,b,c".
        StringBuilder userIds = new StringBuilder();
        for (int i = 0; i < requestUserIds.size(); i++) {
            String userId = requestUserIds.get(i);
            if (i == requestUserIds.size() - 1)
                userIds.append(userId);
            else
                userIds.append(userId).append(",");
        }
        // The call runs on the IO scheduler and its result is handled on the main thread, so
        // requestSeats is rebuilt on the main thread.
        LiveApiClient.getInstance().userInfoList(userIds.toString()).subscribeOn(SchedulerIo.io())
                .observeOn(SchedulerMainThread.get())
                .subscribe(new ApiObserver<BaseResponse<ArrayList<RoomOnlineUserBean.UserBean>>>() {
                    @Override
                    public void onDone(BaseResponse<ArrayList<RoomOnlineUserBean.UserBean>> response) {
                        ArrayList<RoomOnlineUserBean.UserBean> data = response.getData();
                        // A null or empty response leaves the previous requestSeats untouched and
                        // emits nothing.
                        if (ObjectUtils.isNotEmpty(data)) {
                            requestSeats.clear();
                            // Output follows the order of requestUserIds, not the response order,
                            // and drops users who already sit in a seat. For ids [u1,u2,u3], a
                            // response holding u3 and u1, and u1 seated, the result is [u3]. An id
                            // listed twice yields two entries.
                            for (String requestUserId : requestUserIds) {
                                for (RoomOnlineUserBean.UserBean datum : data) {
                                    if (datum.getUserId().equals(requestUserId) && getSeatInfoByUserId(datum.getUserId()) == null) {
                                        requestSeats.add(datum);
                                        break;
                                    }
                                }
                            }
                            // Emits the requestSeats object itself, the same list getRequestSeats
                            // returns.
                            obRequestSeatListChangeSubject.onNext(requestSeats);
                        }
                    }

                    @Override
                    public void onException(ResultException e) {
                        if (ObjectUtils.isNotEmpty(e) && ObjectUtils.isNotEmpty(e.getMessage()))
                            LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the disposable lets onDestroy cancel a request that is still
                        // in flight.
                        LantaRenModel.this.addSubscription(d);
                    }
                });
    }

    /**
     * Returns the index of the first seat whose status is empty, or -1 when none is empty or the
     * list is empty. Because of the correction in onSeatInfoUpdate, a seat holding a user id is
     * never chosen.
     */
    public int getAvailableIndex() {
        for (int i = 0; i < uiSeatModels.size(); i++) {
            UiSeatModel model = uiSeatModels.get(i);
            if (model.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusEmpty) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null or empty id list clears the request list and emits at once; otherwise the list
     * changes only when the network response arrives.
     */
    public void getRequestSeatUserIds(List<String> requestUserIds) {
        LogUtils.e(TAG, "当前申请上麦的用户集合 requestUserIds = " + JsonUtils.toJson(requestUserIds));
        if (ObjectUtils.isEmpty(requestUserIds)) {
            requestSeats.clear();
            obRequestSeatListChangeSubject.onNext(requestSeats);
        } else {
            requestUserInfoByIds(requestUserIds);
        }
    }

    /**
     * Linear scan of the current seats. Returns null for an empty id, for no match, and for seats
     * without a user.
     */
    public UiSeatModel getSeatInfoByUserId(String userId) {
        if (TextUtils.isEmpty(userId)) return null;
        for (UiSeatModel uiSeatModel : uiSeatModels) {
            if (!TextUtils.isEmpty(uiSeatModel.getUserId())) {
                if (uiSeatModel.getUserId().equals(userId)) {
                    return uiSeatModel;
                }
            }
        }
        return null;
    }

    public void onAudienceEnter(String userId) {
        LogUtils.e(TAG, "观众进入: userId：" + userId);
        mLantaRenDelegate.onAudienceEnter(userId);
    }

    public void onAudienceExit(String userId) {
        if (inviteSeats == null || inviteSeats.isEmpty()) {
            return;
        }
        // Removes the first invite entry with a matching user id and emits the list only when
        // something was removed. TextUtils.equals lets null ids compare without throwing.
        int size = inviteSeats.size();
        RoomOnlineUserBean.UserBean targetIdBean = null;
        for (int i = 0; i < size; i++) {
            RoomOnlineUserBean.UserBean member = inviteSeats.get(i);
            if (TextUtils.equals(member.getUserId(), userId)) {
                targetIdBean = member;
                break;
            }
        }
        if (null != targetIdBean) {
            inviteSeats.remove(targetIdBean);
            obInviteSeatListChangeSubject.onNext(inviteSeats);
        }
    }

    public void onInvitationReceived(String callerId, String calleeId, String extra) {
        LogUtils.e(TAG, "onInvitationReceived: ");
        // Only the callee id and extra are forwarded; callerId is not passed on.
        mLantaRenDelegate.onInvitationReceived(calleeId, extra);
    }

    public void onInvitationCancelled(String calleeId) {
        LogUtils.e(TAG, "onInvitationCancelled: ");
    }

    public void onInvitationRejected(String calleeId) {
        LogUtils.e(TAG, "onInvitationRejected: ");
    }

    public void onInvitationAccepted(String calleeId) {
        LogUtils.e(TAG, "onInvitationAccepted: ");
    }

    public void onNetworkStatus(int count) {
        if (null != mLantaRenDelegate) {
            mLantaRenDelegate.onNetworkStatus(count);
        }
    }

    public void onPickSeatReceivedFrom(String userId) {
        if (null != mLantaRenDelegate) {
            mLantaRenDelegate.onPickSeatReceived(userId);
        }
    }

    public void onRequestSeatAccepted() {
        sendRoomEvent(new Pair<>(RoomEvent.REQUEST_SEAT_ACCEPTED, new ArrayList<>()));
    }

    public void onRequestSeatRejected() {
        sendRoomEvent(new Pair<>(RoomEvent.REQUEST_SEAT_REJECTED, new ArrayList<>()));
    }

    public void onSeatLock(int index, boolean mute) {
        LogUtils.e(TAG, "onSeatLock: ");
    }

    public void onSeatMute(int index, boolean mute) {
        // An index past the end of the seat list skips the local update, but the delegate is still
        // told about the mute change.
        if (uiSeatModels.size() > index) {
            uiSeatModels.get(index).setMute(mute);
        }
        mLantaRenDelegate.onSeatMute(index, mute);
    }

    public void onSpeakingStateChanged(int index, int volume) {
        if (uiSeatModels.size() > index) {
            UiSeatModel seatInfo = uiSeatModels.get(index);
            // Any positive volume counts as speaking; zero marks the seat silent.
            seatInfo.setSpeaking(volume > 0);
        }
    }

    public void onUserEnterSeat(int userId, String userName) {
        LogUtils.i(TAG, "onUserEnterSeat: " + userName);
        mLantaRenDelegate.onUserEnterSeat(userId, userName);
    }

    public void onUserLeaveSeat(int userId, String userName) {
        LogUtils.e(TAG, "onUserLeaveSeat: " + userName);
        mLantaRenDelegate.onUserLeaveSeat(userId, userName);
    }

    public void onUserSpeakingStateChanged(String userId, int volume) {
    }

    public void onKickSeatReceived(int inviter) {
        sendRoomEvent(new Pair<>(RoomEvent.KICK_SEAT, new ArrayList<>()));
    }

    public void onRoomDestroy() {
        roomEventSubject.onNext(new Pair<>(RoomEvent.ROOM_DESTROY, new ArrayList<>()));
    }

    /**
     * The extras list carries the single message string, and the notification string itself
     * becomes the event name.
     */
    public void onRoomNotificationReceived(String notification, String msg) {
        ArrayList<String> extras = new ArrayList<>();
        extras.add(msg);
        sendRoomEvent(new Pair<>(notification, extras));
    }

    public void onMessageReceived(LiveMessage liveMessage) {
        MessageDispatcher.dispatch(mLantaRenDelegate.getChatRoomId(), liveMessage);
    }

    public void onUserReceiveKickOutRoom(String userId, String invitation) {
        LogUtils.e(TAG, "onUserReceiveKickOutRoom: ");
        // Subscribers read the extras by position: the invitation is at index 0 and the kicked
        // user id at index 1.
        ArrayList<String> extras = new ArrayList<>();
        extras.add(invitation);
        extras.add(userId);
        sendRoomEvent(new Pair<>(RoomEvent.KICK_OUT_ROOM, extras));
    }

    /**
     * True only when some seat's user id equals the id currently held by UserManager; empty seats
     * with a null id are skipped.
     */
    public boolean userInSeat() {
        boolean result = false;
        for (UiSeatModel uiSeatModel : uiSeatModels) {
            String seatUserId = uiSeatModel.getUserId();
            if ((seatUserId != null) && (seatUserId.equals(UserManager.getInstance().getUserId()))) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * The subject does not replay, so only subscribers already attached through obRoomEventChange
     * receive the event.
     */
    public void sendRoomEvent(Pair<String, ArrayList<String>> event) {
        roomEventSubject.onNext(event);
    }

    /**
     * Built on a PublishSubject, so a subscriber sees only updates that happen after it
     * subscribes.
     */
    public Observable<UiRoomModel> obRoomInfoChange() {
        return roomInfoSubject.subscribeOn(dataModifyScheduler).observeOn(SchedulerMainThread.get());
    }

    public Observable<List<UiSeatModel>> obSeatListChange() {
        return seatListChangeSubject.subscribeOn(dataModifyScheduler).observeOn(SchedulerMainThread.get());
    }

    /**
     * Every seat list emission that reaches this index is mapped to that seat. The list passed in is a
     * snapshot of the model's uiSeatModels.
     */
    public Observable<UiSeatModel> obSeatInfoByIndex(int index) {
        // An emission shorter than index + 1 is dropped rather than failing. With index 5 and four
        // seats, nothing is emitted until a list of six or more arrives.
        return seatListChangeSubject
                .filter(uiSeatModels -> uiSeatModels.size() > index)
                .map(new Function<List<UiSeatModel>, UiSeatModel>() {
                    @Override
                    public UiSeatModel apply(List<UiSeatModel> uiSeatModels) {
                        return uiSeatModels.get(index);
                    }
                }).subscribeOn(dataModifyScheduler).observeOn(SchedulerMainThread.get());
    }

    public Observable<UiSeatModel> obSeatInfoChange() {
        return seatInfoChangeSubject.subscribeOn(dataModifyScheduler).observeOn(SchedulerMainThread.get());
    }

    public Observable<Pair<String, ArrayList<String>>> obRoomEventChange() {
        return roomEventSubject.observeOn(SchedulerMainThread.get()).subscribeOn(dataModifyScheduler);
    }

    public Observable<List<RoomOnlineUserBean.UserBean>> obRequestSeatListChange() {
        return obRequestSeatListChangeSubject.observeOn(SchedulerMainThread.get()).subscribeOn(dataModifyScheduler);
    }

    public Observable<List<RoomOnlineUserBean.UserBean>> obInviteSeatListChange() {
        return obInviteSeatListChangeSubject.observeOn(SchedulerMainThread.get()).subscribeOn(dataModifyScheduler);
    }

    public void addSubscription(Disposable disposable) {
        this.compositeDisposable.add(disposable);
    }

    /**
     * Both getters return the model's own lists, so changes made by a caller show up in the
     * model's state.
     */
    public ArrayList<RoomOnlineUserBean.UserBean> getInviteSeats() {
        return inviteSeats;
    }

    public ArrayList<RoomOnlineUserBean.UserBean> getRequestSeats() {
        return requestSeats;
    }

    /**
     * 不是采用异步方式获取的数据。
     *
     * @return 当前麦位数据
     */
    public ArrayList<UiSeatModel> getUiSeatModels() {
        return uiSeatModels;
    }

    /**
     * 判断是否正在播放音乐
     */
    public boolean isPlayingMusic() {
        return true;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        // After disposal, any disposable later passed to addSubscription is disposed immediately
        // by the CompositeDisposable.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }
}
