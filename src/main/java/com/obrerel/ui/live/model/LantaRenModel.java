/*
 * Turns the callbacks of a live voice room (room info, seat list, mic requests, invitations,
 * kicks, network and speaking state) into RxJava subjects that the UI subscribes to. Seat updates
 * rebuild the seat model list and emit a copy of it. Mic request ids are resolved to user records
 * through the user info API before they are emitted. Most events become a pair of an event key and
 * string arguments on a single room event stream. The constructor registers the model with a
 * lifecycle, and its destroy callback clears pending API subscriptions.
 */
package com.obrerel.ui.live.model;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.manager.LiveMessageBus;
import com.obrerel.ui.live.manager.LiveRoomInfoManager;
import com.obrerel.ui.live.manager.LiveRoomDurationTracker;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.util.LiveRoomConstants;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.subjects.PublishSubject;

public class LantaRenModel implements DefaultLifecycleObserver {
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Named as the subscribeOn scheduler of the public streams; the subjects still emit on
     * whichever thread calls onNext, and observeOn moves delivery to the main thread.
     */
    Scheduler dataModifyScheduler = Schedulers.computation();

    private final PublishSubject<UiSeatModel> seatInfoChangeSubject = PublishSubject.create();
    private final PublishSubject<List<UiSeatModel>> seatListChangeSubject = PublishSubject.create();
    private final PublishSubject<UiRoomModel> roomInfoSubject = PublishSubject.create();
    private final PublishSubject<Pair<String, ArrayList<String>>> roomEventSubject = PublishSubject.create();
    private final PublishSubject<List<RoomOnlineUserBean.UserBean>> obRequestSeatListChangeSubject = PublishSubject.create();
    private final PublishSubject<List<RoomOnlineUserBean.UserBean>> obInviteSeatListChangeSubject = PublishSubject.create();
    /**
     * Pushes to roomInfoSubject when setRoomInfo is called, so it is the source of
     * obRoomInfoChange emissions.
     */
    public UiRoomModel currentUIRoomInfo = new UiRoomModel(roomInfoSubject);
    /**
     * Cleared and refilled in place by onSeatInfoUpdate under the instance lock; the seat index is
     * the list position.
     */
    private volatile ArrayList<UiSeatModel> uiSeatModels = new ArrayList<>();

    private final LantaRenDelegate mLantaRenDelegate;

    /**
     * Emitted and returned by reference, so subscribers see later clears and additions to the same
     * list.
     */
    private final ArrayList<RoomOnlineUserBean.UserBean> requestSeats = new ArrayList<>();
    private final ArrayList<RoomOnlineUserBean.UserBean> inviteSeats = new ArrayList<>();

    public LantaRenModel(LantaRenDelegate lantaRenDelegate, Lifecycle lifecycle) {
        this.mLantaRenDelegate = lantaRenDelegate;
        // Registration makes onDestroy run when the owner is destroyed, which clears the API
        // subscriptions tracked in compositeDisposable.
        lifecycle.addObserver(this);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (!compositeDisposable.isDisposed()) {
            // clear disposes every tracked subscription but leaves the container usable, so a
            // later addSubscription still works.
            compositeDisposable.clear();
        }
    }

    public void onRoomInfoUpdate(LantaRenInfo lantaRenInfo) {
        LogUtil.debug("live_tag", "onRoomInfoUpdate: ");
        currentUIRoomInfo.setRoomInfo(lantaRenInfo);
    }

    //房间成员申请连麦列表变化
    public void onRequestSeatListChanged(List<String> requestUserIds) {
        LogUtil.info("live_tag", "onRequestSeatListChanged");
        getRequestSeatUserIds(requestUserIds);
    }

    //收到连麦邀请
    public void onInvitationReceived(String invitationId, String inviter, String content) {
        LogUtil.debug("live_tag", "onInvitationReceived: ");
        // The dialog is shown only when both the delegate and its fragment exist; otherwise the
        // invitation is dropped without a trace.
        if (mLantaRenDelegate != null && mLantaRenDelegate.getFragment() != null) {
            mLantaRenDelegate.getFragment().showSeatDialog(inviter);
        }
    }


    //连麦申请被拒绝
    public void onRequestSeatRejected() {
        sendRoomEvent(new Pair<>(LiveRoomConstants.requestSeatRefuseEvent, new ArrayList<>()));
    }

    //连麦申请被同意
    public void onRequestSeatAccepted() {
        sendRoomEvent(new Pair<>(LiveRoomConstants.requestSeatAgreeEvent, new ArrayList<>()));
    }

    //被踢出房间
    public void onUserReceiveKickOutRoom(String userId, String nickName) {
        LogUtil.debug("live_tag", "onUserReceiveKickOutRoom: ");
        // Argument order is nickname then user id, the reverse of onRoomNotificationReceived, so
        // the handler for this event must read them in this order.
        ArrayList<String> content = new ArrayList<>();
        content.add(nickName);
        content.add(userId);
        Pair<String, ArrayList<String>> tip =
                new Pair<>(LiveRoomConstants.kickedOutOfRoomEvent, content);
        sendRoomEvent(tip);
    }

    public void onRoomDestroy() {
        // Emits directly on the subject, which is the same path sendRoomEvent takes.
        roomEventSubject.onNext(new Pair<>(LiveRoomConstants.lantaRenClosedEvent, new ArrayList<>()));
    }

    //用户接收踢出座位
    public void onKickSeatReceived(int kickIndex) {
        sendRoomEvent(new Pair<>(LiveRoomConstants.kickOutOfSeatEvent, new ArrayList<>()));
    }


    //主播抱人
    public void onPickSeatReceivedFrom(String userId) {
        if (mLantaRenDelegate != null && mLantaRenDelegate.getFragment() != null) {
            mLantaRenDelegate.getFragment().showSeatDialog(userId);
        }
    }

    //接收邀请失败
    public void onInvitationRejected(String userId) {
        LogUtil.debug("live_tag", "onInvitationRejected: ");
    }

    //取消邀请
    public void onInvitationCancelled(String userId) {
        LogUtil.debug("live_tag", "onInvitationCancelled: ");
    }

    //接收邀请
    public void onInvitationAccepted(String userId) {
        LogUtil.debug("live_tag", "onInvitationAccepted: ");
    }

    public void onMessageReceived(LiveMessage voiceMessage) {
        // 投递消息到消息总线
        LiveMessageBus.publish(mLantaRenDelegate.getRoomId(), voiceMessage);
    }

    public void onRoomNotificationReceived(String eventType, String userId, String userName) {
        ArrayList<String> content = new ArrayList<>();
        // Argument order is user id then name, and the caller's eventType string becomes the event
        // key as given.
        content.add(userId);
        content.add(userName);
        Pair<String, ArrayList<String>> tip = new Pair<>(eventType, content);
        sendRoomEvent(tip);
    }

    //音频网络类型改变
    public void onNetworkStatus(int type) {
        // TRTC quality 4 and above (bad, very bad, down) is shown as an unstable network.
        if (type >= 4 && mLantaRenDelegate != null && mLantaRenDelegate.getFragment() != null) {
            mLantaRenDelegate.getFragment().showToast(com.belnelin.drarelia.R.string.Live_room_host_network_unstable);
        }
    }

    public void onUserEnterSeat(int seatIndex, String userId) {
        LogUtil.warn("live_tag", "onUserEnterSeat: " + userId);
        // A seated user is no longer a pending invitee; the current user's mic time starts.
        mLantaRenDelegate.removeInviteUser(userId);
        if (TextUtils.equals(userId, LiveUserInfoManager.getCurrentUserId())) {
            LiveRoomDurationTracker.getInstance().start(userId);
            LiveRoomDurationTracker.getInstance().setRoom(mLantaRenDelegate.getRoomInfo());
        }
    }

    public void onUserLeaveSeat(int seatIndex, String userId) {
        LogUtil.debug("live_tag", "onUserLeaveSeat: " + userId);
        // Reports the current user's remaining mic time; other users end nothing here.
        if (TextUtils.equals(userId, LiveUserInfoManager.getCurrentUserId())) {
            LiveRoomDurationTracker.getInstance().stop(userId);
        }
    }

    public void onSpeakingStateChanged(int seatIndex, int volume) {
        // Indexes at or past the list end are ignored; for example, seatIndex 8 with 8 seats
        // changes nothing.
        if (uiSeatModels.size() > seatIndex) {
            uiSeatModels.get(seatIndex).setSpeaking(volume > 0);
        }
    }


    //观众进入
    public void onAudienceEnter(String userId) {
        LogUtil.debug("live_tag", "观众进入: userId：" + userId);
    }

    public void onAudienceExit(String userId) {
        // Only the first invitee whose id matches is removed, and a stream event fires only when
        // something was removed.
        if (inviteSeats != null && !inviteSeats.isEmpty()) {
            int size = inviteSeats.size();
            RoomOnlineUserBean.UserBean item = null;
            for (int i = 0; i < size; i++) {
                RoomOnlineUserBean.UserBean inviteUser = inviteSeats.get(i);
                if (TextUtils.equals(inviteUser.getUserId(), userId)) {
                    item = inviteUser;
                    break;
                }
            }
            if (item != null) {
                inviteSeats.remove(item);
                // Emits the live list itself, not a copy.
                obInviteSeatListChangeSubject.onNext(inviteSeats);
            }
        }

    }

    public void onUserSpeakingStateChanged(String userId, int volume) {

    }

    //麦位最新状态
    public void onSeatInfoUpdate(List<VoiceSeatInfo> voiceSeatInfoList) {
        synchronized (this) {
            // A null list counts as zero seats, so the seat list is cleared and an empty snapshot
            // is still emitted.
            int seatCount = voiceSeatInfoList == null ? 0 : voiceSeatInfoList.size();
            uiSeatModels.clear();
            boolean needPostSeatInfoChange = false;
            for (int index = 0; index < seatCount; index++) {
                VoiceSeatInfo originSeatInfo = voiceSeatInfoList.get(index);
                // A seat that has a user but reports Empty is promoted to Using; this changes the
                // caller's VoiceSeatInfo object, which then also reaches LiveRoomInfoManager.
                if (!TextUtils.isEmpty(originSeatInfo.getUserId()))
                    if (originSeatInfo.getStatus().equals(VoiceSeatInfo.SeatStatus.SeatStatusEmpty))
                        originSeatInfo.setStatus(VoiceSeatInfo.SeatStatus.SeatStatusUsing);

                UiSeatModel tUiSeatModel = new UiSeatModel(index, originSeatInfo, seatInfoChangeSubject, new UiMemberModel());
                // The gift map is read again for every seat; a seat whose user id is a key takes
                // that count, e.g. {"u1": 5} gives seat u1 a gift count of 5.
                HashMap<String, Integer> giftNumMap = mLantaRenDelegate.getGiftCountMap();
                if (ObjectUtils.isNotEmptyMap(giftNumMap)) {
                    if (giftNumMap.containsKey(tUiSeatModel.getUserId())) {
                        tUiSeatModel.setGiftCount(giftNumMap.get(tUiSeatModel.getUserId()));
                        needPostSeatInfoChange = true;
                    }
                }
                uiSeatModels.add(tUiSeatModel);
            }
            if (needPostSeatInfoChange) {
                // Fires at most once per update, and only when at least one seat received a gift
                // count.
                seatInfoChangeSubjectToOnNext();
            }
            // Emits a snapshot, as the next update clears and refills the live list in place.
            seatListChangeSubject.onNext(new ArrayList<>(uiSeatModels));
            // Passes the original list, including any statuses promoted above.
            LiveRoomInfoManager.getInstance().setSeatList(voiceSeatInfoList);
        }
    }

    public void seatInfoChangeSubjectToOnNext() {
        // Emits a fresh model that holds only an empty member, not a real seat, so subscribers
        // treat it as a signal to refresh.
        seatInfoChangeSubject.onNext(new UiSeatModel(new UiMemberModel()));
    }

    public void onSeatLock(int seatIndex, boolean lock) {
        LogUtil.debug("live_tag", "onSeatLock: ");
    }

    public void onSeatMute(int seatIndex, boolean mute) {
        if (uiSeatModels.size() > seatIndex) {
            uiSeatModels.get(seatIndex).setMute(mute);
            // The delegate is notified only when the index lies inside the current seat list.
            mLantaRenDelegate.onSeatMuteChanged(seatIndex, mute);
        }
    }

    public int getAvailableIndex() {
        // Returns the first seat whose status is Empty, or -1 when there is none or the list is
        // empty.
        int seatIndex = -1;
        for (int i = 0; i < uiSeatModels.size(); i++) {
            if (uiSeatModels.get(i).getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusEmpty) {
                seatIndex = i;
                break;
            }
        }
        return seatIndex;
    }

    /**
     * 根据USERID获取当前用户麦序对象
     */
    public UiSeatModel getSeatInfoByUserId(String userId) {
        if (TextUtils.isEmpty(userId)) return null;
        for (UiSeatModel uiSeatModel : uiSeatModels) {
            // Seats without a user are skipped, so an empty id never matches.
            if (TextUtils.isEmpty(uiSeatModel.getUserId())) continue;
            if (uiSeatModel.getUserId().equals(userId)) return uiSeatModel;
        }
        return null;
    }

    /**
     * 发送房间事件
     */
    public void sendRoomEvent(Pair roomEventPair) {
        roomEventSubject.onNext(roomEventPair);
    }

    public ArrayList<UiSeatModel> getUiSeatModels() {
        return uiSeatModels;
    }

    public boolean isPlayingMusic() {
        return true;
    }

    public Observable<UiRoomModel> obRoomInfoChange() {
        return roomInfoSubject.subscribeOn(dataModifyScheduler).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Pair<String, ArrayList<String>>> obRoomEventChange() {
        return roomEventSubject.observeOn(AndroidSchedulers.mainThread()).subscribeOn(dataModifyScheduler);
    }

    public Observable<UiSeatModel> obSeatInfoChange() {
        return seatInfoChangeSubject.subscribeOn(dataModifyScheduler).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UiSeatModel> obSeatInfoByIndex(int index) {
        // Lists too short for the index are skipped, and the others are mapped to the seat at that
        // index; index 3 emits nothing for a two-seat list.
        return seatListChangeSubject.filter(new Predicate<List<UiSeatModel>>() {
            @Override
            public boolean test(List<UiSeatModel> uiSeatModels) {
                return uiSeatModels.size() > index;
            }
        }).map(new Function<List<UiSeatModel>, UiSeatModel>() {
            @Override
            public UiSeatModel apply(List<UiSeatModel> uiSeatModels) {
                return uiSeatModels.get(index);
            }
        }).subscribeOn(dataModifyScheduler).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<UiSeatModel>> obSeatListChange() {
        return seatListChangeSubject.subscribeOn(dataModifyScheduler).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取申请连麦的对象集合
     */
    public Observable<List<RoomOnlineUserBean.UserBean>> obRequestSeatListChange() {
        return obRequestSeatListChangeSubject.observeOn(AndroidSchedulers.mainThread()).subscribeOn(dataModifyScheduler);
    }

    /**
     * 获取申请邀请的对象集合
     */
    public Observable<List<RoomOnlineUserBean.UserBean>> obInviteSeatListChange() {
        return obInviteSeatListChangeSubject.observeOn(AndroidSchedulers.mainThread()).subscribeOn(dataModifyScheduler);
    }

    public void getRequestSeatUserIds(List<String> requestUserIds) {
        LogUtil.debug("live_tag", "当前申请上麦的用户集合 requestUserIds = " + JsonUtils.toJson(requestUserIds));
        // A null or empty id list clears the request list at once and emits it without any API
        // call.
        if (ObjectUtils.isEmpty(requestUserIds)) {
            requestSeats.clear();
            obRequestSeatListChangeSubject.onNext(requestSeats);
        } else {
            requestUserInfoByIds(requestUserIds);
        }
    }

    public ArrayList<RoomOnlineUserBean.UserBean> getRequestSeats() {
        return requestSeats;
    }

    public ArrayList<RoomOnlineUserBean.UserBean> getInviteSeats() {
        return inviteSeats;
    }

    /**
     * Compares each seat's user id with the logged-in uid; seats with a null id are skipped.
     */
    public boolean userInSeat() {
        for (UiSeatModel uiSeatModel : uiSeatModels) {
            if (uiSeatModel.getUserId() != null && uiSeatModel.getUserId().equals(UserSessionManager.getInstance().getUidIfLoggedIn())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据用户ID请求用户信息, 更新申请上麦列表
     */
    private void requestUserInfoByIds(List<String> userIds) {
        if (ObjectUtils.isEmpty(userIds)) {
            return;
        }
        // Joins the ids with commas and no trailing comma: ["a","b","c"] becomes "a,b,c".
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < userIds.size(); i++) {
            String item = userIds.get(i);
            if (i == userIds.size() - 1) {
                id.append(item);
            } else {
                id.append(item).append(",");
            }
        }

        ApiManager.getMainApi()
                .userInfoList(id.toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<ArrayList<RoomOnlineUserBean.UserBean>>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // Tracking the disposable lets onDestroy cancel a request that is still in
                        // flight.
                        addSubscription(disposable);
                    }

                    @Override
                    protected void onDone(BaseResponse<ArrayList<RoomOnlineUserBean.UserBean>> userInfoListBaseResponse) {
                        ArrayList<RoomOnlineUserBean.UserBean> userInfoList = userInfoListBaseResponse.getData();
                        // An empty or null response leaves requestSeats unchanged and emits
                        // nothing.
                        if (ObjectUtils.isNotEmptyList(userInfoList)) {
                            requestSeats.clear();
                            // The result follows the order of the requested ids, not the response
                            // order; ids missing from the response are dropped, and each id adds
                            // at most one user because of the break.
                            for (String requestUserId : userIds) {
                                for (RoomOnlineUserBean.UserBean userInfo : userInfoList) {
                                    //先判断这个人是否在麦上,多余的就过滤掉
                                    if (userInfo.getUserId().equals(requestUserId) && getSeatInfoByUserId(userInfo.getUserId()) == null) {
                                        requestSeats.add(userInfo);
                                        break;
                                    }
                                }
                            }
                            obRequestSeatListChangeSubject.onNext(requestSeats);
                        }
                    }

                    @Override
                    protected void onException(ResultException exception) {
                        if (ObjectUtils.isNotNull(exception) && ObjectUtils.isNotEmpty(exception.getMessage()))
                            LogUtil.error(exception.getMessage());
                    }
                });
    }

    public void addSubscription(Disposable disposable) {
        compositeDisposable.add(disposable);
    }
}
