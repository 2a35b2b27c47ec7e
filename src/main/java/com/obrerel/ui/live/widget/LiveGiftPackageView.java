/*
 * Slides a panel in from the right that lists the user's owned gifts, packages and decorations in
 * a sectioned grid, and runs a per-second countdown for time-limited gifts. setData flattens the
 * server bean into itemList as title rows followed by item rows. Each row carries an item type
 * that picks its grid span. setData then hands the list to the adapter and restarts the countdown.
 * Taps and adapter actions come back through onItemClick and the PackageActionListener methods,
 * which track selection and relay to the listener given in setData. show and hide move the panel
 * and register it in WeakRefStack, while an ON_DESTROY lifecycle event releases the listener, the
 * timer and the gift board controller.
 */
package com.obrerel.ui.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.adapter.LiveSendGiftPackageAdapter;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.LiveRoomBackgroundBean;
import com.obrerel.ui.live.model.bean.LiveRoomPackageInfoBean;
import com.obrerel.ui.live.util.LiveTimeUtils;
import com.obrerel.util.LocaleContextHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import app.live.animation.LivePreviewDownloader;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;

import gift.GiftBoardController;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import app.live.callback.PackageActionListener;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Implements PackageActionListener itself so the adapter can report row actions here, and each of
 * those callbacks relays to the outer listener.
 */
public class LiveGiftPackageView extends ConstraintLayout
        implements LifecycleEventObserver, Updatable, PackageActionListener {
    /**
     * Context from the constructor, kept for the screen width used as the hide animation target.
     */
    private final Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private LiveSendGiftPackageAdapter adapter;

    /**
     * The adapter is created on this list and the span lookup reads it by position, so it must
     * stay in step with the adapter data.
     */
    private final List<LiveRoomPackageInfoBean> itemList = new ArrayList<>();

    /**
     * English defaults, replaced from string resources in initView before setData can build any
     * section header.
     */
    private String giftsPackageTitle = "Gifts & Package";
    private String entranceEffectTitle = "Entrance Effect";
    private String avatarFrameTitle = "Avatar Frame";
    private String chatBubbleTitle = "Chat Bubble";

    /**
     * Empty until initView loads them from resources.
     */
    private String medalTitle = "";
    private String miniBioTitle = "";
    private String roomTagTitle = "";
    private String roomBackgroundTitle = "";
    private String vehicleTitle = "";

    /**
     * Adapter position of the last tapped row; null until the first tap, and re-applied by index
     * when setData rebuilds the list.
     */
    private Integer selectedPosition;
    /**
     * Both animate translationX: hide moves the panel one screen width to the right, and show
     * brings it back to zero.
     */
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;
    /**
     * Set by show and cleared by hide when the animation starts, not when it ends.
     */
    private boolean isShowing;

    /**
     * One weak reference reused for WeakRefStack add and remove and for bindActivity, so the same
     * object identifies this view in each call.
     */
    protected WeakReference<Updatable> selfReference = new WeakReference<>(this);

    /**
     * Outer receiver set in setData; every relayed callback is dropped while it is null.
     */
    private PackageActionListener listener;

    /**
     * Subscription of the running countdown; disposed before a new one starts and on destroy.
     */
    private Disposable countdownDisposable;
    // remaining countdown times of the gifts
    private ArrayList<Long> countdownTimes = new ArrayList<>();

    /**
     * Refreshed when a countdown reaches one of the gift end times, and bound in onUpdate.
     */
    private GiftBoardController liveSendGiftHelper;

    public LiveGiftPackageView(@NonNull Context context) {
        this(context, null);
    }

    public LiveGiftPackageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so inflation and animator setup run once per instance
     * whichever path creates the view.
     */
    public LiveGiftPackageView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this ConstraintLayout, so rootView is this view and findViewById searches
        // the inflated children.
        rootView = inflate(context, R.layout.layout_live_gift_package, this);

        LocaleContextHelper.createLocalizedContext(context);
        // The target width is read once here, when the view is built.
        hideAnimator = ObjectAnimator.ofFloat(this, "translationX", UIUtil.getScreenWidth(this.context));
        showAnimator = ObjectAnimator.ofFloat(this, "translationX", 0);
        showAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
        // Running hide with zero duration moves the panel off-screen at once, so it starts hidden
        // until show is called.
        hideAnimator.setDuration(0);
        hideAnimator.start();

        giftsPackageTitle = context.getString(R.string.Liveroom_giftspackage);
        entranceEffectTitle = context.getString(R.string.Liveroom_entranceeffect);
        avatarFrameTitle = context.getString(R.string.Liveroom_avatarframe);
        chatBubbleTitle = context.getString(R.string.Liveroom_chatbubble);

        medalTitle = context.getString(R.string.Liveroom_package_medal);
        miniBioTitle = context.getString(R.string.Liveroom_package_mini_bio);
        roomTagTitle = context.getString(R.string.Liveroom_package_room_tag);
        roomBackgroundTitle = context.getString(R.string.Liveroom_package_room_background);
        vehicleTitle = context.getString(R.string.live_vehicle_package_title);

        bindViews();
    }

    /**
     * A 12-column grid lets the span lookup fit one, three or four items per row.
     */
    private void setupRecyclerView() {
        adapter = new LiveSendGiftPackageAdapter(itemList);
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 12);
        layoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Reads itemList directly, so the span for a position comes from the same
                        // list the adapter shows.
                        LiveRoomPackageInfoBean information = itemList.get(position);
                        int type = information.getItemType();

                        // titles and the empty hint take the full row, room backgrounds a third
                        if (type == 0 || type == 5) {
                            return 12;
                        } else if (type == 9) {
                            return 4;
                        } else {
                            // Every other item type spans 3 of 12 columns, four per row; for
                            // example a section of 6 gifts fills one row of 4 and a second row of
                            // 2.
                            return 3;
                        }
                    }
                });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusableInTouchMode(false);
        // Row taps drive selection here, while other actions the adapter reports arrive through
        // the PackageActionListener methods registered next, which this view relays.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setLiveGiftPackageClickListener(this);
    }

    private void bindViews() {
        rootView.findViewById(R.id.tv_back).setOnClickListener(view -> onBackClick(view));

        recyclerView = rootView.findViewById(R.id.recyclerview);
        // With no item animator, the per-second notifyItemChanged calls from the countdown redraw
        // rows without the default change animation.
        recyclerView.setItemAnimator(null);
        setupRecyclerView();
    }

    /**
     * Clears the old selection, marks the tapped row and redraws only the two rows that changed.
     * An entrance-effect row first starts a download of its preview resource, and a vehicle row
     * also sends a preview request with its position as the section.
     */
    private void onItemClick(BaseQuickAdapter adapter2, View view, int position) {
        if (position < itemList.size()) {
            LiveRoomPackageInfoBean data = itemList.get(position);
            // Title rows return before the selection loop, so a header can never become selected.
            if (data.getItemType() == 0) {
                return;
            }

            if (data.getItemType() == 2) {
                LiveRoomPackageInfoBean.EffectListDTO effectListDTO = data.getEffectListDTO();

                // Only entrance-effect rows (type 2) fetch a preview, and only when both the
                // effect and its preview info are present.
                if (effectListDTO != null) {
                    LiveRoomPackageInfoBean.EffectListDTO.PreviewInfoDTO previewInfo =
                            effectListDTO.getPreviewInfo();
                    if (previewInfo != null) {
                        String previewStr = previewInfo.getPreviewResource();
                        LivePreviewDownloader.getInstance().download(previewStr);
                    }
                }
            }
        }

        // lastPosition stays 0 when no row was selected, so the first selection also redraws
        // position 0.
        int lastPosition = 0;
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).isSelect()) {
                itemList.get(i).setSelect(false);
                lastPosition = i;
                break;
            }
        }
        if (position < itemList.size()) itemList.get(position).setSelect(true);
        // Tapping the already selected row clears and sets the same flag, so no redraw is needed.
        if (position != lastPosition) {
            adapter.notifyItemChanged(lastPosition);
            adapter.notifyItemChanged(position);
        }

        // Kept so setData can restore the mark at the same index after a refresh.
        selectedPosition = position;

        // Vehicle rows (type 10) go straight to onPreviewClick, with the adapter position as the
        // section.
        if (position < itemList.size()
                && itemList.get(position).getItemType() == 10) {
            onPreviewClick(itemList.get(position).getItemType(), position, itemList.get(position));
        }
    }

    /**
     * The back view only hides the panel; hide also asks the listener to refresh packages.
     */
    private void onBackClick(View view) {
        hide();
    }

    /**
     * Drops the references that outlive the view: the outer listener, the running countdown and
     * the gift board controller. After this, relayed callbacks and tick refreshes do nothing until
     * setData and setLiveSendGiftHelper supply new ones.
     */
    private void onDestroy() {
        this.listener = null;
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        this.liveSendGiftHelper = null;
    }

    /**
     * Starts one shared per-second timer for every time-limited gift rather than one per row. It
     * runs for the longest remaining time and passes each tick to onCountdownTick, together with
     * the first and last row positions that hold a running countdown gift.
     */
    private void startCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        // For example, remaining times 5 and 30 give maxCountdown 30; with no countdown gifts it
        // stays 0 and the method returns below.
        long maxCountdown = 0;
        if (countdownTimes.size() > 0) {
            for (int i = 0; i < countdownTimes.size(); i++) {
                if (countdownTimes.get(i) > maxCountdown) {
                    maxCountdown = countdownTimes.get(i);
                }
            }
        }

        if (itemList == null || itemList.size() <= 0 || maxCountdown <= 0) {
            return;
        }

        int startIndex = -1;
        int endIndex = -1;
        // Only type 1 rows with a non-null gift bean are scanned, and a row counts only when its
        // gift has a countdown with time left.
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).getItemType() == 1
                    && ObjectUtils.isNotNull(itemList.get(i).getGiftListDTO())) {
                GiftBean giftBean = itemList.get(i).getGiftListDTO();
                if (giftBean != null && giftBean.isCountdown() && giftBean.getRemainTime() > 0) {
                    if (startIndex == -1) {
                        startIndex = i;
                    }
                    endIndex = i;
                }
            }
        }
        // No row has a running countdown, so no timer is started.
        if (startIndex < 0) {
            return;
        }

        int finalStartIndex = startIndex;
        int finalEndIndex = endIndex;
        // intervalRange(1, max, 0, 1s) emits 1, 2, … max, the first at once and then one per
        // second; for max 30 the last tick, 30, comes about 29 seconds after subscribing. Ticks
        // are observed on the main thread because they touch the adapter.
        countdownDisposable =
                Observable.intervalRange(1, maxCountdown, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(
                                given ->
                                        onCountdownTick(
                                                finalStartIndex, finalEndIndex, given))
                        .doOnComplete(() -> onCountdownFinished())
                        .subscribe();
    }

    /**
     * A tick equal to one of the collected remaining times means a gift just ran out, so the gift
     * board controller is refreshed; with times 5 and 30 that happens at ticks 5 and 30 only.
     */
    private void onCountdownTick(int startIndex, int endIndex, Long aLong) {
        updateCountdownItems(startIndex, endIndex, aLong);
        if (countdownTimes.contains(aLong)) {
            GiftBoardController helper = liveSendGiftHelper;
            if (helper != null) helper.refresh();
        }
    }

    private static void onCountdownFinished() {
    }

    /**
     * Sets each countdown gift's current remaining time to its original remaining time minus the
     * tick count, and redraws the countdown rows only when the formatted text would change. For
     * remainTime 90 at tick 10 the current value becomes 80, and the rows are redrawn if 80
     * formats differently from the text already shown.
     */
    private void updateCountdownItems(int startIndex, int endIndex, long aLong) {
        if (startIndex < 0 || endIndex < 0 || startIndex > endIndex) {
            return;
        }
        try {
            if (adapter == null || adapter.getData().size() <= startIndex) {
                return;
            }

            List<LiveRoomPackageInfoBean> dataList = adapter.getData();

            boolean needUpdate = false;
            for (int i = 0; i < dataList.size(); i++) {
                // Rows after the last countdown row cannot change, so the scan stops there.
                if (i > endIndex) {
                    break;
                }
                if (dataList.get(i).getItemType() == 1) {
                    if (ObjectUtils.isNotNull(itemList.get(i).getGiftListDTO())) {
                        GiftBean giftBean = dataList.get(i).getGiftListDTO();
                        if (giftBean != null && giftBean.isCountdown()) {
                            long curRemainTime = giftBean.getRemainTime() - aLong;
                            giftBean.setCurRemainTime(curRemainTime);
                            // A row with no shown left-time text never triggers a redraw here.
                            if (!TextUtils.isEmpty(dataList.get(i).getCurShowLeftTime())) {
                                if (!TextUtils.equals(
                                        dataList.get(i).getCurShowLeftTime(),
                                        LiveTimeUtils.formatLeftTimeCeil(giftBean.getCurRemainTime()))) {
                                    needUpdate = true;
                                }
                            }
                        }
                    }
                }
            }

            if (needUpdate) {
                // Clamps the end to the last adapter position. A single countdown row gets one
                // notifyItemChanged; otherwise the whole span is redrawn, so start 3 and end 7
                // redraw 5 rows from 3.
                int finalEndPosition = Math.min(endIndex, adapter.getData().size() - 1);
                int itemFirstCompletelyVisiblePosition = Math.min(finalEndPosition, startIndex);
                if (itemFirstCompletelyVisiblePosition == finalEndPosition) {
                    adapter.notifyItemChanged(itemFirstCompletelyVisiblePosition);
                } else {
                    if (adapter.getData().size() > finalEndPosition) {
                        adapter.notifyItemRangeChanged(
                                itemFirstCompletelyVisiblePosition,
                                finalEndPosition - itemFirstCompletelyVisiblePosition + 1);
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Runs only once this view has been added as an observer to a lifecycle; ON_DESTROY releases
     * resources and other events are ignored.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
        }
    }

    /**
     * Returns the same reference used with WeakRefStack, so callers can match this view by
     * identity.
     */
    public WeakReference<Updatable> getWeakReference() {
        return this.selfReference;
    }

    /**
     * Records a page visit with the tracker and, if a gift board controller is set, binds it to
     * this view through the weak reference.
     */
    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisit(11021, 3, EventParamsBuilder.create().build("page_gift_visit", 3));
        GiftBoardController helper = this.liveSendGiftHelper;
        if (helper != null) {
            helper.bindActivity(selfReference);
        }
    }

    /**
     * Registers the panel in WeakRefStack, then slides it over 300 ms from its off-screen position
     * to translationX 0.
     */
    public void show() {
        isShowing = true;
        WeakRefStack.getInstance().add(selfReference);
        setVisibility(VISIBLE);
        showAnimator.setDuration(300);
        showAnimator.start();
    }

    /**
     * Unregisters from WeakRefStack and slides the panel right by the screen width over 300 ms. It
     * then asks the listener to refresh its package data, and the view stays visible, only moved
     * off-screen.
     */
    public void hide() {
        isShowing = false;
        WeakRefStack.getInstance().remove(selfReference, false);
        setVisibility(VISIBLE);
        hideAnimator.setDuration(300);
        hideAnimator.start();

        PackageActionListener listener = this.listener;
        if (listener != null) listener.onPackageRefresh();
    }

    /**
     * Rebuilds itemList on every call: one empty-hint row when all ten source lists are empty,
     * otherwise a title row (type 0) before each non-empty section, followed by one row per entry.
     * Sections come in a fixed order: gifts and packages, vehicles, entrance effects, avatar
     * frames, chat bubbles, medals, mini bios, room tags and room backgrounds. It also stores the
     * listener, collects gift countdown times, pushes the list to the adapter and restarts the
     * countdown.
     */
    public void setData(LiveRoomPackageInfoBean data, PackageActionListener listener) {
        this.listener = listener;
        itemList.clear();
        // Cleared together with itemList, so countdown times from an earlier call cannot lengthen
        // the new timer.
        countdownTimes.clear();
        List<LiveRoomPackageInfoBean.PackageListDTO> packages = data.getPackageList();
        List<GiftBean> gifts = data.getGiftList();
        List<LiveRoomPackageInfoBean.EffectListDTO> entrants = data.getEffectList();
        List<LiveRoomPackageInfoBean.AvatarListDTO> avatars = data.getAvatarList();
        List<LiveRoomPackageInfoBean.BubbleListDTO> bubbles = data.getBubbleList();
        List<LiveRoomPackageInfoBean.CommonPackageItemBean> medals = data.getMedalList();
        List<LiveRoomPackageInfoBean.CommonPackageItemBean> miniBios = data.getCardFrameList();
        List<LiveRoomPackageInfoBean.CommonPackageItemBean> roomTags = data.getRoomTagList();
        List<LiveRoomBackgroundBean> roomBackgrounds = data.getBackgroundList();
        List<LiveRoomPackageInfoBean.CommonPackageItemBean> vehicles = data.getVehicleList();

        if (ObjectUtils.isEmpty(packages) &&
                ObjectUtils.isEmpty(gifts) &&
                ObjectUtils.isEmpty(entrants) &&
                ObjectUtils.isEmpty(avatars) &&
                ObjectUtils.isEmpty(bubbles) &&
                ObjectUtils.isEmpty(vehicles) &&
                ObjectUtils.isEmpty(medals) &&
                ObjectUtils.isEmpty(miniBios) &&
                ObjectUtils.isEmpty(roomTags) &&
                ObjectUtils.isEmpty(roomBackgrounds)) {
            // Type 5 is the empty hint, which spans the full row.
            itemList.add(
                    new LiveRoomPackageInfoBean()
                            .setItemType(5));
        }

        // Packages and gifts share one header; package rows come before gift rows, and both are
        // type 1.
        if (ObjectUtils.isNotEmpty(packages) || ObjectUtils.isNotEmpty(gifts)) {
            itemList.add(
                    new LiveRoomPackageInfoBean()
                            .setTitle(giftsPackageTitle)
                            .setItemType(0));
            if (ObjectUtils.isNotEmpty(packages)) {
                for (LiveRoomPackageInfoBean.PackageListDTO dto : packages) {
                    itemList.add(
                            new LiveRoomPackageInfoBean()
                                    .setItemType(1)
                                    .setPackageListDTO(dto));
                }
            }
            if (ObjectUtils.isNotEmpty(gifts)) {
                for (GiftBean dto : gifts) {
                    itemList.add(
                            new LiveRoomPackageInfoBean()
                                    .setItemType(1)
                                    .setGiftListDTO(dto));
                    // Each distinct positive remaining time is kept once, so two gifts with 60
                    // seconds left add a single 60.
                    if (dto != null && dto.isCountdown() && dto.getRemainTime() > 0) {
                        long countdown = dto.getRemainTime();
                        if (!countdownTimes.contains(countdown)) {
                            countdownTimes.add(countdown);
                        }
                    }
                }
            }
        }

        if (ObjectUtils.isNotEmpty(vehicles)) {
            itemList.add(
                    new LiveRoomPackageInfoBean()
                            .setTitle(vehicleTitle)
                            .setItemType(0));
            for (LiveRoomPackageInfoBean.CommonPackageItemBean dto : vehicles) {
                // Vehicle rows are type 10, which onItemClick turns into a preview request.
                itemList.add(
                        new LiveRoomPackageInfoBean()
                                .setItemType(10)
                                .setVehicleItemBean(dto));
            }
        }

        if (ObjectUtils.isNotEmpty(entrants)) {
            itemList.add(
                    new LiveRoomPackageInfoBean()
                            .setTitle(entranceEffectTitle)
                            .setItemType(0));

            for (LiveRoomPackageInfoBean.EffectListDTO dto : entrants) {
                itemList.add(
                        new LiveRoomPackageInfoBean()
                                .setItemType(2)
                                .setEffectListDTO(dto));
            }
        }

        if (ObjectUtils.isNotEmpty(avatars)) {
            itemList.add(
                    new LiveRoomPackageInfoBean()
                            .setTitle(avatarFrameTitle)
                            .setItemType(0));

            for (LiveRoomPackageInfoBean.AvatarListDTO dto : avatars) {
                itemList.add(
                        new LiveRoomPackageInfoBean()
                                .setItemType(3)
                                .setAvatarListDTO(dto));
            }
        }

        if (ObjectUtils.isNotEmpty(bubbles)) {
            itemList.add(
                    new LiveRoomPackageInfoBean()
                            .setTitle(chatBubbleTitle)
                            .setItemType(0));

            for (LiveRoomPackageInfoBean.BubbleListDTO dto : bubbles) {
                itemList.add(
                        new LiveRoomPackageInfoBean()
                                .setItemType(4)
                                .setBubbleListDTO(dto));
            }
        }

        if (ObjectUtils.isNotEmpty(medals)) {
            itemList.add(
                    new LiveRoomPackageInfoBean()
                            .setTitle(medalTitle)
                            .setItemType(0));

            for (LiveRoomPackageInfoBean.CommonPackageItemBean dto : medals) {
                itemList.add(
                        new LiveRoomPackageInfoBean()
                                .setItemType(6)
                                .setMedalItemBean(dto));
            }
        }

        if (ObjectUtils.isNotEmpty(miniBios)) {
            itemList.add(
                    new LiveRoomPackageInfoBean()
                            .setTitle(miniBioTitle)
                            .setItemType(0));

            for (LiveRoomPackageInfoBean.CommonPackageItemBean dto : miniBios) {
                itemList.add(
                        new LiveRoomPackageInfoBean()
                                .setItemType(7)
                                .setMiniBioItemBean(dto));
            }
        }

        if (ObjectUtils.isNotEmpty(roomTags)) {
            itemList.add(
                    new LiveRoomPackageInfoBean()
                            .setTitle(roomTagTitle)
                            .setItemType(0));

            for (LiveRoomPackageInfoBean.CommonPackageItemBean dto : roomTags) {
                itemList.add(
                        new LiveRoomPackageInfoBean()
                                .setItemType(8)
                                .setRoomTagItemBean(dto));
            }
        }

        if (ObjectUtils.isNotEmpty(roomBackgrounds)) {
            itemList.add(
                    new LiveRoomPackageInfoBean()
                            .setTitle(roomBackgroundTitle)
                            .setItemType(0));

            for (LiveRoomBackgroundBean dto : roomBackgrounds) {
                itemList.add(
                        new LiveRoomPackageInfoBean()
                                .setItemType(9)
                                .setRoomBackgroundItemBean(dto));
            }
        }

        if (ObjectUtils.isNotNull(adapter)) {
            // Re-applies the previous selection by index, which can fall on a different entry if
            // the sections changed.
            if (selectedPosition != null) {
                for (int i = 0; i < itemList.size(); i++) {
                    itemList.get(i).setSelect(i == selectedPosition);
                }
            }
            adapter.setList(itemList);
            adapter.notifyItemRangeChanged(0, itemList.size());
            String logMessage = "setData: notifyItemRangeChanged data size  = " + itemList.size();
        }

        // Always called, so a previous timer is disposed even when the new data has no countdown
        // gifts.
        startCountdown();
    }

    /**
     * Relays a selection from the adapter to the outer listener; ignored before setData or after
     * destroy.
     */
    @Override
    public void onGiftPackageSelected(int itemType, int section, LiveRoomPackageInfoBean item) {
        if (listener != null) listener.onGiftPackageSelected(itemType, section, item);
    }

    /**
     * Reached both from adapter callbacks and from onItemClick for vehicle rows.
     */
    @Override
    public void onPreviewClick(int itemType, int section, LiveRoomPackageInfoBean item) {
        if (listener != null) listener.onPreviewClick(itemType, section, item);
    }

    @Override
    public void onPackageLinkClick(int itemType, int section, LiveRoomPackageInfoBean item) {
        if (listener != null) listener.onPackageLinkClick(itemType, section, item);
    }

    @Override
    public void onTakeOffClick(int itemType, int section, LiveRoomPackageInfoBean item, int itemId) {
        if (listener != null) listener.onTakeOffClick(itemType, section, item, itemId);
    }

    @Override
    public void onPutOnClick(int itemType, int section, LiveRoomPackageInfoBean item) {
        if (listener != null) listener.onPutOnClick(itemType, section, item);
    }

    @Override
    public void onSendPackageGift(int itemType, int section, LiveRoomPackageInfoBean item) {
        if (listener != null) listener.onSendPackageGift(itemType, section, item);
    }

    /**
     * Used to refresh the gift board when countdowns end and to bind in onUpdate; cleared on
     * destroy.
     */
    public void setLiveSendGiftHelper(GiftBoardController liveSendGiftHelper) {
        this.liveSendGiftHelper = liveSendGiftHelper;
    }

    /**
     * Reflects the last show or hide call, even while its animation is still running.
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Relays to the listener, the same call hide makes after starting the slide out.
     */
    @Override
    public void onPackageRefresh() {
        if (listener != null) listener.onPackageRefresh();
    }
}
