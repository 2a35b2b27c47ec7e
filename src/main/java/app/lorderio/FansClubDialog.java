/*
 * Bottom sheet that shows a host's fans club and lets the viewer join it. setupContentView reads
 * the room from the arguments, wires the views and throttled clicks, then initData fetches the
 * join detail, which bindClubDetail shows and from which it stores the deductible gift. A join tap
 * runs joinLordeRio. On success it posts an event, sends a join chat message, builds gift messages
 * for that gift to the host, and dismisses. That gift step may set continuousClick, which
 * onDismiss hands to the room delegate. All room-side effects go through the delegate of a parent
 * LiveRoomFragment and are skipped when there is none.
 */
package app.lorderio;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LordeRioDetail;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.adapter.FansMemberListAdapter;
import com.obrerel.ui.live.dialog.GiftTaskDialog;
import com.obrerel.ui.live.dialog.LiveRechargeDialog;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.JoinFansClubDetail;
import com.obrerel.ui.live.model.LiveSendGiftUserInfoBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.LiveSendGiftContinuousClickBean;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.model.bean.TextMessageExtraBean;
import com.obrerel.ui.live.room.LiveRoomFragment;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.util.LiveRoomUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomJoinLordeRioMsg;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;
import com.obrerel.ui.live.widget.FansMemberListView;
import com.obrerel.ui.live.widget.FansRulesView;
import com.obrerel.ui.live.widget.LinearSpacingDecoration;
import com.obrerel.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import clicks.ViewClicks;
import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import app.sheet.BaseBottomSheetDialog;

import analytics.LiveEventTracker;
import analytics.WeakRefStack;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * @Description 加入粉丝团详情
 */
public class FansClubDialog extends BaseBottomSheetDialog {

    /**
     * Room passed under "VOICE_ROOM_INFO". It stays null when the arguments are missing, and then
     * both initData and joinLordeRio stop at their host id check.
     */
    private LantaRenBean.LantaRen room;
    private FansRulesView rulesView;
    private FansMemberListView membersView;
    private TextView clubNameView;
    private TextView membersCountView;
    private ImageView avatarView;
    private RecyclerView giftList;
    /**
     * Filled in first, second, third order in setupContentView, so index i of the comma-split
     * avatar list in bindClubDetail maps to the i-th rank view.
     */
    private final ArrayList<ImageView> topAvatars = new ArrayList<>();
    private TextView originalPriceView;
    private TextView currentPriceView;
    private ConstraintLayout priceLayout;
    /**
     * Built in initGiftList. bindClubDetail replaces its list only when the detail carries a
     * non-empty exclusive gift list.
     */
    BaseQuickAdapter giftAdapter;
    /**
     * 粉丝团成员列表的等级点击监听器
     */
    private FansMemberListAdapter.FansLevelClickListener fansLevelListener;
    
    /**
     * 可抵扣的礼物
     */
    private GiftBean deductibleGift;
    
    /**
     * 礼物连击状态管理
     */
    private LiveSendGiftContinuousClickBean continuousClick;

    public FansClubDialog() {
        super(R.layout.dialog_fans_club);
    }

    /**
     * The arguments should carry the room under "VOICE_ROOM_INFO", which setupContentView reads.
     */
    public static FansClubDialog newInstance(Bundle args) {
        FansClubDialog dialog = new FansClubDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void setupContentView() {
        // Registers this sheet in WeakRefStack. onDismiss removes it again, and the paths that
        // hand off to another dialog also remove it with true before dismissing.
        WeakRefStack.getInstance().add(selfRef);
        Bundle args = getArguments();
        if (args != null) {
            room = (LantaRenBean.LantaRen) args.getSerializable("VOICE_ROOM_INFO");
        }
        // View lookups and click wiring happen only when the root view exists, but initData below
        // runs either way.
        final View rootView = getView();
        if (rootView != null) {
            avatarView = rootView.findViewById(R.id.iv_avatar);
            clubNameView = rootView.findViewById(R.id.tv_fans_club_name);
            membersCountView = rootView.findViewById(R.id.tv_fans_club_members_number);
            
            giftList = rootView.findViewById(R.id.recyclerView);
            initGiftList();
            ImageView iv_third = rootView.findViewById(R.id.iv_third);
            ImageView iv_second = rootView.findViewById(R.id.iv_second);
            ImageView iv_first = rootView.findViewById(R.id.iv_first);
            // Cleared before refilling so a repeated setup does not append a second set. The order
            // first, second, third is the index order bindClubDetail relies on.
            topAvatars.clear();
            topAvatars.add(iv_first);
            topAvatars.add(iv_second);
            topAvatars.add(iv_third);
            priceLayout = rootView.findViewById(R.id.cl_price);
            currentPriceView = rootView.findViewById(R.id.tv_current_price);
            originalPriceView = rootView.findViewById(R.id.tv_original_price);
            initRulesView(rootView);
            initMembersView(rootView);
            // Each click stream keeps only the first click in any one-second window, so a rapid
            // double tap on join sends one request.
            ViewClicks.clicks(rootView.findViewById(R.id.iv_rules))
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onRulesClicked);
            ViewClicks.clicks(rootView.findViewById(R.id.cl_members))
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onMembersClicked);
            ViewClicks.clicks(rootView.findViewById(R.id.cl_join_now))
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onJoinClicked);
        }
        // Until this request returns and binds, deductibleGift is null and the price row keeps its
        // layout state.
        initData();
    }


    @Override
    protected boolean isHideable() {
        return false;
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitById(11050);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unregisters first, then hands the combo state to the room delegate with false.
        // continuousClick is non-null only if a successful join built a combo-capable gift message
        // before dismiss() was called.
        WeakRefStack.getInstance().remove(selfRef, false);
        LantaRenDelegate delegate = getRoomDelegate();
        if (delegate != null) {
            delegate.onGiftContinuousClick(false, continuousClick);
        }
        super.onDismiss(dialog);
    }

    /**
     * 初始化设置数据
     */
    private void initData() {
        // A null room or null host info yields an empty id, so the request is never made and the
        // sheet stays unbound.
        String hostId = room != null && room.getHostUserInfo() != null ? room.getHostUserInfo().getUserId() : "";
        if (ObjectUtils.isEmpty(hostId)) {
            LogUtil.log("live_tag", "加入粉丝团详情,请求数据前获取hostId为空");
            return;
        }
        // Fetched on an io thread and delivered on the main thread, because the result touches
        // views.
        ApiManager.getMainApi().getFanJoinInfo(hostId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiObserver<BaseResponse<JoinFansClubDetail>>() {
                @Override
                protected void onDone(BaseResponse<JoinFansClubDetail> result) {
                    // Drops the result when the host activity is gone, so the views of a closed
                    // sheet are not bound.
                    if (ImageLoader.isContextInvalid(getHostActivity())) {
                        return;
                    }
                    JoinFansClubDetail data = result.getData();
                    if (data != null) {
                        bindClubDetail(data);
                    }
                }

                @Override
                protected void onException(ResultException e) {
                    // Failures are only logged. The sheet keeps its layout defaults and has no
                    // deductible gift, so a later successful join sends no gift message.
                    if (e != null) {
                        LogUtil.log("live_tag", "加入粉丝团详情,请求数据失败" + e.getDesc());
                    }
                }
            });
    }

    private void initGiftList() {
        // 设置水平方向的LayoutManager
        giftList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // 优化性能
        giftList.setHasFixedSize(true);
        giftList.setNestedScrollingEnabled(false);
        int spacingPx = 0;
        // 添加间距装饰器
        giftList.addItemDecoration(new LinearSpacingDecoration(getContext(), 0, spacingPx, false, true, 0));
        // 设置适配器
        giftAdapter = new BaseQuickAdapter<JoinFansClubDetail.ExclusiveGiftList, BaseViewHolder>(R.layout.layout_item_fans_club_gift) {

            @Override
            protected void convert(BaseViewHolder helper, JoinFansClubDetail.ExclusiveGiftList item) {
                convertGift(helper, item);
            }

            // Null items are skipped, so the recycled holder keeps whatever it showed before.
            protected void convertGift(BaseViewHolder helper, JoinFansClubDetail.ExclusiveGiftList item) {
                if (item != null) {
                    // 获取礼物信息
                    String giftIcon = item.getIcon();
                    String giftName = item.getName();
                    
                    // 绑定数据到ViewHolder
                    ImageView giftImage = helper.getView(R.id.iv_gift);
                    TextView giftTitle = helper.getView(R.id.tv_gift);
                    // The icon URL is sized with the "_120_120." token and resolved to a full URL
                    // through ItemCache before loading.
                    ImageLoader.setImage(giftImage, ItemCache.getInstance().getFullUrl(ImageUrlUtils.withSize(giftIcon, "_120_120.")), 0);
                    giftTitle.setText(giftName);
                }
            }
        };
        giftList.setAdapter(giftAdapter);
    }

    private void initRulesView(View rootView) {
        this.rulesView = rootView.findViewById(R.id.fansRulesView);
        String url = ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=1#/fanRules";
        rulesView.loadUrl(url);
        // Both rulesView and membersView are added as lifecycle observers of this sheet, so they
        // receive its lifecycle events.
        getLifecycle().addObserver(rulesView);
    }

    private void initMembersView(View rootView) {
        this.membersView = rootView.findViewById(R.id.fansMemberListView);
        // The room may be null here when the arguments were missing.
        membersView.setData(room);
        // Level taps in the member list route through onFansLevelClicked.
        membersView.setFansLevelClickListener(this::onFansLevelClicked);
        getLifecycle().addObserver(membersView);
    }

    private void onMembersClicked(Object o) {
        refreshMembers();
    }

    private void onRulesClicked(Object o) {
        jumpToRulesPage();
    }

    private void onJoinClicked(Object o) {
        joinLordeRio();
    }

    /**
     * 加入粉丝团
     * 流程：请求接口 -> 成功后发消息 -> 发送礼物 -> 关闭弹窗
     */
    private void joinLordeRio() {
        // The defaults mark a missing value: empty ids and -1 for the live number. Each is checked
        // below, so no request goes out with them.
        String roomId = "";
        long liveNo = -1;
        String hostId = "";
        if (room != null) {
            roomId = room.getRoomId();
            liveNo = room.getRoomLiveNumber();
            RoomOnlineUserBean.UserBean hostUserInfo = room.getHostUserInfo();
            hostId = hostUserInfo != null ? hostUserInfo.getUserId() : "";
        }
        if (ObjectUtils.isEmpty(roomId)) {
            LogUtil.log("live_tag", "加入粉丝团 请求接口前 检查参数 roomId 为空");
            return;
        }
        if (ObjectUtils.isEmpty(hostId)) {
            LogUtil.log("live_tag", "加入粉丝团 请求接口前 检查参数 hostId 为空");
            return;
        }
        // A value of -1 comes either from a null room or from a room whose live number is -1.
        if (liveNo == -1) {
            LogUtil.log("live_tag", "加入粉丝团 请求接口前 检查参数 roomLiveNumber 为空");
            return;
        }
        // Copied into finals so the observer below can capture them.
        final String joinRoomId = roomId;
        final long joinLiveNo = liveNo;
        final String joinHostId = hostId;
        ApiManager.getMainApi().fanJoin("0", 0, joinRoomId, joinLiveNo, joinHostId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiObserver<BaseResponse<LordeRioDetail>>() {
                @Override
                protected void onDone(BaseResponse<LordeRioDetail> result) {
                    // The activity check comes before any toast or view work, so a late response
                    // after the host is gone does nothing.
                    if (ImageLoader.isContextInvalid(getHostActivity())) {
                        return;
                    }
                    LordeRioDetail data = result.getData();
                    // Only a non-null data payload counts as success; null data leaves the sheet
                    // open. sendGiftMessages must run before dismiss(), because it may set
                    // continuousClick, which onDismiss reads. If the detail never bound,
                    // deductibleGift is null and no gift message is sent.
                    if (data != null) {
                        // 加入粉丝团成功
                        ToastUtil.showToast(getResources().getString(R.string.Live_lorderio_joined_the_lorderio));

                        // 发送粉丝团事件
                        LiveEventBus
                            .get("live_event_join_fans_club")
                            .post(data);

                        // 0. 发送加入消息
                        sendJoinMessage();

                        // 1. 发送礼物消息
                        sendGiftMessages(joinHostId, deductibleGift, joinRoomId, joinLiveNo, data.getComboId());

                        // 2. 关闭弹窗
                        dismiss();
                    }
                }

                @Override
                protected void onException(ResultException e) {
                    // This handler also checks the activity, since the branches below show toasts
                    // and dialogs.
                    if (ImageLoader.isContextInvalid(getHostActivity())) {
                        return;
                    }
                    if (e != null) {
                        LogUtil.log("live_tag", "粉丝团详情-观众端,送礼按钮点击，赠送礼物失败 msg:" + e.getMessage());
                        // Codes 2021, 2020 and 5001 each show the server description when there is
                        // one. Only 2021 goes further, and any other code is only logged.
                        if (e.getCode() == 2021) {
                            if (!TextUtils.isEmpty(e.getDesc())) {
                                ToastUtil.showToast(e.getDesc());
                            }
                            // For 2021, a non-zero deductible gift type, or no deductible gift
                            // (the detail has not loaded), goes to the login or recharge flow.
                            // Type 0 opens the gift task dialog, but only for a non-host, and the
                            // sheet stays open for a host.
                            if (deductibleGift == null || deductibleGift.getType() != 0) {
                                handleJoinRestriction();
                            } else {
                                LantaRenDelegate delegate = getRoomDelegate();
                                // With no room delegate, the outcome is the same as for a host:
                                // only the toast is shown.
                                if (delegate != null && !delegate.isHost()) {
                                    new GiftTaskDialog(delegate).showDialog(getParentFragmentManager());
                                    // Removed from WeakRefStack with true before dismiss().
                                    // onDismiss then removes it again with false.
                                    WeakRefStack.getInstance().remove(selfRef, true);
                                    dismiss();
                                }
                            }
                        } else if (e.getCode() == 2020) {
                            if (!TextUtils.isEmpty(e.getDesc())) {
                                ToastUtil.showToast(e.getDesc());
                            }
                        } else if (e.getCode() == 5001) {
                            if (!TextUtils.isEmpty(e.getDesc())) {
                                ToastUtil.showToast(e.getDesc());
                            }
                        }
                    }
                }
            });
    }

    /**
     * 刷新粉丝团成员
     */
    private void refreshMembers() {
        // Only calls show() on the member list view. No request is made here.
        membersView.show();
    }

    /**
     * 跳转到粉丝团规则页面
     */
    private void jumpToRulesPage() {
        LogUtil.log("live_tag", "jump2RulesPage");
        // Shared by the rules icon and by level taps other than 1.
        rulesView.show();
    }

    private void bindClubDetail(JoinFansClubDetail detail) {
        // Stored first. It is the gift joinLordeRio sends after a successful join and the type it
        // checks on error 2021, and it stays null until this runs.
        deductibleGift = detail.getDeductibleGiftInfo();
        String lordeRioName = detail.getLordeRioName();
        JoinFansClubDetail.HostInfo hostInfo = detail.getHostInfo();
        List<JoinFansClubDetail.ExclusiveGiftList> exclusiveGiftList = detail.getExclusiveGiftList();
        int membersTotal = detail.getMembersTotal();
        String topThreeUserHead = detail.getTopThreeUserHead();
        int nowJoinPayBCoin = detail.getNowJoinPayBCoin();
        int originJoinPayBCoin = detail.getOriginJoinPayBCoin();
        //粉丝数量成员个数
        membersCountView.setText(getResources().getString(R.string.Live_lorderio_task_user_members, String.valueOf(membersTotal)));

        // Without host info, the name and avatar keep their layout defaults, and setClubName below
        // copies whatever clubNameView then holds.
        if (hostInfo != null) {
            String hostAvatar = hostInfo.getIconMagicUrl();
            String hostNickName = hostInfo.getNickName();
            hostNickName = LiveRoomUtils.formatPossessiveName(hostNickName);
            //粉丝团名称
            clubNameView.setText(getResources().getString(R.string.Live_lorderio_name, hostNickName));
            // An empty avatar URL skips the load, so the layout image stays.
            if (ObjectUtils.isNotEmpty(hostAvatar)) {
                ImageLoader.setImage(avatarView, ItemCache.getInstance().getFullUrl(ImageUrlUtils.withSize(hostAvatar, "_120_120.")), R.drawable.icon_live_default_user_head);
            }
        }
        // Must run after the name is set above, because it reads the text back from clubNameView.
        membersView.setClubName(clubNameView.getText().toString());

        if (ObjectUtils.isNotEmpty(topThreeUserHead)) {
            // Example: "a,b,c,d" fills the first, second and third views with a, b and c and
            // ignores d. "a" makes only the first view visible and leaves the other two untouched.
            String[] avatars = topThreeUserHead.split(",");
            int length = avatars.length;
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    // Stops after index 2, since only three rank views exist.
                    if(i > 2) {
                        break;
                    }
                    String avatar = avatars[i];
                    ImageView topAvatar = topAvatars.get(i);
                    topAvatar.setVisibility(View.VISIBLE);
                    ImageLoader.setImage(topAvatar, ItemCache.getInstance().getFullUrl(ImageUrlUtils.withSize(avatar, "_80_80.")), R.drawable.icon_live_default_user_head);
                }
            }
        }

        if (exclusiveGiftList != null && exclusiveGiftList.size() > 0) {
            // A null or empty list keeps whatever the adapter already holds.
            giftAdapter.setList(exclusiveGiftList);
        }

        // The price row is made visible only here, once a detail has bound. It shows the current
        // price, and the original price text is cleared.
        currentPriceView.setText(nowJoinPayBCoin + " " + getResources().getString(R.string.Live_room_leaderborad_bcoins));
        originalPriceView.setText("");
        priceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 发送礼物消息
     *
     * @param hostId       主播ID
     * @param giftBean     可抵扣的礼物
     * @param roomId       房间ID
     * @param liveNo       直播编号
     * @param lordeRioComboId 粉丝团连击ID
     */
    private void sendGiftMessages(String hostId, GiftBean giftBean, String roomId, long liveNo, String lordeRioComboId) {
        // Null when the detail never bound or carried no deductible gift. In that case nothing is
        // sent after the join.
        if (giftBean == null) {
            LogUtil.log("live_tag", "粉丝团加团成功，礼物数据为空，发送礼物消息失败");
            return;
        }
        // 构建接收者列表
        List<LiveSendGiftUserInfoBean> receivers = buildReceiverList(hostId);
        // buildReceiverList returns exactly one entry, the host.
        if (receivers == null || receivers.size() <= 0) {
            return;
        }

        // One gift per receiver, so a single receiver gives a single message.
        List<LiveMessage> liveMessages = buildGiftMessages(receivers, giftBean, 1);

        // 如果支持连击礼物效果且只有一个接收者，初始化连击状态
        if (giftBean.getComboEffectFlag() == 1 && receivers.size() == 1) {
            // Combo state is kept only for combo-capable gifts with one receiver. The combo id
            // comes from the join response, and the state sits in continuousClick until onDismiss
            // passes it to the delegate.
            continuousClick = new LiveSendGiftContinuousClickBean(lordeRioComboId);
            continuousClick.setGiftBean(giftBean);
            continuousClick.setGiftId(giftBean.getGiftId());
            continuousClick.setGiftNum(1);
            continuousClick.setGiftMsgList((List) liveMessages);
            continuousClick.setRecvIds(hostId);
            continuousClick.setLiveNo(liveNo);
            continuousClick.setRoomId(roomId);
        }
        // 将礼物消息交给房间委托处理
        LantaRenDelegate delegate = getRoomDelegate();
        // buildGiftMessages can return null, so the delegate only gets a non-empty list. Without a
        // delegate nothing reaches the room, though continuousClick may already be set.
        if (delegate != null && liveMessages != null && !liveMessages.isEmpty()) {
            delegate.onSendGiftSuccess(liveMessages);
            delegate.setPendingTag(giftBean.getGiftId());
        }
    }

    /**
     * 构建接收者信息列表
     *
     * @param hostId 主播ID
     * @return 接收者信息列表
     */
    private List<LiveSendGiftUserInfoBean> buildReceiverList(String hostId) {
        List<LiveSendGiftUserInfoBean> receivers = new ArrayList<>();

        // 构建主播信息
        LiveSendGiftUserInfoBean hostInfo = new LiveSendGiftUserInfoBean();
        hostInfo.setUserId(hostId);
        // The receiver name comes from the shared LiveRoomState, not from the room in the
        // arguments.
        hostInfo.setUserName(LiveRoomState.getInstance().getHostNickName());
        receivers.add(hostInfo);

        return receivers;
    }

    /**
     * 构建礼物消息列表
     *
     * @param giftUserInfo 接收者信息列表
     * @param giftBean     礼物信息
     * @param giftNum      礼物数量
     * @return 礼物消息列表
     */
    private List<LiveMessage> buildGiftMessages(List<LiveSendGiftUserInfoBean> giftUserInfo,
                                                GiftBean giftBean, int giftNum) {
        // Returns null, not an empty list, on invalid input, so callers must check for it.
        if (giftUserInfo == null || giftUserInfo.size() <= 0 || giftBean == null || giftNum <= 0) {
            return null;
        }

        // 构建 medal 信息
        TextMessageExtraBean textMessageExtraBean = new TextMessageExtraBean();
        LantaRenDelegate delegate = getRoomDelegate();
        if (delegate != null) {
            textMessageExtraBean.setMedalList(delegate.getMedalList());
        }
        // The medal extras are serialised once for all messages. If serialisation fails the string
        // stays empty, and the extra is then not set on any message.
        String giftExtra = "";
        try {
            giftExtra = JsonUtils.toJson(textMessageExtraBean);
        } catch (Exception ignore) {
        }

        List<LiveMessage> messageList = new ArrayList<>();
        for (int i = 0; i < giftUserInfo.size(); i++) {
            LiveSendGiftUserInfoBean liveSendGiftUserInfoBean = giftUserInfo.get(i);
            LiveChatroomGift giftMsg = new LiveChatroomGift();
            // 设置礼物基本信息
            giftMsg.setGiftIcon(giftBean.getIcon());
            giftMsg.setGiftCount(giftNum);

            // 设置礼物价格（考虑折扣）
            int originalPrice = giftBean.getBcoin();
            // A positive discount replaces the list price. Example: bcoin 100, discount 80 and
            // giftNum 1 give a price of 80, while discount 0 gives 100.
            int discountPrice = giftBean.getDiscountBcoin() > 0 ? giftBean.getDiscountBcoin() : originalPrice;
            giftMsg.setPrice(discountPrice * giftNum);

            // 设置连击信息
            giftMsg.setComboGiftCount(giftNum);
            giftMsg.setGiftId(giftBean.getGiftId());
            giftMsg.setGiftName(giftBean.getName());

            // 设置接收者信息
            giftMsg.setReceiveId(liveSendGiftUserInfoBean.getUserId());

            // 设置礼物效果信息
            giftMsg.setGiftAndroidEffect(giftBean.getAndroidEffectUrl());
            giftMsg.setGiftiOSEffect(giftBean.getIosEffectUrl());
            giftMsg.setGiftScreen(giftBean.getIconScreen());
            giftMsg.setGiftEffectPriority(giftBean.getGiftEffectPriority());

            giftMsg.setOtherField(giftBean);

            // 设置额外信息
            if (!giftExtra.isEmpty()) {
                giftMsg.setBaseExtra(giftExtra);
            }

            // 设置发送者信息（当前用户）
            RoomOnlineUserBean.UserBean user = giftMsg.getUser();
            // If the message already carries a user, its nickname, id and avatar are overwritten
            // from the current user. Otherwise the current user object itself is attached. With no
            // current user, the message keeps its own user untouched.
            RoomOnlineUserBean.UserBean beanCurrent = LiveUserInfoManager.getCurrentUser();
            if (ObjectUtils.isNotNull(beanCurrent)) {
                if (ObjectUtils.isNotNull(user)) {
                    user.setNickName(beanCurrent.getNickName());
                    user.setUserId(beanCurrent.getUserId());
                    user.setIconMagicUrl(beanCurrent.getIconMagicUrl());
                } else {
                    user = beanCurrent;
                }
                giftMsg.setUser(user);
            }
            // An empty receiver name leaves the message's receive name as it is.
            if (ObjectUtils.isNotEmpty(liveSendGiftUserInfoBean.getUserName())) {
                giftMsg.setReceiveName(liveSendGiftUserInfoBean.getUserName());
            }
            messageList.add(giftMsg);
        }
        return messageList;
    }

    /**
     * 获取直播房间委托
     * 通过父 Fragment LiveRoomFragment 获取
     *
     * @return LantaRenDelegate 实例，如果无法获取则返回 null
     */
    private LantaRenDelegate getRoomDelegate() {
        // 通过 getParentFragment() 获取 LiveRoomFragment
        Fragment parentFragment = getParentFragment();
        // Returns null when this sheet was not shown inside a LiveRoomFragment. Every caller
        // checks for null and skips its room step.
        if (getParentFragment() instanceof LiveRoomFragment) {
            LiveRoomFragment liveRoomFragment = (LiveRoomFragment) parentFragment;
            return liveRoomFragment.getLantaRenDelegate();
        }
        return null;
    }

    /**
     * 发送加入消息
     */
    private void sendJoinMessage() {
        LantaRenDelegate delegate = getRoomDelegate();
        // With no delegate or no current user, the join message is silently skipped, though the
        // join itself has already succeeded.
        if (delegate == null) {
            return;
        }
        LiveMessage joinMessage = new LiveChatroomJoinLordeRioMsg();
        RoomOnlineUserBean.UserBean bean = LiveUserInfoManager.getCurrentUser();
        if (ObjectUtils.isNotNull(bean)) {
            joinMessage.setUser(bean);
            delegate.sendLiveMessage(joinMessage);
        }
    }

    /**
     * 处理加入粉丝团限制
     * 根据不同的限制类型进行相应处理
     */
    private void handleJoinRestriction() {
        // Tourists are sent to login. Others get the recharge dialog for the delegate's room,
        // shown only when a delegate exists. The sheet is dismissed in every case.
        if (LiveUserInfoManager.isCurrentUserTourist()) {
            //游客状态
            DialogUtils2.showLoginDialogWithSource(getHostActivity(), 0);
        } else {
            LantaRenDelegate delegate = getRoomDelegate();
            if (delegate != null) {
                LiveRechargeDialog.showDialog(delegate.getRoomId(), getParentFragmentManager());
                WeakRefStack.getInstance().remove(selfRef, true);
            }
        }
        dismiss();
    }
    
    /**
     * 处理粉丝团等级点击事件
     * @param level 等级，1 时交给外部监听器处理，其余跳转规则页
     * @param name 名称
     */
    private void onFansLevelClicked(int level, String name) {
        // With no listener set, a level-1 tap does nothing.
        if (level == 1) {
            if (fansLevelListener != null) {
                fansLevelListener.onLevelClick(level, name);
            }
        } else {
            // 跳转到规则页面
            jumpToRulesPage();
        }
    }
    
    /**
     * 设置粉丝团等级点击监听器
     * @param listener 监听器
     */
    public void setFansLevelListener(FansMemberListAdapter.FansLevelClickListener listener) {
        // Optional. It is read on each level tap, so it can be set any time after creation.
        this.fansLevelListener = listener;
    }
}
