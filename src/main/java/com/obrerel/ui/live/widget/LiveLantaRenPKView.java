/*
 * Shows a two-team PK contest inside a live voice room: it splits the room's seats into a team A
 * grid and a team B grid, draws a points bar between them, runs a countdown, and plays gift, lead,
 * win and lose effects. Contest state comes in through setPkKvData, which can trigger
 * requestPkDetail. setPkProgress feeds the bar, and updateSeatLists feeds the seat grids. Unless
 * adapterType is 1, the same state is also pushed to the LivePkManager singleton and posted on
 * LiveEventBus. Every timer shares one CompositeDisposable, so starting the result countdown
 * cancels the match countdown. resetPkState is the common teardown step, used at construction, on
 * a new pkId, on an abnormal end and after the result.
 */
package com.obrerel.ui.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.adapter.SeatAdapter2;
import com.obrerel.ui.live.dialog.PkEndDialog;
import com.obrerel.ui.live.manager.LivePkManager;
import com.obrerel.ui.live.model.LivePkDetailInfo;
import com.obrerel.ui.live.model.LivePkEvent;
import com.obrerel.ui.live.model.LivePkKvInfoBean;
import com.obrerel.ui.live.model.LivePkProgressBean;
import com.obrerel.ui.live.model.RoomSeatDisplay;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.VoiceSeatInfo;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.room.LiveRoomFragment;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.util.GridLayoutUtils;
import com.obrerel.ui.live.util.LiveTimeUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.live.animation.GiftDownloader;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Also registered as a lifecycle observer; only ON_DESTROY is acted on, and it runs onDestroy.
 */
public class LiveLantaRenPKView extends FrameLayout implements LifecycleEventObserver {
    private RecyclerView seatListA;
    private RecyclerView seatListB;
    private FrameLayout progressFrameA;
    private FrameLayout progressFrameB;
    private View progressDivider;
    private TextView pointA;
    private TextView pointB;
    private TextView timeDownText;

    /**
     * Full room seat list, indexed by seat index; the kv mapping lists pick entries from it by
     * position, so its order must match the room's seat indices.
     */
    private List<UiSeatModel> seatsAll = new ArrayList<>();

    private LivePkAnimationView giftAnimA;
    private LivePkAnimationView giftAnimB;
    private LivePkAnimationView timeDownAnim;
    private LivePkAnimationView winAnimA;
    private LivePkAnimationView winAnimB;
    private LivePkAnimationView loseAnimA;
    private LivePkAnimationView loseAnimB;
    private FrameLayout animProgressFrameA;
    private FrameLayout animProgressFrameB;
    private LivePkAnimationView progressAnimA;
    private LivePkAnimationView progressAnimB;

    private ImageView bgA;
    private ImageView bgAFlash;
    private ImageView bgB;
    private ImageView bgBFlash;
    /**
     * True only while the last kv data has isOn == 1; most adapter refreshes and animations are
     * skipped when it is false.
     */
    public boolean pkActive;
    /**
     * Last kv data accepted by setPkKvData; it supplies the team seat mappings and the pkId that
     * the detail and result steps match against.
     */
    private LivePkKvInfoBean kvInfo;
    /**
     * Latest progress, either pushed in or built from the detail response when none has arrived
     * yet.
     */
    private LivePkProgressBean progressBean;
    /**
     * Needed only to get a fragment manager for the end-of-PK dialog; when it is null, no dialog
     * is shown.
     */
    public LiveRoomFragment room;

    /**
     * Holds the detail request subscription and whichever countdown is running; every clear()
     * disposes all of them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set once the result is shown, so further kv pushes cannot restart the 10-second result
     * countdown until resetPkState clears it.
     */
    private boolean resultShown;

    /**
     * Team seat lists rebuilt by updateSeatLists; they may contain an invisible placeholder, so a
     * list position is not always a room seat index.
     */
    private List<UiSeatModel> teamASeats = new ArrayList<>();
    private List<UiSeatModel> teamBSeats = new ArrayList<>();

    private SeatAdapter2 adapterA, adapterB;

    private Group sendGiftGroup;

    private TextView pkTipsText;

    /**
     * Cached so that setSendGiftMode can store the value even while adapters are not refreshed.
     */
    private boolean sendGiftMode;
    /**
     * Mode passed to both adapters; 1 is the history mode that skips animations, publishing and
     * the result, and 2 is the default.
     */
    private int adapterType = 2;

    /**
     * Stops overlapping detail requests; after a successful response it stays true until
     * resetPkState or a failed request clears it.
     */
    private boolean pkRequesting;

    private LivePkDetailInfo pkDetail;

    /**
     * Clamped row count used at the last layout change, so seat list margins and widths are only
     * rewritten when the count changes.
     */
    private int lastSeatRows;
    /**
     * Code-created instances chain to the three-argument constructor, which inflates the layout.
     */
    public LiveLantaRenPKView(@NonNull Context context) {
        this(context, null);
    }

    public LiveLantaRenPKView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so every instance has its views bound and its adapters created
     * before any public method can be called.
     */
    public LiveLantaRenPKView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Binds the views, builds one adapter per team and puts the view into its idle state.
     * resetPkState must come after the adapters exist so that setLocalPkTeam reaches them.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_voice_room_pk, this, true);
        seatListA = findViewById(R.id.rv_seat_list_a);
        seatListB = findViewById(R.id.rv_seat_list_b);
        progressFrameA = findViewById(R.id.fl_progress_a);
        pointA = findViewById(R.id.tv_a_point);
        progressFrameB = findViewById(R.id.fl_progress_b);
        progressDivider = findViewById(R.id.v_progress_divider);
        pointB = findViewById(R.id.tv_b_point);
        timeDownText = findViewById(R.id.tv_time_down);

        giftAnimA = findViewById(R.id.anim_a_gift);
        giftAnimB = findViewById(R.id.anim_b_gift);
        timeDownAnim = findViewById(R.id.anim_time_down);
        winAnimA = findViewById(R.id.anim_a_win);
        winAnimB = findViewById(R.id.anim_b_win);
        loseAnimA = findViewById(R.id.anim_a_lose);
        loseAnimB = findViewById(R.id.anim_b_lose);
        animProgressFrameA = findViewById(R.id.fl_anim_progress_a);
        animProgressFrameB = findViewById(R.id.fl_anim_progress_b);
        progressAnimA = findViewById(R.id.anim_progress_a);
        progressAnimB = findViewById(R.id.anim_progress_b);

        sendGiftGroup = findViewById(R.id.group_send_gift);

        bgA = findViewById(R.id.iv_bg_a);
        bgAFlash = findViewById(R.id.iv_bg_a_flash);
        bgB = findViewById(R.id.iv_bg_b);
        bgBFlash = findViewById(R.id.iv_bg_b_flash);

        pkTipsText = findViewById(R.id.tv_pk_tips);

        progressAnimA.setIgnoreDeviceLevel(true);
        progressAnimB.setIgnoreDeviceLevel(true);
        timeDownAnim.setIgnoreDeviceLevel(true);
        timeDownAnim.setNotNeedRTL(true);

        // Layout direction is only known once the view is attached
        post(this::mirrorBackgrounds);

        // Team 1 and team 2 adapters differ only in their pk team and click handler; both take the
        // current mode and send-gift flag from the fields.
        if (adapterA == null) {
            adapterA = new SeatAdapter2(getContext(), this::onSeatAClicked);
            adapterA.setPkMode(adapterType);
            adapterA.setSendGiftMode(sendGiftMode);
            adapterA.setPkTeam(1);
            adapterA.setHasStableIds(true);
            seatListA.setAdapter(adapterA);
        }
        if (adapterB == null) {
            adapterB = new SeatAdapter2(getContext(), this::onSeatBClicked);
            adapterB.setPkMode(adapterType);
            adapterB.setSendGiftMode(sendGiftMode);
            adapterB.setPkTeam(2);
            adapterB.setHasStableIds(true);
            seatListB.setAdapter(adapterB);
        }

        // Sets the starting display type; since no PK is active yet, the adapters are not redrawn
        // here.
        setGiftDisplayType(RoomSeatDisplay.B_start.type);

        seatListA.setNestedScrollingEnabled(false);
        seatListB.setNestedScrollingEnabled(false);

        // Passing false leaves LivePkManager alone at construction while still drawing a centred,
        // zeroed bar.
        resetPkState(false);
    }

    /**
     * Flips the four team backgrounds horizontally only under RTL, so each image stays on its own
     * team's side.
     */
    private void mirrorBackgrounds(){
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            bgA.setScaleX(-1);
            bgAFlash.setScaleX(-1);
            bgB.setScaleX(-1);
            bgBFlash.setScaleX(-1);
        }
    }

    /**
     * Invisible placeholder seats are ignored. The seat's own index is forwarded rather than the
     * adapter position, because a placeholder shifts later positions by one.
     */
    private void onSeatAClicked(UiSeatModel seat, int position) {
        if (seat.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusInvisible) {
            return;
        }
        if (lantaRenListener != null) {
            lantaRenListener.onSeatClicked(seat,seat.getIndex());
        }
    }

    /**
     * Same rule as for team A: placeholders are ignored, and the room seat index is forwarded.
     */
    private void onSeatBClicked(UiSeatModel seat, int position) {
        if (seat.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusInvisible) {
            return;
        }
        if (lantaRenListener != null) {
            lantaRenListener.onSeatClicked(seat,seat.getIndex());
        }
    }

    /**
     * Copies the room seats, then, while a PK with kv data is active, applies per-user start
     * counts, splits the seats into the two teams by the kv mappings and resizes both grids. With
     * no active PK or no kv data, only the copy is kept.
     */
    public void updateSeatLists(List<UiSeatModel> seats) {
        seatsAll.clear();
        if (seats != null)
            seatsAll.addAll(seats);

        if (!pkActive || kvInfo == null) {
            return;
        }

        // Start counts come from the progress map keyed by user ID; seats whose user is missing
        // from the map keep their previous count.
        if (progressBean != null && ObjectUtils.isMapNotEmpty(progressBean.getPKBCoinMap()) && ObjectUtils.isListNotEmpty(seatsAll)) {
            HashMap<String, LivePkProgressBean.PkBCoin> pkBCoinMap = progressBean.getPKBCoinMap();
            for (UiSeatModel seat : seatsAll) {
                if (pkBCoinMap.containsKey(seat.getUserId()) &&
                        pkBCoinMap.get(seat.getUserId()) != null) {
                    seat.setPkbStartCount(pkBCoinMap.get(seat.getUserId()).getPoint());
                }
            }
        }

        if (seatsAll == null || seatsAll.size() <= 0) {
            return;
        }

        // For a mapping such as [0,1,2,3,4] (size 5), team A gets seat 0, then a placeholder, then
        // seats 1 to 4, six entries in all; team B gets its placeholder first. Mapping entries at
        // or beyond the seat list size are skipped.
        teamASeats.clear();
        List<Integer> mappingAList = kvInfo.getMappingAList();
        // Twice the team size, then clamped to between 8 and 20. For example, 3 seats give 6,
        // which becomes 8; 5 give 10; 10 give 20.
        int numRows = mappingAList.size() * 2;
        for (int i = 0; i < mappingAList.size(); i++) {
            if (i == 1 && (mappingAList.size() == 5 || mappingAList.size() == 10)) {
                // Invisible placeholder seat to keep the grid aligned
                VoiceSeatInfo voiceSeatInfo = new VoiceSeatInfo();
                voiceSeatInfo.setStatus(VoiceSeatInfo.SeatStatus.SeatStatusInvisible);
                UiSeatModel emptySeat = new UiSeatModel(-1, voiceSeatInfo, null, null);
                teamASeats.add(emptySeat);
            }
            if (seatsAll.size() > mappingAList.get(i)) {
                UiSeatModel seat = seatsAll.get(mappingAList.get(i));
                // The stored number is one-based, so room seat index 0 is shown as 1.
                seat.setPkPositionNum(seat.getIndex() + 1);
                seat.setPkTeamType(1);
                teamASeats.add(seat);
            }
        }

        teamBSeats.clear();
        List<Integer> mappingBList = kvInfo.getMappingBList();
        for (int i = 0; i < mappingBList.size(); i++) {
            if (i == 0 && (mappingBList.size() == 5 || mappingBList.size() == 10)) {
                // Invisible placeholder seat to keep the grid aligned
                VoiceSeatInfo voiceSeatInfo = new VoiceSeatInfo();
                voiceSeatInfo.setStatus(VoiceSeatInfo.SeatStatus.SeatStatusInvisible);
                UiSeatModel emptySeat = new UiSeatModel(-1, voiceSeatInfo, null, null);
                teamBSeats.add(emptySeat);
            }
            if (seatsAll.size() > mappingBList.get(i)) {
                UiSeatModel seat = seatsAll.get(mappingBList.get(i));
                seat.setPkPositionNum(seat.getIndex() + 1);
                seat.setPkTeamType(2);
                teamBSeats.add(seat);
            }
        }

        // Only 8, 10, 12 and 20 have a layout case below. Other values, such as 14 from seven
        // seats, keep the current params but are still stored in lastSeatRows.
        if(numRows>20){
            numRows=20;
        }else if(numRows<8){
            numRows=8;
        }
        if(numRows!=lastSeatRows) {
            ConstraintLayout.LayoutParams layoutParamsSeatListA = (ConstraintLayout.LayoutParams) seatListA.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParamsSeatListB = (ConstraintLayout.LayoutParams) seatListB.getLayoutParams();
            switch (numRows) {
                case 8:
                    layoutParamsSeatListA.topMargin = DisplayUtils.dpToPx(61);
                    layoutParamsSeatListB.topMargin = DisplayUtils.dpToPx(61);
                    layoutParamsSeatListA.setMarginStart(DisplayUtils.dpToPx(20));
                    layoutParamsSeatListB.setMarginEnd(DisplayUtils.dpToPx(20));
                    layoutParamsSeatListA.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                    layoutParamsSeatListB.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                    break;
                case 10:
                    layoutParamsSeatListA.topMargin = DisplayUtils.dpToPx(0);
                    layoutParamsSeatListB.topMargin = DisplayUtils.dpToPx(0);
                    layoutParamsSeatListA.setMarginStart(DisplayUtils.dpToPx(20));
                    layoutParamsSeatListB.setMarginEnd(DisplayUtils.dpToPx(20));
                    layoutParamsSeatListA.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                    layoutParamsSeatListB.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                    break;
                case 12:
                    layoutParamsSeatListA.topMargin = DisplayUtils.dpToPx(41);
                    layoutParamsSeatListB.topMargin = DisplayUtils.dpToPx(41);
                    layoutParamsSeatListA.setMarginStart(DisplayUtils.dpToPx(20));
                    layoutParamsSeatListB.setMarginEnd(DisplayUtils.dpToPx(20));
                    layoutParamsSeatListA.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                    layoutParamsSeatListB.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                    break;
                case 20:
                    layoutParamsSeatListA.topMargin = DisplayUtils.dpToPx(0);
                    layoutParamsSeatListB.topMargin = DisplayUtils.dpToPx(0);
                    // Set in raw pixels here, unlike the dp-converted margins in the other cases.
                    layoutParamsSeatListA.setMarginStart(4);
                    layoutParamsSeatListB.setMarginEnd(4);
                    layoutParamsSeatListA.width = DisplayUtils.dpToPx(142);
                    layoutParamsSeatListB.width = DisplayUtils.dpToPx(142);
                    break;
            }
            seatListA.setLayoutParams(layoutParamsSeatListA);
            seatListB.setLayoutParams(layoutParamsSeatListB);
            lastSeatRows =numRows;
        }
        // The grid count passed to the layout manager is at least 10. A new manager is built only
        // when that count differs from the adapter's stored seatSize, and the count is then
        // written back to seatSize.
        if (adapterA != null) {
            adapterA.refreshData(teamASeats);
            if(numRows<10){
                numRows=10;
            }
            if(adapterA.seatSize!=numRows) {
                seatListA.setLayoutManager(GridLayoutUtils.createGridLayoutManager(getContext(), seatListA, numRows));
            }
            adapterA.seatSize=numRows;
        }
        if (adapterB != null) {
            adapterB.refreshData(teamBSeats);
            // numRows is already at least 10 after the team A block, so team B gets the same
            // count.
            if(numRows<=10){
                numRows=10;
            }
            if(adapterB.seatSize!=numRows) {
                seatListB.setLayoutManager(GridLayoutUtils.createGridLayoutManager(getContext(), seatListB, numRows));
            }
            adapterB.seatSize=numRows;
        }
    }

    /**
     * Plays the gift effect for the team whose seat holds the gift's receiver. Team A is searched
     * first, and a receiver on neither team plays nothing.
     */
    public void onGiftSent(LiveChatroomGift giftInfo) {
        if (!pkActive) {
            return;
        }
        // History mode shows no gift animations
        if (adapterType == 1) {
            return;
        }
        if (giftInfo == null) {
            return;
        }

        String receiverId = giftInfo.getReceiveId();

        boolean isA = false;
        boolean isB = false;

        for (UiSeatModel seat : teamASeats) {
            if (TextUtils.equals(seat.getUserId(), receiverId)) {
                isA = true;
                break;
            }
        }
        if (!isA) {
            for (UiSeatModel seat : teamBSeats) {
                if (TextUtils.equals(seat.getUserId(), receiverId)) {
                    isB = true;
                    break;
                }
            }
        }

        if (isA) {
            playGiftAnim(1);
        } else if (isB) {
            playGiftAnim(2);
        }
    }

    /**
     * Plays the team's gift effect from the detail URL (an empty URL when no detail has arrived)
     * with a drawable fallback. The team's background goes to full opacity, and the other team's
     * is dimmed to 0.4 unless its own gift effect is still playing.
     */
    private void playGiftAnim(int team) {
        if (team == 1) {
            playAnimWithLoop(giftAnimA, pkDetail == null ? "" : pkDetail.getGratuityAEffectUrl(), R.drawable.icon_live_pk_anim_a_gift, 1,3);
            bgA.setAlpha(1f);
            if (!giftAnimB.isAnimating()) {
                bgB.setAlpha(0.4f);
            }
            // The listener is attached the first time that team plays, so repeated gifts do not
            // replace it.
            if (giftAnimA.getOnCustomAnimListener() == null) {
                giftAnimA.setOnCustomAnimListener(new LantaRenPkAnimationListener(this));
            }
        } else if (team == 2) {
            playAnimWithLoop(giftAnimB, pkDetail == null ? "" : pkDetail.getGratuityBEffectUrl(), R.drawable.icon_live_pk_anim_b_gift, 1,3);
            bgB.setAlpha(1f);
            if (!giftAnimA.isAnimating()) {
                bgA.setAlpha(0.4f);
            }
            if (giftAnimB.getOnCustomAnimListener() == null) {
                giftAnimB.setOnCustomAnimListener(new LivePkAnimationListener(this));
            }
        }
    }

    // Called when the team A gift animation ends
    private void updateAlphaA() {
        // With neither gift effect playing, both backgrounds go back to the resting 0.6 alpha also
        // set by resetPkState; otherwise A is dimmed while B keeps its highlight.
        if (!giftAnimB.isAnimating()) {
            bgB.setAlpha(0.6f);
            bgA.setAlpha(0.6f);
        } else {
            bgA.setAlpha(0.4f);
        }
    }

    // Called when the team B gift animation ends
    private void updateAlphaB() {
        // Mirror of updateAlphaA for team B.
        if (!giftAnimA.isAnimating()) {
            bgA.setAlpha(0.6f);
            bgB.setAlpha(0.6f);
        } else {
            bgB.setAlpha(0.4f);
        }
    }

    /**
     * Static entry point that forwards to the private alpha update, so a listener holding only a
     * view reference can run it when team B's gift effect ends.
     */
    public static void onGiftAnimBFinished(LiveLantaRenPKView view) {
        view.updateAlphaB();
    }

    public static void onGiftAnimAFinished(LiveLantaRenPKView view) {
        view.updateAlphaA();
    }

    private LantaRenListener lantaRenListener;

    /**
     * Only one listener is kept; a new call replaces the old one, and onDestroy sets it to null.
     */
    public void setOnLantaRenListener(LantaRenListener listener) {
        this.lantaRenListener = listener;
    }

    public interface LantaRenListener {
        void onSeatClicked(UiSeatModel seatModel, int index);
    }

    /**
     * Fetches the PK detail on the io scheduler and handles it on the main thread. Calls made
     * while pkRequesting is true return at once.
     */
    public void requestPkDetail(String id) {
        if (pkRequesting) {
            return;
        }
        pkRequesting = true;

        ApiManager.getMainApi().getPkDetailInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LivePkDetailInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription means any disposables.clear(), including one
                        // from a countdown starting, also cancels this request.
                        disposables.add(d);
                    }

                    @Override
                    protected void onDone(BaseResponse<LivePkDetailInfo> response) {
                        // Success keeps the flag set, and null or unsuccessful responses clear it;
                        // failures clear it in onException.
                        pkRequesting = response != null && response.isSuccess();
                        if (response != null && response.isSuccess()) {
                            pkDetail = response.data;
                            // In mode 1, the detail is only kept for its effect URLs; publishing,
                            // progress seeding, the countdown and preloading are all skipped.
                            if (adapterType == 1) {
                                return;
                            }
                            LivePkManager.getInstance().setDetailInfo(pkDetail);

                            // Seeds the bar from the detail only when PK is active and no progress
                            // push has arrived yet, so a real push is never overwritten.
                            if (pkActive && pkDetail != null && progressBean == null) {
                                LivePkProgressBean mProgressBean = new LivePkProgressBean();
                                mProgressBean.setGroupPkId(pkDetail.getGroupPkId());
                                mProgressBean.setUserPoint(pkDetail.getUserPoint());
                                mProgressBean.setPercentA(pkDetail.getPercentA());
                                mProgressBean.setGroupAPoint(pkDetail.getGroupAPoint());
                                mProgressBean.setGroupBPoint(pkDetail.getGroupBPoint());
                                setPkProgress(mProgressBean);
                            }

                            // Starts from the server's remaining time; scheduleCountdown itself
                            // checks that the detail belongs to the current kv pkId.
                            scheduleCountdown(response.data);

                            preloadEffects();

                            // The tips text is set only for a detail marked on; an empty
                            // punishment description clears it.
                            if (pkDetail != null && pkDetail.getIsOn() == 1) {
                                pkTipsText.setText(TextUtils.isEmpty(pkDetail.getPunishmentDescription()) ? "" : pkDetail.getPunishmentDescription());
                                pkTipsText.requestFocus();
                            }
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        pkRequesting = false;
                    }
                });
    }

    /**
     * Stores the mode, pushes it to both adapters and redraws them. Switching to mode 1 also hides
     * the countdown and stops every effect.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
        if (adapterA != null) {
            adapterA.setPkMode(adapterType);
            adapterA.notifyDataSetChanged();
        }
        if (adapterB != null) {
            adapterB.setPkMode(this.adapterType);
            adapterB.notifyDataSetChanged();
        }
        if (adapterType == 1) {
            hideAnimations();
        }
    }

    /**
     * The display type is always stored on the adapters, but they are only redrawn while a PK is
     * active.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setGiftDisplayType(int displayType) {
        if (adapterA != null) {
            adapterA.setDisplayType(displayType);
            if (pkActive) {
                adapterA.notifyDataSetChanged();
            }
        }
        if (adapterB != null) {
            adapterB.setDisplayType(displayType);
            if (pkActive) {
                adapterB.notifyDataSetChanged();
            }
        }
    }

    /**
     * While no PK is active, only the field changes and the adapters keep their previous mode; a
     * later call made during a PK is needed to push it.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setSendGiftMode(boolean enabled) {
        sendGiftMode = enabled;
        if (pkActive) {
            if (adapterA != null) {
                adapterA.setSendGiftMode(enabled);
                adapterA.notifyDataSetChanged();
            }
            if (adapterB != null) {
                adapterB.setSendGiftMode(sendGiftMode);
                adapterB.notifyDataSetChanged();
            }
        }
    }

    /**
     * Applies a kv push. A null value on either side, or a change of pkId, resets all state first.
     * PK becomes active only when isOn is 1, and a PK that was on and is now off either shows the
     * result or tears down.
     */
    public void setPkKvData(LivePkKvInfoBean data, String channelNumber) {
        // Taken before the reset, because resetPkState sets kvInfo to null and the end branch
        // below needs the previous isOn.
        LivePkKvInfoBean oldData = kvInfo;
        if (oldData == null || data == null || !TextUtils.equals(oldData.getPkId(), data.getPkId())) {
            resetPkState(true);
        }
        kvInfo = data;
        if (kvInfo != null) {
            pkActive = kvInfo.isOn == 1;
        } else {
            pkActive = false;
        }

        // channelNumber is passed as the detail request ID.
        if (pkActive) {
            requestPkDetail(channelNumber);
        }

        // Mode 1 instances stop here, so they never publish to LivePkManager or the event bus and
        // never show the result.
        if (adapterType == 1) {
            return;
        }
        LivePkManager.getInstance().setPkActive(pkActive);
        LivePkManager.getInstance().setKvInfo(kvInfo);
        LiveEventBus.get("live_event_receive_pk_kv_info").post(kvInfo);
        // Event 1 signals a PK start and event 0 an end; both carry the channel number.
        if (pkActive) {
            setVisibility(View.VISIBLE);
            LiveEventBus.get("live_event_start_or_end_pk").post(new LivePkEvent(1, channelNumber));
        } else if (oldData != null && oldData.isOn == 1) {
            // A running PK has just stopped
            if (data != null) {
                // A normal end keeps the view visible for the result. Any other end, or a null
                // push, clears state, hides the view and posts the end event immediately.
                if (data.getIsNormalEnd() == 1) {
                    setVisibility(View.VISIBLE);
                    showResult(data.getWinRes(), channelNumber);
                } else {
                    resetPkState(true);
                    setVisibility(View.GONE);
                    LiveEventBus.get("live_event_start_or_end_pk").post(new LivePkEvent(0, channelNumber));
                }
            } else {
                resetPkState(true);
                setVisibility(View.GONE);
                LiveEventBus.get("live_event_start_or_end_pk").post(new LivePkEvent(0, channelNumber));
            }
        }
    }

    /**
     * The progress is drawn in every mode but shared only by the room's own view (the gift panel's,
     * type 1, hears it from there). Adapters are refreshed with the team lists from the last
     * updateSeatLists.
     */
    public void setPkProgress(LivePkProgressBean data) {
        progressBean = data;

        // Published before the active check, so LivePkManager and subscribers get the data even
        // when no PK is active or the data is null.
        if (adapterType != 1) {
            LivePkManager.getInstance().setProgress(progressBean);
            LiveEventBus.get("live_event_receive_pk_progress_info").post(progressBean);
        }
        if (pkActive && progressBean != null) {
            // Same user-ID lookup as in updateSeatLists, applied to seatsAll, whose entries the
            // team lists share, so refreshing the team lists shows the new counts.
            if (kvInfo != null && ObjectUtils.isMapNotEmpty(progressBean.getPKBCoinMap()) && ObjectUtils.isListNotEmpty(seatsAll)) {
                HashMap<String, LivePkProgressBean.PkBCoin> pkBCoinMap = progressBean.getPKBCoinMap();
                for (UiSeatModel seat : seatsAll) {
                    if (pkBCoinMap.containsKey(seat.getUserId()) &&
                            pkBCoinMap.get(seat.getUserId()) != null) {
                        seat.setPkbStartCount(pkBCoinMap.get(seat.getUserId()).getPoint());
                    }
                }
            }
            if (adapterA != null) {
                adapterA.refreshData(teamASeats);
            }
            if (adapterB != null) {
                adapterB.refreshData(teamBSeats);
            }
            // Only reached when both pkActive and a non-null progress bean hold.
            updateProgressBar(data.getPercentA(), progressBean.getGroupAPoint(), progressBean.getGroupBPoint());
        }
    }

    /**
     * Sets the two point labels and splits a 304dp bar between the teams. Each side is made wide
     * enough for its own points label, and the leading team's bar effect is started. The 4dp
     * divider width is added to both frames so they overlap under the divider.
     */
    private void updateProgressBar(float percentA, int pointA_val, int pointB_val) {
        pointA.setText(String.valueOf(pointA_val));
        pointB.setText(String.valueOf(pointB_val));

        // Worked case at percentA 0.5 with both points 0: widthFromPercent is about 152dp, larger
        // than 22dp plus the width of "0". The clamp leaves it at about 152dp, so frame A is about
        // 156dp, frame B is about 156dp, and the divider starts at about 151dp.
        int totalWidth = DisplayUtils.dpToPx(304);
        int dividerWidth = DisplayUtils.dpToPx(4);

        // Team A bar is at least wide enough to show its points
        int widthFromPoint = DisplayUtils.dpToPx(20)
                + (int) measureTextWidth(String.valueOf(pointA_val), DisplayUtils.dpToPx(12))
                + DisplayUtils.dpToPx(2);
        // percentA is a fraction of the whole bar, so 0.25 gives about 76dp before the minimums
        // apply.
        int widthFromPercent = (int) (totalWidth * percentA);
        int processA = Math.max(widthFromPoint, widthFromPercent);

        // Leave enough room for team B's points
        int minWidthFromPointB = DisplayUtils.dpToPx(20)
                + (int) measureTextWidth(String.valueOf(pointB_val), DisplayUtils.dpToPx(12))
                + DisplayUtils.dpToPx(2);
        // Largest width A may take while still leaving B room for its label. If "100" measured
        // about 20dp, B would need 42dp, which caps A at about 262dp even for percentA 0.95.
        int processA_alter = totalWidth - minWidthFromPointB;

        // If both labels are very wide the cap can be smaller than A's own minimum; the cap is
        // applied last, so B's label takes priority.
        processA = Math.min(processA, processA_alter);

        ConstraintLayout.LayoutParams paramsA2 = (ConstraintLayout.LayoutParams) progressFrameA.getLayoutParams();
        paramsA2.width = processA + dividerWidth;
        progressFrameA.setLayoutParams(paramsA2);

        ConstraintLayout.LayoutParams paramsAnimA = (ConstraintLayout.LayoutParams) animProgressFrameA.getLayoutParams();
        // The effect frames extend 31dp past the bar frames they surround.
        paramsAnimA.width = paramsA2.width + DisplayUtils.dpToPx(31);
        animProgressFrameA.setLayoutParams(paramsAnimA);

        ConstraintLayout.LayoutParams paramsB2 = (ConstraintLayout.LayoutParams) progressFrameB.getLayoutParams();
        // B takes what A leaves, plus the divider width.
        paramsB2.width = totalWidth - processA + dividerWidth;
        progressFrameB.setLayoutParams(paramsB2);

        ConstraintLayout.LayoutParams paramsAnimB = (ConstraintLayout.LayoutParams) animProgressFrameB.getLayoutParams();
        paramsAnimB.width = paramsB2.width + DisplayUtils.dpToPx(31);
        animProgressFrameB.setLayoutParams(paramsAnimB);

        // The divider starts 1dp before the split point, so it covers the joint.
        int dividerMargin = processA - DisplayUtils.dpToPx(1);
        ConstraintLayout.LayoutParams paramsDivider = (ConstraintLayout.LayoutParams) progressDivider.getLayoutParams();
        paramsDivider.setMarginStart(dividerMargin);
        progressDivider.setLayoutParams(paramsDivider);

        // Only the leading team's bar is animated
        if (percentA == 0.5) {
            stopAnim(progressAnimA);
            stopAnim(progressAnimB);
        } else if (percentA > 0.5) {
            playAnim(progressAnimA, pkDetail == null ? "" : pkDetail.getProgressBarAEffectUrl(), 0, Integer.MAX_VALUE);
            stopAnim(progressAnimB);
        } else {
            playAnim(progressAnimB, pkDetail == null ? "" : pkDetail.getProgressBarBEffectUrl(), 0, Integer.MAX_VALUE);
            stopAnim(progressAnimA);
        }
    }

    /**
     * Plays the URL effect between the given frames; a null view is ignored.
     */
    private void playAnim(LivePkAnimationView view, String url, int startFrame, int endFrame) {
        if (view != null) {
            view.playAnimation(url, startFrame, endFrame, -1);
        }
    }

    /**
     * Passes the URL, the drawable fallback and both loop counts straight to the effect view.
     */
    private void playAnimWithLoop(LivePkAnimationView view, String url, int defaultRes, int repeatCount, int requestLoops) {
        if (view != null) {
            view.playAnimation(url, defaultRes, repeatCount, requestLoops);
        }
    }

    /**
     * Null-tolerant stop, used on every effect during teardown.
     */
    private void stopAnim(LivePkAnimationView view) {
        if (view != null) {
            view.stopAnimation();
        }
    }

    /**
     * Shows the result once per PK, never in mode 1. It replaces any running countdown with a
     * 10-second result countdown that ends the PK, marks the winning team on both adapters, plays
     * the win and lose effects, and opens the end dialog when a room and pkId are available.
     */
    private void showResult(int winRes, String channelNumber) {
        if (resultShown || adapterType ==1) {
            return;
        }

        // Disposes the match countdown and any pending detail request so they cannot write to the
        // countdown text after this point.
        disposables.clear();
        timeDownText.setText("");
        timeDownText.setTextColor(getResources().getColor(R.color.color_ffffffff));

        // Show the result for 10 seconds, then end the PK
        disposables.add(Flowable.intervalRange(0L, 10L, 1L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::updateCountdown)
                .doOnComplete(() -> endPk(channelNumber))
                .subscribe());

        if (adapterA != null) {
            adapterA.setLocalPkTeam(winRes);
            adapterA.notifyDataSetChanged();
        }
        if (adapterB != null) {
            adapterB.setLocalPkTeam(winRes);
            adapterB.notifyDataSetChanged();
        }

        // winRes 1 plays A win and B lose, 2 plays the reverse, and any other value plays neither
        // pair, though the adapters still receive the value.
        if (winRes == 1) {
            playAnimWithLoop(winAnimA, pkDetail == null ? "" : pkDetail.getWinAEffectUrl(), R.drawable.icon_live_pk_anim_a_win, Integer.MAX_VALUE, 10);
            playAnimWithLoop(loseAnimB, pkDetail == null ? "" : pkDetail.getLoseBEffectUrl(), R.drawable.icon_live_pk_anim_b_lose, Integer.MAX_VALUE, 10);
        } else if (winRes == 2) {
            playAnimWithLoop(loseAnimA, pkDetail == null ? "" : pkDetail.getLoseAEffectUrl(), R.drawable.icon_live_pk_anim_a_lose, Integer.MAX_VALUE, 10);
            playAnimWithLoop(winAnimB, pkDetail == null ? "" : pkDetail.getWinBEffectUrl(), R.drawable.icon_live_pk_anim_b_win, Integer.MAX_VALUE, 10);
        }

        resultShown = true;

        // The dialog needs a fragment manager from room and a non-empty pkId; without either the
        // result is still drawn, but no dialog opens.
        if (room != null && kvInfo != null && !TextUtils.isEmpty(kvInfo.getPkId())) {
            PkEndDialog pkEndDialog = new PkEndDialog();
            pkEndDialog.pkId = kvInfo.getPkId();
            pkEndDialog.showDialog(room.getFragmentManager());
        }
    }

    /**
     * Same teardown as an abnormal end in setPkKvData: full reset, hide, then the end event.
     */
    private void endPk(String channelNumber) {
        resetPkState(true);
        setVisibility(View.GONE);
        LiveEventBus.get("live_event_start_or_end_pk").post(new LivePkEvent(0, channelNumber));
    }

    /**
     * f runs from 0 to 9, so the shown number is 10 down to 1.
     */
    private void updateCountdown(Long f) {
        if (timeDownText != null) {
            timeDownText.setText(String.format(getResources().getString(R.string.live_pk_time_down), String.valueOf(10 - f)));
        }
    }

    // History mode: hide the countdown and stop every animation
    private void hideAnimations() {
        sendGiftGroup.setVisibility(View.INVISIBLE);
        timeDownText.setVisibility(View.INVISIBLE);
        timeDownText.clearAnimation();

        stopAnim(giftAnimA);
        stopAnim(giftAnimB);
        stopAnim(progressAnimA);
        stopAnim(progressAnimB);
        stopAnim(winAnimA);
        stopAnim(winAnimB);
        stopAnim(loseAnimA);
        stopAnim(loseAnimB);
        stopAnim(timeDownAnim);
    }

    /**
     * Starts the match countdown from the detail's remaining milliseconds. It runs only when the
     * detail is on and either matches an active kv pkId or arrives with no kv data at all.
     */
    private void scheduleCountdown(LivePkDetailInfo info) {
        if (info == null || info.getIsOn() != 1) return;

        // Subtract the delay since the server timestamp when it is small
        long realRemain = System.currentTimeMillis() - info.getCurrentTimestamp();
        long totalRemain = info.getRemainTimestamp();

        // The correction applies only when the elapsed value is positive, at most 60 and not
        // larger than what remains. For example, remaining 95,400 with elapsed 40 becomes 95,360,
        // which the division below truncates to 95 seconds.
        if (realRemain > 0 && realRemain <= 60 && realRemain <= totalRemain) {
            totalRemain = totalRemain - realRemain;
        }

        if (kvInfo != null && kvInfo.isOn == 1 && TextUtils.equals(info.getGroupPkId(), kvInfo.getPkId())) {
            startCountdownTimer(totalRemain / 1000);
        } else if (kvInfo == null && totalRemain > 0) {
            startCountdownTimer(totalRemain / 1000);
        }
    }

    /**
     * Zero or negative durations start nothing and leave the current timer running. Otherwise,
     * every shared disposable is cleared before the new one is added.
     */
    private void startCountdownTimer(long totalSeconds) {
        if (totalSeconds <= 0)
            return;
        disposables.clear();
        timeDownText.setText("");
        timeDownText.setTextColor(getResources().getColor(R.color.color_ffffffff));
        // For 95 seconds this emits f = 0 to 94, so the remaining value goes from 95 down to 1.
        disposables.add(Flowable.intervalRange(0L, totalSeconds, 1L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(f -> updateRemainTime(totalSeconds, f))
                .doOnComplete(LiveLantaRenPKView::noOp)
                .subscribe());
    }

    /**
     * Completion action for the match countdown; the timer simply stops, and ending the PK is left
     * to the kv path.
     */
    private static void noOp() {
    }

    /**
     * Above 30 seconds only the minute-second text changes; from 30 down, updateCountdownText also
     * handles color, pulse and the final effect.
     */
    private void updateRemainTime(long totalSeconds, Long f) {
        if ((totalSeconds - f) <= 30) {
            updateCountdownText(totalSeconds - f);
        } else if (timeDownText != null) {
            timeDownText.setText(LiveTimeUtils.formatMinuteSecond(totalSeconds - f));
        }
    }

    /**
     * From 30 down to 11 seconds the text is red and restarts its scale pulse on every tick. From
     * 10 down the pulse is cleared, the red color set earlier stays, and the ready-end effect
     * starts once at exactly 10.
     */
    private void updateCountdownText(long remainSeconds) {
        // A value above 30 also lands here; it only sets the text, with no color or pulse change.
        if (remainSeconds > 10) {
            if (remainSeconds <= 30) {
                // Last 30 seconds: red, pulsing text
                timeDownText.setTextColor(getResources().getColor(R.color.color_FFFF3838));
                timeDownText.clearAnimation();
                Animation hb = new ScaleAnimation(1f, 1.4f, 1f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                hb.setDuration(1000);
                hb.setRepeatMode(30);
                timeDownText.startAnimation(hb);
            }
            timeDownText.setText(LiveTimeUtils.formatMinuteSecond(remainSeconds));
        } else {
            timeDownText.clearAnimation();
            timeDownText.setText(LiveTimeUtils.formatMinuteSecond(remainSeconds));
            if (remainSeconds == 10) {
                playAnim(timeDownAnim, pkDetail == null ? "" : pkDetail.getReadyEndEffectUrl(), 0, 1);
            }
        }
    }

    /**
     * Queues every non-empty effect URL from the detail for download, so effects are ready when
     * gifts, the lead or the result arrive. With no detail it does nothing.
     */
    private void preloadEffects() {
        if (pkDetail == null)
            return;

        List<String> urls = new ArrayList<>();
        urls.add(pkDetail.getGratuityAEffectUrl());
        urls.add(pkDetail.getGratuityBEffectUrl());
        urls.add(pkDetail.getStartPkEffectUrl());
        urls.add(pkDetail.getReadyEndEffectUrl());
        urls.add(pkDetail.getWinBEffectUrl());
        urls.add(pkDetail.getWinAEffectUrl());
        urls.add(pkDetail.getLoseAEffectUrl());
        urls.add(pkDetail.getLoseBEffectUrl());
        urls.add(pkDetail.getProgressBarAEffectUrl());
        urls.add(pkDetail.getProgressBarBEffectUrl());

        // Each URL is enqueued at the front and a download is started right after it, so all ten
        // slots are checked and empty ones are skipped.
        for (int i = 0; i < urls.size(); i++) {
            if (!TextUtils.isEmpty(urls.get(i))) {
                GiftDownloader.getInstance().enqueueFirst(urls.get(i),true);
                GiftDownloader.getInstance().downloadNext(null, null);
            }
        }
    }

    /**
     * Returns the view to its idle state: flags and data cleared, bar centred at zero, winner
     * marks removed, countdown text reset, timers disposed and effects stopped. seatsAll and the
     * adapters' seat data are kept. removeSeatData only decides whether LivePkManager is reset,
     * and never in mode 1.
     */
    private void resetPkState(boolean removeSeatData) {
        pkActive = false;
        kvInfo = null;
        progressBean = null;
        resultShown = false;

        // The detail object is cleared in place rather than set to null, so later URL lookups read
        // from the cleared object.
        if (pkDetail != null)
            pkDetail.clearData();

        teamASeats.clear();
        teamBSeats.clear();

        pkRequesting = false;

        bgA.setAlpha(0.6f);
        bgB.setAlpha(0.6f);
        // Draws the neutral bar, which also stops both lead effects because percentA is exactly
        // 0.5.
        updateProgressBar(0.5f,0,0);
        if (adapterA != null) {
            adapterA.setLocalPkTeam(0);
        }
        if (adapterB != null) {
            adapterB.setLocalPkTeam(0);
        }
        timeDownText.setText("");
        timeDownText.setTextColor(getResources().getColor(R.color.color_ffffffff));
        timeDownText.clearAnimation();

        // Disposes timers and any pending detail request; pkRequesting was already cleared above,
        // so a new request can start.
        disposables.clear();

        stopAnim(giftAnimA);
        stopAnim(giftAnimB);
        stopAnim(progressAnimA);
        stopAnim(progressAnimB);
        stopAnim(winAnimA);
        stopAnim(winAnimB);
        stopAnim(loseAnimA);
        stopAnim(loseAnimB);
        stopAnim(timeDownAnim);

        if(adapterType!=1) {
            if (removeSeatData) {
                LivePkManager.getInstance().reset();
            }
        }
    }

    /**
     * Same value as the public pkActive field.
     */
    public boolean isPkActive() {
        return pkActive;
    }

    /**
     * Returns an empty string before any detail has arrived.
     */
    public String getPkStartAnimUrl() {
        return pkDetail == null ? "" : pkDetail.getStartPkEffectUrl();
    }

    /**
     * Finds the on-screen seat view for a user, searching team A first. Child i of a list is taken
     * to show seat i. Null is returned for an empty ID, missing adapters, a user on neither team,
     * too few children, or any exception.
     */
    public View findSeatView(String userId) {
        try {
            if (TextUtils.isEmpty(userId)) return null;
            if (adapterA == null || adapterB == null) return null;
            if (seatListA == null || seatListB == null) return null;

            // The adapters' own lists are searched, so placeholder entries keep the positions in
            // step with the grid children.
            List<UiSeatModel> seatsA = adapterA.getSeats();
            if (seatsA != null && seatsA.size() > 0) {
                for (int i = 0; i < seatsA.size(); i++) {
                    UiSeatModel s = seatsA.get(i);
                    if (TextUtils.equals(s.getUserId(), userId)) {
                        if (seatListA.getChildCount() > i) {
                            return seatListA.getChildAt(i);
                        }
                    }
                }
            }

            List<UiSeatModel> seatsB = adapterB.getSeats();
            if (seatsB != null && seatsB.size() > 0) {
                for (int i = 0; i < seatsB.size(); i++) {
                    UiSeatModel s = seatsB.get(i);
                    if (TextUtils.equals(s.getUserId(), userId)) {
                        if (seatListB.getChildCount() > i) {
                            return seatListB.getChildAt(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when no match was found or an exception was swallowed.
        return null;
    }

    /**
     * Measures with a fresh default Paint at the given pixel size; empty text measures 0. It is
     * used to size the bar's minimum widths.
     */
    public float measureTextWidth(String text, float textSizePx) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // A new Paint per call keeps this free of shared state; it runs four times per bar update.
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        return paint.measureText(text);
    }

    /**
     * Redraws both grids only during a PK; while inactive the call does nothing.
     */
    public void refreshAdapters() {
        if (!pkActive)
            return;
        if (adapterA != null)
            adapterA.notifyDataSetChanged();
        if (adapterB != null)
            adapterB.notifyDataSetChanged();
    }

    /**
     * Only ON_DESTROY is handled; the view still has to be added as an observer by its owner.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
        }
    }

    /**
     * Final cleanup: the click listener is dropped, timers and any request are disposed,
     * LivePkManager is reset outside mode 1, both adapters are cleared and every effect is
     * stopped. The observer is not removed here.
     */
    public void onDestroy() {
        lantaRenListener = null;

        disposables.clear();

        // Mode 1 instances never wrote to LivePkManager, so they leave it for the publishing
        // instance to reset.
        if (adapterType !=1) {
            LivePkManager.getInstance().reset();
        }

        if (adapterB != null) {
            adapterB.clear();
        }
        if (adapterA != null) {
            adapterA.clear();
        }

        stopAnim(giftAnimA);
        stopAnim(giftAnimB);
        stopAnim(progressAnimA);
        stopAnim(progressAnimB);
        stopAnim(winAnimA);
        stopAnim(winAnimB);
        stopAnim(loseAnimA);
        stopAnim(loseAnimB);
        stopAnim(timeDownAnim);
    }

    /**
     * Returns the first laid-out child of team A's grid, which may be a placeholder seat, or null
     * when the grid has no children.
     */
    public View getRvSeatFirstChild(){
        if(seatListA!=null && seatListA.getChildCount()>0){
            return seatListA.getChildAt(0);
        }
        return null;
    }
}
