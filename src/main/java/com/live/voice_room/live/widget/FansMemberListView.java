/*
 * A panel that slides in from the right to list the fan club members of a room's host, with an
 * owner entry in mineView at the bottom. show() and hide() move it with translationX between 0 and
 * the screen width and add or remove a weak self-reference in WeakRefStack. When the slide-in ends
 * with at most one adapter item, the panel shows the loading stub and calls loadFanMembers. That
 * call needs setData to have supplied a room whose host has a user id, and a success feeds
 * bindFanMemberInfo, which rebuilds the adapter list in place. Level clicks from mineView or from
 * a row close the panel first unless the level is 1.
 */
package com.live.voice_room.live.widget;

import com.blankj.utilcode.util.SizeUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.drarelia.module.room.R;
import com.obrerel.net.ResultException;
import com.live.voice_room.live.model.FanMemberInfo;
import com.obrerel.ui.live.model.bean.BaseResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analytics.Updatable;

import adapter.FansMemberAdapter;

import decoration.SpaceItemDecoration;

import api.ApiService;
import api.ApiObserver;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * 加入粉丝团时的粉丝团成员列表
 */
public class FansMemberListView extends ConstraintLayout implements LifecycleEventObserver, Updatable {
    public final Context context;
    public View rootView;
    public ViewStub loadingStub;
    public View loadingView;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public TextView clubNameView;
    /**
     * Shows the owner entry from each response; it slides down by its own height while the list
     * scrolls and comes back later.
     */
    public FansClubMineView mineView;

    public FansMemberAdapter memberAdapter;
    public ObjectAnimator showAnimator;
    public ObjectAnimator hideAnimator;
    /**
     * Holds the subscriptions passed to it by bindBackClick and by each member request; disposeAll
     * disposes it when the lifecycle reaches ON_DESTROY.
     */
    public final kc.a_2 disposables = new kc.a_2();
    public LantaRenBean.LantaRen lantaRen;
    /**
     * True while mineView sits at translationY 0; the scroll listener flips it each time it slides
     * mineView away or back, so the same animation is not started twice.
     */
    public boolean mineShown = true;
    /**
     * bindFanMemberInfo runs after every successful load, so this flag keeps addScrollListener to
     * a single call per view.
     */
    private boolean scrollListenerAdded = false;


    /**
     * While null, every level click from mineView or a row is ignored.
     */
    public FansMemberAdapter.OnLevelClickListener levelClickListener;



    /**
     * A single reference is made per view, so show() and hide() pass the same object to
     * WeakRefStack.
     */
    public WeakReference<Updatable> selfRef = new WeakReference<>(this);

    public FansMemberListView(Context context) {
        this(context, null);
    }

    public FansMemberListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs inside the constructor, so all child views, animators and the adapter exist
     * before any setter can be called.
     */
    public FansMemberListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }


    public void setClubName(String clubName) {
        clubNameView.setText(clubName);
    }

    public void setFansLevelClickListener(FansMemberAdapter.OnLevelClickListener listener) {
        this.levelClickListener = listener;
    }

    /**
     * For any level other than 1 the panel starts its 300 ms slide-out and the listener fires 400
     * ms later, once the panel is off screen. For example, level 3 calls hide() and then
     * dispatches at 400 ms. Level 1 calls the listener at once and leaves the panel open.
     */
    private void onOwnerLevelClick(int currentLevel, String listSource) {
        if (levelClickListener == null) {
            return;
        }
        if (currentLevel != 1) {
            // 先收起列表，动画结束后再回调
            hide();
            backButton.postDelayed(() -> {
                dispatchOwnerLevelClick(currentLevel, listSource);
            }, 400);
        } else {
            levelClickListener.onLevelClick(currentLevel, listSource);
        }
    }

    private void dispatchOwnerLevelClick(int currentLevel, String listSource) {
        levelClickListener.onLevelClick(currentLevel, listSource);
    }

    /**
     * Level clicks from adapter rows follow the same rule as the owner entry: slide out and
     * dispatch after 400 ms, except level 1, which dispatches at once.
     */
    private void onMemberLevelClick(int currentLevel, String listSource) {
        if (levelClickListener == null) {
            return;
        }
        if (currentLevel != 1) {
            hide();
            backButton.postDelayed(() -> {
                dispatchMemberLevelClick(currentLevel, listSource);
            }, 400);

        } else {
            levelClickListener.onLevelClick(currentLevel, listSource);
        }
    }

    private void dispatchMemberLevelClick(int currentLevel, String listSource) {
        levelClickListener.onLevelClick(currentLevel, listSource);
    }

    /**
     * Load-more is switched off and the list redrawn before the slide-in. The end listener added
     * in initView then decides whether a new request is needed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void show() {
        memberAdapter.setLoadMoreEnabled(false);
        memberAdapter.notifyDataSetChanged();
        WeakRefStack.getInstance().add(selfRef);
        setVisibility(VISIBLE);
        showAnimator.setDuration(300);
        showAnimator.start();
    }

    /**
     * Visibility stays VISIBLE; the panel leaves the screen only through translationX. The loading
     * indicator is turned off first so it does not stay up if the panel closes mid-request.
     */
    public void hide() {
        WeakRefStack.getInstance().remove(selfRef, false);
        setLoadingLayout(false);
        setVisibility(VISIBLE);
        hideAnimator.setDuration(300);
        hideAnimator.start();
    }

    public final void initView(Context context) {
        rootView = inflate(context, R.layout.layout_live_fans_member_list, this);
        // The hidden position is one screen width to the right, and the shown position is
        // translationX 0.
        hideAnimator = ObjectAnimator.ofFloat(this, "translationX",
                ScreenUtils.getScreenWidth());
        showAnimator = ObjectAnimator.ofFloat(this, "translationX", 0f);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The count header alone gives a size of 1, so a list with no members triggers a
                // new request. Two items (header plus one member) or more counts as already
                // loaded.
                if (memberAdapter.getData().size() > 1) {
                    setLoadingLayout(false);
                } else {
                    setLoadingLayout(true);
                    loadFanMembers();
                }
            }
        });
        // A zero-length run moves the panel off screen at once during construction, so it starts
        // hidden without any visible animation.
        hideAnimator.setDuration(0);
        hideAnimator.start();

        bindViews();
        bindBackClick();
    }

    /**
     * The adapter is built on an empty list that bindFanMemberInfo later clears and fills through
     * getData(). The list scrolls vertically with 15 dp spacing and shows the empty layout when it
     * has no items. mineView content stays hidden until data arrives.
     */
    public final void bindViews() {
        loadingStub = rootView.findViewById(R.id.loading_progressbar_stub);
        clubNameView = rootView.findViewById(R.id.tv_fans_club_name);
        backButton = rootView.findViewById(R.id.iv_back);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        mineView = rootView.findViewById(R.id.fansClubMineView);
        mineView.setContentVisible(false);
        mineView.setFansLevelClickListener((currentLevel, listSource) -> {
            onOwnerLevelClick(currentLevel, listSource);
        });
        recyclerView
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(15.0F)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        List<FanMemberInfo.MemberInfos> memberInfoList = new ArrayList<>();
        memberAdapter = new FansMemberAdapter(memberInfoList);
        recyclerView.setAdapter(memberAdapter);
        memberAdapter.setEmptyView(R.layout.layout_fans_member_empty);
        memberAdapter.setLoadMoreEnabled(false);
        memberAdapter.setOnLevelClickListener((currentLevel, listSource) -> {
            onMemberLevelClick(currentLevel, listSource);
        });
        // This runs during construction, before setData, so lantaRen is still null at this point.
        loadFanMembers();
    }

    public final void bindBackClick() {
        // throttleFirst keeps only the first event in each one-second window, so rapid repeats
        // call hide() once.
        disposables.c(e9.a_2.a(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    onBackClicked(o);
                }));
    }

    private void onBackClicked(Object o) throws Exception {
        hide();
    }

    /**
     * The ViewStub can be inflated only once, so the inflated view is kept and reused. The first
     * call inflates the stub even when it only hides it.
     */
    private void setLoadingLayout(boolean show) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
        }
        loadingView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The isDisposed check makes repeated ON_DESTROY events harmless.
     */
    public final void disposeAll() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            disposeAll();
        }
    }

    /**
     * Only stores the room; nothing is reloaded here. The next request happens when a slide-in
     * ends with at most one item.
     */
    public void setData(LantaRenBean.LantaRen room) {
        this.lantaRen = room;
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitByIds(11051, 1);
    }

    /**
     * The host id comes from the room's host user info. If setData was never called, or the host
     * or its id is missing, the id stays empty, the loading indicator is cleared and no request is
     * sent.
     */
    public final void loadFanMembers() {
        String host = "";
        if (lantaRen != null && lantaRen.getHostUserInfo() != null) {
            host = lantaRen.getHostUserInfo().getUserId();
        }
        if (ObjectUtils.isEmpty(host)) {
            LogUtils.i("live_tag", "加入粉丝团详情,请求粉丝团成员列表前获取hostId为空");
            setLoadingLayout(false);
            return;
        }

        // The request runs on the IO scheduler and its result is observed on the main thread, so
        // both callbacks can touch views. Either outcome clears the loading indicator and
        // re-enables load-more, and a response with null data leaves the list as it was.
        ApiService.getInstance().getFanMember(host)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> disposables.c(d))
                .subscribe(new ApiObserver<BaseResponse<FanMemberInfo>>() {
                    @Override
                    public void onDone(BaseResponse<FanMemberInfo> baseResponse) {
                        setLoadingLayout(false);
                        FanMemberInfo data = baseResponse.getData();
                        memberAdapter.setLoadMoreEnabled(true);
                        if (data != null) {
                            bindFanMemberInfo(data);
                        }
                    }

                    @Override
                    public void onException(ResultException e) {
                        setLoadingLayout(false);
                        memberAdapter.setLoadMoreEnabled(true);
                        if (null != e) {
                            LogUtils.i("live_tag", "加入粉丝团详情,请求粉丝团成员列表数据失败" + e.getDesc());
                        }
                    }
                });
    }

    /**
     * Rebuilds the list as a count header (type 2), one row per member (type 0) and, above 100
     * members, a footer (type 1). For example, 120 members give 122 items, while exactly 100 give
     * 101 items and no footer.
     */
    public final void bindFanMemberInfo(FanMemberInfo fanMemberInfo) {
        FanMemberInfo.OwnerInfo ownerInfo = fanMemberInfo.getOwnerInfo();
        mineView.setData(ownerInfo);
        // The scroll listener is added only once an owner entry has actually arrived, since
        // mineView has nothing to hide before that.
        if (ObjectUtils.isNotEmpty(ownerInfo) && !scrollListenerAdded) {
            scrollListenerAdded = true;
            addScrollListener();
        }

        List<FanMemberInfo.MemberInfos> infoList = fanMemberInfo.getMemberInfos();
        if (infoList != null) {
            // The adapter's own backing list is cleared and refilled, and notifyDataSetChanged
            // then redraws it, so no new list is handed to the adapter.
            List<FanMemberInfo.MemberInfos> displayList = memberAdapter.getData();
            displayList.clear();

            // add count info
            FanMemberInfo.MemberInfos countInfo = new FanMemberInfo.MemberInfos();
            countInfo.setItemType(2);
            countInfo.setMemberSize(infoList.size());
            displayList.add(countInfo);

            // add member items
            for (int i = 0; i < infoList.size(); i++) {
                FanMemberInfo.MemberInfos item = infoList.get(i);
                item.setItemType(0);
                displayList.add(item);
            }

            // add footer
            if (infoList.size() > 100) {
                FanMemberInfo.MemberInfos footerInfo = new FanMemberInfo.MemberInfos();
                footerInfo.setItemType(1);
                displayList.add(footerInfo);
            }
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A positive dy brings mineView back to translationY 0, and a negative dy slides it down by
     * its height. When scrolling stops with mineView away, it returns after 1000 ms.
     */
    public final void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtils.i("live_tag", "addOnScrollListener IDLE");
                    if (ObjectUtils.isNotEmpty(mineView) && !mineShown) {
                        mineView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mineView.animate().translationY(0);
                                mineShown = true;
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.i("live_tag", "addOnScrollListener " + dy);
                if (dy > 0) {
                    // 上滑
                    if (ObjectUtils.isNotEmpty(mineView) && !mineShown) {
                        mineView.animate().translationY(0);
                        mineShown = true;
                    }
                } else if (dy < 0) {
                    // 下滑
                    if (ObjectUtils.isNotEmpty(mineView) && mineShown) {
                        mineView.animate().translationY(mineView.getHeight());
                        mineShown = false;
                    }
                }
            }
        });
    }
}
