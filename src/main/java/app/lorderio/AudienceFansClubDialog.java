/*
 * Shows a viewer's fan-club page for the current host as a bottom sheet. setupContentView reads
 * the room from the arguments, binds the views and throttled click streams, then loadFanUserDetail
 * fetches the viewer's fan-club detail, which bindUserDetail turns into level, points, privileges
 * and member count. The send-gift button posts one exclusive gift through the API, guarded by
 * sendingGift, then builds chatroom gift messages for the room delegate and reloads the detail.
 * Most other actions hand off to the live room delegate or to another dialog and then dismiss this
 * sheet. Request subscriptions go into disposables, which onDismiss clears after handing any combo
 * bean to the delegate.
 */
package app.lorderio;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.NumberUtils;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.adapter.FansMemberListAdapter;
import com.obrerel.ui.live.dialog.GiftTaskDialog;
import com.obrerel.ui.live.dialog.LiveRechargeDialog;
import com.obrerel.ui.live.dialog.LiveReportDialog;
import com.obrerel.ui.live.dialog.LiveWebViewBuoyOperationDialog;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.FanGiftPointsMsg;
import com.obrerel.ui.live.model.FansUserDetail;
import com.obrerel.ui.live.model.LiveSendGiftUserInfoBean;
import com.obrerel.ui.live.model.NormalGiftPointsMsg;
import com.obrerel.ui.live.model.WatchPointsMsg;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.GiftResponseBean;
import com.obrerel.ui.live.model.bean.LiveSendGiftContinuousClickBean;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.model.bean.TextMessageExtraBean;
import com.obrerel.ui.live.room.LiveRoomFragment;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.util.LiveRoomUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.widget.FansMemberListView;
import com.obrerel.ui.live.widget.FansRulesView;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.ToastUtils2;
import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import app.sheet.BaseBottomSheetDialog;
import clicks.ViewClicks;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Must be created through newInstance with a Serializable room under "VOICE_ROOM_INFO". Actions
 * that need the delegate only work when the parent fragment is a LiveRoomFragment, and quietly do
 * nothing otherwise.
 */
public class AudienceFansClubDialog extends BaseBottomSheetDialog {

    /**
     * Visible only while fanGiftPoints is 0 or less; otherwise bindUserDetail swaps it for
     * exclusiveGiftPointsText.
     */
    private TextView sendGiftText;

    private TextView exclusiveGiftPointsText;

    /**
     * A click only dismisses the sheet. It is swapped for stayInPointsText once watchPoints is
     * positive.
     */
    private TextView watchButton;

    /**
     * A click opens the gift panel through jumpToRoom. It is swapped for giftWorthText once
     * normalGiftPoints is positive.
     */
    private TextView pointGoText;
    /**
     * Filled from the arguments in setupContentView. If it stays null, sendGift logs and returns,
     * and the member list receives null.
     */
    @Nullable
    private LantaRenBean.LantaRen lantaRen;
    private ImageView avatarView;
    private TextView clubNameText;
    private TextView membersNumberText;
    private TextView exclusiveGiftText;
    private TextView giftCoinsText;
    private TextView perBcoinText;
    private TextView watchPointsText;
    private TextView watchMinutesText;
    private TextView stayInPointsText;
    private TextView giftWorthText;
    private View rootView;
    /**
     * Stays null until the first showLoading call inflates loadingStub.
     */
    private View loadingView;
    // 是否正在发送礼物，防止重复发送
    private boolean sendingGift = false;
    private FansMemberListView memberListView;

    private FansRulesView rulesView;
    /**
     * Holds the last successful detail response and is null until the first load finishes, so
     * avatar clicks and sending a gift do nothing before then.
     */
    private FansUserDetail fansDetail;
    /**
     * Supplied by the caller and read at click time. It receives type 1 with the host id.
     */
    private FansMemberListAdapter.FansLevelClickListener fansLevelListener;
    /**
     * Created in setupContentView if absent; both requests add their subscriptions here.
     */
    public CompositeDisposable disposables;
    private TextView levelText;
    private TextView nextLevelPointText;
    private ViewStub loadingStub;
    private Group privilegesGroup;
    private TextView privilegesText;
    /**
     * Taken from the detail response; openPrivilegesPage appends the host id before opening it.
     */
    private String privilegesUrl;

    private ImageView hostAvatarView;
    private ImageView audienceAvatarView;

    /**
     * Kept so that a second upgrade prompt replaces one that is still showing.
     */
    private LiveReportDialog upgradeDialog;
    /**
     * Set only after a successful send of a combo-capable gift. It may still be null when
     * onDismiss passes it to the delegate.
     */
    private LiveSendGiftContinuousClickBean comboBean;

    public AudienceFansClubDialog() {
        // The base class inflates this layout; the views are looked up later in setupContentView.
        super(R.layout.dialog_audience_fans_club_detail);
    }

    /**
     * Needs both a delegate and a non-empty privileges URL. The host id is appended as an extra
     * query parameter, e.g. "...?a=1" becomes "...?a=1&hostId=42", and the result is written back
     * to the field before the web dialog opens.
     */
    private void openPrivilegesPage() {
        LantaRenDelegate lantaRenDelegate = getLantaRenDelegate();
        if (null != lantaRenDelegate) {
            String hostId = lantaRenDelegate.getHostUserId();
            if (ObjectUtils.isNotEmpty(privilegesUrl)) {
                this.privilegesUrl = privilegesUrl + "&hostId=" + hostId;
                LiveWebViewBuoyOperationDialog.showInFragment(getParentFragment(), privilegesUrl);
                dismiss();
            }
        }
    }

    /**
     * The room id check uses LiveRoomState rather than lantaRen. The sheet is dismissed before the
     * delegate opens the gift panel.
     */
    private void jumpToRoom() {
        LantaRenDelegate lantaRenDelegate = getLantaRenDelegate();
        if (null != lantaRenDelegate) {
            String roomId = LiveRoomState.getInstance().getRoomId();
            if (ObjectUtils.isNotEmpty(roomId)) {
                dismiss();
                lantaRenDelegate.openGiftPanel();
            }
        }
    }


    /**
     * The list receives lantaRen, which may be null, and is added as a lifecycle observer so it
     * follows this dialog's lifecycle. This must run before loadFanUserDetail, which sets the club
     * name on memberListView.
     */
    private void initMemberList(View rootView) {
        memberListView = rootView.findViewById(R.id.fansMemberListView);
        memberListView.setData(lantaRen);
        memberListView.setFansLevelClickListener(this::onFansLevelClick);
        getLifecycle().addObserver(memberListView);
    }


    /**
     * Builds the rules page from the live-center host, a fixed query and a hash route, then ties
     * the view to this dialog's lifecycle.
     */
    private void initRulesView(View rootView) {
        rulesView = rootView.findViewById(R.id.fansRulesView);
        String rulesUrl = ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=1#/fanRules";
        rulesView.loadUrl(rulesUrl);
        getLifecycle().addObserver(rulesView);
    }

    private void refreshMemberList() {
        // 打开成员列表
        memberListView.show();
    }

    private void jumpToRulesPage() {
        LogUtil.log("live_tag", "jump2RulesPage");
        rulesView.show();
    }

    /**
     * Type 1 is forwarded to the outer listener with its string. Any other value, e.g. 2, opens
     * the rules view inside this sheet instead.
     */
    private void onFansLevelClick(int i, String s) {
        if (i == 1) {
            // 主播头像点击
            if (fansLevelListener != null) {
                fansLevelListener.onLevelClick(i, s);
            }
        } else { //打开规则页面
            jumpToRulesPage();
        }
    }

    /**
     * Forwards the same type 1 event that the member list sends for the host avatar, using the
     * host id from the latest detail.
     */
    private void onAvatarClick(View view) {
        if (fansLevelListener != null && fansDetail != null) {
            FansUserDetail.LordeRioInfo lordeRioInfo = fansDetail.getLordeRioInfo();
            if (lordeRioInfo != null && lordeRioInfo.getHostInfo() != null) {
                String hostId = lordeRioInfo.getHostInfo().getUserId();
                fansLevelListener.onLevelClick(1, hostId);
            }
        }
    }

    /**
     * The throttled click handlers below ignore the emitted event object and only route to the
     * matching action.
     */
    private void onSendGiftClick(Object event) {
        sendGift();
    }

    private void onWatchClick(Object event) {
        dismiss();
    }

    private void onPointGoClick(Object event) {
        jumpToRoom();
    }

    private void onMembersClick(Object event) {
        refreshMemberList();
    }

    private void onRulesClick(Object event) {
        jumpToRulesPage();
    }

    private void onPrivilegesClick(View view) {
        openPrivilegesPage();
    }

    /**
     * The bundle should carry the room under "VOICE_ROOM_INFO", which setupContentView and
     * loadFanUserDetail both read.
     */
    public static AudienceFansClubDialog newInstance(Bundle bundle) {
        AudienceFansClubDialog fragment = new AudienceFansClubDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setFansLevelListener(FansMemberListAdapter.FansLevelClickListener listener) {
        this.fansLevelListener = listener;
    }

    /**
     * Binding order matters: disposables and every view must exist before loadFanUserDetail at the
     * end, because its callbacks and bindUserDetail write straight into them.
     */
    @Override
    public void setupContentView() {
        // selfRef is removed again in onDismiss and before handing off to the gift task, recharge
        // or upgrade dialogs.
        WeakRefStack.getInstance().add(selfRef);
        Bundle bundle = getArguments();
        if (null != bundle) {
            lantaRen = (LantaRenBean.LantaRen) bundle.getSerializable("VOICE_ROOM_INFO");
        }
        // Keeps an existing container if this runs again, so subscriptions already added are not
        // lost.
        if (null == disposables) {
            disposables = new CompositeDisposable();
        }
        rootView = getView();
        if (null != rootView) {
            avatarView = rootView.findViewById(R.id.iv_avatar);
            avatarView.setOnClickListener(this::onAvatarClick);

            clubNameText = rootView.findViewById(R.id.tv_fans_club_name);
            membersNumberText = rootView.findViewById(R.id.tv_fans_club_members_number);
            hostAvatarView = rootView.findViewById(R.id.iv_host_avatar);
            audienceAvatarView = rootView.findViewById(R.id.iv_audience_avatar);
            levelText = rootView.findViewById(R.id.tv_level);
            nextLevelPointText = rootView.findViewById(R.id.tv_next_level_point);

            loadingStub = rootView.findViewById(R.id.loading_progressbar_stub);

            privilegesGroup = rootView.findViewById(R.id.group_privileges);
            privilegesText = rootView.findViewById(R.id.tv_privileges);
            // Depends on rootView having been assigned above, because the listeners are found
            // through it.
            bindPrivilegeClicks(privilegesGroup);

            sendGiftText = rootView.findViewById(R.id.tv_send_gift);
            exclusiveGiftPointsText = rootView.findViewById(R.id.tv_loyalty_point_exclusive);
            Observable<Object> objectObservable2 = ViewClicks.clicks(sendGiftText);
            // throttleFirst lets only the first click in each one-second window through. For taps
            // at 0.0 s, 0.4 s and 1.2 s, the handler runs at 0.0 s and 1.2 s.
            objectObservable2.throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onSendGiftClick);

            watchButton = rootView.findViewById(R.id.tv_watch);
            stayInPointsText = rootView.findViewById(R.id.tv_loyalty_point_stay_in);
            Observable<Object> watchClicks = ViewClicks.clicks(watchButton);
            watchClicks.throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onWatchClick);
            pointGoText = rootView.findViewById(R.id.tv_point_go);
            giftWorthText = rootView.findViewById(R.id.tv_loyalty_point_gift_worth);

            Observable<Object> pointGoClicks = ViewClicks.clicks(pointGoText);
            pointGoClicks.throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onPointGoClick);

            // Both embedded views are built here, before the member-count click stream that opens
            // the list.
            initRulesView(rootView);
            initMemberList(rootView);

            Observable<Object> memberClicks = ViewClicks.clicks(membersNumberText);
            memberClicks.throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onMembersClick);

            Observable<Object> rulesClicks = ViewClicks.clicks(rootView.findViewById(R.id.iv_rules));
            rulesClicks.throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onRulesClick);

            //达成条件获得
            exclusiveGiftText = rootView.findViewById(R.id.tv_point_exclusive_gift);
            giftCoinsText = rootView.findViewById(R.id.tv_point_gift_bCoins);
            perBcoinText = rootView.findViewById(R.id.tv_point_gift_per_BCoins);
            watchPointsText = rootView.findViewById(R.id.tv_point_watch);
            watchMinutesText = rootView.findViewById(R.id.tv_point_watch_per_minute);
        }
        // Runs last, after every view the response will fill has been bound.
        loadFanUserDetail();
    }

    /**
     * Reads the room from the arguments again rather than using the lantaRen field. A missing
     * host id only logs and skips the request. clubNameText and memberListView must be bound
     * before this runs.
     */
    private void loadFanUserDetail() {
        // Starts empty, so a missing bundle, room or host falls through to the early return below.
        String hostId = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            LantaRenBean.LantaRen lantaRen = (LantaRenBean.LantaRen) bundle.getSerializable("VOICE_ROOM_INFO");
            if (null != lantaRen) {
                RoomOnlineUserBean.UserBean hostUserInfo = lantaRen.getHostUserInfo();
                if (null != hostUserInfo) {
                    hostId = hostUserInfo.getUserId();
                    String hostName = hostUserInfo.getNickName();
                    // The club name is set only for a non-empty nickname, and the header and the
                    // member list get the same formatted string.
                    if(ObjectUtils.isNotEmpty(hostName)){
                        hostName = LiveRoomUtils.formatPossessiveName(hostName);
                        clubNameText.setText( getResources().getString(R.string.Live_lorderio_name,hostName));
                        memberListView.setClubName( getResources().getString(R.string.Live_lorderio_name,hostName));
                    }
                }
            }
        }
        if (ObjectUtils.isEmpty(hostId)) {
            // 打印日志
            LogUtil.log("live_tag", "粉丝团详情-观众端,请求数据前获取hostId为空");
            return;
        }
        // 请求数据
        ApiManager.getMainApi().getFanUserTask(hostId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<FansUserDetail>>() {
                    // Adding the request to disposables lets onDismiss cancel it, so no callback
                    // touches views after dismissal.
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // A null exception is ignored; otherwise only the description is logged
                        // and the views keep their current values.
                        if (e == null) return;
                        LogUtil.log("live_tag", "粉丝团详情-观众端,请求数据失败"+e.getDesc());
                    }

                    @Override
                    protected void onDone(BaseResponse<FansUserDetail> response) {
                        // A response with null data leaves the sheet unchanged.
                        FansUserDetail fansUserDetail = response.getData();
                        if ( null != fansUserDetail) {
                            bindUserDetail(fansUserDetail);
                        }
                    }
                });

    }

    /**
     * Each guard below logs and returns before sendingGift is set, so a rejected tap leaves no
     * state behind. Tourists get the login dialog and the sheet closes.
     */
    private void sendGift() {
        if (LiveUserInfoManager.isCurrentUserTourist()) {
            DialogUtils2.showLoginDialogWithSource(getHostActivity(), 0);
            dismiss();
            return;
        }
        if (ObjectUtils.isNull(lantaRen)) {
            LogUtil.log("live_tag", "粉丝团详情-观众端,送礼按钮点击，房间数据为空 mLantaRen == null");
            return;
        }
        String roomId = lantaRen.getRoomId();
        if (ObjectUtils.isEmpty(roomId)) {
            LogUtil.log("live_tag", "粉丝团详情-观众端,送礼按钮点击，房间数据为空 roomId :" + roomId);
            return;
        }
        long roomLiveNumber = lantaRen.getRoomLiveNumber();
        if (ObjectUtils.isNull(roomLiveNumber)) {
            LogUtil.log("live_tag", "粉丝团详情-观众端,送礼按钮点击，房间数据为空 roomLiveNumber :" + roomLiveNumber);
            return;
        }
        RoomOnlineUserBean.UserBean userBean = lantaRen.getHostUserInfo();
        if (ObjectUtils.isNull(userBean)) {
            LogUtil.log("live_tag", "粉丝团详情-观众端,送礼按钮点击，主播数据为空 hostUserInfo  == null");
            return;
        }
        String hostId = userBean.getUserId();

        if (ObjectUtils.isEmpty(hostId)) {
            LogUtil.log("live_tag", "粉丝团详情-观众端,送礼按钮点击，主播数据为空 hostId :" + hostId);
            return;
        }
        // The gift to send comes from the loaded detail, so a tap before the first load finishes
        // only logs.
        if(null ==  fansDetail){
            LogUtil.log("live_tag", "粉丝团详情-观众端,送礼按钮点击，检查礼物相关数据为空 mFansUserDetail == null");
            return;
        }
        GiftBean giftBean = fansDetail.getNeonGiftInfo();
        if (giftBean == null) {
            LogUtil.log("live_tag", "粉丝团详情-观众端,送礼按钮点击，检查礼物相关数据为空 neonGiftInfo == null");
            return;
        }
        // A gift the app cannot show opens the upgrade prompt, which also dismisses this sheet.
        if(giftBean.isNeedUpdateApp()){
            // 提示跟新版本
            showUpgradeDialog();
            LogUtil.log("live_tag", "粉丝团详情-观众端,送礼按钮点击，当前版本不支持该礼物");
            return;
        }
        // Checked after all validation. Together with the one-second click throttle, this keeps a
        // second request from starting while one is in flight.
        if (sendingGift) {
            LogUtil.log("live_tag", "粉丝团详情-观众端,送礼按钮点击，送礼请求正在发送中");
            return;
        }
        final String giftId = giftBean.getGiftId();
        // Set together with the loading view just before the request. Both callbacks clear them
        // again.
        sendingGift = true;
        showLoading(true);

        // Always sends exactly one of the exclusive gift to the host of this room.
        ApiManager.getMainApi().giftReward(giftId, 1, roomId, roomLiveNumber, hostId, "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse<GiftResponseBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    protected void onDone(BaseResponse<GiftResponseBean> response) {
                        showLoading(false);
                        sendingGift = false;
                        ToastUtils2.show(getResources().getString(R.string.Live_lorderio_send_successful));

                        // buildReceiverList always returns the host as the single receiver, so
                        // this branch runs whenever the send succeeds.
                        List<LiveSendGiftUserInfoBean> buildReceiverList = buildReceiverList(hostId);
                        if (buildReceiverList != null && !buildReceiverList.isEmpty()) {
                            List<LiveChatroomGift> giftMessages = buildGiftMessages(
                                    buildReceiverList, giftBean, 1);
                            // 处理礼物的展示效果
                            if (giftBean.getComboEffectFlag() == 1 && buildReceiverList.size() == 1) {
                                //礼物连击处理
                                comboBean = new LiveSendGiftContinuousClickBean(null != response && null != response.data? response.data.getComboId() : "");
                                // The combo bean records the send: gift, count 1, host as
                                // receiver, live number and room id. The combo id is taken from
                                // the response and falls back to an empty string. The bean is
                                // handed to the delegate in onDismiss.
                                comboBean.setGiftBean(giftBean);
                                comboBean.setGiftId(giftBean.getGiftId());
                                comboBean.setGiftNum(1);
                                comboBean.setGiftMsgList(giftMessages);
                                comboBean.setRecvIds(hostId);
                                comboBean.setLiveNo(roomLiveNumber);
                                comboBean.setRoomId(roomId);
                            }
                            // 展示礼物效果
                            LantaRenDelegate delegate = getLantaRenDelegate();
                            // The delegate plays the gift messages and records the gift id as
                            // pending. Outside a LiveRoomFragment nothing is shown.
                            if (delegate != null && giftMessages != null && !giftMessages.isEmpty()) {
                                delegate.onSendGiftSuccess(giftMessages);
                                delegate.setPendingTag(giftBean.getGiftId());
                            }
                        }
                        // Reloads the detail so the point sections reflect the gift just sent.
                        loadFanUserDetail();
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // Loading and the flag are cleared before any error handling, so every
                        // failure allows another tap.
                        showLoading(false);
                        sendingGift = false;
                        if (e != null) {
                            LogUtil.log("live_tag", "粉丝团详情-观众端,送礼按钮点击，赠送礼物失败 msg:" + e.getMessage());
                            // For code 2021 the description is shown first. A type 0 gift then
                            // opens the gift task dialog for non-host viewers; any other type
                            // opens the recharge panel. Code 2020 only shows the description, and
                            // other codes are only logged.
                            if (e.getCode() == 2021) {
                                if (!TextUtils.isEmpty(e.getDesc())) {
                                    ToastUtils2.show(e.getDesc());
                                }
                                if (giftBean.getType() == 0) {
                                    LantaRenDelegate delegate = getLantaRenDelegate();
                                    if (delegate != null && !delegate.isHost()) {
                                        GiftTaskDialog dialogFragment = new GiftTaskDialog(delegate);
                                        dialogFragment.showDialog(getParentFragmentManager());
                                        // Removed with true before dismissing; onDismiss then
                                        // removes it again with false.
                                        WeakRefStack.getInstance().remove(selfRef, true);
                                        dismiss();
                                    }
                                } else {
                                    showRechargePanel();
                                }
                            }else if(e.getCode() == 2020){
                                if (!TextUtils.isEmpty(e.getDesc())) {
                                    ToastUtils2.show(e.getDesc());
                                }
                            }
                        }
                    }
                });

    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is cached and the skin is applied
     * a single time. Later calls only toggle visibility.
     */
    private void showLoading(boolean isLoading) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);

    }

    private void bindPrivilegeClicks(@NonNull Group privilegesGroup) {
        // Every view referenced by the group gets the same listener, so tapping the icon or the
        // text opens the privileges page.
        for (int referencedId : privilegesGroup.getReferencedIds()) {
            if (null != rootView) {
                rootView.findViewById(referencedId).setOnClickListener(this::onPrivilegesClick);
            }
        }
    }


    /**
     * The sheet is dismissed at the end on every path. A signed-in user gets the recharge dialog
     * for the delegate's room; without a delegate only the dismiss happens; a tourist gets the
     * login dialog instead.
     */
    private void showRechargePanel() {
        if (!LiveUserInfoManager.isCurrentUserTourist()) {
            LantaRenDelegate lantaRenDelegate = getLantaRenDelegate();
            if (null!=lantaRenDelegate){
                LiveRechargeDialog.showDialog(lantaRenDelegate.getRoomId(),getParentFragmentManager());
                WeakRefStack.getInstance().remove(selfRef,true);
            }
        } else {
            DialogUtils2.showLoginDialogWithSource(getHostActivity(), 0);
        }
        dismiss();
    }

    /**
     * Any upgrade prompt still showing is closed and replaced. The new prompt belongs to the host
     * activity, and this sheet is dismissed right after showing it.
     */
    private void showUpgradeDialog() {
        if (getHostActivity() == null) {
            return;
        }
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
        upgradeDialog = new LiveReportDialog(getHostActivity(), R.string.Live_room_upgradeask_discribe, R.string.Live_room_upgradeask_no, R.string.Live_room_upgradeask_yes, new LiveReportDialog.ReportListener() {
            @Override
            public void onImpression() {
                LiveEventTracker.getInstance().trackPageVisitById(11028);
            }

            @Override
            public void onReport() {
                // Opens the app's own market page in the store app when its package is installed,
                // and otherwise in a browser. An exception from tracking or opening is caught, so
                // the tap then does nothing more.
                try {
                    LiveEventTracker.getInstance().trackButtonClick(21050);
                    if (MusicApplication.getApplication2() != null) {
                        //跳转到MarKet
                        if (NetworkUtils2.isAppInstalled(MusicApplication.getApplication2(), "com.android.vending"))
                            NetworkUtils2.openMarket(MusicApplication.getApplication2().getPackageName(), "com.android.vending");
                        else
                            NetworkUtils2.openMarketInBrowser(MusicApplication.getApplication2().getPackageName());
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onCancel() {
                LiveEventTracker.getInstance().trackButtonClick(21046);
            }
        }).setReasonId(11028);
        // Turns off tracking on the prompt when it closes. A failed cast is caught and ignored.
        upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    ((LiveReportDialog) dialog).setTrackingEnabled(false);
                } catch (Exception e) {
                }
            }
        });
        upgradeDialog.show();
        WeakRefStack.getInstance().remove(selfRef, true);
        dismiss();


    }

    /**
     * Stores the response in fansDetail for sendGift and onAvatarClick, then fills each section. A
     * missing owner or club block leaves the texts from the previous bind in place.
     */
    private void bindUserDetail(FansUserDetail fansUserDetail) {
        fansDetail = fansUserDetail;
        FansUserDetail.LordeRioInfo lordeRioInfo = fansUserDetail.getLordeRioInfo();
        int fanGiftPoints = fansUserDetail.getFanGiftPoints();
        int normalGiftPoints = fansUserDetail.getNormalGiftPoints();

        FansUserDetail.OwnerInfo ownerInfo = fansUserDetail.getOwnerInfo();
        int watchPoints = fansUserDetail.getWatchPoints();
        privilegesUrl = fansUserDetail.getPrivilegesUrl();
        int unlockedPrivileges = fansUserDetail.getUnlockedPrivileges();
        // The privileges row is shown only for a positive count; e.g. 3 is formatted into the
        // string as "3". Zero or a negative count hides the whole group.
        if (unlockedPrivileges > 0) {
            String privilegesText = String.format(
                    getResources().getString(R.string.Live_lorderio_task_user_privileges),
                    unlockedPrivileges + ""
            );
            this.privilegesText.setText(
                    privilegesText
            );
            privilegesGroup.setVisibility(View.VISIBLE);
        } else {
            privilegesGroup.setVisibility(View.GONE);
        }
        if (null != ownerInfo) {
            String iconMagicUrl = ownerInfo.getIconMagicUrl();
            int level = ownerInfo.getLevel();
            int nextLevelNeedExpire = ownerInfo.getNextLevelNeedExpire();

            levelText.setText(getResources().getString(R.string.Live_lorderio_Fan_Club_Lv, String.valueOf(level)));
            nextLevelPointText.setText(getResources().getString(R.string.Live_lorderio_task_user_loyalty, String.valueOf(nextLevelNeedExpire)));
            if (ObjectUtils.isNotEmpty(iconMagicUrl)) {
                int defaultIcon = R.drawable.icon_live_default_user_head;
                // The audience avatar uses the owner's icon at the "_80_80." size through the item
                // cache, falling back to the default head.
                ImageLoader.setImage(audienceAvatarView, ItemCache.getInstance().getImageUrl(ImageUrlUtils.getSizedUrl(iconMagicUrl, "_80_80.")), defaultIcon);
            }

        }
        if (null != lordeRioInfo) {
            lordeRioInfo.getLordeRioName();
            int membersTotal = lordeRioInfo.getMembersTotal();

            FansUserDetail.LordeRioInfo.HostInfo hostInfo = lordeRioInfo.getHostInfo();
            if (null != hostInfo) {
                String magicUrl = hostInfo.getIconMagicUrl();
                if (ObjectUtils.isNotEmpty(magicUrl)) {
                    // The same host image fills both the header avatar and the host avatar.
                    this.loadMagicHeadImage(this.avatarView, magicUrl);
                    this.loadMagicHeadImage(this.hostAvatarView, magicUrl);
                }
            }
            lordeRioInfo.getTopThreeUserHead();

            membersNumberText.setText(getResources().getString(R.string.Live_lorderio_task_user_members, NumberUtils.format(membersTotal, true, (0))));

        }

        // Each of the three sections works the same way. A positive value hides the action button
        // and shows "+" with the formatted points, e.g. fanGiftPoints 20 shows "+20". Zero or less
        // shows the button and clears the text.
        if (fanGiftPoints > 0) {
            sendGiftText.setVisibility(View.GONE);
            exclusiveGiftPointsText.setVisibility(View.VISIBLE);
            exclusiveGiftPointsText.setText("+" + NumberUtils.format(fanGiftPoints, true, (0)));
        } else {
            sendGiftText.setVisibility(View.VISIBLE);
            exclusiveGiftPointsText.setVisibility(View.GONE);
            exclusiveGiftPointsText.setText("");
        }

        if (watchPoints > 0) {
            watchButton.setVisibility(View.GONE);
            stayInPointsText.setVisibility(View.VISIBLE);
            stayInPointsText.setText("+" + NumberUtils.format(watchPoints, true, (0)));
        } else {
            watchButton.setVisibility(View.VISIBLE);
            stayInPointsText.setVisibility(View.GONE);
            stayInPointsText.setText("");
        }
        if (normalGiftPoints > 0) {
            pointGoText.setVisibility(View.GONE);
            giftWorthText.setVisibility(View.VISIBLE);
            giftWorthText.setText("+" + NumberUtils.format(normalGiftPoints, true, (0)));
        } else {
            pointGoText.setVisibility(View.VISIBLE);
            giftWorthText.setVisibility(View.GONE);
            giftWorthText.setText("");
        }
        //        达成条件获得
        FanGiftPointsMsg fanGiftPointsMsg = fansUserDetail.getFanGiftPointsMsg();
        // When a rule message is missing, fixed default numbers are put into the strings instead
        // of the server values.
        exclusiveGiftText.setText(String.format(getResources().getString(R.string.Live_fans_club_gift_exclusive), fanGiftPointsMsg == null ? "100" : String.valueOf(fanGiftPointsMsg.getLoyaltyPoint())));
        WatchPointsMsg watchPointsMsg = fansUserDetail.getWatchPointsMsg();
        watchPointsText.setText(String.format(getResources().getString(R.string.Live_fans_club_watch), watchPointsMsg == null ? "50" : String.valueOf(watchPointsMsg.getLoyaltyPoint())));
        watchMinutesText.setText(String.format(getResources().getString(R.string.Live_fans_club_per_minutes), watchPointsMsg == null ? "5" : String.valueOf(watchPointsMsg.getWatchMinutes())));
        NormalGiftPointsMsg normalGiftPointsMsg = fansUserDetail.getNormalGiftPointsMsg();
        giftCoinsText.setText(String.format(getResources().getString(R.string.Live_fans_club_gift_coins), normalGiftPointsMsg == null ? "2" : String.valueOf(normalGiftPointsMsg.getLoyaltyPoint())));
        perBcoinText.setText(String.format(getResources().getString(R.string.Live_fans_club_per_coins), normalGiftPointsMsg == null ? "1" : String.valueOf(normalGiftPointsMsg.getPointsPerBcoin())));

    }


    /**
     * Same sized, cached loading with a default head as the owner avatar in bindUserDetail.
     */
    private void loadMagicHeadImage(final ImageView view, String magicUrl) {
        int defaultIcon = R.drawable.icon_live_default_user_head;
        ImageLoader.setImage(view, ItemCache.getInstance().getImageUrl(ImageUrlUtils.getSizedUrl(magicUrl, "_80_80.")), defaultIcon);
    }


    @Override
    protected boolean isHideable() {
        return false;
    }

    @Override
    public void onUpdate() {
        // Only records a page visit; no view state changes.
        LiveEventTracker.getInstance().trackPageVisitByIds(11053, 1);
    }

    /**
     * Passes comboBean, which may be null, to the delegate with false, then clears pending
     * requests before the base dismiss runs.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        WeakRefStack.getInstance().remove(selfRef, false);
        LantaRenDelegate delegate = getLantaRenDelegate();
        if (delegate != null){
            delegate.onGiftContinuousClick(false, comboBean);
        }
        if(null!= disposables){
            // clear rather than dispose keeps the container usable if the dialog's content is set
            // up again.
            disposables.clear();
        }

        super.onDismiss(dialog);
    }

    /**
     * Returns null for an empty list, a null gift or a count of 0 or less; otherwise it builds one
     * message per receiver. The price uses the discount when it is positive, else the base price,
     * times count. For example, bcoin 10 with no discount and count 1 gives 10; a discount of 8
     * gives 8.
     */
    private List<LiveChatroomGift> buildGiftMessages(List<LiveSendGiftUserInfoBean> list, GiftBean current, int count) {
        if (list != null && list.size() > 0 && current != null && count > 0) {
            List<LiveChatroomGift> liveChatroomGifts = new ArrayList<>();
            TextMessageExtraBean userLiveChatExtraBean = new TextMessageExtraBean();
            LantaRenDelegate delegate = getLantaRenDelegate();
            if (delegate != null) {
                userLiveChatExtraBean.setMedalList(delegate.getMedalList());
            }
            String userLiveChatExtraBeanJsonString = "";

            // The medal-list JSON is built once and shared by every message. If serialization
            // fails it stays empty, and setBaseExtra is skipped.
            try {
                userLiveChatExtraBeanJsonString = JsonUtils.toJson(userLiveChatExtraBean);
            } catch (Exception e) {
            }

            for (int i = 0; i < list.size(); ++i) {
                LiveSendGiftUserInfoBean liveSendGiftUserInfoBean = list.get(i);
                LiveChatroomGift liveChatroomGift = new LiveChatroomGift();
                liveChatroomGift.setGiftIcon(current.getIcon());
                liveChatroomGift.setGiftCount(count);
                liveChatroomGift.setPrice((current.getDiscountBcoin() > 0 ? current.getDiscountBcoin() : current.getBcoin()) * count);
                liveChatroomGift.setComboGiftCount(count);
                liveChatroomGift.setGiftId(current.getGiftId());
                liveChatroomGift.setGiftName(current.getName());
                liveChatroomGift.setReceiveId(liveSendGiftUserInfoBean.getUserId());
                liveChatroomGift.setGiftAndroidEffect(current.getAndroidEffectUrl());
                liveChatroomGift.setGiftiOSEffect(current.getIosEffectUrl());
                liveChatroomGift.setGiftScreen(current.getIconScreen());
                liveChatroomGift.setGiftEffectPriority(current.getGiftEffectPriority());
                liveChatroomGift.setOtherField(current);
                if (!userLiveChatExtraBeanJsonString.isEmpty()) {
                    liveChatroomGift.setBaseExtra(userLiveChatExtraBeanJsonString);
                }

                // If the message already has a sender, its name, id and icon are overwritten from
                // the current user; otherwise the current user bean itself becomes the sender.
                // With no current user the sender is left unchanged.
                RoomOnlineUserBean.UserBean liveSendGiftFromUserBean = liveChatroomGift.getUser();
                RoomOnlineUserBean.UserBean bean = LiveUserInfoManager.getCurrentUser();
                if (ObjectUtils.isNotNull(bean)) {
                    if (ObjectUtils.isNotNull(liveSendGiftFromUserBean)) {
                        liveSendGiftFromUserBean.setNickName(bean.getNickName());
                        liveSendGiftFromUserBean.setUserId(bean.getUserId());
                        liveSendGiftFromUserBean.setIconMagicUrl(bean.getIconMagicUrl());
                    } else {
                        liveSendGiftFromUserBean = bean;
                    }

                    liveChatroomGift.setUser(liveSendGiftFromUserBean);
                }

                // The receiver name is set only when non-empty; it comes from LiveRoomState via
                // buildReceiverList.
                if (ObjectUtils.isNotEmpty(liveSendGiftUserInfoBean.getUserName())) {
                    liveChatroomGift.setReceiveName(liveSendGiftUserInfoBean.getUserName());
                }

                liveChatroomGifts.add(liveChatroomGift);
            }

            return liveChatroomGifts;
        } else {
            return null;
        }
    }

    /**
     * Returns null unless the parent fragment is a LiveRoomFragment, and every caller checks for
     * that null.
     */
    private LantaRenDelegate getLantaRenDelegate() {
        LantaRenDelegate delegate = null;
        Fragment parentFragment = getParentFragment();
        if (getParentFragment() instanceof LiveRoomFragment) {
            delegate = ((LiveRoomFragment) parentFragment).getLantaRenDelegate();
        }

        return delegate;
    }

    /**
     * Always builds a single receiver with the given id. The name comes from LiveRoomState, not
     * from lantaRen.
     */
    private List<LiveSendGiftUserInfoBean> buildReceiverList(String userId) {
        List<LiveSendGiftUserInfoBean> receiverList = new ArrayList<>();
        LiveSendGiftUserInfoBean liveSendGiftUserInfoBean = new LiveSendGiftUserInfoBean();
        liveSendGiftUserInfoBean.setUserId(userId);
        // The name is read at call time, so it reflects the room state when the send succeeds.
        liveSendGiftUserInfoBean.setUserName(LiveRoomState.getInstance().getHostNickName());
        receiverList.add(liveSendGiftUserInfoBean);
        return receiverList;
    }
}
