/*
 * Bottom sheet where a live-room viewer picks a gift, a count and target seats, sends the gift,
 * and manages backpack package items. setupContentView binds the views and reads the arguments,
 * then starts the gift-list load, whose results reach giftSendCallback and build the ViewPager2
 * pages once through buildGiftPages. It also starts the package requests and sets up the seat
 * adapters 200 ms later. Seat selection is held as flags on UiSeatModel objects; clicks,
 * select-all, tab switches and seat-change events change them, and getSelectedSeatModels reads
 * them back when sending. sendGift and onSendPackageGift share the sendingInProgress lock, post
 * the request, then build chat messages through the room delegate. onDismiss releases listeners,
 * disposables and weak references and nulls the delegate, so delegate-dependent branches are
 * skipped for anything arriving after dismissal.
 */
package app.anim;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.kit.widget.timePicker.ScreenMetrics;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.guide.GuideBubbleLayout;
import com.obrerel.ui.live.adapter.LiveSelectGiftCountAdapter;
import com.obrerel.ui.live.adapter.SeatAdapter2;
import com.obrerel.ui.live.adapter.LantaRenGiftSeatAdapter;
import com.obrerel.ui.live.dialog.GiftCountDialog;
import com.obrerel.ui.live.dialog.GiftTaskDialog;
import com.obrerel.ui.live.dialog.LiveRechargeDialog;
import com.obrerel.ui.live.dialog.LiveReportDialog;
import com.obrerel.ui.live.dialog.LiveWebViewActivityDialog;
import com.obrerel.ui.live.dialog.PackageOpenDialog;
import com.obrerel.ui.live.fortune.SendRedBoxDialog;
import com.obrerel.ui.live.growth.LiveWebViewGrowthDialog;
import com.obrerel.ui.live.manager.FirstRechargeManager;
import com.obrerel.ui.live.manager.GiftTaskManager;
import com.obrerel.ui.live.manager.LiveGiftClickManager;
import com.obrerel.ui.live.manager.LivePkManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.LiveActivityBean;
import com.obrerel.ui.live.model.LivePkKvInfoBean;
import com.obrerel.ui.live.model.LivePkProgressBean;
import com.obrerel.ui.live.model.LiveSendGiftUserInfoBean;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.VoiceSeatInfo;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.FirstRechargeBean;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.GiftResponseBean;
import com.obrerel.ui.live.model.bean.LiveGiftBoardBean;
import com.obrerel.ui.live.model.bean.LiveGuideParams;
import com.obrerel.ui.live.model.bean.LiveRoomPackageDetailBean;
import com.obrerel.ui.live.model.bean.LiveRoomPackageInfoBean;
import com.obrerel.ui.live.model.bean.LiveSendGiftContinuousClickBean;
import com.obrerel.ui.live.model.bean.SelectGiftCountBean;
import com.obrerel.ui.live.room.LiveRoomFragment;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.util.GridLayoutUtils;
import com.obrerel.ui.live.util.LiveRoomUtils;
import com.obrerel.ui.live.util.LuckyGiftUtils;
import com.obrerel.ui.live.util.ScreenSizeUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.widget.CommonLottieView;
import com.obrerel.ui.live.widget.FirstRechargeView;
import com.obrerel.ui.live.widget.LiveGiftBoxTopFansBannerView;
import com.obrerel.ui.live.widget.LiveGiftPackageDetailView;
import com.obrerel.ui.live.widget.LiveGiftPackageView;
import com.obrerel.ui.live.widget.LiveGuideMaskView;
import com.obrerel.ui.live.widget.LiveSendGiftTab;
import com.obrerel.ui.live.widget.LiveLantaRenPKView;
import com.obrerel.ui.live.widget.gift.LiveLuckyGiftScreenParentView;
import com.obrerel.ui.live.widget.gift.LiveSendGiftBoardView;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.ToastUtil;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.qgame.animplayer.AnimView;
import com.belnelin.drarelia.R;

import analytics.ItemHolder;
import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import app.live.animation.GiftDownloader;
import app.live.animation.GiftManager;
import app.live.animation.LivePreviewDownloader;
import gift.board.BaseGiftBoardFragment;
import gift.board.GiftTabFragment;
import gift.board.LuckGiftFragment;
import gift.board.MysteryGiftFragment;
import gift.board.VipGiftFragment;
import gift.board.VipGiftFragment2;
import app.live.callback.GiftActionListener;
import app.live.callback.PackageActionListener;
import app.font.TypefaceManager;
import gift.DownloadListener;
import gift.GiftBoardController;
import gift.GiftDownloadHelper;
import app.image.ImageLoader;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.live.listener.LiveActivityListener;
import app.prefs.AppSettings;
import app.sheet.BaseBottomSheetDialog;
import app.live.state.LiveRoomState;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Live gift selection bottom sheet dialog.
 *
 * <p>Supports gift sending, seat selection, quantity picker, package items,
 * mystery gift, lucky gift, and VIP-level gates.
 */
public class LiveSendGiftDialog extends BaseBottomSheetDialog implements
        View.OnClickListener, GiftCountDialog.GiftCountListener,
        DialogInterface.OnKeyListener, GiftBoardController,
        PackageActionListener, GiftActionListener,
        LiveSendGiftTab.OnSortTypeChangeListener {

    /**
     * Contract for the gift-list load passed to GiftManager.loadGifts: onResponse gets the gift
     * data plus a flag telling whether it came from cache, and onCountdown carries the value this
     * dialog stores as the coin balance and shows in tv_bcoins.
     */
    public interface GiftSendCallback {
        void onResponse(GiftResponseBean data, boolean cached);

        void onFailure(ResultException e);

        void onCountdown(long b);
    }

    // 根 View 就是这个对话框的内容布局
    public LiveSendGiftDialog() {
        super(R.layout.dialog_live_send_gift);

    }

    /**
     * Posted by showVipLevelTip with a 3000 ms delay. It is kept as one instance so
     * showVipLevelTip can cancel a pending hide before re-posting, and onDismiss can remove it
     * from vipLevelLayout.
     */
    private final Runnable hideGuideRunnable = () -> {
        hideVipLevelTip();
    };
    /**
     * Both dialog references are only nulled in onDismiss within this class, so they are not held
     * after the sheet closes.
     */
    Dialog pendingDialog;
    LiveWebViewGrowthDialog growthDialog;
    private ConstraintLayout topLayout;
    private FrameLayout seatListContainer;
    private ConstraintLayout vipLevelLayout;
    private TextView vipLevelText;
    private TextView levelUpText;
    private Group openGroup;
    private CommonLottieView openLottie;
    private View redDotView;
    private LiveGiftPackageView packageView;
    private LiveGiftPackageDetailView packageDetailView;
    private RecyclerView seatListRecycler;
    private RecyclerView seatGridRecycler;
    private LiveLantaRenPKView pkView;
    private LinearLayout sendLayout;
    private TextView sendCountText;
    private FrameLayout selectCountContainer;
    private RecyclerView selectCountList;
    private LiveSelectGiftCountAdapter selectCountAdapter;
    private LiveGuideMaskView guideMaskView;
    private AnimView effectView;
    private TextView selectAllText;
    private LiveLuckyGiftScreenParentView luckyGiftScreen;
    /**
     * Created in setupContentView if absent. Every request observer adds its Disposable here, and
     * onDismiss clears it, which disposes pending requests so their callbacks do not touch
     * released views.
     */
    public CompositeDisposable requestDisposables;
    private TextView bcoinsText;
    private FirstRechargeView firstRechargeView;
    private LiveGiftBoxTopFansBannerView fansBannerView;
    private LiveSendGiftTab giftTab;
    private ViewPager2 giftPager;
    private ViewStub loadingStub;
    private View loadingView;
    private View consumeGuideView;
    private GuideBubbleLayout consumeGuideBubble;
    /**
     * Compared with currentTab, which holds a page's tab type rather than its pager position. It
     * is also used as the pager item in buildGiftPages, where it means position 0.
     */
    private static final int PAGE_GIFT_LIST = 0;

    /**
     * Read from the "userId" argument. When this user is seated and is not the current user,
     * restoreSeatSelection selects only that seat.
     */
    private String targetUserId;

    private int roomSeatCount;

    /**
     * Empty handler set on the gift panel. Setting any click listener makes the panel clickable,
     * so taps on it are consumed by the panel itself.
     */
    private static void onDialogClick(View v) {
    }

    /**
     * Set when the user deselects the only selected seat. refreshSeatData then skips restoring the
     * default selection, so the user's empty selection survives seat-list updates.
     */
    private boolean lastSeatDeselected;


    /**
     * 450 dp by default. setupContentView replaces it with a positive measuredHeight argument,
     * raised to at least 270 dp; the result sizes cl_gift_dialog and is passed to every page
     * fragment.
     */
    private int dialogHeight = CommonUtils.dpToPx(450.0F);

    /**
     * Compared in showSendGiftGuide with from_liveRecharge_complete_dialog to decide whether the
     * consume guide bubble may appear.
     */
    private int comeFrom;
    /**
     * Read from arguments. handleAutoEvent acts on it as the last setup step; only
     * "gift_box_package" has an effect, opening the package view.
     */
    private String autoEventKey;
    private LantaRenDelegate roomDelegate;
    /**
     * Seat models taken from the room fragment. Selection flags set on these models by
     * restoreSeatSelection and toggleSelectAll are what both seat adapters and the PK view are
     * refreshed with.
     */
    private List<UiSeatModel> seatList;
    /**
     * Mirrors the select-all text state: toggleSelectAll flips it, and updateSelectAllText
     * recomputes it from the seat flags.
     */
    private boolean allSelected;

    /**
     * Gift the send button acts on. It is set from the default choice in giftSendCallback and from
     * sendGift(GiftBean, int) when a page reports a tap; sendGift() and onSendClicked read it.
     */
    private GiftBean selectedGift;
    /**
     * Count sent with a normal gift. setSendCount clamps it to at least 1, so sendGift never posts
     * a zero or negative count.
     */
    private int sendCount = 1;

    /**
     * Built after a successful send of a combo-flagged gift to exactly one receiver. onDismiss
     * hands the latest one to roomDelegate.onGiftContinuousClick(false, ...).
     */
    private LiveSendGiftContinuousClickBean continuousClickBean;
    LuckGiftFragment luckGiftFragment;


    /**
     * Handed to SendRedBoxDialog when a type 2 gift is chosen. newInstance sets it as a field, not
     * in the argument Bundle.
     */
    private ValueCallback2 callback;


    FragmentStateAdapter pagerAdapter;
    /**
     * Pager pages, kept parallel to pageTitles so an index is both the pager position and the tab
     * title index. They are filled once by buildGiftPages while empty and cleared in onDismiss.
     */
    private final ArrayList<BaseGiftBoardFragment> pageFragments = new ArrayList<>();
    private final ArrayList<String> pageTitles = new ArrayList<>();
    /**
     * Tab type of the current page, taken from getTabType, which can differ from the pager
     * position held in currentPosition.
     */
    private int currentTab = 0;

    private SeatAdapter2 seatListAdapter;
    private LantaRenGiftSeatAdapter seatGridAdapter;

    /**
     * Latest board data built in giftSendCallback; page fragments receive it through
     * applyBoardData, and it is returned by getGiftBoard.
     */
    private LiveGiftBoardBean giftBoardBean;
    /**
     * Last known coin balance, from onCountdown or from a successful send response. It is passed
     * to SendRedBoxDialog as boxId.
     */
    private long bcoinBalance;

    /**
     * 35 dp unless a positive "titleBarHeight" argument overrides it; applied to room_title_bar in
     * setupContentView.
     */
    private int titleBarHeight = CommonUtils.dpToPx(35.0F);
    private static final int PAGE_MYSTERY = 2;
    /**
     * Guard so only one package-detail request and open animation run at a time. loadPackageDetail
     * clears it on both success and failure.
     */
    private boolean packageOpening = false;
    /**
     * Snapshot of selected user ids taken when entering tab type 1, and restored by
     * selectSeatsByUserIds when switching to other tabs. It starts empty, and selectSeatsByUserIds
     * ignores an empty list, so switching tabs before visiting tab type 1 leaves the selection as
     * it is.
     */
    private final List<String> userIds = new ArrayList<>();
    private View mysteryGiftLayout;
    private View luckGiftLayout;
    private TextView mysteryTipsText;
    private TextView luckTipsText;

    /**
     * True until the three-step send guide is first attempted. showSendGiftGuide clears it before
     * building the steps, so later image-load events never start the guide again in this dialog,
     * even if that attempt found fewer than three anchors.
     */
    private boolean guidePending = true;
    /**
     * Set when the user cancels select-all; refreshSeatData then stops restoring the default
     * selection.
     */
    boolean allSelectChanged;

    /**
     * Lock against a second send while a request is in flight. It is set only after validation
     * passes and cleared in both the success and the failure path of each send observer.
     */
    private boolean sendingInProgress;

    private LiveReportDialog upgradeDialog;

    /**
     * Saves "consume_guide" as false so showSendGiftGuide does not show the bubble again, then
     * hides it. It is used for both the overlay and the bubble.
     */
    View.OnClickListener consumeGuideClickListener = v -> {
        AppSettings.putBoolean("consume_guide", false);
        consumeGuideView.setVisibility(View.GONE);
    };

    /**
     * Passed to GiftManager.loadGifts and nulled in onDismiss.
     */
    private GiftSendCallback giftSendCallback = new GiftSendCallback() {
        @Override
        public void onFailure(ResultException e) {
        }

        @Override
        public void onResponse(GiftResponseBean data, boolean cached) {
            if (data == null) {
                return;
            }
            // Merges both user gift lists so the default selection can match a gift id from either
            // list.
            List<GiftBean> gifts = new ArrayList<>();
            if (data.getUserGifts() != null) {
                gifts.addAll(data.getUserGifts());
            }
            if (data.getLordeRioUserGifts() != null) {
                gifts.addAll(data.getLordeRioUserGifts());
            }
            if (gifts.size() > 0) {
                // A cached result prefers the pending tag, the gift id stored after the last
                // successful send, and otherwise takes the first gift. A fresh result re-matches
                // the current selectedGift by id, so the selection points at the fresh object.
                // selectGiftById falls back to the first gift when there is no match.
                if (cached) {
                    if (roomDelegate != null && !TextUtils.isEmpty(roomDelegate.getPendingTag())) {
                        selectGiftById(roomDelegate.getPendingTag(), gifts);
                    } else {
                        selectedGift = gifts.get(0);
                    }
                } else if (selectedGift != null) {
                    selectGiftById(selectedGift.getGiftId(), gifts);
                }
            }
            // Data reaches the pages through a new board bean that carries the list, the default
            // gift and the cache flag.
            giftBoardBean = new LiveGiftBoardBean();
            giftBoardBean.setLiveGiftData(data);
            giftBoardBean.setDefaultGiftBean(selectedGift);
            giftBoardBean.setCacheData(cached);
            // buildGiftPages builds only while pageFragments is empty, so any later callback only
            // pushes new data through applyBoardData.
            buildGiftPages(data);
            for (BaseGiftBoardFragment pageFragment : pageFragments) {
                pageFragment.applyBoardData(giftBoardBean);
            }
        }

        @Override
        public void onCountdown(long b) {
            // The balance is stored only while tv_bcoins is bound. A value arriving earlier is not
            // kept.
            if (bcoinsText != null) {
                bcoinBalance = b;
                bcoinsText.setText(LiveRoomUtils.formatCount(b));
            }
        }
    };

    /**
     * Runs from onSendGiftImageLoaded. Audio-media rooms never get a guide. A stored per-user
     * value of 1 takes the already-seen branch, which can only show the consume bubble. Otherwise
     * it builds a three-step guide anchored on the gift board, the room header and the send area.
     */
    private void showSendGiftGuide() {
        if (LiveRoomState.getInstance().isAudioMedia()) {
            return;
        }

        String currentUserId = LiveUserInfoManager.getCurrentUserId();
        // Key is the base name plus the current user id, e.g. uid "123" gives
        // "is_show_live_send_gift_guide123"; with no uid the base name alone is used.
        int isShowGuide = AppSettings.getInt("is_show_live_send_gift_guide" + (TextUtils.isEmpty(currentUserId) ? "" : currentUserId), 0);
        if (isShowGuide == 1) {
            // The consume bubble needs both entry from the recharge-complete dialog and
            // "consume_guide" not yet saved as false; its click listener writes that flag.
            if (comeFrom == EnterLiveRoomOtherParams.from_liveRecharge_complete_dialog) {
                boolean consumeGuide = AppSettings.getBoolean("consume_guide", true);
                if (consumeGuide) {
                    consumeGuideView.setVisibility(View.VISIBLE);
                    consumeGuideBubble.setDescTextTypeface(TypefaceManager.getInstance().getBoldTypeface(getContext()));
                    Drawable drawable = getResources().getDrawable(R.drawable.consume_guide_emoji);
                    consumeGuideBubble.setRightDrawable(drawable);
                    consumeGuideView.setOnClickListener(consumeGuideClickListener);
                    consumeGuideBubble.setOnClickListener(consumeGuideClickListener);
                }
            }
            return;
        }
        LiveSendGiftBoardView sendGiftBoardView = null;
        // The first anchor exists only while the current tab type is PAGE_GIFT_LIST and page 0 has
        // been built.
        if (currentTab == PAGE_GIFT_LIST && !pageFragments.isEmpty()) {
            sendGiftBoardView = pageFragments.get(0).getBoardView();
        }
        if (roomDelegate != null && sendGiftBoardView != null && getHostActivity() != null && guidePending) {
            // Cleared before any anchor is checked; see guidePending.
            guidePending = false;

            int statusHeight = ScreenMetrics.getStatusBarHeight(getHostActivity());
            List<LiveGuideParams> list = new ArrayList<>();

            View guideView = sendGiftBoardView.getGuideView();

            // The steps hold anchors through weak references, so the mask view does not keep
            // detached views alive.
            if (guideView != null) {
                WeakReference<View> reference = new WeakReference<>(guideView);
                LiveGuideParams firstGuideParams = new LiveGuideParams();
                firstGuideParams.setViewWeakReference(reference);
                firstGuideParams.setArrowMargin(CommonUtils.dpToPx(37.0F));
                firstGuideParams.setArrowDirection(0);
                firstGuideParams.setTextViewMargin(CommonUtils.dpToPx(4.0F));
                firstGuideParams.setTextViewDirection(0);
                firstGuideParams.setText(getString(R.string.Live_room_giftguide_get));
                firstGuideParams.setPageIdAndStatus(11022, 1);
                list.add(firstGuideParams);
            }


            // The second step anchors on cl_head inside the room delegate's root view, outside
            // this sheet.
            View view = roomDelegate.getRootView();
            if (view != null) {
                View headView = view.findViewById(R.id.cl_head);
                LiveGuideParams secondGuideParams = new LiveGuideParams();
                secondGuideParams.setViewWeakReference(new WeakReference<>(headView));
                secondGuideParams.setArrowMargin(CommonUtils.dpToPx(35.0F));
                secondGuideParams.setArrowDirection(1);
                secondGuideParams.setTextViewMargin(CommonUtils.dpToPx(8.0F));
                secondGuideParams.setTextViewDirection(0);
                secondGuideParams.setText(getString(R.string.Live_room_giftguide_select));
                secondGuideParams.setPageIdAndStatus(11022, 2);
                list.add(secondGuideParams);
            }

            if (sendLayout != null) {
                LiveGuideParams thirdGuideParams = new LiveGuideParams();
                thirdGuideParams.setViewWeakReference(new WeakReference<>(sendLayout));
                // The arrow offset for the send step differs by layout direction: 95 dp in RTL and
                // 117 dp in LTR.
                if (CommonUtils.isActivityRtl()) {
                    thirdGuideParams.setArrowMargin(CommonUtils.dpToPx(95.0F));
                } else {
                    thirdGuideParams.setArrowMargin(CommonUtils.dpToPx(117.0F));
                }
                thirdGuideParams.setArrowDirection(0);
                thirdGuideParams.setTextViewMargin(CommonUtils.dpToPx(17.0F));
                thirdGuideParams.setTextViewDirection(1);
                thirdGuideParams.setText(getString(R.string.Live_room_giftguide_send));
                thirdGuideParams.setPageIdAndStatus(11022, 3);
                list.add(thirdGuideParams);
            }

            // All or nothing: the mask is shown only when all three anchors were found; otherwise
            // the partial list is dropped and nothing is shown.
            if (guideMaskView != null && list.size() == 3) {
                guideMaskView.setVisibility(View.VISIBLE);
                guideMaskView.setStatusBarHeight(statusHeight);
                guideMaskView.showGuides(list);
            } else {
                list.clear();
            }


        }
    }

    /**
     * Signed-in users get the recharge dialog for this room, and this dialog's entry is removed
     * from WeakRefStack; others get the login dialog. The sheet is dismissed in both cases.
     * roomDelegate is dereferenced without a check on the signed-in path.
     */
    private void openRechargeDialog() {
        if (UserSessionManager.getInstance().isAuthenticated()) {
            LiveRechargeDialog.showDialog(roomDelegate.getRoomId(), getParentFragmentManager());
            WeakRefStack.getInstance().remove(selfRef, true);
        } else {
            DialogUtils2.showLoginDialogWithSource(getHostActivity(), 0);
        }
        dismissDialog();
    }


    private int currentPosition;


    /**
     * Sort changes are forwarded only for the page at the current pager position, and only when
     * that index exists in pageFragments.
     */
    @Override
    public void onSortTypeChanged(int currentPosition, int currentSortType) {
        if (currentPosition == this.currentPosition && pageFragments.size() > currentPosition) {
            BaseGiftBoardFragment baseGiftBoardFragment = pageFragments.get(currentPosition);
            baseGiftBoardFragment.onSortChanged(currentPosition, currentSortType);
        }
    }

    /**
     * URL of the last vehicle preview that had to be downloaded. The download callback compares
     * its cached file with the finished file so stale downloads do not play, and a non-empty value
     * tells onDismiss to unregister the listener.
     */
    private String effectUrl = "";
    /**
     * Listener registered with LivePreviewDownloader for effectUrl. Start and progress are relayed
     * to GiftDownloadHelper; success plays the file only if it matches effectUrl's cached file.
     */
    private DownloadListener effectDownloadCallback = new DownloadListener() {
        @Override
        public void onDownloadStart() {
            GiftDownloadHelper.addListener(this);
        }

        @Override
        public void onDownloadSuccess(String file) {
            String url = LivePreviewDownloader.getInstance().findCachedFile(effectUrl);
            if (TextUtils.equals(url, file)) {
                playEffectDelayed(file);
            }
        }

        @Override
        public void onDownloading(int progress) {
            GiftDownloadHelper.notifyProgress(this, progress);
        }
    };

    /**
     * Posting to the application's main handler runs playback on the main thread, whatever thread
     * reports download success.
     */
    private void playEffectDelayed(String fileUrl) {
        MusicApplication.getMainHandler().post(() -> playEffectFile(fileUrl));

    }

    @Override
    protected boolean isDimEnabled() {
        return true;
    }

    private void playEffectFile(String fileUrl) {
        // Playback is skipped once the fragment is no longer added or is detached, which covers
        // downloads that finish after the sheet closes.
        if (!TextUtils.isEmpty(fileUrl) && isAdded() && !isDetached()) {
            effectView.setVisibility(View.VISIBLE);
            // A running animation is stopped first so a new preview replaces the current one
            // instead of overlapping it.
            if (effectView.isRunning()) effectView.stopPlay();
            // HideOnEndListener reaches the view through getEffectView below. Sound follows the
            // room's audio-mute state.
            effectView.setAnimListener(new HideOnEndListener(this));
            effectView.setMute(LiveRoomState.getInstance().isAudioMuted());
            File tempFile = new File(fileUrl);
            effectView.startPlay(tempFile);
        }
    }

    /**
     * Lets HideOnEndListener reach the private effect view.
     */
    static AnimView getEffectView(LiveSendGiftDialog dialog) {
        return dialog.effectView;
    }

    /**
     * Delegates to the room fragment's onLordeRioClick and then closes the sheet; without a room
     * delegate it does nothing.
     */
    @Override
    public void refresh() {
        if (roomDelegate != null) {
            roomDelegate.getFragment().onLordeRioClick();
            dismissDialog();
        }
    }


    @Override
    public void setupContentView() {
        // Without a content view none of the lookups below can work, so the sheet dismisses itself
        // at once.
        View dialogContentView = this.getView();
        if (dialogContentView == null) {
            dismiss();
            return;
        }
        // Paired with decrementPendingGifts at the start of onDismiss.
        LiveRoomState.getInstance().incrementPendingGifts();
        // The delegate is found only when the parent fragment is a LiveRoomFragment. Seat data,
        // package requests and sending all depend on it.
        roomDelegate = findRoomDelegate();
        if (getArguments() != null) {
            comeFrom = getArguments().getInt("comeFrom");
            autoEventKey = getArguments().getString("autoEventKey");
            if (roomDelegate != null) {
                seatList = roomDelegate.getFragment().getSeats();
                roomSeatCount = roomDelegate.getMaxSeatCount();
            }
            targetUserId = getArguments().getString("userId");
            // A positive measured height replaces the 450 dp default but is raised to the 270 dp
            // equivalent if smaller; zero or a missing argument keeps the default.
            int measuredHeight = getArguments().getInt("measuredHeight");
            if (measuredHeight > 0) {
                dialogHeight = measuredHeight;
                if (measuredHeight < DisplayUtils.dpToPx(270.0F)) {
                    dialogHeight = DisplayUtils.dpToPx(270.0F);
                }
            }
            int height = getArguments().getInt("titleBarHeight");
            if (height > 0) {
                titleBarHeight = height;
            }
        }
        // Created only when absent, so disposables already added are kept.
        if (requestDisposables == null) {
            requestDisposables = new CompositeDisposable();
        }

        topLayout = dialogContentView.findViewById(R.id.cl_top);
        topLayout.setOnClickListener((v) -> onTopLayoutClick(v));

        seatListContainer = dialogContentView.findViewById(R.id.fl_seat_list);

        // The panel height comes from dialogHeight, so the sheet matches the height passed by the
        // caller.
        ConstraintLayout giftDialog = dialogContentView.findViewById(R.id.cl_gift_dialog);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) giftDialog.getLayoutParams();
        layoutParams.height = dialogHeight;
        giftDialog.setLayoutParams(layoutParams);
        giftDialog.setOnClickListener((v) -> onDialogClick(v));

        View titleBarRoot = dialogContentView.findViewById(R.id.room_title_bar);

        // The title bar takes titleBarHeight.
        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) titleBarRoot.getLayoutParams();
        titleLayoutParams.height = titleBarHeight;
        titleBarRoot.setLayoutParams(titleLayoutParams);

        openGroup = dialogContentView.findViewById(R.id.group_open);
        openLottie = dialogContentView.findViewById(R.id.image_lottie_open);


        ImageView giftPackage = dialogContentView.findViewById(R.id.image_package);
        redDotView = dialogContentView.findViewById(R.id.red_view);

        packageView = dialogContentView.findViewById(R.id.package_view);
        packageDetailView = dialogContentView.findViewById(R.id.package_detail_view);

        // Both package views call back into this dialog through PackageActionListener. packageView
        // also follows this fragment's lifecycle.
        packageView.setLiveSendGiftHelper(this);
        packageDetailView.setLiveSendGiftHelper(this);
        getLifecycle().addObserver(packageView);
        seatListRecycler = dialogContentView.findViewById(R.id.rv_seat_list);
        seatGridRecycler = dialogContentView.findViewById(R.id.rv_seats);
        pkView = dialogContentView.findViewById(R.id.pk_view);
        // PK seat lists use adapter type 1 here.
        pkView.setAdapterType(1);

        sendLayout = dialogContentView.findViewById(R.id.ll_send);
        sendCountText = dialogContentView.findViewById(R.id.tv_send_count);
        TextView sendButton = dialogContentView.findViewById(R.id.btn_send);
        selectCountContainer = dialogContentView.findViewById(R.id.fl_select_count);
        selectCountList = dialogContentView.findViewById(R.id.rv_select_count);
        guideMaskView = dialogContentView.findViewById(R.id.mv_guide);
        TextView rechargeButton = dialogContentView.findViewById(R.id.tv_to_recharge);
        bcoinsText = dialogContentView.findViewById(R.id.tv_bcoins);
        firstRechargeView = dialogContentView.findViewById(R.id.top_activity_frv);
        fansBannerView = dialogContentView.findViewById(R.id.frv_fans_club);
        giftTab = dialogContentView.findViewById(R.id.tab_gift);
        giftPager = dialogContentView.findViewById(R.id.viewpager);
        loadingStub = dialogContentView.findViewById(R.id.loading_progressbar_stub);
        consumeGuideView = dialogContentView.findViewById(R.id.rl_consume_guide);
        consumeGuideBubble = dialogContentView.findViewById(R.id.gbl_consume_guide);
        mysteryGiftLayout = dialogContentView.findViewById(R.id.layout_mystery_gift);
        luckGiftLayout = dialogContentView.findViewById(R.id.layout_luck_gift);
        mysteryTipsText = mysteryGiftLayout.findViewById(R.id.tv_tips);
        luckTipsText = luckGiftLayout.findViewById(R.id.tv_tips);
        effectView = dialogContentView.findViewById(R.id.av_effect);
        selectAllText = dialogContentView.findViewById(R.id.tv_all);
        vipLevelLayout = dialogContentView.findViewById(R.id.cl_vip_level);
        vipLevelText = dialogContentView.findViewById(R.id.tv_vip_level);
        levelUpText = dialogContentView.findViewById(R.id.tv_level_up);
        luckyGiftScreen = dialogContentView.findViewById(R.id.lucky_gift_screen_parent);
        // Every clickable view below is routed to onClick, which branches on the view id.
        sendLayout.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        giftPackage.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        selectCountContainer.setOnClickListener(this);
        seatListContainer.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        firstRechargeView.setOnClickListener(this);
        fansBannerView.setOnClickListener(this);
        mysteryGiftLayout.setOnClickListener(this);
        luckGiftLayout.setOnClickListener(this);
        levelUpText.setOnClickListener(this);
        // Audio-media rooms hide the seat picker before anything else is set up.
        applyAnchorVisibility(dialogContentView);
        setupSelectCountList();
        // Initialises the count label to 1 before any gift is chosen.
        setSendCount(1);
        // Seat adapters are built 200 ms later, not here; see scheduleSeatSetup.
        scheduleSeatSetup();
        loadGiftList();
        loadPackageNotify();
        loadRoomPackageInfo();
        // The observer holds this dialog weakly. roomDelegate is dereferenced on the next line
        // without a null check.
        FirstRechargeObserver firstRechargeObserver = new FirstRechargeObserver(this);
        FirstRechargeManager.getInstance().fetchLiveActivities(roomDelegate.getRoomId(), firstRechargeObserver);
        // Event observers are registered after all views are bound, and the auto event runs last
        // so the package view is ready when it opens.
        registerEventBus();
        handleAutoEvent();
    }

    /**
     * Relays loading state from the package views to the shared loading overlay.
     */
    @Override
    public void onLoadingChanged(boolean b) {
        setLoadingVisible(b);
    }


    /**
     * Re-checks the package red dot and hides the loading overlay.
     */
    @Override
    public void onPackageRefresh() {
        loadPackageNotify();
        setLoadingVisible(false);
    }

    /**
     * Only item type 10 with a non-empty vehicle effect URL is previewed. A cached file plays at
     * once; otherwise the URL is remembered in effectUrl and downloaded, and
     * effectDownloadCallback plays it on success.
     */
    @Override
    public void onPreviewClick(int from_device, int itemType, LiveRoomPackageInfoBean bean) {

        if (bean != null && bean.getItemType() == 10 && bean.getVehicleItemBean() != null && !TextUtils.isEmpty(bean.getVehicleItemBean().getEffectUrl())) {
            String cacheFileUrl = LivePreviewDownloader.getInstance().findCachedFile(bean.getVehicleItemBean().getEffectUrl());
            if (TextUtils.isEmpty(cacheFileUrl)) {
                effectUrl = bean.getVehicleItemBean().getEffectUrl();
                if (!TextUtils.isEmpty(effectUrl)) {
                    LivePreviewDownloader.getInstance().registerListener(effectUrl, effectDownloadCallback);
                    LivePreviewDownloader.getInstance().download(effectUrl);
                }
            } else {
                playEffectDelayed(cacheFileUrl);
            }
        }
    }

    /**
     * Any package item change reloads the package info, which also hides the loading overlay.
     */
    @Override
    public void onPackageItemChanged(int modelCode, int number, int selectCode) {
        loadRoomPackageInfo();
    }


    /**
     * Take-off requests use type 2. The room id must parse as an int.
     */
    @Override
    public void onTakeOffClick(int itemType, int position, LiveRoomPackageInfoBean bean, int itemId) {
        sendPackageDress(itemId, 2, Integer.parseInt(roomDelegate.getRoomId()), itemType);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /** The full-screen sheet is see-through: the room shows above the panel. */
    @Override
    public int getTheme() {
        return R.style.LiveGiftPanelSheetTheme;
    }

    /**
     * Using an item reloads the package info so counts refresh.
     */
    @Override
    public void onPackageItemUsed(int from_device, int dressType, int model_id) {
        loadRoomPackageInfo();
    }

    /**
     * Signed-in users open the item's link in the web dialog and the sheet closes; others get the
     * login dialog and the sheet stays open. The context is cast to FragmentActivity.
     */
    @Override
    public void onPackageLinkClick(int from_device, int dressType, LiveRoomPackageInfoBean bean) {
        if (UserSessionManager.getInstance().isAuthenticated()) {
            String url = bean.getPackageListDTO().getLinkUrl();
            LiveWebViewActivityDialog.show((FragmentActivity) getContext(), url);
            dismissDialog();
        } else {
            DialogUtils2.showLoginDialogWithSource(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), 0);
        }

    }

    /**
     * Dress types 2, 3 and 4 open the detail view. Types 6 to 10 read the id of the matching
     * sub-item from the bean and put it on with type 1, and other types send id 0. A missing
     * sub-item or a room id that is not an int throws, and the exception is caught and nothing is
     * sent.
     */
    @Override
    public void onPutOnClick(int dressType, int from_device, LiveRoomPackageInfoBean bean) {
        if (dressType == 2 || dressType == 3 || dressType == 4) {
            packageDetailView.setData(dressType, bean, from_device, this, roomDelegate);
            packageDetailView.show();
        } else {
            if (bean != null) {
                try {
                    int itemId;
                    switch (dressType) {
                        case 6:
                            itemId = bean.getMedalItemBean().getId();
                            break;
                        case 7:
                            itemId = bean.getMiniBioItemBean().getId();
                            break;
                        case 8:
                            itemId = bean.getRoomTagItemBean().getId();
                            break;
                        case 9:
                            itemId = bean.getRoomBackgroundItemBean().getId();
                            break;
                        case 10:
                            itemId = bean.getVehicleItemBean().getId();
                            break;
                        default:
                            itemId = 0;
                            break;
                    }
                    sendPackageDress(itemId, 1, Integer.parseInt(roomDelegate.getRoomId()), dressType);
                } catch (Exception e) {
                    new StringBuilder().append("onPutOnClickListener ").append(dressType);
                }
            }
        }
    }


    /**
     * Maps the package item type to the dress type the API takes, e.g. a vehicle, item type 10,
     * becomes dress type 8, and item type 3 becomes 2. Unmapped types send 0. Callers pass 1 in
     * type to put an item on and 2 to take it off.
     */
    private void sendPackageDress(int id, int type, int room_id, int itemType) {

        int dressType = 0;
        switch (itemType) {
            case 10:
                dressType = 8;
                break;
            case 9:
                dressType = 7;
                break;
            case 8:
                dressType = 6;

                break;
            case 7:
                dressType = 5;
                break;
            case 6:
                dressType = 4;

                break;
            case 4:
                dressType = 3;
                break;
            case 3:
                dressType = 2;
                break;
            case 2:
                dressType = 1;

                break;

        }
        // The overlay stays up on success until loadRoomPackageInfo finishes, and is hidden here
        // only on failure.
        setLoadingVisible(true);
        final int selectedType = dressType;
        ApiManager.getInstance().packageDress(id, type, room_id, dressType).subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<Object>>() {
                    @Override
                    protected void onDone(BaseBean<Object> objectBaseBean) {
                        handleBean(objectBaseBean);
                    }

                    protected void handleBean(BaseBean<Object> bean) {
                        if (bean.isSuccess()) {
                            loadRoomPackageInfo();
                            // After success, dress type 2 (item type 3) posts
                            // "notification_change_user_name" and dress type 4 (item type 6) posts
                            // "live_update_medal_list" so other screens refresh.
                            if (selectedType == 2) {
                                LiveEventBus.get("notification_change_user_name").post("");
                            } else if (selectedType == 4) {
                                LiveEventBus.get("live_update_medal_list").post("");
                            }


                        } else {
                            setLoadingVisible(false);
                            new StringBuilder().append("onException: get Live Package dress fail... code = ").append(bean.getCode());
                        }

                    }

                    @Override
                    protected void onException(ResultException e) {
                        setLoadingVisible(false);
                        new StringBuilder().append("onException: get Live Package dress fail... code = ").append(e.getCode());
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the Disposable lets onDismiss dispose the request.
                        requestDisposables.add(d);
                    }
                });

    }

    /**
     * Shows the open group and starts the package-open Lottie. It repeats forever when
     * AppConfig.loopAnimation is set and plays once otherwise; hiding pauses it if it is running.
     */
    private void showPackageOpenAnimation(boolean isShow) {
        if (isShow) {
            openGroup.setVisibility(View.VISIBLE);
            if (openLottie.isAnimating()) {
                openLottie.pauseAnimation();
            }
            if (AppConfig.loopAnimation) {
                openLottie.setRepeatCount(-1);
            } else {
                openLottie.setRepeatCount(0);
            }
            openLottie.setAnimation(R.raw.live_gift_package_open);
            openLottie.playAnimation();
        } else {
            openGroup.setVisibility(View.GONE);
            if (openLottie.isAnimating()) {
                openLottie.pauseAnimation();
            }
        }
    }


    /**
     * Opens PackageOpenDialog on the child fragment manager with the detail. Success, missing data
     * and failure all stop the animation and clear packageOpening, so another package can be
     * opened.
     */
    private void loadPackageDetail(int packageId) {
        ApiManager.getInstance().getPackageDetailInfo(packageId).subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                .subscribe(new ApiObserver<BaseBean<LiveRoomPackageDetailBean>>() {

                    protected void handleBean(BaseBean<LiveRoomPackageDetailBean> bean) {
                        LiveRoomPackageDetailBean packageInfoBean = bean.getData();
                        if (ObjectUtils.isNotNull(packageInfoBean)) {
                            PackageOpenDialog dialog = PackageOpenDialog.newInstance(packageId, packageInfoBean);
                            dialog.show(getChildFragmentManager(), "open_package");
                        } else {
                            new StringBuilder().append("onDone: room package detail info is null... packageId is ").append(packageId);
                        }
                        showPackageOpenAnimation(false);
                        packageOpening = false;
                    }

                    @Override
                    protected void onDone(BaseBean<LiveRoomPackageDetailBean> liveRoomPackageDetailBeanBaseBean) {
                        handleBean(liveRoomPackageDetailBeanBaseBean);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        new StringBuilder().append("onException: get Live Package detail info fail... code = ").append(e.getCode());
                        showPackageOpenAnimation(false);
                        packageOpening = false;
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        requestDisposables.add(d);
                    }
                });
    }

    /**
     * The red dot on the package icon is visible only when the request succeeds and returns true;
     * any failure hides it.
     */
    private void loadPackageNotify() {
        ApiManager.getInstance().checkPackageNotify().subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<Boolean>>() {
                    @Override
                    protected void onDone(BaseBean<Boolean> booleanBaseBean) {
                        handleBean(booleanBaseBean);
                    }

                    protected void handleBean(BaseBean<Boolean> bean) {
                        if (bean.isSuccess()) {
                            boolean banner = bean.getData();
                            if (banner) {
                                redDotView.setVisibility(View.VISIBLE);
                            } else {
                                redDotView.setVisibility(View.GONE);
                            }
                        } else {
                            redDotView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        new StringBuilder().append("onException: get Live Package check fail... code = ").append(e.getCode());
                        redDotView.setVisibility(View.GONE);
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        requestDisposables.add(d);
                    }
                });
    }

    /**
     * Tells the server the package notice was seen; the result is not used, and openGiftPackage
     * hides the dot locally without waiting.
     */
    private void clearPackageNotify() {
        ApiManager.getInstance().cleanPackageNotify().subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<Boolean>>() {
                    @Override
                    protected void onDone(BaseBean<Boolean> booleanBaseBean) {
                        handleBean(booleanBaseBean);
                    }

                    protected void handleBean(BaseBean<Boolean> bean) {
                        bean.isSuccess();
                    }

                    @Override
                    protected void onException(ResultException e) {
                        new StringBuilder().append("onException: get Live Package check fail... code = ").append(e.getCode());
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        requestDisposables.add(d);
                    }
                });
    }


    /**
     * Requires a room id that parses as an int. Success and failure both hide the loading overlay,
     * including one started by sendPackageDress.
     */
    private void loadRoomPackageInfo() {
        if (roomDelegate != null && roomDelegate.getRoomId() != null) {
            String roomId = roomDelegate.getRoomId();
            ApiManager.getInstance().getRoomPackageInfo(Integer.parseInt(roomId)).subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseBean<LiveRoomPackageInfoBean>>() {
                        @Override
                        protected void onDone(BaseBean<LiveRoomPackageInfoBean> baseBeanLiveRoomPackageInfoBean) {
                            handleBean(baseBeanLiveRoomPackageInfoBean);
                        }

                        protected void handleBean(BaseBean<LiveRoomPackageInfoBean> bean) {
                            LiveRoomPackageInfoBean infoBean = bean.getData();
                            if (infoBean != null) {
                                packageView.setData(infoBean, LiveSendGiftDialog.this);
                            }
                            setLoadingVisible(false);
                        }

                        @Override
                        protected void onException(ResultException e) {
                            new StringBuilder().append("onException: get Live Package info fail... code = ").append(e.getCode());
                            setLoadingVisible(false);
                        }


                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            requestDisposables.add(d);
                        }
                    });
        }
    }

    /**
     * Results arrive in giftSendCallback.
     */
    private void loadGiftList() {
        GiftManager.getInstance().loadGifts(giftSendCallback);
    }


    /**
     * Taps are ignored while a package is already being opened.
     */
    @Override
    public void onGiftPackageSelected(int packageTypeCode, int packageTypeName, LiveRoomPackageInfoBean data) {
        if (!packageOpening) {
            packageOpening = true;
            showPackageOpenAnimation(true);
            loadPackageDetail(data.getPackageListDTO().getId());
        }
    }

    /**
     * In audio-media rooms only the host can receive, so select-all, the seat strip and its header
     * are hidden.
     */
    private void applyAnchorVisibility(View dialogContentView) {
        if (LiveRoomState.getInstance().isAudioMedia()) {
            selectAllText.setVisibility(View.GONE);
            seatGridRecycler.setVisibility(View.GONE);
            dialogContentView.findViewById(R.id.v_select_seat).setVisibility(View.GONE);
        }
    }

    /**
     * Tells the delegate with true and no bean; onDismiss later sends false with the latest
     * continuousClickBean.
     */
    private void initSeatList() {
        if (roomDelegate != null) {
            roomDelegate.onGiftContinuousClick(true, null);
        }
        setupSeatAdapters();
    }

    /**
     * Restores the selection first, so both adapters start with the right flags. Both adapters and
     * the PK view route clicks to onSeatClicked. The PK view replaces the seat grid while a PK is
     * active.
     */
    private void setupSeatAdapters() {
        restoreSeatSelection();
        seatListAdapter = new SeatAdapter2(getContext(), (t, index) -> {
            onSeatClicked(t, index);
        });
        seatGridAdapter = new LantaRenGiftSeatAdapter(getContext(), (t, index) -> {
            onSeatClicked(t, index);
        });
        seatListAdapter.setPkMode(1);
        seatListAdapter.setHasStableIds(true);
        seatGridAdapter.setHasStableIds(true);

        seatListRecycler.setAdapter(seatListAdapter);
        seatGridRecycler.setAdapter(seatGridAdapter);

        seatGridRecycler.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (LiveRoomState.getInstance().getRoom() != null) {
            // The grid layout and seatSize follow the room's seatSize only when LiveRoomState has
            // a room.
            seatListRecycler.setLayoutManager(GridLayoutUtils.createGiftGridLayoutManager(getHostActivity(), seatListRecycler, LiveRoomState.getInstance().getRoom().seatSize));
            seatListAdapter.seatSize = LiveRoomState.getInstance().getRoom().seatSize;
        }

        seatListAdapter.refreshData(seatList);
        seatGridAdapter.refreshData(seatList);
        pkView.setPkKvData(LivePkManager.getInstance().getKvInfo(), LiveRoomState.getInstance().getRoomCode());
        pkView.setPkProgress(LivePkManager.getInstance().getProgress());
        pkView.updateSeatLists(seatList);
        pkView.setOnLantaRenListener((t, index) -> {
            onSeatClicked(t, index);
        });
        if (LivePkManager.getInstance().isPkActive()) {
            pkView.setVisibility(View.VISIBLE);
            seatListRecycler.setVisibility(View.GONE);
        } else {
            pkView.setVisibility(View.GONE);
            seatListRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving after the host activity became invalid are ignored.
        if (ImageLoader.isContextInvalid(getHostActivity())) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_send) {
            // Opens the count picker and aligns its list with the send area.
            selectCountContainer.setVisibility(View.VISIBLE);
            updateSelectCountMargin();
        } else if (id == R.id.btn_send) {
            // The click is tracked with the current count, recipients and gift before validation
            // in onSendClicked.
            LiveEventTracker.getInstance().trackButtonClickWithParams(21055, EventParamsBuilder.create().putAll(buildGiftParams()).build("button_sentGift_click", 3));

            onSendClicked();
        } else if (id == R.id.fl_select_count) {
            selectCountContainer.setVisibility(View.GONE);
        } else if (id == R.id.tv_to_recharge) {
            LiveEventTracker.getInstance().trackButtonClickWithParams(21135, EventParamsBuilder.create().build("button_skipRecharge_click", 3));
            openRechargeDialog();
        } else if (id == R.id.fl_seat_list) {
            dismissDialog();
        } else if (id == R.id.top_activity_frv) {
            dismissDialog();
            firstRechargeView.showActivityDialog("popular");
        } else if (id == R.id.frv_fans_club) {
            fansBannerView.onBannerClick(roomDelegate);
            dismissDialog();
        } else if (id == R.id.image_package) {
            LiveEventTracker.getInstance().trackEvent(21098);
            openGiftPackage();
        } else if (id == R.id.layout_mystery_gift) {
            if (getContext() != null) {
                String url = ApiHosts.webBaseUrl + "?bp_wvt=1&bp_noc=1#/blindBox";
                Intent linkIntent = new Intent(getContext(), UWNCWebActivity.class);
                linkIntent.putExtra("uwnc_web_key_url", url);
                linkIntent.putExtra("live_user_id", UserSessionManager.getInstance().getUidIfLoggedIn());
                startActivity(linkIntent);
            }
        } else if (v.getId() == R.id.layout_luck_gift) {
            if (getContext() != null) {
                String url = ApiHosts.webBaseUrl + "?bp_wvt=1&bp_noc=1#/blindBox";
                Intent linkIntent = new Intent(getContext(), UWNCWebActivity.class);
                linkIntent.putExtra("uwnc_web_key_url", url);
                linkIntent.putExtra("live_user_id", UserSessionManager.getInstance().getUidIfLoggedIn());
                startActivity(linkIntent);
            }
        } else if (v.getId() == R.id.tv_all) {
            toggleSelectAll();
        } else if (v.getId() == R.id.tv_level_up) {
            // The VIP upgrade page needs a signed-in user; others get the login dialog.
            if (!UserSessionManager.getInstance().isAuthenticated()) {
                DialogUtils2.showLoginDialogWithSource(getHostActivity(), 0);
            } else {
                Intent intent = new Intent(getContext(), UWNCWebActivity.class);
                intent.putExtra("uwnc_web_key_url", ApiHosts.webBaseUrl + "other/vip/?bp_wvt=1&bp_noc=2");
                intent.putExtra("live_user_id", LiveUserInfoManager.getCurrentUserId());
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Flips allSelected and the label first, then sets the flag on every seat whose status is
     * SeatStatusUsing. Only seats whose flag actually changed are refreshed, and the horizontal
     * strip is redrawn once at the end.
     */
    private void toggleSelectAll() {
        // 粉丝团页不支持全选
        if (currentTab == 1) {
            return;
        }
        allSelected = !allSelected;
        if (allSelected) {
            selectAllText.setText(R.string.bp_cancel);
            selectAllText.setTextColor(getContext().getResources().getColor(R.color.color_438C8C));
            LiveEventTracker.getInstance().trackButtonClickWithParams(21149, EventParamsBuilder.create().put("button_name", "All").build("popup_sentAllGifts_click", 3));
        } else {
            selectAllText.setText(R.string.all);
            selectAllText.setTextColor(getContext().getResources().getColor(R.color.color_00F9F9));
            // 用户主动取消全选
            allSelectChanged = true;
        }

        // With no seats loaded, the label and allSelected still flip but no seat changes.
        if (seatList == null || seatListAdapter == null || seatListAdapter.getSeats() == null || seatListAdapter.getSeats().size() == 0) {

            return;
        }

        boolean hasAnyMod = false;
        for (int index = 0; index < seatList.size(); index++) {
            UiSeatModel seatModel = seatList.get(index);
            if (seatModel.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusUsing) {
                boolean tempSelectedState;
                // The flag records whether this seat changed, e.g. selecting all when a seat is
                // already selected gives false, and that seat is not refreshed.
                if (allSelected) {
                    tempSelectedState = !seatModel.getIsSelectSendGift();
                    seatModel.setIsSelectSendGift(true);
                } else {
                    tempSelectedState = seatModel.getIsSelectSendGift();
                    seatModel.setIsSelectSendGift(false);
                }
                if (tempSelectedState) {
                    seatListAdapter.notifyItemChanged(index);
                    hasAnyMod = true;

                    pkView.refreshAdapters();
                    if (roomDelegate != null) {
                        roomDelegate.getFragment().refreshSeatItem(index);
                    }

                }

            }
        }
        if (hasAnyMod) {

            seatGridAdapter.notifyDataSetChanged();
        }


    }

    /**
     * allSelected becomes true when every SeatStatusUsing seat is selected, which also holds when
     * no seat is in use. The label changes only when the computed state differs from allSelected.
     */
    private void updateSelectAllText() {
        boolean tempAll = true;
        for (UiSeatModel seatModel : seatList) {

            if (seatModel.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusUsing) {
                if (!seatModel.getIsSelectSendGift()) {
                    tempAll = false;
                    break;
                }
            }

        }
        if (allSelected != tempAll) {
            if (tempAll) {
                selectAllText.setText(R.string.bp_cancel);
                selectAllText.setTextColor(getContext().getResources().getColor(R.color.color_438C8C));
            } else {
                selectAllText.setText(R.string.all);
                selectAllText.setTextColor(getContext().getResources().getColor(R.color.color_00F9F9));
            }
            allSelected = tempAll;
        }


    }

    private void restoreSeatSelection() {
        if (roomDelegate == null || seatList == null) {
            return;
        }
        // The target-user branch needs the user to be seated and not to be the current user;
        // otherwise the default selection applies.
        if (!TextUtils.isEmpty(targetUserId) && roomDelegate.isUserInSeat(targetUserId)
                && !TextUtils.equals(targetUserId, LiveUserInfoManager.getCurrentUserId())) {
            // 指定了送礼对象时只选中该用户
            for (UiSeatModel seatModel : seatList) {
                seatModel.setIsSelectSendGift(TextUtils.equals(seatModel.getUserId(), targetUserId));
            }
        } else {
            // Default selection: the host is added to the delegate's selected set first. Tab type
            // 1 then selects only the host, and other tabs mirror the delegate's isSelectedUser.
            roomDelegate.addHostToSelected();
            for (UiSeatModel seatModel : seatList) {
                if (currentTab == 1) {
                    seatModel.setIsSelectSendGift(TextUtils.equals(roomDelegate.getHostUserId(), seatModel.getUserId()));
                    continue;
                }
                seatModel.setIsSelectSendGift(roomDelegate.isSelectedUser(seatModel.getUserId()));
            }
        }
    }

    @Override
    public GiftBean getCurrentGift() {
        return selectedGift;
    }

    private GiftBean getCurrentGift2() {

        return selectedGift;
    }

    /**
     * Taps on seats in use toggle selection only for a signed-in user and only on tab types 0, 2,
     * 3, 4 and 5, so seat taps do nothing on tab type 1. Tapping a seat not in use closes the
     * sheet.
     */
    private void onSeatClicked(UiSeatModel t, int index) {
        if (t.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusUsing) {
            if (TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId())) {
                return;
            }
            if (currentTab == PAGE_GIFT_LIST || currentTab == PAGE_LUCK || currentTab == PAGE_MYSTERY || currentTab == 4 || currentTab == 5) {

                if (t.getIsSelectSendGift()) {

                    // Counted before the toggle, e.g. one selected seat being tapped gives 1, so
                    // the user is clearing the last selection and refreshSeatData must not restore
                    // defaults.
                    if (countSelectedSeats() <= 1) {
                        lastSeatDeselected = true;
                    }
                }
                t.setIsSelectSendGift(!t.getIsSelectSendGift());
                pkView.refreshAdapters();

                seatListAdapter.notifyItemChanged(index);
                seatGridAdapter.notifyDataSetChanged();
                if (roomDelegate != null) {
                    roomDelegate.getFragment().refreshSeatItem(index);
                }
                updateSelectAllText();

            }

        } else {
            dismissDialog();
        }

    }

    /**
     * 发送礼物主流程。
     */
    private void sendGift() {
        // Checks run in order: sign-in, a chosen gift, app version, membership for tab type 1
        // gifts, the send lock, then red-box gifts, which divert to their own dialog before any
        // recipient check.
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            DialogUtils2.showLoginDialogWithSource(getHostActivity(), 0);
            dismissDialog();
            return;
        }
        GiftBean gift = getCurrentGift2();
        if (gift == null) {
            return;
        }
        if (gift.isNeedUpdateApp()) {
            showUpgradeDialog();
            return;
        }
        // Tab type 1 gifts stop silently when the room's LordeRio detail shows no join flag;
        // without that detail the send goes on.
        if (gift.getTabType() == 1) {
            if (roomDelegate != null && roomDelegate.getLordeRioDetail() != null) {
                if (!roomDelegate.getLordeRioDetail().isJoinLordeRioFlag()) {
                    return;
                }
            }
        }

        String recvIds = "";
        List<LiveSendGiftUserInfoBean> usersInfoList = null;
        //防重复点击锁
        if (sendingInProgress) {
            return;
        }

        // Type 2 gifts never reach the API here; SendRedBoxDialog handles them with the current
        // balance, and the lock is not set.
        if (selectedGift.getType() == 2) {
            SendRedBoxDialog dialog = new SendRedBoxDialog(roomDelegate, callback);
            dialog.giftDialog = this;
            dialog.gift = selectedGift;
            dialog.boxId = bcoinBalance;
            dialog.showDialog(getParentFragmentManager());
            return;
        }

        // Non-audio rooms send to the selected seats and stop with a toast when none is selected.
        // Audio-media rooms always send to the host alone.
        if (!LiveRoomState.getInstance().isAudioMedia()) {

            List<UiSeatModel> list = getSelectedSeatModels();
            if (list.size() <= 0) {
                ToastUtil.showRes(R.string.Live_room_giftbox_toast_none);
                return;
            }

            usersInfoList = LiveSendGiftUserInfoBean.seatListChange(list);
            // Receiver ids are comma-joined, e.g. seats of users "a" and "b" give "a,b".
            recvIds = joinSelectedUserIds(list);

        } else {
            recvIds = LiveRoomState.getInstance().getHostUserId();
            usersInfoList = new ArrayList<>();
            LiveSendGiftUserInfoBean sendGiftUserInfoBean = new LiveSendGiftUserInfoBean();
            sendGiftUserInfoBean.setUserId(LiveRoomState.getInstance().getHostUserId());
            sendGiftUserInfoBean.setUserName(LiveRoomState.getInstance().getHostNickName());
            usersInfoList.add(sendGiftUserInfoBean);

        }
        // The lock is set only once every check has passed, so an early return never leaves it
        // set.
        sendingInProgress = true;
        String tempRecvIds = recvIds;
        // Room id, live number, receivers and count are copied into final locals so the observer
        // reports the values of this request even if fields change meanwhile.
        String tempRoomId = roomDelegate != null ? roomDelegate.getRoomId() : "";


        long roomLiveNumber = 0;
        if (roomDelegate != null) {
            if (roomDelegate.getRoomInfo() != null) {
                roomLiveNumber = roomDelegate.getRoomInfo().getRoomLiveNumber();
            }
        }
        long liveNo = roomLiveNumber;
        List<LiveSendGiftUserInfoBean> selectedUsersInfoList = usersInfoList;
        int sendDuration = sendCount;

        //采样始称
        long sampleStartTime = System.currentTimeMillis();

        //采样追踪不干预正常接口逻辑
        HashMap<String, Object> methodMap = new HashMap<>();
        methodMap.put("gift_id", gift.getGiftId());
        methodMap.put("room_id", tempRoomId);
        methodMap.put("gift_number", String.valueOf(sendDuration));
        methodMap.put("to_afid", tempRecvIds);

        // The request is tracked with zero cost; the result handlers report elapsed time from
        // sampleStartTime.
        LiveEventTracker.getInstance().trackRequest("gift/v1/gratuity", 0L, 0, methodMap);

        ApiObserver dataCallFreashObserver = new ApiObserver<BaseResponse<GiftResponseBean>>() {
            @Override
            protected void onDone(BaseResponse<GiftResponseBean> BaseResponse) {
                handleBean(BaseResponse);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (requestDisposables != null) {
                    requestDisposables.add(d);
                }
            }

            protected void handleBean(BaseResponse<GiftResponseBean> bean) {
                if (gift == null) {
                    return;
                }

                // Unlocks first so the user can send again as soon as any response arrives.
                sendingInProgress = false;
                long sampleCostTime = System.currentTimeMillis() - sampleStartTime;

                HashMap<String, Object> methodMap = new HashMap<String, Object>();
                if (gift != null) {
                    methodMap.put("gift_id", gift.getGiftId());
                }
                methodMap.put("room_id", tempRoomId);
                methodMap.put("gift_number", String.valueOf(sendDuration));
                methodMap.put("to_afid", tempRecvIds);

                LiveEventTracker.getInstance().trackRequest("gift/v1/gratuity_success", sampleCostTime, 0, methodMap);
                // 幸运礼物连击时不关闭面板
                boolean isContinuous = false;
                if (roomDelegate != null) {
                    // The lucky draw result is copied onto the gift so the built messages and the
                    // combo bean carry it.
                    if (bean.data != null && bean.data.luckyGiftDrawResult != null) {
                        gift.luckyGiftDrawResult = bean.data.luckyGiftDrawResult;
                    }
                    // The delegate turns the send into chat messages for the chosen receivers,
                    // using any opened-gift info in the response.
                    List list = roomDelegate.buildGiftMessages(selectedUsersInfoList, tempRecvIds, gift, sendDuration, bean.data == null ? null : bean.data.getOpenGiftInfos());
                    // 发送后的逻辑处理
                    if (gift.getComboEffectFlag() == 1) {

                        // A combo bean is built only for a single receiver. Only lucky gifts keep
                        // the sheet open: the send area is hidden until
                        // "live_hide_continuous_click_view" arrives, and the combo control is
                        // shown over topLayout.
                        if (selectedUsersInfoList != null && selectedUsersInfoList.size() == 1) {
                            continuousClickBean = new LiveSendGiftContinuousClickBean(bean.data != null ? bean.data.getComboId() : "");
                            continuousClickBean.setType(0);

                            continuousClickBean.setGiftBean(gift);
                            continuousClickBean.setGiftId(gift.getGiftId());

                            continuousClickBean.setGiftNum(sendDuration);
                            continuousClickBean.setGiftMsgList(list);
                            continuousClickBean.setRecvIds(tempRecvIds);
                            continuousClickBean.setLiveNo(liveNo);
                            continuousClickBean.setRoomId(tempRoomId);

                            if (gift.luckyGiftDrawResult != null) {
                                continuousClickBean.setLuckyGift(true);
                                if (sendLayout != null) {
                                    sendLayout.setVisibility(View.INVISIBLE);
                                }
                                LiveGiftClickManager.getInstance().showGift(topLayout, continuousClickBean, 1);
                                isContinuous = true;
                            }
                        }
                    }
                    if (list != null && !list.isEmpty()) {
                        roomDelegate.onSendGiftSuccess(list);
                    }
                }

                if (bean != null && bean.data != null) {
                    // For type 0 gifts, the first user gift of the response, if it is type 0,
                    // supplies the new counts for the task total, the local gift and the pages. If
                    // the response lists no user gifts the handler returns here, so the pending
                    // tag is not stored and the sheet stays open.
                    if (gift.getType() == 0) {
                        GiftResponseBean giftResponse = bean.data;
                        if (giftResponse.getUserGifts() == null || giftResponse.getUserGifts().size() <= 0) {
                            return;
                        }
                        GiftBean giftBean = giftResponse.getUserGifts().get(0);
                        if (giftBean != null && giftBean.getType() == 0) {
                            // 设置新的总数
                            GiftTaskManager.getInstance().setTotalTasks(giftBean.getAvailableNum());
                            if (gift != null) {
                                gift.setExpiringNum(giftBean.getExpiringNum());
                                gift.setAvailableNum(giftBean.getAvailableNum());
                                refreshGiftStatus(gift);
                            }

                        }

                    } else if ((gift.getType() == 1 || gift.getType() == 2) && bean.data.getAccount() != null) {
                        //刷新礼物余额
                        GiftManager.getInstance().setBalance(bean.data.getAccount().getBcoinBalance());
                        if (bcoinsText != null) {
                            bcoinBalance = bean.data.getAccount().getBcoinBalance();
                            bcoinsText.setText(LiveRoomUtils.formatCount(bcoinBalance));
                        }
                    }

                }

                if (gift != null && roomDelegate != null) {
                    // The stored gift id is what giftSendCallback preselects the next time cached
                    // data loads.
                    roomDelegate.setPendingTag(gift.getGiftId());
                }
                if (!isContinuous) {
                    dismissDialog();
                }
                // Sending a gift that belongs to the first-recharge offer resets
                // FirstRechargeManager.
                if (FirstRechargeManager.getInstance().containsGiftId(gift.getGiftId())) {
                    FirstRechargeManager.getInstance().reset();
                }

            }

            @Override
            protected void onException(ResultException e) {
                // Unlocks and tracks the failure with its code and description.
                sendingInProgress = false;
                long sampleCostTime = System.currentTimeMillis() - sampleStartTime;

                HashMap<String, Object> methodMap = new HashMap<String, Object>();
                methodMap.put("error_msg", ObjectUtils.isNotNull(e) ? e.getDesc() : "");
                if (gift != null) {
                    methodMap.put("gift_id", gift.getGiftId());
                }
                methodMap.put("room_id", tempRoomId);
                methodMap.put("gift_number", String.valueOf(sendDuration));
                methodMap.put("to_afid", tempRecvIds);

                LiveEventTracker.getInstance().trackRequest("gift/v1/gratuity_fail", sampleCostTime, ObjectUtils.isNotNull(e) ? e.getCode() : 0, methodMap);

                if (e != null) {
                    // Code 2021 shows the server text, then either opens the task dialog for
                    // non-host viewers sending a type 0 gift, closing this sheet, or opens
                    // recharge for other gift types. Code 2020 only shows the text, and 8048 shows
                    // the VIP tip for 3 seconds.
                    if (e.getCode() == 2021) {
                        if (!TextUtils.isEmpty(e.getDesc())) {
                            ToastUtil.showText(e.getDesc());
                        }
                        if (gift != null) {
                            if (gift.getType() == 0) {
                                // 弹任务完成页
                                if (roomDelegate != null && !roomDelegate.isHost()) {
                                    GiftTaskDialog giftTaskDialog = new GiftTaskDialog((roomDelegate));
                                    giftTaskDialog.showDialog(getParentFragmentManager());
                                    WeakRefStack.getInstance().remove(selfRef, true);
                                    dismissDialog();
                                }
                            } else {
                                openRechargeDialog();
                            }
                        }
                    } else if (e.getCode() == 2020) {
                        if (!TextUtils.isEmpty(e.getDesc())) {
                            ToastUtil.showText(e.getDesc());
                        }
                    } else if (e.getCode() == 8048) {
                        showVipLevelTip(e.getDesc());
                    }
                }

            }
        };


        // Tab type 2 gifts go through openMysteryGift; all others use giftReward with an empty
        // trailing argument.
        if (gift.getTabType() == 2) {
            ApiManager.getInstance().openMysteryGift(gift.getGiftId(), sendDuration,
                    tempRoomId, liveNo,
                    tempRecvIds).subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(dataCallFreashObserver);
        } else {
            ApiManager.getInstance().giftReward(gift.getGiftId(),
                    sendDuration, tempRoomId, liveNo,
                    tempRecvIds, "").subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(dataCallFreashObserver);
        }

    }

    /**
     * The count is clamped to at least 1, so the first check only guards against direct changes. A
     * gift from another tab cannot be sent: its tab type must equal the current tab type,
     * otherwise a toast is shown.
     */
    private void onSendClicked() {
        // 校验数量
        if (sendCount <= 0) {
            return;
        }
        if (selectedGift != null) {
            if (currentTab != selectedGift.getTabType()) {

                ToastUtil.showRes(R.string.Live_lorderio_gift_tap);
                return;
            }
        }

        sendGift();


    }

    /**
     * Counts selected seats in the list adapter; 0 before the adapters exist.
     */
    private int countSelectedSeats() {
        int count = 0;
        if (seatListAdapter == null) {
            return 0;
        }
        int size = seatListAdapter.getSeats().size();
        for (int i = 0; i < size; i++) {
            UiSeatModel seatModel = seatListAdapter.getSeats().get(i);
            if (seatModel.getIsSelectSendGift()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Takes the seat list and PK view out of their container and drops the sort listener before
     * dismissing; back key, outside taps and most actions close through here.
     */
    private void dismissDialog() {
        if (seatListRecycler != null && seatListContainer != null) {
            seatListContainer.removeView(seatListRecycler);
        }

        if (pkView != null && seatListContainer != null) {
            seatListContainer.removeView(pkView);
        }

        if (giftTab != null) {
            giftTab.setOnChangeSortTypeListener(null);
        }
        // 触发关闭，回调OnDismiss
        dismiss();
    }

    /**
     * The count list starts at the send area's start edge. In RTL this is the distance from the
     * right screen edge, e.g. screen 1080, width 300, x 600 gives 1080 - 900 = 180. A result of 0
     * or less, such as before layout, falls back to 237 dp.
     */
    private void updateSelectCountMargin() {
        // 基础空值检查
        if (sendLayout == null || selectCountList == null) {
            return;
        }
        int sendViewX;

        if (CommonUtils.isActivityRtl()) {
            sendViewX = ScreenSizeUtils.getScreenWidth() - (sendLayout.getWidth() + (int) sendLayout.getX());
        } else {
            sendViewX = (int) sendLayout.getX();
        }


        if (sendViewX <= 0) {
            // 如果拿不到位置，则使用默认位置
            sendViewX = CommonUtils.dpToPx(237.0F);
        }

        // 更新 RecyclerView 的起始边距
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) selectCountList.getLayoutParams());
        params.setMarginStart(sendViewX);
        selectCountList.setLayoutParams(params);

    }

    @Override
    public void sendGift(GiftBean gift, int num) {
        selectedGift = gift;
        if (gift.getChooseNumFlag() == 0) {
            sendLayout.setClickable(false);
            if (selectCountContainer != null) {
                selectCountContainer.setVisibility(View.GONE);
            }
            setSendCount(1);
        } else {
            sendLayout.setClickable(true);
        }
        // All pages are told of the selection so they can mark it.
        for (BaseGiftBoardFragment pageFragment : pageFragments) {
            pageFragment.updateSelection(num);
        }
        LiveEventTracker.getInstance().trackButtonClickWithParams(21054, buildGiftParams());
        //点击礼物立即下载动画。
        GiftDownloader.getInstance().enqueueFirst(gift.getAndroidEffectUrl(), true);
        GiftDownloader.getInstance().downloadNext(null, null);

        // Choosing a type 2 gift opens the red-box dialog right away, not on send.
        if (selectedGift.getType() == 2) {
            SendRedBoxDialog dialog = new SendRedBoxDialog(roomDelegate, callback);
            dialog.giftDialog = this;
            dialog.gift = selectedGift;
            dialog.boxId = bcoinBalance;
            dialog.showDialog(getParentFragmentManager());

        }

        // Fan flag 3 puts the gift's lucky banner title into the luck tips; selecting the TextView
        // lets it scroll as a marquee.
        if (selectedGift.getFanFlag() == 3) {
            luckTipsText.requestFocus();
            luckTipsText.setSelected(true);
            luckTipsText.setText(TextUtils.isEmpty(selectedGift.getLuckyBannerTitle()) ? "" : selectedGift.getLuckyBannerTitle());
        }
    }

    /**
     * Seat-list change events re-sync seats and selection.
     */
    private void onSeatListChanged(ItemHolder holder) {
        refreshSeatData();
    }

    /**
     * A package gained elsewhere reloads the package info.
     */
    private void onGiftPackageGot(Integer integer) {
        loadRoomPackageInfo();
    }

    /**
     * New PK data goes to the PK view, and the seat strip redraws.
     */
    private void onPkKvInfo(LivePkKvInfoBean it) {
        if (pkView != null) {
            pkView.setPkKvData(it, LiveRoomState.getInstance().getRoomCode());
        }
        if (seatGridAdapter != null) {
            LogUtil.debug("kpl LIVE_EVENT_RECEIVE_PK_KV_INFO");
            seatGridAdapter.notifyDataSetChanged();
        }
    }

    private void onPkProgress(LivePkProgressBean it) {
        if (pkView != null) {
            pkView.setPkProgress(it);
        }
    }

    /**
     * State 1 shows the PK view in place of the seat grid; any other value shows the grid.
     */
    private void onPkStateChanged(Integer integer) {
        if (integer == 1) {
            pkView.setVisibility(View.VISIBLE);
            seatListRecycler.setVisibility(View.GONE);
        } else {
            pkView.setVisibility(View.GONE);
            seatListRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the send area hidden while a lucky-gift combo was showing.
     */
    private void hideContinuousClick(String s) {
        if (sendLayout != null) {
            sendLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Forwards lucky-gift messages to the on-panel effect view through LuckyGiftUtils.
     */
    private void onLuckyGiftReceived(LiveChatroomGift chatroomGift) {
        LuckyGiftUtils.showLuckyGiftIfFan(chatroomGift, luckyGiftScreen);
    }

    /**
     * Fires after a gift image loads. Posting to the content view defers the guide to a later
     * main-loop pass, when the anchor views have positions.
     */
    private void onSendGiftImageLoaded(String path) {
        if (getHostActivity() == null || getView() == null || isDetached()) {
            return;
        }
        getView().post(() -> showSendGiftGuide());
    }

    /**
     * Static and weak, so FirstRechargeManager holding this observer does not keep the dialog
     * alive. Each callback does nothing unless the dialog is still added and not detached.
     */
    private static class FirstRechargeObserver implements LiveActivityListener {

        private final WeakReference activityRef;

        public FirstRechargeObserver(LiveSendGiftDialog liveSendGiftDialog) {
            this.activityRef = new WeakReference(liveSendGiftDialog);
        }

        @Override
        public void onFirstRecharge(FirstRechargeBean bean) {
            if (activityRef.get() == null) {
                return;
            }
            if (((LiveSendGiftDialog) activityRef.get()).isDetached() || !((LiveSendGiftDialog) activityRef.get()).isAdded()) {
                return;
            }
            ((LiveSendGiftDialog) activityRef.get()).setFirstRechargeBanner(bean);
        }

        @Override
        public void onActivityClicked(LiveActivityBean activityBean) {
            if (activityRef.get() == null) {
                return;
            }
            if (((LiveSendGiftDialog) activityRef.get()).isDetached() || !((LiveSendGiftDialog) activityRef.get()).isAdded()) {
                return;
            }
            ((LiveSendGiftDialog) activityRef.get()).showLordeRioCover(activityBean);
        }
    }

    /**
     * Passes the first-recharge data to the banner view.
     */
    private void setFirstRechargeBanner(FirstRechargeBean rechargeBean) {
        if (firstRechargeView != null) {
            firstRechargeView.setFirstRecharge(rechargeBean, false);
        }
    }

    /**
     * Shows the fan-club cover only to non-host viewers whose LordeRio detail has the have-flag
     * set and the join-flag not set. The cover is scaled to screen width keeping its ratio, e.g. a
     * 750x300 image on a 1080 px screen gives a height of 1080 * 0.4 = 432.
     */
    private void showLordeRioCover(LiveActivityBean activityResponse) {
        if (!(activityResponse != null && activityResponse.getLordeRio() != null)) {
            return;
        }
        LiveActivityBean.FirstRecharged lordeRio = activityResponse.getLordeRio();
        if (roomDelegate != null && roomDelegate.getLordeRioDetail() != null) {
            if (!roomDelegate.getLordeRioDetail().isJoinLordeRioFlag() && roomDelegate.getLordeRioDetail().isHaveLordeRioFlag()) {
                if (!roomDelegate.isHost()) {
                    String cover = lordeRio.getLordeRioCoverUrl();
                    if (cover != null && !cover.isEmpty()) {
                        ImageLoader.loadBitmapSquare(getContext(), cover, 0, new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                int screenWidth = ScreenMetrics.getScreenWidth(MusicApplication.getApplication2());
                                int h = (int) (screenWidth * (height * 1.0F / width));
                                fansBannerView.showBanner(screenWidth, h, resource, LiveRoomState.getInstance().getHostIconMagicUrl());
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        });
                    }


                }
            }
        }
    }


    /**
     * No-op implementation of the interface method.
     */
    @Override
    public void onUpdate() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Undoes the increment made in setupContentView.
        LiveRoomState.getInstance().decrementPendingGifts();
        if (selfRef != null) {
            if (pageFragments != null) {
                // Page fragments, packageView and packageDetailView each have a weak reference
                // that is removed from WeakRefStack with flag true, except one that is the same as
                // selfRef. selfRef itself is then removed with flag false.
                for (BaseGiftBoardFragment pageFragment : pageFragments) {
                    if (pageFragment != null && pageFragment.getListenerRef() == selfRef) {
                        continue;
                    }
                    if (pageFragment != null) {
                        WeakRefStack.getInstance().remove(pageFragment.getListenerRef(), true);
                    }


                }
            }

            if (packageView != null && selfRef != packageView.getWeakReference()) {
                WeakRefStack.getInstance().remove(packageView.getWeakReference(), true);
            }

            if (packageDetailView != null && selfRef != packageDetailView.getWeakReference()) {
                WeakRefStack.getInstance().remove(packageDetailView.getWeakReference(), true);
            }

        }

        WeakRefStack.getInstance().remove(selfRef, false);

        if (roomDelegate != null) {
            // Ends the delegate's continuous-click state with the last combo bean, or null if none
            // was built.
            roomDelegate.onGiftContinuousClick(false, continuousClickBean);
        }
        pendingDialog = null;
        growthDialog = null;
        // After this, any late callback sees no delegate and skips delegate-dependent branches.
        roomDelegate = null;
        giftSendCallback = null;
        // Clearing disposes every pending request registered by the observers.
        if (requestDisposables != null) {
            requestDisposables.clear();
        }
        GiftManager.getInstance().dispose();
        if (pageFragments != null) {
            pageFragments.clear();
        }

        // effectUrl is set only when a preview download was started, so this unregisters only when
        // a listener was registered.
        if (!TextUtils.isEmpty(effectUrl)) {
            LivePreviewDownloader.getInstance().unregisterListener(effectDownloadCallback);
        }
        if (effectView != null && effectView.isRunning()) {
            effectView.stopPlay();
        }
        // Cancels a pending VIP-tip hide so the runnable does not run against a dismissed view.
        if (vipLevelLayout != null) {
            vipLevelLayout.removeCallbacks(hideGuideRunnable);
        }
        if (seatListAdapter != null) {
            seatListAdapter.clear();
        }
        if (pkView != null) {
            pkView.onDestroy();
        }
        if (luckyGiftScreen != null) {
            luckyGiftScreen.release();
        }
        // The base class handles the rest of dismissal after all cleanup above.
        super.onDismiss(dialog);

    }


    /**
     * Row order is -1, 500, 100, 50, 10, 1. The -1 row at position 0 is the custom-count entry
     * handled in onSelectCountItemClick.
     */
    private void setupSelectCountList() {
        selectCountAdapter = new LiveSelectGiftCountAdapter();
        selectCountList.setAdapter(selectCountAdapter);
        selectCountAdapter.setOnItemClickListener((b, it, position) -> {
            onSelectCountItemClick(b, it, position);
        });

        SelectGiftCountBean bean1 = new SelectGiftCountBean();
        SelectGiftCountBean bean2 = new SelectGiftCountBean();
        SelectGiftCountBean bean3 = new SelectGiftCountBean();
        SelectGiftCountBean bean4 = new SelectGiftCountBean();
        SelectGiftCountBean bean5 = new SelectGiftCountBean();
        SelectGiftCountBean bean6 = new SelectGiftCountBean();
        bean6.num = -1;
        bean1.num = 500;
        bean2.num = 100;
        bean3.num = 50;
        bean4.num = 10;
        bean5.num = 1;

        List<SelectGiftCountBean> selectGiftCountBeans = new ArrayList<>();
        selectGiftCountBeans.add(bean6);
        selectGiftCountBeans.add(bean1);
        selectGiftCountBeans.add(bean2);
        selectGiftCountBeans.add(bean3);
        selectGiftCountBeans.add(bean4);
        selectGiftCountBeans.add(bean5);

        selectCountAdapter.setNewInstance(selectGiftCountBeans);
    }

    /**
     * Position 0 opens GiftCountDialog, which reports through onConfirm or onCancel. Other rows
     * close the picker and apply their number, so the -1 row's value never reaches setSendCount
     * from here.
     */
    private void onSelectCountItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 第一项为自定义数量
        if (position == 0) {
            if (getContext() != null) {
                new GiftCountDialog(getContext(), this).show();
            }
        } else {
            selectCountContainer.setVisibility(View.GONE);
            if (selectCountAdapter != null && selectCountAdapter.getData().size() > position) {
                setSendCount(selectCountAdapter.getData().get(position).num);
            }
        }
    }


    /**
     * Announces the sheet with "live_show_send_gift_dialog", then observes the room events with
     * this fragment as lifecycle owner, so LiveEventBus drops the observers when the fragment's
     * lifecycle ends.
     */
    private void registerEventBus() {
        LiveEventBus.get("live_show_send_gift_dialog").post("");
        LiveEventBus.get("notification.live.seat.list.change", ItemHolder.class).observe(this, LiveSendGiftDialog.this::onSeatListChanged);
        LiveEventBus.get("notification.live.send.gift.image.load.success", String.class).observe(this, LiveSendGiftDialog.this::onSendGiftImageLoaded);
        LiveEventBus.get("live_gift_package_got_success", Integer.class).observe(this, LiveSendGiftDialog.this::onGiftPackageGot);
        LiveEventBus.get("live_event_receive_pk_kv_info", LivePkKvInfoBean.class).observe(this, LiveSendGiftDialog.this::onPkKvInfo);
        LiveEventBus.get("live_event_receive_pk_progress_info", LivePkProgressBean.class).observe(this, LiveSendGiftDialog.this::onPkProgress);
        LiveEventBus.get("live_event_start_or_end_pk", int.class).observe(this, LiveSendGiftDialog.this::onPkStateChanged);
        LiveEventBus.get("live_hide_continuous_click_view", String.class).observe(this, LiveSendGiftDialog.this::hideContinuousClick);
        LiveEventBus.get("live_received_lucky_gift_message", LiveChatroomGift.class).observe(this, LiveSendGiftDialog.this::onLuckyGiftReceived);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back closes through dismissDialog, so the seat views are detached as on other close
        // paths, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialog();
            return true;
        }
        return false;
    }


    @Override
    public void bindActivity(WeakReference weakReference) {
        // Stores the weak reference used for this dialog's WeakRefStack entries and compared
        // against child references in onDismiss.
        selfRef = weakReference;
    }

    @Override
    public LiveGiftBoardBean getGiftBoard() {
        return giftBoardBean;
    }

    @Override
    public void dismissBoard() {
        loadRoomPackageInfo();
    }

    @Override
    public boolean isBoardVisible() {
        // True only while the package view exists and is showing.
        return packageView != null && packageView.isShowing();
    }

    /**
     * Pushes an updated gift, e.g. new counts after a send, to every page.
     */
    public void refreshGiftStatus(GiftBean gift) {
        for (BaseGiftBoardFragment pageFragment : pageFragments) {
            pageFragment.onGiftUpdated(gift);
        }

    }

    /**
     * Custom count from GiftCountDialog: closes the picker, tracks, then applies the count,
     * clamped to at least 1.
     */
    @Override
    public void onConfirm(int count) {
        if (selectCountContainer != null) {
            selectCountContainer.setVisibility(View.GONE);
        }
        LiveEventTracker.getInstance().trackButtonClickWithParams(21048, buildGiftParams());
        setSendCount(count);
    }

    /**
     * Same flow as sendGift for a backpack gift, with three differences: the count is fixed, the
     * number of receivers may not exceed the gift's stock, and a successful response always closes
     * the sheet. It shares the sendingInProgress lock with sendGift.
     */
    @Override
    public void onSendPackageGift(int from, int dressType, LiveRoomPackageInfoBean giftInfoBean) {
        GiftBean gift = giftInfoBean.getGiftListDTO();
        if (!ObjectUtils.isNotNull(gift)) {
            return;
        }

        if (!UserSessionManager.getInstance().isAuthenticated()) {

            DialogUtils2.showLoginDialogWithSource(getHostActivity(), 0);
            dismissDialog();

            return;
        }
        if (gift.isNeedUpdateApp()) {
            showUpgradeDialog();
            return;
        }
        //防重复点击锁
        if (sendingInProgress) {
            return;
        }


        String giftId = gift.getGiftId();
        int comboEffectFlag = gift.getComboEffectFlag();

        List<LiveSendGiftUserInfoBean> usersInfoList;
        String recvIds;

        if (!LiveRoomState.getInstance().isAudioMedia()) {
            List<UiSeatModel> list = getSelectedSeatModels();
            int packageNum = gift.getNum();
            if (list.size() <= 0) {
                ToastUtil.showRes(R.string.Live_room_giftbox_toast_none);
                return;
            }
            // Each receiver takes one item, e.g. a stock of 2 with 3 selected seats is refused
            // with a toast.
            if (list.size() > packageNum) {
                ToastUtil.showRes(R.string.backpack_gift_notify);
                return;
            }

            usersInfoList = LiveSendGiftUserInfoBean.seatListChange(list);
            recvIds = joinSelectedUserIds(list);

        } else {
            recvIds = LiveRoomState.getInstance().getHostUserId();
            usersInfoList = new ArrayList<>();
            LiveSendGiftUserInfoBean sendGiftUserInfoBean = new LiveSendGiftUserInfoBean();
            sendGiftUserInfoBean.setUserId(LiveRoomState.getInstance().getHostUserId());
            sendGiftUserInfoBean.setUserName(LiveRoomState.getInstance().getHostNickName());
            usersInfoList.add(sendGiftUserInfoBean);

        }
        // Lock set only after validation, as in sendGift.
        sendingInProgress = true;
        String tempRecvIds = recvIds;

        String roomId = "";
        long roomLiveNumber = 0;
        if (roomDelegate != null) {
            roomId = roomDelegate.getRoomId();
            if (roomDelegate.getRoomInfo() != null) {
                roomLiveNumber = roomDelegate.getRoomInfo().getRoomLiveNumber();
            }
        }
        long liveNo = roomLiveNumber;
        String tempRoomId = roomId;
        List<LiveSendGiftUserInfoBean> selectedUsersInfoList = usersInfoList;

        // 背包礼物每次送出一个
        int giftNumber = 1;

        // 网络请求采样始称
        long sampleStartTime = System.currentTimeMillis();

        //采样追踪 不影响正常访问
        HashMap<String, Object> methodMap = new HashMap<String, Object>();
        methodMap.put("gift_id", giftId);
        methodMap.put("room_id", tempRoomId);
        methodMap.put("gift_number", String.valueOf(giftNumber));
        methodMap.put("to_afid", tempRecvIds);
        LiveEventTracker.getInstance().trackRequest("gift/v1/gratuity", 0L, 0, methodMap);

        ApiObserver dataCallFreashObserver;
        ApiManager.getInstance().sendPackageGift(giftId, giftNumber,
                tempRoomId, liveNo,
                tempRecvIds, "").subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(dataCallFreashObserver = new ApiObserver<BaseResponse<GiftResponseBean>>() {
                    @Override
                    protected void onDone(BaseResponse<GiftResponseBean> BaseResponse) {
                        handleBean(BaseResponse);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (requestDisposables != null) {
                            requestDisposables.add(d);
                        }
                    }

                    protected void handleBean(BaseResponse<GiftResponseBean> bean) {
                        if (gift == null) {
                            return;
                        }

                        sendingInProgress = false;
                        long sampleCostTime = System.currentTimeMillis() - sampleStartTime;

                        HashMap<String, Object> methodMap = new HashMap<String, Object>();
                        if (gift != null) {
                            methodMap.put("gift_id", gift.getGiftId());
                        }
                        methodMap.put("room_id", tempRoomId);
                        methodMap.put("gift_number", String.valueOf(giftNumber));
                        methodMap.put("to_afid", tempRecvIds);

                        LiveEventTracker.getInstance().trackRequest("gift/v1/gratuity_success", sampleCostTime, 0, methodMap);
                        if (roomDelegate != null) {
                            // Messages are built before the combo check, and the combo bean here
                            // uses type 1; no lucky-gift branch keeps the sheet open.
                            List list = roomDelegate.buildGiftMessages(selectedUsersInfoList, tempRecvIds, gift, giftNumber, bean != null && bean.data != null ? bean.data.getOpenGiftInfos() : null);
                            if (list != null && !list.isEmpty()) {
                                roomDelegate.onSendGiftSuccess(list);
                            }
                            // 发送后的逻辑处理
                            if (comboEffectFlag == 1) {

                                if (selectedUsersInfoList != null && selectedUsersInfoList.size() == 1) {
                                    continuousClickBean = new LiveSendGiftContinuousClickBean(bean != null && bean.data != null ? bean.data.getComboId() : "");
                                    continuousClickBean.setType(1);
                                    continuousClickBean.setGiftBean(gift);
                                    continuousClickBean.setGiftId(giftId);

                                    continuousClickBean.setGiftNum(giftNumber);
                                    continuousClickBean.setGiftMsgList(list);
                                    continuousClickBean.setRecvIds(tempRecvIds);
                                    continuousClickBean.setLiveNo(liveNo);
                                    continuousClickBean.setRoomId(tempRoomId);
                                }
                            }
                        }

                        // Success always closes the sheet, combo or not.
                        dismissDialog();
                    }

                    @Override
                    protected void onException(ResultException e) {
                        sendingInProgress = false;
                        long sampleCostTime = System.currentTimeMillis() - sampleStartTime;

                        HashMap<String, Object> methodMap = new HashMap<String, Object>();
                        methodMap.put("error_msg", ObjectUtils.isNotNull(e) ? e.getDesc() : "");
                        if (gift != null) {
                            methodMap.put("gift_id", gift.getGiftId());
                        }
                        methodMap.put("room_id", tempRoomId);
                        methodMap.put("gift_number", String.valueOf(giftNumber));
                        methodMap.put("to_afid", tempRecvIds);
                        LiveEventTracker.getInstance().trackRequest("gift/v1/gratuity_fail", sampleCostTime, ObjectUtils.isNotNull(e) ? e.getCode() : 0, methodMap);

                        if (e != null) {
                            // Same error handling as sendGift for 2021 and 2020; 8048 is not
                            // handled here.
                            if (e.getCode() == 2021) {
                                if (!TextUtils.isEmpty(e.getDesc())) {
                                    ToastUtil.showText(e.getDesc());
                                }
                                if (gift != null) {
                                    if (gift.getType() == 0) {
                                        // 弹任务完成页
                                        if (roomDelegate != null && !roomDelegate.isHost()) {
                                            GiftTaskDialog giftTaskDialog = new GiftTaskDialog((roomDelegate));
                                            giftTaskDialog.showDialog(getParentFragmentManager());
                                            WeakRefStack.getInstance().remove(selfRef, true);
                                            dismissDialog();
                                        }

                                    } else {
                                        openRechargeDialog();
                                    }
                                }
                            } else if (e.getCode() == 2020) {
                                if (!TextUtils.isEmpty(e.getDesc())) {
                                    ToastUtil.showText(e.getDesc());
                                }

                            }
                        }

                    }
                });


    }

    /**
     * Cancelling the custom count only closes the picker; the count is unchanged.
     */
    @Override
    public void onCancel() {
        if (selectCountContainer != null) {
            selectCountContainer.setVisibility(View.GONE);
        }
        LiveEventTracker.getInstance().trackButtonClickWithParams(21049, buildGiftParams());
    }

    /**
     * Inflates the ViewStub on first use. A ViewStub can be inflated only once, so the inflated
     * view is cached and reused.
     */
    private void setLoadingVisible(boolean show) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void onTopLayoutClick(View v) {
        dismissDialog();
    }

    /**
     * Runs the action named by the "autoEventKey" argument; unknown keys do nothing.
     */
    private void handleAutoEvent() {
        if (TextUtils.isEmpty(autoEventKey)) {
            return;
        }
        switch (autoEventKey) {
            case "gift_box_package":
                openGiftPackage();
                break;
        }
    }

    /**
     * Clears the notice on the server and hides the red dot without waiting for the response.
     */
    private void openGiftPackage() {
        clearPackageNotify();
        packageView.show();
        redDotView.setVisibility(View.GONE);
    }


    /**
     * Replaces any upgrade prompt already showing. Confirming opens the market app when installed
     * and otherwise the web store page, with errors swallowed. The prompt is created on the host
     * activity, so it stays up after this sheet is dismissed at the end.
     */
    private void showUpgradeDialog() {
        if (getHostActivity() == null) {
            return;
        }
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
        upgradeDialog = new LiveReportDialog(getHostActivity(),
                R.string.Live_room_upgradeask_discribe,
                R.string.Live_room_upgradeask_no,
                R.string.Live_room_upgradeask_yes,
                new LiveReportDialog.ReportListener() {
                    @Override
                    public void onImpression() {
                        LiveEventTracker.getInstance().trackPageVisitById(11028);
                    }

                    @Override
                    public void onReport() {
                        try {
                            LiveEventTracker.getInstance().trackEvent(21050);
                            if (MusicApplication.getAppContext() != null) {
                                if (DeviceUtil.isPackageInstalled(MusicApplication.getAppContext(), "com.android.vending")) {
                                    DeviceUtil.openMarket(MusicApplication.getAppContext().getPackageName(), "com.android.vending");
                                } else {
                                    DeviceUtil.openGooglePlayWeb(MusicApplication.getAppContext().getPackageName());
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onCancel() {
                        LiveEventTracker.getInstance().trackEvent(21046);
                    }
                }).setReasonId(11028);
        // The dismiss listener turns tracking off on the prompt; cast errors are ignored.
        upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    ((LiveReportDialog) dialog).setTrackingEnabled(false);
                } catch (Exception ignored) {
                }
            }
        });

        upgradeDialog.show();
        WeakRefStack.getInstance().remove(selfRef, true);
        dismissDialog();
    }

    /**
     * Picks the gift whose id equals tag, else the first gift, e.g. tag "7" in ids [3, 7] selects
     * the second. An empty list leaves selectedGift unchanged.
     */
    private void selectGiftById(String tag, List<GiftBean> allList) {
        for (int i = 0; i < allList.size(); i++) {
            if (TextUtils.equals(tag, allList.get(i).getGiftId())) {
                selectedGift = allList.get(i);
                return;
            }
        }
        if (!allList.isEmpty()) {
            selectedGift = allList.get(0);
        }

    }

    /**
     * Analytics parameters for the current count, the receivers and the selected gift; the gift id
     * is left out when no gift is chosen.
     */
    private HashMap<String, Object> buildGiftParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gift_number", String.valueOf(sendCount));
        params.put("to_afid", joinSelectedUserIds(getSelectedSeatModels()));
        GiftBean gift = getCurrentGift2();
        if (gift != null) {
            params.put("gift_id", gift.getGiftId());
        }
        return params;
    }

    /**
     * Clamps to at least 1, e.g. 0 or -1 becomes 1, and updates the count label.
     */
    private void setSendCount(int count) {
        if (count <= 0) {
            count = 1;
        }
        sendCount = count;
        sendCountText.setText(String.valueOf(sendCount));
    }

    public void setCallback(ValueCallback2 callback) {
        this.callback = callback;
    }

    /**
     * The Bundle carries everything except the callback, which is set as a field; setupContentView
     * reads the arguments back under the same keys.
     */
    public static LiveSendGiftDialog newInstance(String userId, int height, int titleBarHeight, ValueCallback2 liveEndListener, int from, String eventKey) {
        LiveSendGiftDialog fragment = new LiveSendGiftDialog();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putInt("measuredHeight", height);
        args.putInt("titleBarHeight", titleBarHeight);
        args.putInt("comeFrom", from);
        args.putString("autoEventKey", eventKey);
        fragment.setArguments(args);
        fragment.setCallback(liveEndListener);
        return fragment;
    }

    /**
     * Returns null unless the parent fragment is a LiveRoomFragment.
     */
    private LantaRenDelegate findRoomDelegate() {
        Fragment parentFragment = getParentFragment();
        if (getParentFragment() instanceof LiveRoomFragment) {
            LiveRoomFragment it = (LiveRoomFragment) parentFragment;
            return it.getLantaRenDelegate();
        } else {
            return null;
        }
    }

    /**
     * Comma-joins user ids in list order with no trailing comma, e.g. ["a", "b", "c"] gives
     * "a,b,c"; null or empty gives "".
     */
    private String joinSelectedUserIds(List<UiSeatModel> selectedSeats) {
        if (selectedSeats == null || selectedSeats.size() <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (selectedSeats.size() > 0) {
            for (int i = 0, size = selectedSeats.size(); i < size; i++) {
                builder.append(selectedSeats.get(i).getUserId());
                if (i != size - 1) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Copies selection from the adapter's current seats to a freshly fetched seatList by matching
     * user ids, and returns whether any selected user was found. It only sets flags, and selected
     * users no longer in seatList are dropped.
     */
    private boolean syncSeatSelection() {
        if (roomDelegate == null) {
            return false;
        }
        if (seatListAdapter == null) {
            return false;
        }
        boolean hasSelected = false;
        if (seatList != null && seatList.size() > 0) {
            int size1 = seatListAdapter.getSeats().size();
            for (int index1 = 0; index1 < size1; index1++) {
                for (int index2 = 0; index2 < seatList.size(); index2++) {
                    UiSeatModel adapterSeat = seatListAdapter.getSeats().get(index1);
                    if (TextUtils.equals(adapterSeat.getUserId(), seatList.get(index2).getUserId())) {
                        if (adapterSeat.getIsSelectSendGift()) {
                            seatList.get(index2).setIsSelectSendGift(true);
                            hasSelected = true;
                        }

                    }
                }
            }
        }

        return hasSelected;

    }

    /**
     * Returns selected seats in adapter order; empty before the adapter exists.
     */
    private List<UiSeatModel> getSelectedSeatModels() {

        List<UiSeatModel> selectedSeats = new ArrayList<>();

        if (seatListAdapter != null && seatListAdapter.getSeats() != null && seatListAdapter.getSeats().size() > 0) {
            int size = seatListAdapter.getSeats().size();
            for (int i = 0; i < size; i++) {
                UiSeatModel seat = seatListAdapter.getSeats().get(i);
                if (seat.getIsSelectSendGift()) {
                    selectedSeats.add(seat);
                }
            }
        }

        return selectedSeats;
    }

    /**
     * Makes the adapter's selection match the id list exactly: listed users become selected and
     * all others unselected. Only changed rows are refreshed. An empty or null list changes
     * nothing.
     */
    private void selectSeatsByUserIds(List<String> userIds) {

        if (userIds == null || userIds.size() == 0) {
            return;
        }

        if (seatListAdapter == null || seatListAdapter.getSeats() == null || seatListAdapter.getSeats().size() == 0) {

            return;
        }

        boolean hasAnyMod = false;
        for (int index = 0; index < seatListAdapter.getSeats().size(); index++) {
            UiSeatModel seatModel = seatListAdapter.getSeats().get(index);
            boolean tempSelectedState;
            if (userIds.contains(seatModel.getUserId())) {
                tempSelectedState = !seatModel.getIsSelectSendGift();
                seatModel.setIsSelectSendGift(true);

            } else {
                // For an unlisted seat, a change happens only when it was selected before.
                tempSelectedState = seatModel.getIsSelectSendGift();
                seatModel.setIsSelectSendGift(false);
            }

            if (tempSelectedState) {
                seatListAdapter.notifyItemChanged(index);
                hasAnyMod = true;
                pkView.refreshAdapters();


                if (roomDelegate != null) {
                    roomDelegate.getFragment().refreshSeatItem(index);
                }

            }
        }

        if (hasAnyMod) {
            LogUtil.debug("kpl hasAnyMod setSelectGiftUser ");
            seatGridAdapter.notifyDataSetChanged();
        }


    }

    /**
     * 同步座位数据
     */
    private void refreshSeatData() {
        // Runs on seat-list change events once the adapters exist. It takes the current seats,
        // carries the previous selection over, and restores the default selection only when
        // nothing carried over and the user has neither cancelled select-all nor cleared the last
        // seat.
        if (roomDelegate == null) {
            return;
        }
        if (seatListAdapter == null) {
            return;
        }

        seatList = roomDelegate.getFragment().getSeats();
        if (!syncSeatSelection() && !allSelectChanged && !lastSeatDeselected) {
            restoreSeatSelection();
        }

        // The grid layout is rebuilt only when the number of seats changes, e.g. the adapter held
        // 8 seats and the new list has 9.
        if (seatList.size() != seatListAdapter.getItemCount()) {
            seatListRecycler.setLayoutManager(GridLayoutUtils.createGiftGridLayoutManager(getHostActivity(), seatListRecycler, seatList.size()));
            seatListAdapter.seatSize = seatList.size();
        }


        seatListAdapter.refreshData(seatList);

        seatGridAdapter.refreshData(seatList);
        updateSelectAllText();
        pkView.updateSeatLists(seatList);
    }

    /**
     * Seat setup runs 200 ms after setupContentView, posted on the seat list view; nothing is
     * scheduled if that view is missing.
     */
    private void scheduleSeatSetup() {
        if (seatListRecycler != null) {
            seatListRecycler.postDelayed(() -> initSeatList(), 200L);
        }

    }

    /**
     * Maps the pager position to a tab type, then sets banners and selection for that tab type.
     * Entering tab type 1 snapshots the selected users into userIds and, for non-host viewers,
     * selects only the host; other tabs restore the snapshot. E.g. with A and B selected, tab type
     * 1 stores [A, B] and selects the host, and going back to tab type 0 selects A and B again.
     */
    private void switchGiftTab(int position) {
        currentPosition = position;
        giftTab.setCurPosition(currentPosition);

        if (pageFragments.size() > position) {
            // currentTab keeps its old value if the position has no page.
            currentTab = pageFragments.get(position).getTabType();
        }
        if (currentTab == PAGE_GIFT_LIST) {
            LiveEventTracker.getInstance().trackEvent(21096);

            selectSeatsByUserIds(userIds);

            fansBannerView.setVisibility(View.GONE);
            firstRechargeView.setFirstRecharge(FirstRechargeManager.getInstance().getFirstRechargeBean(), false);
            mysteryGiftLayout.setVisibility(View.GONE);
            luckGiftLayout.setVisibility(View.GONE);
        } else if (currentTab == PAGE_MYSTERY) {
            selectSeatsByUserIds(userIds);

            fansBannerView.setVisibility(View.GONE);
            luckGiftLayout.setVisibility(View.GONE);
            firstRechargeView.setFirstRecharge(null, false);

            mysteryGiftLayout.setVisibility(View.VISIBLE);
            mysteryTipsText.requestFocus();
            mysteryTipsText.setSelected(true);
            // Selecting the tips text lets the mystery banner title scroll as a marquee.
            mysteryTipsText.setText(GiftManager.getInstance().getMysteryBannerTitle());
        } else if (currentTab == PAGE_LUCK) {
            selectSeatsByUserIds(userIds);

            fansBannerView.setVisibility(View.GONE);
            firstRechargeView.setFirstRecharge(null, false);
            mysteryGiftLayout.setVisibility(View.GONE);
            luckGiftLayout.setVisibility(View.VISIBLE);

        } else if (currentTab == 1) {
            LiveEventTracker.getInstance().trackEvent(21097);
            userIds.clear();
            List<UiSeatModel> selectedSeats = getSelectedSeatModels();
            for (UiSeatModel seat : selectedSeats) {
                userIds.add(seat.getUserId());
            }
            if (roomDelegate != null && !roomDelegate.isHost()) {
                List<String> hostIds = new ArrayList<>();
                hostIds.add(roomDelegate.getHostUserId());
                selectSeatsByUserIds(hostIds);
            }

            fansBannerView.setVisibility(View.VISIBLE);
            firstRechargeView.setFirstRecharge(null, false);
            mysteryGiftLayout.setVisibility(View.GONE);
            luckGiftLayout.setVisibility(View.GONE);
        } else if (currentTab == 4 || currentTab == 5) {
            selectSeatsByUserIds(userIds);
            fansBannerView.setVisibility(View.GONE);
            firstRechargeView.setFirstRecharge(FirstRechargeManager.getInstance().getFirstRechargeBean(), false);
            mysteryGiftLayout.setVisibility(View.GONE);
            luckGiftLayout.setVisibility(View.GONE);
        }
        // The label is recomputed because every branch may have changed the selection.
        updateSelectAllText();

    }

    /**
     * Page order is general, the tab type 1 page for non-host viewers, mystery, then luck, VIP and
     * VIP customized when their lists are not empty. Positions therefore shift: for a host,
     * mystery sits at position 1, which is why tab logic uses getTabType rather than the position.
     */
    private void buildGiftPages(GiftResponseBean bean) {
        // Runs only while no pages exist, so repeated gift-list callbacks never rebuild the pager.
        if (bean != null && pageFragments.isEmpty()) {
            pageTitles.clear();
            pageFragments.clear();

            pageTitles.add(getString(R.string.Live_lorderio_gift_general));
            GiftTabFragment pageZeroFragment = GiftTabFragment.newInstance(0, dialogHeight);
            pageZeroFragment.setPresenter(LiveSendGiftDialog.this);
            pageZeroFragment.setRoomDelegate(roomDelegate);
            pageFragments.add(pageZeroFragment);

            if (roomDelegate != null && !roomDelegate.isHost()) {
                pageTitles.add(getString(R.string.Live_lorderio_gift_lorderio));
                GiftTabFragment pageOneFragment = GiftTabFragment.newInstance(1, dialogHeight);
                pageOneFragment.setPresenter(LiveSendGiftDialog.this);
                pageOneFragment.setRoomDelegate(roomDelegate);
                pageFragments.add(pageOneFragment);
            }

            pageTitles.add(getString(R.string.live_mystery_gift_mystery));
            MysteryGiftFragment mysteryFragment = MysteryGiftFragment.newInstance(dialogHeight);
            mysteryFragment.setActionListener(this);
            pageFragments.add(mysteryFragment);


            if (bean.luckGifts != null && !bean.luckGifts.isEmpty()) {
                pageTitles.add(getString(R.string.live_mystery_gift_luck));
                luckGiftFragment = LuckGiftFragment.newInstance(dialogHeight);
                luckGiftFragment.setPresenter(this);
                pageFragments.add(luckGiftFragment);
            }

            if (bean.getVipGifts() != null && !bean.getVipGifts().isEmpty()) {
                pageTitles.add(getString(R.string.live_send_gift_vip));
                VipGiftFragment2 vipFragment = VipGiftFragment2.newInstance(dialogHeight);
                vipFragment.setListener(this);
                pageFragments.add(vipFragment);
            }
            if (bean.getVipCustomizedGifts() != null && !bean.getVipCustomizedGifts().isEmpty()) {
                pageTitles.add(getString(R.string.live_send_gift_vip_customized));
                VipGiftFragment vipFragment = VipGiftFragment.newInstance(dialogHeight);
                vipFragment.setActionListener(this);
                pageFragments.add(vipFragment);
            }
            // The adapter returns the prebuilt fragments by position; pageFragments must not
            // change while the pager is attached.
            pagerAdapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
                @Override
                public Fragment createFragment(int position) {
                    return pageFragments.get(position);
                }

                @Override
                public int getItemCount() {
                    return pageFragments.size();
                }
            };
            // Swiping is disabled, so pages change only through the tab strip. The offscreen limit
            // equal to the page count keeps every page alive.
            giftPager.setUserInputEnabled(false);
            giftPager.setAdapter(pagerAdapter);
            giftPager.setOffscreenPageLimit(pageTitles.size());
            giftTab.setTitles(pageTitles, giftPager);
            giftTab.setOnChangeSortTypeListener(this);

            giftPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    giftTab.updateTabSelection(position);
                    // Every page change goes through switchGiftTab, which updates currentTab and
                    // the seat selection.
                    switchGiftTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            });
            // Starts at position 0 and syncs the tab strip before the first selection event.
            currentPosition = 0;
            giftTab.setCurPosition(currentPosition);
            giftPager.setCurrentItem(PAGE_GIFT_LIST);
        }
    }

    /**
     * Tab type compared with currentTab for the luck page, like PAGE_GIFT_LIST and PAGE_MYSTERY.
     */
    private static final int PAGE_LUCK = 3;

    /**
     * Removes any pending hide first, so a repeated error keeps the tip up for a full 3 seconds
     * from the latest call; a null or empty description shows empty text.
     */
    private void showVipLevelTip(String description) {
        vipLevelLayout.removeCallbacks(hideGuideRunnable);
        vipLevelLayout.setVisibility(View.VISIBLE);
        vipLevelText.setText(TextUtils.isEmpty(description) ? "" : description);
        vipLevelLayout.postDelayed(hideGuideRunnable, 3000L);
    }

    /**
     * Run by hideGuideRunnable; safe to call before the view is bound.
     */
    private void hideVipLevelTip() {
        if (vipLevelLayout != null) {
            vipLevelLayout.setVisibility(View.GONE);
        }
    }

}
