/*
 * Shows a bottom sheet for claiming a live room fortune box and runs the claim. setupContentView
 * reads the LiveFortuneBoxInfo argument and the room ids from roomDelegate. bindData then shows
 * either a plain claim button or rows for the conditions encoded in peopleType and the
 * receiveCondition bit mask. A claim click completes what it can for the user (follow, share link,
 * favorite track, password message, or a fan-club join through two requests). claimFortuneBox2
 * then posts the claim only if every condition flag is set. The result panel may offer a return
 * gift, which the no-argument sendGiftMessage sends to the host.
 */
package com.obrerel.ui.live.fortune;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.core.ActivityStack;
import app.image.ImageLoader;
import app.live.animation.GiftManager;
import app.live.player.LivePlayerManager;
import app.live.state.LiveRoomState;
import app.player2.LivePlaybackManager;
import app.prefs.AppSettings;
import app.share.ShareDialogs;
import app.share.ShareHandlerRegistry;
import app.share.ShareOption;
import app.sheet.BaseBottomSheetDialog;
import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.custom.RoundImageView;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.lib_share.bean.DialogShareBean;
import com.obrerel.model.Music;
import com.drarelia.common.entity.share.ShareBean;
import com.obrerel.model.buzz.ShareLiveData;
import com.drarelia.common.entity.LordeRioDetail;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.FavoriteCache;
import com.obrerel.storage.cache.FollowingCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.dialog.GiftTaskDialog;
import com.obrerel.ui.live.dialog.LiveRechargeDialog;
import com.obrerel.ui.live.dialog.LiveReportDialog;
import com.obrerel.ui.live.manager.ClaimFortuneSoundPlayer;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.JoinFansClubDetail;
import com.obrerel.ui.live.model.UiMemberModel;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.LantaRenModel;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.GiftResponseBean;
import com.obrerel.ui.live.model.bean.LiveFortuneBoxClaimResultBean;
import com.obrerel.ui.live.model.bean.LiveFortuneBoxInfo;
import com.obrerel.ui.live.model.bean.LiveSendGiftContinuousClickBean;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.model.bean.TextMessageExtraBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.InteractiveReportUtils;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomJoinLordeRioMsg;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomTextMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;
import com.obrerel.ui.mall.control.ShareCallback;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.ToastUtil;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Holds the state of one sheet: the view references found in setupContentView, the room ids copied
 * from the delegate, and one flag per claim condition. Flags are set either from caches when the
 * rows are bound or when a condition is completed. Once its condition is done, the matching button
 * usually loses its click listener.
 */
public class ClaimFortuneDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    RelativeLayout followLayout;
    RelativeLayout msgLayout;
    RelativeLayout stayLayout;

    RoundImageView userIcon;
    TextView fortuneNameText;
    TextView totalBcoinsText;
    TextView claimedCountText;
    RoundImageView followIcon;
    TextView followButton;
    TextView followNameText;
    TextView sendButton;
    TextView sendMsgText;
    TextView claimButton;
    View claimButtonLayout;
    ScrollView scrollView;

    View conditionsLayout;
    View claimFailedLayout;
    View claimSuccessLayout;
    TextView claimSuccessText;

    View conditionEmptyIcon;

    TextView claimFailedText;

    View joinLayout;
    View shareLayout;
    View favoriteLayout;

    TextView joinButton;
    TextView shareButton;
    TextView favoriteButton;

    TextView stayButton;

    LantaRenDelegate roomDelegate;

    ValueCallback2 callback;

    FragmentManager fragmentManager;

    LiveFortuneBoxInfo fortuneBoxInfo;

    /**
     * liveNo, roomId and hostId are copied from roomDelegate in setupContentView and reused by
     * every request in this sheet.
     */
    long liveNo;

    String roomId;

    String hostId;

    /**
     * checkConditionsAndClaim reads these flags. A condition the box does not require counts as
     * met whatever its flag holds.
     */
    boolean joinedFlag = false;
    boolean followedFlag = false;
    boolean sharedFlag = false;
    boolean favoritedFlag = false;
    boolean sentFlag = false;
    /**
     * Starts true, so a box without a stay condition passes the stay check. The same holds for a
     * sheet without a delegate, where setupStayTimer returns before touching the flag.
     */
    boolean stayedFlag = true;
    private boolean claimDone = false;

    /**
     * Created only while the stay condition is still counting down; dismiss cancels it and clears
     * the reference.
     */
    CountDownTimer stayTimer;

    /**
     * Captured in onClick just before the text becomes the claiming label, so resetClaimButton can
     * put back either the claim or the one-click claim wording.
     */
    private String claimButtonText;

    /**
     * Only one upgrade prompt is kept; showUpgradeDialog dismisses one that is still showing
     * before creating the next.
     */
    private LiveReportDialog tipDialog;

    /**
     * Passes the sheet layout to the base class; the views inside it are looked up later in
     * setupContentView.
     */
    public ClaimFortuneDialog() {
        super(R.layout.claim_fortune_dialog);
    }

    /**
     * Bit 2 of receiveCondition. When set, the password row is shown and sendPasswordMessage posts
     * fortuneBoxInfo's password to the chat.
     */
    private boolean hasMsgCondition() {
        return hasCondition(2);
    }

    /**
     * Bit 4. It is completed either by shareRoomLink during a claim or by a successful share
     * started from shareRoom.
     */
    private boolean hasShareCondition() {
        return hasCondition(4);
    }

    /**
     * Bit 16. The wait length is fortuneBoxInfo's waitMinutes, counted from the room join time
     * held by LiveRoomState.
     */
    private boolean hasStayCondition() {
        return hasCondition(16);
    }

    /**
     * Hidden in setupContentView and shown when claimFortuneBox2's request reaches onDone, for a
     * win and for a zero result alike.
     */
    View claimResultLayout;

    /**
     * Fills the header and then chooses between the plain claim button and the conditions list.
     * Example: 3 of 10 claimed gives the count argument "3/10". It must run after setupContentView
     * has found every view and read fortuneBoxInfo.
     */
    private void bindData(View view) {
        fortuneNameText.setText(
                String.format(
                        FormatUtils.resolveLocale(getContext()),
                        getString(R.string.claim_fortune_user_name),
                        fortuneBoxInfo.getUserName()));

        totalBcoinsText.setText(
                String.format(
                        FormatUtils.resolveLocale(getContext()),
                        getString(R.string.total_bcoins),
                        fortuneBoxInfo.getTotalBcoins() + ""));

        claimedCountText.setText(
                String.format(
                        FormatUtils.resolveLocale(getContext()),
                        getString(R.string.number_of_users_claimed),
                        fortuneBoxInfo.getReceivedQuantity() + "/" + fortuneBoxInfo.getTotalQuantity()));

        followNameText.setText(fortuneBoxInfo.getUserName());

        ImageView joinIcon = view.findViewById(R.id.iv_join_icon);

        // One avatar URL is used for the header, the follow row and the join row.
        String iconUrl =
                ItemCache.getInstance().toFullUrl(fortuneBoxInfo.getAvatar());

        ImageLoader.setImage(userIcon, iconUrl, R.drawable.live_fortune_user_default_icon);
        ImageLoader.setImage(followIcon, iconUrl, R.drawable.live_fortune_user_default_icon);
        ImageLoader.setImage(joinIcon, iconUrl, R.drawable.live_fortune_user_default_icon);

        // The claim button is clickable in both branches; onClick then makes the same branch
        // choice again to decide how to claim.
        claimButtonLayout.setOnClickListener(this);

        // Only this exact pair hides the conditions. For example, receiveCondition 1 with
        // peopleType 2 still goes to the else branch and shows the follow row.
        if (fortuneBoxInfo.getReceiveCondition() == 1 && fortuneBoxInfo.getPeopleType() == 1) {
            claimButton.setText(R.string.claim);
            conditionsLayout.setVisibility(View.GONE);
            conditionEmptyIcon.setVisibility(View.VISIBLE);
        } else {
            claimButton.setText(R.string.one_click_claim);
            conditionsLayout.setVisibility(View.VISIBLE);
            conditionEmptyIcon.setVisibility(View.GONE);
            // Only the share button is wired here. The other setup methods attach listeners only
            // to rows that are still to be done, except the send button, which is always wired
            // when its row is shown.
            shareButton.setOnClickListener(this);
            setupJoinLordeRio();
            setupFollow();
            setupShareLayout();
            setupFavorite();
            setupSend();
            // Each setup method shows or hides its own row, so a box can show any mix of rows.
            setupStayTimer();
        }
    }

    /**
     * Drives the join row, which is shown only for peopleType 3. The starting state comes from the
     * room info's LordeRioDetail.
     */
    private void setupJoinLordeRio() {
        if (fortuneBoxInfo.getPeopleType() == 3) {
            joinLayout.setVisibility(View.VISIBLE);
            boolean alreadyJoined = false;
            if (roomDelegate != null) {
                // getRoomInfo is dereferenced without a check, so the delegate must already hold
                // room info when a peopleType 3 box is bound.
                LantaRenBean.LantaRen lantaRen = roomDelegate.getRoomInfo();
                LordeRioDetail lordeRioDetail = lantaRen.getLordeRioDetails();
                if (lordeRioDetail != null) {
                    // The & on booleans evaluates both getters; the result is true only when both
                    // flags are true.
                    boolean isJoinLordeRio = lordeRioDetail.isHaveLordeRioFlag() & lordeRioDetail.isJoinLordeRioFlag();
                    alreadyJoined = isJoinLordeRio;
                }
            }
            if (alreadyJoined) {
                joinButton.setText(R.string.joined);
                joinButton.setTextColor(getResources().getColor(R.color.color_99351809));
                joinButton.setBackgroundResource(R.drawable.join_lorderio_btn_p);
                // Dropping the listener stops a second join attempt from this row.
                joinButton.setOnClickListener(null);
                joinedFlag = true;
            } else {
                joinButton.setText(R.string.join);
                joinButton.setTextColor(getResources().getColor(R.color.color_351809));
                joinButton.setBackgroundResource(R.drawable.join_lorderio_btn_n);
                joinButton.setOnClickListener(this);
            }
            // The observer is tied to this dialog's lifecycle. It flips the row to joined whenever
            // anything posts to this key, including sendGift after a successful join.
            LiveEventBus
                    .get("live_event_join_fans_club", LordeRioDetail.class)
                    .observe(this, lordeRioDetail -> {
                        joinButton.setText(R.string.joined);
                        joinButton.setTextColor(getResources().getColor(R.color.color_99351809));
                        joinButton.setBackgroundResource(R.drawable.join_lorderio_btn_p);
                        joinButton.setOnClickListener(null);
                        joinedFlag = true;
                    });
        } else {
            joinLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the favorite row when bit 8 is set. The current track id comes from LivePlayerManager
     * when this user hosts and it is playing, and from LivePlaybackManager otherwise.
     */
    private void setupFavorite() {
        if (hasFavoriteCondition()) {
            favoriteLayout.setVisibility(View.VISIBLE);
            String musicId = "";
            if (roomDelegate != null && roomDelegate.isHost()) {
                if (LivePlayerManager.getInstance().isPlaying()) {
                    musicId = LivePlayerManager.getInstance().getPlayingMusicId();
                }
            } else {
                Music music = LivePlaybackManager.getInstance().getMusic();
                if (music != null) {
                    musicId = music.getMusicID();
                }
            }
            FavoriteCache favoriteCache = UserSessionManager.getInstance().getFavoriteCache();
            // With no track id, or a track that is already a favorite, the condition counts as met
            // up front. Example: a host with nothing playing gets favoritedFlag true without
            // tapping.
            if (TextUtils.isEmpty(musicId) || (favoriteCache != null && favoriteCache.isFavorite(musicId, "MUSIC"))) {
                favoriteButton.setBackgroundResource(R.drawable.claim_fortune_item_btn_bg_p);
                favoriteButton.setTextColor(getResources().getColor(R.color.color_955E41));
                favoriteButton.setOnClickListener(null);
                favoritedFlag = true;
            } else {
                favoriteButton.setBackgroundResource(R.drawable.claim_fortune_item_btn_bg_n);
                favoriteButton.setTextColor(getResources().getColor(R.color.color_351809));
                favoriteButton.setOnClickListener(this);
            }
        } else {
            favoriteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the follow row only for peopleType 2 and checks the box owner against the following
     * cache when the user is logged in.
     */
    private void setupFollow() {
        if (fortuneBoxInfo.getPeopleType() == 2) {
            followLayout.setVisibility(View.VISIBLE);
            // This local shadows the hostId field. It is the box owner's id from fortuneBoxInfo,
            // not the room host read from the delegate.
            String hostId = fortuneBoxInfo.getUserId();
            boolean alreadFollow = false;
            if (UserSessionManager.getInstance().isLogin()) {
                FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
                if (followingCache != null) {
                    alreadFollow = followingCache.isFollowing(hostId);
                }
            }
            // The user's own box also counts as followed, so a box owner is shown the following
            // state instead of a follow button.
            if (alreadFollow || TextUtils.equals(hostId, UserSessionManager.getInstance().getUid())) {
                followButton.setText(R.string.profile_following);
                followButton.setTextColor(getResources().getColor(R.color.color_955E41));
                followButton.setBackgroundResource(R.drawable.claim_fortune_item_btn_bg_p);
                followedFlag = true;
            } else {
                followButton.setText(R.string.profile_follow);
                followButton.setTextColor(getResources().getColor(R.color.color_351809));
                followButton.setBackgroundResource(R.drawable.claim_fortune_item_btn_bg_n);
                followButton.setOnClickListener(this);
            }
        } else {
            followLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The tip shows the password the user must post. The button is given its unsent look and a
     * listener each time this runs.
     */
    private void setupSend() {
        if (hasMsgCondition()) {
            msgLayout.setVisibility(View.VISIBLE);
            sendMsgText.setText(String.format(FormatUtils.resolveLocale(getContext()), getString(R.string.send_msg_tip),
                    fortuneBoxInfo.getPassword()));
            sendButton.setTextColor(getResources().getColor(R.color.color_351809));
            sendButton.setBackgroundResource(R.drawable.claim_fortune_item_btn_bg_n);
            sendButton.setOnClickListener(this);
        } else {
            msgLayout.setVisibility(View.GONE);
        }
    }

    private void setupShareLayout() {
        // Sets visibility only; shareButton's listener is set in bindData.
        shareLayout.setVisibility(hasShareCondition() ? View.VISIBLE : View.GONE);
    }

    /**
     * Works out how long the user has been in the room and either marks the stay as done or starts
     * a one-second countdown for the rest. Example: waitMinutes 5 gives a duration of 300000 ms;
     * if the user joined 120000 ms ago, the timer runs for 180000 ms.
     */
    private void setupStayTimer() {
        // Without a delegate the stay row keeps its layout state and stayedFlag keeps its true
        // default.
        if (roomDelegate == null) return;
        if (hasStayCondition()) {

            stayLayout.setVisibility(View.VISIBLE);
            long startTime = LiveRoomState.getInstance().getJoinTime();
            long currentTime = System.currentTimeMillis();
            long duration = fortuneBoxInfo.getWaitMinutes() * 60000L;
            long stayTime = currentTime - startTime;
            if (stayTime >= duration) {
                stayedFlag = true;
                stayButton.setText(R.string.stayed);
                stayButton.setBackgroundResource(R.drawable.claim_fortune_item_btn_bg_p);
                stayButton.setTextColor(getResources().getColor(R.color.color_955E41));
            } else {
                stayedFlag = false;
                stayButton.setTextColor(getResources().getColor(R.color.color_351809));
                stayButton.setBackgroundResource(R.drawable.claim_fortune_item_btn_bg_n);
                // The timer covers only the remaining time. If the sheet closes first, dismiss
                // cancels it.
                stayTimer = new CountDownTimer(duration - stayTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Ticks can arrive after the host activity is gone, and this check skips
                        // the view update then. Example: 125000 ms left formats as 125000/60000 =
                        // 2 and 125 % 60 = 5, shown as 02:05.
                        if (ImageLoader.isContextInvalid(getHostActivity())) return;
                        stayButton.setText(String.format(getString(R.string.stay_time),
                                String.format(Locale.getDefault(), "%02d:%02d",
                                        millisUntilFinished / 60000, (millisUntilFinished / 1000) % 60)));
                    }

                    @Override
                    public void onFinish() {
                        if (ImageLoader.isContextInvalid(getHostActivity())) return;
                        // Finishing the countdown is the only way stayedFlag becomes true after a
                        // wait; checkConditionsAndClaim cannot complete the stay for the user.
                        stayedFlag = true;
                        stayButton.setText(R.string.stayed);
                        stayButton.setBackgroundResource(R.drawable.claim_fortune_item_btn_bg_p);
                        stayButton.setTextColor(getResources().getColor(R.color.color_955E41));
                    }
                };

                stayTimer.start();
            }

        } else {
            stayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the fan club using the deductible gift from joinLordeRio. On success it announces the
     * join, posts the gift message and marks the condition met. On error it still runs
     * checkConditionsAndClaim, which reports the join as unmet unless joinedFlag was already true.
     */
    private void sendGift(GiftBean giftBean) {

        if (roomDelegate != null) {
            // The loading state is cleared in both callbacks before the context check, so it is
            // switched off even when the activity has gone.
            roomDelegate.setLoadingVisible(true);
        }

        ApiManager.getLiveService()
                .fanJoin("0", 0, roomId, liveNo, hostId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<BaseResponse<LordeRioDetail>>() {
                            @Override
                            protected void onDone(BaseResponse<LordeRioDetail> response) {
                                if (roomDelegate != null) {
                                    roomDelegate.setLoadingVisible(false);
                                }
                                if (ImageLoader.isContextInvalid(getHostActivity())) return;
                                // A null body takes the same route as an error and goes straight
                                // to the condition check.
                                LordeRioDetail lordeRioDetail = response.getData();
                                if (lordeRioDetail != null) {
                                    ToastUtil.show(getResources().getString(R.string.Live_lorderio_joined_the_lorderio));
                                    // Posting this event also updates the join row through the
                                    // observer set up in setupJoinLordeRio.
                                    LiveEventBus
                                            .get("live_event_join_fans_club")
                                            .post(lordeRioDetail);
                                    // The order is: announce the join in chat, post the gift
                                    // message, then set joinedFlag before the re-check, so the
                                    // check sees the join as done.
                                    sendJoinLordeRioMessage();

                                    sendGiftMessage(hostId, giftBean, roomId, liveNo, lordeRioDetail.getComboId());
                                    joinedFlag = true;

                                    checkConditionsAndClaim();
                                } else {
                                    checkConditionsAndClaim();
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                if (roomDelegate != null) {
                                    roomDelegate.setLoadingVisible(false);
                                }
                                if (ImageLoader.isContextInvalid(getHostActivity())) return;
                                checkConditionsAndClaim();
                            }
                        });
    }

    /**
     * First of two requests for the join condition. It fetches the join info for the room host and
     * passes its deductible gift to sendGift. A null body or an error skips the join and goes
     * straight to checkConditionsAndClaim, which resets the claim button while the join is unmet.
     */
    private void joinLordeRio() {
        ApiManager.getLiveService()
                .getFanJoinInfo(
                        hostId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<BaseResponse<JoinFansClubDetail>>() {
                            @Override
                            protected void onDone(BaseResponse<JoinFansClubDetail> baseResponse) {
                                if (ImageLoader.isContextInvalid(getHostActivity())) return;
                                JoinFansClubDetail joinFansClubDetail =
                                        baseResponse.getData();
                                if (joinFansClubDetail != null) {
                                    // The gift may be null. sendGift still joins, and the
                                    // five-argument sendGiftMessage then only logs and returns.
                                    GiftBean giftBean = joinFansClubDetail.getDeductibleGiftInfo();
                                    sendGift(giftBean);
                                } else {
                                    checkConditionsAndClaim();
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                if (ImageLoader.isContextInvalid(getHostActivity())) return;
                                checkConditionsAndClaim();
                            }
                        });
    }

    /**
     * Set only by the return-gift path in sendGiftMessage() when the gift has the combo effect.
     * dismiss hands it, or null, to the delegate's continuous-click handler.
     */
    LiveSendGiftContinuousClickBean comboBean;

    /**
     * Created in setupContentView and cleared in onDestroy; claimFortuneBox2 adds its subscription
     * here.
     */
    private CompositeDisposable disposables;

    /**
     * Builds, configures and immediately shows the sheet. The info travels through the arguments
     * bundle as a Serializable. The manager, callback and delegate are set as plain fields before
     * showDialog, because setupContentView reads the delegate directly.
     */
    public static ClaimFortuneDialog newInstance(
            FragmentManager activity, LiveFortuneBoxInfo fortuneBoxInfo,
            LantaRenDelegate roomDelegate,
            ValueCallback2 callback) {
        ClaimFortuneDialog claimFortuneDialog = new ClaimFortuneDialog();
        claimFortuneDialog.fragmentManager = activity;
        claimFortuneDialog.setCallback(callback);
        Bundle args = new Bundle();
        args.putSerializable("liveFortuneBoxInfo", fortuneBoxInfo);
        claimFortuneDialog.setArguments(args);
        claimFortuneDialog.setRoomDelegate(roomDelegate);
        claimFortuneDialog.showDialog(activity);
        return claimFortuneDialog;
    }

    /**
     * The callback receives the fortune box id after any claim response that carries data.
     */
    public void setCallback(ValueCallback2 callback) {
        this.callback = callback;
    }

    /**
     * Sends the return gift from the claim result to the room host. It runs only from the
     * return-gift button, which claimFortuneBox2 shows only when giftBean was set. Login and app
     * version are checked first, and each failure opens another dialog instead of sending a
     * request.
     */
    private void sendGiftMessage() {
        if (!UserSessionManager.getInstance().isLogin()) {
            DialogUtils2.showLoginDialogWithSource(getHostActivity(), 0);
            return;
        }

        if (giftBean.isNeedUpdateApp()) {
            showUpgradeDialog();
            return;
        }

        // A seat model is built for the host directly, unlike the fan-club path, which needs
        // findSeatByUserId to find a seat before posting anything.
        UiMemberModel member = new UiMemberModel();
        member.setUid(hostId);
        member.setUserName(roomDelegate.getRoomInfo().getHostName());
        UiSeatModel uiSeatModel = new UiSeatModel(member);
        uiSeatModel.setWishUserId(hostId);

        String wishUid = uiSeatModel.getUserId();
        // Copies of the room ids are captured for use in the callbacks and the combo bean.
        final long liveNo = this.liveNo;
        final String roomId = this.roomId;
        final long sendGiftStartTime = System.currentTimeMillis();
        HashMap argsMap = new HashMap<>();
        argsMap.put("gift_id", giftBean.getGiftId());
        argsMap.put("room_id", roomId);
        argsMap.put("gift_number", String.valueOf(1));
        argsMap.put("to_afid", wishUid);
        // The request is logged with a gift number of 1 for the host before it is sent.
        LiveEventTracker.getInstance().trackApiRequest("gift/v1/gratuity", 0L, 0, argsMap);
        final UiSeatModel finalUiSeatModel = uiSeatModel;
        ApiManager.getLiveService().giftReward(giftBean.getGiftId(), 1, this.roomId, liveNo, wishUid, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<GiftResponseBean>>() {
                    @Override
                    protected void onDone(BaseResponse<GiftResponseBean> baseResponse) {
                        // A null field ends the callback before any message, balance or dismiss
                        // step.
                        if (ClaimFortuneDialog.this.giftBean == null) return;
                        List<UiSeatModel> wishList = new ArrayList<>();
                        wishList.add(finalUiSeatModel);
                        List<LiveMessage> liveMessages = buildGiftMessageList(wishList, giftBean, 1);

                        // wishList always holds one seat here, so only the combo flag decides. The
                        // response's combo id, or an empty one when there is no data, keys the
                        // bean.
                        if (giftBean.getComboEffectFlag() == 1 && wishList.size() == 1) {
                            String comboId = baseResponse != null && baseResponse.data != null ? baseResponse.data.getComboId() : "";
                            LiveSendGiftContinuousClickBean continuousClickBean = new LiveSendGiftContinuousClickBean(comboId);
                            comboBean = continuousClickBean;
                            comboBean.setType(0);
                            comboBean.setGiftBean(giftBean);
                            comboBean.setGiftId(giftBean.getGiftId());
                            comboBean.setGiftNum(1);
                            comboBean.setGiftMsgList((List) liveMessages);
                            comboBean.setRecvIds(wishUid);
                            comboBean.setLiveNo(liveNo);
                            comboBean.setRoomId(roomId);
                        }

                        if (roomDelegate != null && liveMessages != null && !liveMessages.isEmpty()) {
                            roomDelegate.onSendGiftSuccess(liveMessages);
                        }

                        // The balance is refreshed only for a type 1 response that carries an
                        // account.
                        if ((baseResponse != null) && (baseResponse.data != null) && (baseResponse.data.getType() == 1) && (baseResponse.data.getAccount() != null)) {
                            GiftManager
                                    .getInstance()
                                    .setBalance(baseResponse.data.getAccount().getBcoinBalance());
                        }

                        if (ClaimFortuneDialog.this.giftBean != null && roomDelegate != null) {
                            roomDelegate.setPendingTag(ClaimFortuneDialog.this.giftBean.getGiftId());
                        }

                        // The sheet closes after every successful send.
                        ClaimFortuneDialog.this.dismiss();

                    }

                    // Code 2021 shows the server text and then, depending on the gift type, either
                    // a task dialog for a viewer who is not the host or the recharge dialog. Code
                    // 2020 only shows the text.
                    @Override
                    protected void onException(ResultException e) {
                        long now = System.currentTimeMillis();
                        if (e != null) {
                            if (e.getCode() == 2021) {
                                if (!TextUtils.isEmpty(e.getDesc())) {
                                    ToastUtil.show(e.getDesc());
                                }
                                if (ClaimFortuneDialog.this.giftBean != null) {
                                    if (ClaimFortuneDialog.this.giftBean.getType() == 0) {
                                        if (roomDelegate != null && !roomDelegate.isHost()) {
                                            (new GiftTaskDialog(roomDelegate)).showDialog(getParentFragmentManager());
                                            // selfRef is removed from WeakRefStack with true here,
                                            // as in showRechargeDialog and showUpgradeDialog,
                                            // before the sheet closes; onDestroy removes it again
                                            // with false.
                                            WeakRefStack.getInstance().remove(selfRef, true);
                                            ClaimFortuneDialog.this.dismiss();
                                        }
                                    } else {
                                        showRechargeDialog();
                                    }
                                }
                            } else if (e.getCode() == 2020) {
                                if (!TextUtils.isEmpty(e.getDesc())) {
                                    ToastUtil.show(e.getDesc());
                                }
                            }
                        }
                        // Every failure ends with the sheet dismissed.
                        ClaimFortuneDialog.this.dismiss();

                    }

                    // Left empty, so this subscription is not put in disposables and onDestroy
                    // does not clear it.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Posts the gift message that goes with a fan-club join. The receiver must have a seat in the
     * room model; when findSeatByUserId returns null, nothing is posted. Unlike the return-gift
     * path, it starts the combo handling right away through onGiftContinuousClick, with a null
     * bean when the gift lacks the combo effect.
     */
    private void sendGiftMessage(String wishUid, GiftBean giftBean, String roomId, long liveNo, String comboId) {

        if (giftBean == null) {
            LogUtil.log("live_tag", "粉丝团加团成功，礼物数据为空，发送礼物消息失败");
            return;
        }

        UiSeatModel wish = findSeatByUserId(wishUid);

        if (wish != null) {
            List<UiSeatModel> wishList = new ArrayList<>();
            wishList.add(wish);
            List<LiveMessage> liveMessages = buildGiftMessageList(wishList, giftBean, 1);

            LiveSendGiftContinuousClickBean continuousClickBean = null;
            if (giftBean.getComboEffectFlag() == 1 && wishList.size() == 1) {
                continuousClickBean =
                        new LiveSendGiftContinuousClickBean(comboId);
                continuousClickBean.setGiftBean(giftBean);
                continuousClickBean.setGiftId(giftBean.getGiftId());
                continuousClickBean.setGiftNum(1);
                continuousClickBean.setGiftMsgList((List) liveMessages);
                continuousClickBean.setRecvIds(wishUid);
                continuousClickBean.setLiveNo(liveNo);
                continuousClickBean.setRoomId(roomId);
            }

            // The messages, the pending tag and the combo call go out only when the delegate
            // exists and at least one message was built.
            if (roomDelegate != null && liveMessages != null && !liveMessages.isEmpty()) {
                roomDelegate.onSendGiftSuccess(liveMessages);
                roomDelegate.setPendingTag(giftBean.getGiftId());
                roomDelegate.onGiftContinuousClick(false, continuousClickBean);
            }
        }
    }

    /**
     * Announces the join in the room chat as the current user. Nothing is sent when there is no
     * delegate or no current user.
     */
    private void sendJoinLordeRioMessage() {
        if (roomDelegate != null) {
            LiveMessage textMessage = new LiveChatroomJoinLordeRioMsg();
            RoomOnlineUserBean.UserBean me = LiveUserInfoManager.getCurrentUser();
            if (ObjectUtils.isNotNull(me)) {
                textMessage.setUser(me);
                roomDelegate.sendLiveMessage(textMessage);
            }
        }
    }

    /**
     * Builds one gift message per seat in wishList, each carrying the gift's display and effect
     * data, the sender and the receiver. It returns null for a null or empty list, a null gift, or
     * a count of zero or less, and callers test for null before use.
     */
    private List<LiveMessage> buildGiftMessageList(
            List<UiSeatModel> wishList, GiftBean giftBean, int giftNum) {
        if ((wishList == null) || (wishList.size() <= 0) || (giftBean == null) || (giftNum <= 0))
            return null;

        TextMessageExtraBean textMessageBaseExtra = new TextMessageExtraBean();
        if (roomDelegate != null) {
            textMessageBaseExtra.setMedalList(roomDelegate.getMedalList());
        }
        // A serialization failure leaves the extra empty, and an empty extra is not attached
        // below.
        String extraStr = "";
        try {
            extraStr = JsonUtils.toJson(textMessageBaseExtra);
        } catch (Exception e) {
        }
        int size = wishList.size();
        List<LiveMessage> liveMessages = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            UiSeatModel wish = wishList.get(i);
            LiveChatroomGift gift = new LiveChatroomGift();
            gift.setGiftIcon(giftBean.getIcon());
            gift.setGiftCount(giftNum);
            // The price uses the discount when it is positive. Example: discountBcoin 0, bcoin 10,
            // giftNum 1 gives 10; with discountBcoin 8 it gives 8.
            gift.setPrice(
                    ((giftBean.getDiscountBcoin() > 0)
                            ? giftBean.getDiscountBcoin()
                            : giftBean.getBcoin())
                            * giftNum);

            gift.setComboGiftCount(giftNum);

            gift.setGiftId(giftBean.getGiftId());
            gift.setGiftName(giftBean.getName());
            gift.setReceiveId(wish.getUserId());
            gift.setGiftAndroidEffect(giftBean.getAndroidEffectUrl());
            gift.setGiftiOSEffect(giftBean.getIosEffectUrl());
            gift.setGiftScreen(giftBean.getIconScreen());
            gift.setGiftEffectPriority(giftBean.getGiftEffectPriority());
            gift.setOtherField(giftBean);
            if (!extraStr.isEmpty()) {
                gift.setBaseExtra(extraStr);
            }

            // If the new message already has a user object, its name, id and avatar are
            // overwritten with the current user's. Otherwise the current user object itself is
            // attached. With no current user, the sender is left as it was.
            RoomOnlineUserBean.UserBean sender = gift.getUser();
            RoomOnlineUserBean.UserBean me = LiveUserInfoManager.getCurrentUser();
            if (ObjectUtils.isNotNull(me)) {
                if (ObjectUtils.isNotNull(sender)) {
                    sender.setNickName(me.getNickName());
                    sender.setUserId(me.getUserId());
                    sender.setIconMagicUrl(me.getIconMagicUrl());
                } else {
                    sender = me;
                }
                gift.setUser(sender);
            }

            UiMemberModel wishMember = wish.getMember();
            if (ObjectUtils.isNotNull(wishMember)) {
                gift.setReceiveName(wishMember.getUserName());
            }
            liveMessages.add(gift);
        }
        return liveMessages;
    }

    /**
     * Posts a chat message as the current user, with the medal list in its extra. It returns false
     * without sending when there is no delegate or the user is muted, which leaves the send button
     * active for another try. On success it also greys out the send button and removes its
     * listener.
     */
    private boolean sendTextMessage(String msg) {

        if (roomDelegate == null) return false;
        if (roomDelegate.checkUserMuted()) {
            return false;
        }

        LiveChatroomTextMessage textMessage = new LiveChatroomTextMessage();
        textMessage.setContent(msg);

        // 设置消息扩展属性
        TextMessageExtraBean textMessageBaseExtra = new TextMessageExtraBean();
        textMessageBaseExtra.setMedalList(roomDelegate.getMedalList());
        RoomOnlineUserBean.UserBean me = LiveUserInfoManager.getCurrentUser();
        if (ObjectUtils.isNotNull(me)) {
            textMessage.setUser(me);
        }

        textMessage.setBaseExtra(JsonUtils.toJson(textMessageBaseExtra));
        roomDelegate.sendChatMessage(textMessage, null);
        sendButton.setBackgroundResource(R.drawable.claim_fortune_item_btn_bg_p);
        sendButton.setOnClickListener(null);
        sendButton.setText(R.string.sent);
        sendButton.setTextColor(getResources().getColor(R.color.color_955E41));
        return true;
    }

    /**
     * Posts the claim and shows the result in place of the conditions. A positive bcoin amount
     * shows the success panel, plays the sound, announces the win in chat and may show a return
     * gift. Anything else shows the failure panel with the server text, if there is any.
     */
    private void claimFortuneBox2(
            LiveFortuneBoxInfo fortuneBoxInfo, long liveNo, String roomId) {

        String uid = UserSessionManager.getInstance().getUid();
        // A non-empty uid must parse as an int; an empty one sends 0. onClick already requires a
        // non-empty uid before a claim starts.
        int userId =
                (!TextUtils.isEmpty(uid)) ? Integer.parseInt(uid) : 0;

        ApiManager
                .getLiveService()
                .claimFortuneBox(fortuneBoxInfo.getFortuneBoxId(), liveNo, roomId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<BaseBean<LiveFortuneBoxClaimResultBean>>() {
                            Disposable disposable;

                            @Override
                            protected void onDone(BaseBean<LiveFortuneBoxClaimResultBean> baseResponse) {
                                disposable.dispose();
                                // Validity is checked on the top activity of ActivityStack, not on
                                // this sheet's host activity.
                                if (ActivityStack.getInstance().getTopActivity() == null
                                        || ImageLoader.isContextInvalid(ActivityStack.getInstance().getTopActivity()))
                                    return;
                                disposables.remove(disposable);
                                // Hiding the claim button and the conditions scroll view leaves
                                // only the result panel's actions on screen.
                                ClaimFortuneDialog.this.claimButtonLayout.setVisibility(View.INVISIBLE);
                                ClaimFortuneDialog.this.scrollView.setVisibility(View.GONE);
                                claimDone = true;
                                claimResultLayout.setVisibility(View.VISIBLE);
                                if (baseResponse.data != null && baseResponse.data.getBcoin() > 0) {
                                    int bcoin = baseResponse.data.getBcoin();
                                    ClaimFortuneSoundPlayer.getInstance().play();
                                    ClaimFortuneDialog.this.claimSuccessLayout.setVisibility(
                                            View.VISIBLE);
                                    ClaimFortuneDialog.this.claimFailedLayout.setVisibility(
                                            View.INVISIBLE);
                                    ClaimFortuneDialog.this.returnGiftLayout.setVisibility(View.VISIBLE);
                                    String bcoinStr = bcoin + "";
                                    String claimText = String.format(FormatUtils.resolveLocale(getContext()), getString(R.string.claim_fortune_success_desc), bcoinStr);
                                    SpannableString spannableString = new SpannableString(claimText);
                                    // Only the first occurrence of the amount is enlarged to twice
                                    // the size. Example: "50" found at index 8 gets a span from 8
                                    // to 10. If the amount is not found, claimSuccessText keeps
                                    // the text it already had.
                                    int index = claimText.indexOf(bcoinStr);
                                    if (index > -1) {
                                        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2.0f);
                                        spannableString.setSpan(sizeSpan, index, index + bcoinStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        claimSuccessText.setText(spannableString);
                                    }

                                    String claimSuccessMsg = String.format(FormatUtils.resolveLocale(getContext()), getString(R.string.claim_fortune_box_success_send_msg),
                                            bcoinStr, fortuneBoxInfo.getUserName());
                                    sendTextMessage(claimSuccessMsg);

                                    // The return gift, if any, is kept in giftBean for the
                                    // return-gift click; a null gift hides that row instead.
                                    ClaimFortuneDialog.this.giftBean =
                                            baseResponse.data.getReturnGift();

                                    if (giftBean == null) {
                                        ClaimFortuneDialog.this.returnGiftLayout.setVisibility(View.GONE);
                                    } else {
                                        String iconUrl =
                                                ItemCache.getInstance().toFullUrl(
                                                        ImageUrlUtils.appendSuffix(giftBean.getIcon(), "_80_80."));

                                        ImageLoader.setImageSized(
                                                ClaimFortuneDialog.this.giftIcon,
                                                iconUrl,
                                                R.drawable.icon_gifts_free,
                                                0);
                                    }
                                } else {
                                    ClaimFortuneDialog.this.claimSuccessLayout.setVisibility(View.INVISIBLE);
                                    ClaimFortuneDialog.this.claimFailedLayout.setVisibility(View.VISIBLE);
                                    ClaimFortuneDialog.this.returnGiftLayout.setVisibility(View.GONE);

                                    if (baseResponse.data != null && !TextUtils.isEmpty(baseResponse.data.getDesc())) {
                                        claimFailedText.setText(baseResponse.data.getDesc());
                                    }
                                }
                                // The callback fires for a win and for a zero result alike, as
                                // long as data is present.
                                if (callback != null && baseResponse.data != null) {
                                    callback.onValue(baseResponse.data.getFortuneBoxId());
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                disposable.dispose();
                                disposables.remove(disposable);
                                if (ActivityStack.getInstance().getTopActivity() == null
                                        || ImageLoader.isContextInvalid(ActivityStack.getInstance().getTopActivity()))
                                    return;
                                ToastUtil.show(e.getDesc());
                                // Code 7203 closes the sheet; any other error restores the claim
                                // button so the user can try again.
                                if (e.getCode() == 7203) {
                                    ClaimFortuneDialog.this.dismiss();
                                } else {
                                    resetClaimButton();
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // The subscription is kept in the local field, so the callbacks
                                // can dispose it, and in disposables, so onDestroy can clear it if
                                // the sheet goes first.
                                super.onSubscribe(d);
                                disposable = d;
                                disposables.add(d);
                            }
                        });
    }

    /**
     * Undoes the claiming state set in onClick: hides the progress bar, puts back the end drawable
     * and the saved text, and attaches the click listener again. It relies on claimButtonText
     * having been saved by that click.
     */
    private void resetClaimButton() {
        claimProgress.setVisibility(View.GONE);
        claimButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.claim_btn_emoji), null);
        claimButton.setText(claimButtonText);
        claimButtonLayout.setOnClickListener(this);
    }

    /**
     * Completes the share condition without a user choice by sharing a room link through the
     * copy-link handler. The URL is the share base plus share/room with roomId and userId, for
     * example share/room?roomId=R1&userId=U1 for room R1 and user U1. The row is marked shared
     * right after the hand-off, without waiting for a result.
     */
    private void shareRoomLink() {
        if (!hasShareCondition() || sharedFlag) return;

        ShareLiveData shareData = buildShareData();
        StringBuilder shareUrl = new StringBuilder();
        shareUrl.append(ApiHosts.shareBaseUrl + "share/room");
        shareUrl.append("?roomId=");
        shareUrl.append(shareData.getRoomId());
        shareUrl.append("&userId=");
        shareUrl.append(shareData.getShareUserId());
        ShareContent shareContent = new ShareContent(shareData.getRoomName(), shareData.getDesc(), shareData.getThemePictureUrl(), shareUrl.toString(), null, "LIVE", shareData);

        ShareHandlerRegistry shareHandlerRegistry = ((BaseActivity) getHostActivity()).getShareHandlerRegistry();
        shareHandlerRegistry.setShareListener(null);
        DialogShareBean dialogShareBean = new DialogShareBean(getResources().getString(R.string.copy_url), R.drawable.icon_copylink_share, 304, 21061);

        // The handler is chosen by the request code carried in the DialogShareBean, and the same
        // code is stored in AppSettings before the share runs.
        int shareCode = dialogShareBean.getShareRequestCode();
        ShareOption shareOption = shareHandlerRegistry.getHandler(shareCode);
        AppSettings.putInt("current_share_request_code", shareCode);
        shareOption.share(shareContent, dialogShareBean.getTrackTag());
        shareButton.setBackgroundResource(R.drawable.claim_fortune_item_btn_bg_p);
        shareButton.setTextColor(getResources().getColor(R.color.color_955E41));
        shareButton.setOnClickListener(null);
        shareButton.setText(R.string.shared);
        sharedFlag = true;
        InteractiveReportUtils.reportFirstInteractive(3);
    }

    /**
     * Posts the box password at most once when that condition is set. sentFlag takes the result,
     * so a muted user stays unsent.
     */
    private void sendPasswordMessage() {
        if (hasMsgCondition() && !sentFlag) {
            sentFlag = sendTextMessage(fortuneBoxInfo.getPassword());
        }
    }

    /**
     * Returns null when the delegate or its room model is missing; otherwise it returns whatever
     * the room model reports for that user.
     */
    private UiSeatModel findSeatByUserId(String userId) {
        if (roomDelegate != null) {
            LantaRenModel lantaRenModel = roomDelegate.getLantaRenModel();
            if (lantaRenModel != null) {
                return lantaRenModel.getSeatInfoByUserId(userId);
            }
        }
        return null;
    }

    /**
     * Completes the conditions that need no waiting, then claims only if every required condition
     * is met. Follow, share link, favorite and password are handled here; the join and the stay
     * are not. So peopleType 3 needs joinedFlag set earlier, and a running stay timer keeps
     * stayedFlag false. If anything is unmet, the claim button is reset and a toast is shown.
     */
    private void checkConditionsAndClaim() {
        followHost();
        shareRoomLink();
        favoriteMusic();
        sendPasswordMessage();

        // A condition the box does not require counts as finished. Example: peopleType 2 with
        // receiveCondition 6 needs followedFlag, sharedFlag and sentFlag, while join and favorite
        // default to true.
        boolean joinFansClubFinish =
                fortuneBoxInfo.getPeopleType() == 3 ? joinedFlag : true;

        boolean followFinish =
                fortuneBoxInfo.getPeopleType() == 2 ? followedFlag : true;

        boolean shareFinish = hasShareCondition() ? sharedFlag : true;

        boolean favoriteFinish = hasFavoriteCondition() ? favoritedFlag : true;

        boolean sendFinish = hasMsgCondition() ? sentFlag : true;

        if (joinFansClubFinish && followFinish && shareFinish && favoriteFinish && sendFinish && stayedFlag)
            claimFortuneBox2(fortuneBoxInfo, liveNo, roomId);
        else {
            resetClaimButton();
            ToastUtil.show(R.string.claim_conditions_completed);
        }
    }

    /**
     * Underlined in setupContentView. Tapping it opens the claim detail list and closes this
     * sheet.
     */
    TextView viewListText;

    ImageView giftIcon;

    /**
     * Return-gift row inside the result panel; it is shown only for a win that carries a return
     * gift.
     */
    View returnGiftLayout;

    /**
     * Follows the box owner when peopleType is 2 and the flag is unset. The flag and the button
     * switch to followed even when the cache is null and nothing is toggled.
     */
    private void followHost() {
        if (fortuneBoxInfo.getPeopleType() == 2 && !followedFlag) {
            FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
            if (followingCache != null && !followingCache.isFollowing(fortuneBoxInfo.getUserId())) {
                followingCache.toggleFollowing(fortuneBoxInfo.getUserId());
            }
            followedFlag = true;
            followButton.setText(R.string.profile_following);
            followButton.setBackgroundResource(R.drawable.claim_fortune_item_btn_bg_p);
            followButton.setTextColor(getResources().getColor(R.color.color_955E41));
            followButton.setOnClickListener(null);
        }
    }

    /**
     * Adds the current track to favorites when bit 8 is set and the condition is not yet done. A
     * playing host uses the track at LivePlayerManager's play index, guarded against an index past
     * the end of the list. Other users use the playback manager's track.
     */
    private void favoriteMusic() {
        if (!hasFavoriteCondition() || favoritedFlag) return;
        Music music = null;
        if (roomDelegate != null && roomDelegate.isHost()) {
            if (LivePlayerManager.getInstance().isPlaying()) {
                int curIndex = LivePlayerManager.getInstance().getPlayIndex();
                List<Music> playList = LivePlayerManager.getInstance().getPlaylist();
                if (playList != null && !playList.isEmpty() && playList.size() > curIndex) {
                    music = playList.get(curIndex);
                }
            }
        } else {
            music = LivePlaybackManager.getInstance().getMusic();
        }
        FavoriteCache favoriteCache = UserSessionManager.getInstance().getFavoriteCache();
        // The favorite carries roomId and hostId as extra JSON. As in followHost, the flag is set
        // even when there is no cache or no track.
        if (favoriteCache != null && music != null && !favoriteCache.isFavorite(music.getMusicID(), "MUSIC")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("roomId", roomId);
            jsonObject.addProperty("hostId", hostId);
            favoriteCache.toggleFavorite(music, jsonObject);
        }
        favoritedFlag = true;
        favoriteButton.setTextColor(getResources().getColor(R.color.color_955E41));
        favoriteButton.setBackgroundResource(R.drawable.claim_fortune_item_btn_bg_p);
        favoriteButton.setOnClickListener(null);
    }

    private boolean hasFavoriteCondition() {
        return hasCondition(8);
    }

    // receiveCondition is a bit mask of the claim conditions
    public boolean hasCondition(int condition) {
        if (fortuneBoxInfo == null) return false;
        // Missing info means no condition is met. Every bit of the passed mask must be present:
        // receiveCondition 10 makes hasCondition(8) and hasCondition(2) true and hasCondition(4)
        // false. hasCondition(6) is also false, because bit 4 is missing.
        return (fortuneBoxInfo.getReceiveCondition() & condition) == condition;
    }

    /**
     * Closes the sheet, then passes comboBean to the delegate's continuous-click handler and stops
     * the stay timer. Exceptions from those two steps are swallowed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        try {
            if (roomDelegate != null) {
                roomDelegate.onGiftContinuousClick(false, comboBean);
            }
            if (stayTimer != null) {
                stayTimer.cancel();
                stayTimer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the sheet once its view exists. roomDelegate must be set first, since liveNo, roomId
     * and hostId are read from it without a check. bindData runs last because it needs every view
     * and fortuneBoxInfo.
     */
    @Override
    public void setupContentView() {
        View view = getView();
        if (view == null) {
            dismiss();
            return;
        }
        setDraggable(false);
        // An existing composite is reused rather than replaced.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        fortuneBoxInfo = (LiveFortuneBoxInfo) getArguments().getSerializable("liveFortuneBoxInfo");
        // Registered here; other dialogs taking over remove it with true, and onDestroy removes it
        // with false.
        WeakRefStack.getInstance().add(selfRef);

        liveNo = roomDelegate.getRoomLiveNumber();
        roomId = roomDelegate.getRoomId();
        hostId = roomDelegate.getHostUserId();

        followLayout = view.findViewById(R.id.rl_follow);
        msgLayout = view.findViewById(R.id.rl_msg);
        stayLayout = view.findViewById(R.id.rl_stay);

        userIcon = view.findViewById(R.id.iv_user_icon);
        fortuneNameText = view.findViewById(R.id.tv_fortune_box);
        totalBcoinsText = view.findViewById(R.id.tv_total_bcoins);
        claimedCountText = view.findViewById(R.id.tv_number_of_user_claimed);
        followIcon = view.findViewById(R.id.iv_follow_icon);
        followButton = view.findViewById(R.id.tv_follow_btn);
        followNameText = view.findViewById(R.id.tv_follow_name);
        sendButton = view.findViewById(R.id.tv_send_btn);
        sendMsgText = view.findViewById(R.id.tv_send_msg_content);
        claimButton = view.findViewById(R.id.tv_claim_btn);
        claimButtonLayout = view.findViewById(R.id.fl_claim_btn);
        scrollView = view.findViewById(R.id.sv_claim_fortune);
        conditionsLayout = view.findViewById(R.id.rl_claim_conditions);
        claimFailedLayout = view.findViewById(R.id.rl_claim_fortune_failed);
        claimSuccessLayout = view.findViewById(R.id.rl_claim_fortune_success);
        claimSuccessText = view.findViewById(R.id.tv_claim_success);

        conditionEmptyIcon = view.findViewById(R.id.iv_claim_fortune_condition_empty);

        claimFailedText = view.findViewById(R.id.tv_claim_fortune_failed);

        claimProgress = view.findViewById(R.id.pb_claiming);

        joinLayout = view.findViewById(R.id.rl_join);
        shareLayout = view.findViewById(R.id.rl_share);
        favoriteLayout = view.findViewById(R.id.rl_favorite);

        joinButton = view.findViewById(R.id.tv_join_btn);
        shareButton = view.findViewById(R.id.tv_share_btn);
        favoriteButton = view.findViewById(R.id.tv_favorite_btn);
        stayButton = view.findViewById(R.id.tv_stay_btn);

        claimResultLayout = view.findViewById(R.id.rl_claim_result);

        viewListText = view.findViewById(R.id.tv_view_the_list);

        returnGiftLayout = view.findViewById(R.id.ll_return_gift);

        giftIcon = view.findViewById(R.id.iv_gift);

        claimResultLayout.setVisibility(View.GONE);

        viewListText.setOnClickListener(this);

        view.findViewById(R.id.tv_return_gift).setOnClickListener(this);

        // Wraps the layout text of the list link in an underline across its full length.
        SpannableString spannableString = new SpannableString(viewListText.getText().toString());
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        viewListText.setText(spannableString);

        // A tap on the root layout closes the sheet.
        view.findViewById(R.id.rl_root).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClaimFortuneDialog.this.dismiss();
                    }
                });

        bindData(view);
    }

    /**
     * Logs an impression with the box id as envelope_id, or an empty id when the info is missing.
     */
    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackEvent(11113, 1, EventParamsBuilder.create().put("envelope_id", fortuneBoxInfo == null ? "" : String.valueOf(fortuneBoxInfo.getFortuneBoxId())).setSource("boxClaim").put("popup_type", "notification").build("resource_popup_impress", 3));
    }

    /**
     * Clicks are dropped when they come too fast or before the info is set. A user who is not
     * logged in, or who has no uid, gets the login dialog instead of the action.
     */
    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick() || fortuneBoxInfo == null) return;
        if (!(UserSessionManager.getInstance().isLogin() && !TextUtils.isEmpty(UserSessionManager.getInstance().getUid()))) {
            DialogUtils2.showLoginDialogWithSource(getHostActivity(), 0);
            return;
        }
        switch (v.getId()) {
            case R.id.fl_claim_btn:
                LiveEventTracker.getInstance().trackClick(21119);
                // The button text is saved before it becomes the claiming label, and the listener
                // stays removed until resetClaimButton restores it, so repeated taps do not start
                // a second claim.
                claimButtonText = claimButton.getText().toString();
                claimProgress.setVisibility(View.VISIBLE);
                claimButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                claimButton.setText(R.string.claiming);
                claimButtonLayout.setOnClickListener(null);
                // Same unconditional case as in bindData. A fan-club box first goes through
                // joinLordeRio, whose error paths still end in checkConditionsAndClaim.
                if (fortuneBoxInfo.getReceiveCondition() == 1 && fortuneBoxInfo.getPeopleType() == 1) {
                    claimFortuneBox2(fortuneBoxInfo, liveNo, roomId);
                } else if (fortuneBoxInfo.getPeopleType() == 3) {
                    joinLordeRio();
                } else {
                    checkConditionsAndClaim();
                }
                break;
            case R.id.tv_view_the_list:
                // The detail list opens on the stored fragmentManager, and this sheet then closes.
                FortuneBoxClaimDetailDialog.newInstance(fragmentManager, fortuneBoxInfo.getFortuneBoxId(), liveNo, roomId, null);
                dismiss();
                break;
            case R.id.tv_follow_btn:
                LiveEventTracker.getInstance().trackClick(21117);
                followHost();
                break;
            case R.id.tv_send_btn:
                // sentFlag takes the send result, so a muted user can tap again later.
                sentFlag = sendTextMessage(fortuneBoxInfo.getPassword());
                LiveEventTracker.getInstance().trackClick(21118);
                break;
            case R.id.tv_share_btn:
                LiveEventTracker.getInstance().trackClick(21121);
                // This opens the share dialog; the row turns to shared only in its success
                // callback.
                shareRoom();
                break;
            case R.id.tv_favorite_btn:
                favoriteMusic();
                break;
            case R.id.tv_join_btn:
                LiveEventTracker.getInstance().trackClick(21120);
                // A host is told the club is their own; other users are sent to the room
                // fragment's join flow.
                if (roomDelegate.isHost()) {
                    ToastUtil.show(R.string.own_lorderio);
                } else {
                    roomDelegate.getFragment().onLordeRioClick();
                }
                break;
            case R.id.tv_return_gift:
                LiveEventTracker.getInstance().trackClick(21122);
                sendGiftMessage();
                break;

        }
    }

    /**
     * Return gift from the last winning claim, or null; read by sendGiftMessage().
     */
    GiftBean giftBean;

    /**
     * Shown while a claim request runs and hidden by resetClaimButton.
     */
    ProgressBar claimProgress;

    public void setRoomDelegate(LantaRenDelegate roomDelegate) {
        this.roomDelegate = roomDelegate;
    }

    /**
     * Builds the room share data from the delegate's room info, with the current user as sharer
     * and a theme picture sized by the _200_200. suffix. It returns null when there is no room
     * info.
     */
    private ShareLiveData buildShareData() {
        LantaRenBean.LantaRen lantaRen = roomDelegate.getRoomInfo();
        if (lantaRen == null) return null;
        ShareLiveData shareLiveData = new ShareLiveData();
        shareLiveData.setShareUserId(LiveUserInfoManager.getCurrentUserId());
        shareLiveData.setHostId(roomDelegate.getHostUserId());
        shareLiveData.setHostName(lantaRen.getHostName());
        shareLiveData.setRoomId(roomId);
        shareLiveData.setRoomName(lantaRen.getRoomName());
        shareLiveData.setThemePictureUrl(lantaRen.getThemePictureUrl(), "_200_200.");
        shareLiveData.setShareNoteUrl(lantaRen.getThemePictureUrl());
        shareLiveData.setHostCover(lantaRen.getHostUserInfo() != null ? lantaRen.getHostUserInfo().getIconMagicUrl() : "");
        shareLiveData.setDesc("");
        shareLiveData.setLiveShareType(1);
        return shareLiveData;
    }

    /**
     * Opens the share dialog for the room. It needs a delegate and a BaseActivity host, and does
     * nothing without either.
     */
    public void shareRoom() {
        if (roomDelegate == null) return;
        if (!(getHostActivity() instanceof BaseActivity)) return;
        BaseActivity activity = (BaseActivity) getHostActivity();
        ShareLiveData shareLiveData = buildShareData();
        if (shareLiveData != null) {
            ShareDialogs.showLiveEndShare(activity, activity.getHelper(), shareLiveData, new ShareCallback() {
                @Override
                public void onShareUninstalled(ShareBean shareBean) {

                }

                @Override
                public void onShareCancelled(ShareBean shareBean) {

                }

                @Override
                public void onShareError(ShareBean shareBean) {

                }

                @Override
                public void onShareSuccess(ShareBean shareBean) {
                    // The success callback may come after the sheet is gone, and these checks skip
                    // the view update then.
                    if (getContext() != null && isAdded() && !isDetached()) {
                        shareButton.setBackgroundResource(R.drawable.claim_fortune_item_btn_bg_p);
                        shareButton.setTextColor(getResources().getColor(R.color.color_955E41));
                        shareButton.setOnClickListener(null);
                        shareButton.setText(R.string.shared);
                        sharedFlag = true;
                    }
                }
            }, null);
        }
    }

    /**
     * Opens the recharge dialog for a logged-in user, or the login dialog otherwise, and closes
     * this sheet in both cases.
     */
    private void showRechargeDialog() {
        if (UserSessionManager.getInstance().isLogin()) {
            LiveRechargeDialog.showDialog(roomDelegate.getRoomId(), getParentFragmentManager());
            WeakRefStack.getInstance().remove(selfRef, true);
        } else {
            DialogUtils2.showLoginDialogWithSource(getHostActivity(), 0);
        }
        this.dismiss();
    }

    /**
     * Replaces any upgrade prompt still showing with a new one, then unregisters and closes this
     * sheet, leaving the prompt on screen.
     */
    private void showUpgradeDialog() {
        if (getHostActivity() == null) {
            return;
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        tipDialog =
                new LiveReportDialog(getHostActivity(),
                        R.string.Live_room_upgradeask_discribe,
                        R.string.Live_room_upgradeask_no,
                        R.string.Live_room_upgradeask_yes,
                        new LiveReportDialog.ReportListener() {

                            @Override
                            public void onImpression() {
                                LiveEventTracker.getInstance().trackImpression(11028);
                            }

                            @Override
                            public void onReport() {
                                try {
                                    LiveEventTracker.getInstance().trackClick(21050);
                                    // The confirm action opens the app's store listing when the
                                    // com.android.vending package is installed and the app page
                                    // otherwise; any exception is ignored.
                                    if (MusicApplication.getInstance() != null) {
                                        if (DeviceUtil.isAppInstalled(MusicApplication.getInstance(), "com.android.vending")) {
                                            DeviceUtil.openAppInMarket(MusicApplication.getInstance().getPackageName(), "com.android.vending");
                                        } else {
                                            DeviceUtil.openAppPage(MusicApplication.getInstance().getPackageName());
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onCancel() {
                                LiveEventTracker.getInstance().trackClick(21046);
                            }
                        }).setReasonId(11028);

        tipDialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        try {
                            // Tracking is switched off when the prompt is dismissed, and the try
                            // keeps a failure here out of the dismiss path.
                            tipDialog.setTrackingEnabled(false);
                        } catch (Exception e) {
                        }
                    }
                });
        tipDialog.show();
        WeakRefStack.getInstance().remove(selfRef, true);
        this.dismiss();
    }

    /**
     * Releases the subscriptions, drops the composite and unregisters selfRef. Exceptions are
     * swallowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            disposables.clear();
            disposables = null;
            WeakRefStack.getInstance().remove(selfRef, false);
        } catch (Exception e) {
        }
    }
}
