/*
 * Slide-in panel that lists a fans club's members for the host held in lantaRen, with a separate
 * card for the viewer's own entry. It starts off-screen to the right. show() slides it in over 300
 * ms. When that ends with no members listed, it shows the loading view and requests the list.
 * hide() slides it back out. Responses go through bindMemberInfo into a header, member rows and,
 * past 100 members, a footer. The first owner info also installs the scroll listener that tucks
 * the card away. The back-button subscription and every request share one CompositeDisposable,
 * disposed on the lifecycle's ON_DESTROY.
 */
package com.obrerel.ui.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import clicks.ViewClicks;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.adapter.FansMemberListAdapter;
import com.obrerel.ui.live.model.FanMemberInfo;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.util.DisplayUtils;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 粉丝团成员列表
 */
public class FansMemberListView extends ConstraintLayout implements LifecycleEventObserver, Updatable {
    private final Context context;
    /**
     * One WeakReference is created in the constructor and passed to WeakRefStack both when showing
     * and when hiding.
     */
    protected WeakReference selfRef;
    /**
     * Holds the back-click subscription and each member request. onDestroy disposes it, and after
     * that RxJava disposes anything added to it immediately.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Guards addScrollListener so that repeated responses do not stack several listeners on the
     * RecyclerView.
     */
    private boolean scrollListenerAdded = false;
    private FansClubMineView mineView;//我的信息
    /**
     * True while the card sits at translationY 0, and false once the scroll listener has pushed it
     * down by its height. Only the scroll listener changes it.
     */
    private boolean mineExpanded = true;
    private FansMemberListAdapter memberAdapter;//粉丝团成员列表适配器
    /**
     * Set by setData. Its host user id is the request key, so until it is set loadFanMembers only
     * hides loading.
     */
    private LantaRenBean.LantaRen lantaRen;

    /**
     * Both animators drive this view's translationX: hide moves it to the screen width, fully off
     * to the right, and show moves it back to 0.
     */
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;

    private TextView clubNameView;
    private ImageView backButton;
    private RecyclerView fansRecyclerView;
    private ViewStub loadingStub;
    private View loadingView;
    private FansMemberListAdapter.FansLevelClickListener fansLevelClickListener;
    private View rootView;

    public FansMemberListView(@NonNull Context context) {
        this(context, null);
    }

    public FansMemberListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansMemberListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.selfRef = new WeakReference<>(this);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        rootView = View.inflate(context, R.layout.layout_live_fans_member_list, this);

        // The screen width is read once here, so the off-screen position is fixed at construction.
        hideAnimator = ObjectAnimator.ofFloat(this, "translationX", UIUtil.getScreenWidth(this.context));
        showAnimator = ObjectAnimator.ofFloat(this, "translationX", 0);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After a bind the list always holds the header item, so a size of 1 means zero
                // members. For example, 3 members give 4 items and only hide loading. Zero
                // members, or nothing bound yet, shows loading and requests again.
                if (memberAdapter.getData().size() > 1) {
                    setLoadingLayout(false);
                } else {
                    setLoadingLayout(true);
                    loadFanMembers();
                }
            }
        });

        // A zero-length run of the hide animation places the panel off-screen immediately, before
        // it is ever shown.
        hideAnimator.setDuration(0L);
        hideAnimator.start();

        initViews();

        bindBackClick();
    }

    private void bindBackClick() {
        // throttleFirst keeps only the first click in each one-second window, so a fast double tap
        // calls hide() once.
        disposables.add(ViewClicks.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onBackClicked));
    }

    private void initViews() {
        loadingStub = rootView.findViewById(R.id.loading_progressbar_stub);
        clubNameView = rootView.findViewById(R.id.tv_fans_club_name);
        backButton = rootView.findViewById(R.id.iv_back);
        fansRecyclerView = rootView.findViewById(R.id.recyclerview);
        mineView = rootView.findViewById(R.id.fansClubMineView);
        mineView.setShown(false);
        mineView.setFansLevelClickListener(this::onFansLevelClick);
        fansRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The spacing is 15 dp, converted to pixels by DisplayUtils.
        fansRecyclerView.addItemDecoration(new SkipFirstBottomSpaceDecoration(DisplayUtils.dpToPx(15.0F)));
        fansRecyclerView.setHasFixedSize(true);
        fansRecyclerView.setNestedScrollingEnabled(false);
        memberAdapter = new FansMemberListAdapter(new ArrayList<>());
        fansRecyclerView.setAdapter(memberAdapter);
        // The empty layout is registered but disabled, so no empty state appears before the first
        // response. onDone and onException enable it.
        memberAdapter.setEmptyView(R.layout.layout_fans_member_empty);
        memberAdapter.setUseEmpty(false);
        memberAdapter.setFansLevelClickListener(this::onAdapterLevelClick);
        // lantaRen is still null during construction, so this call only hides loading. The real
        // request runs when the show animation ends with no members listed.
        loadFanMembers();
    }

    /**
     * Level 1 clicks are forwarded at once and the panel stays open. Any other level first starts
     * hide() and forwards 400 ms later. That is longer than the 300 ms hide animation, so the
     * listener runs once the panel has slid out. Nothing happens while no listener is set.
     */
    private void onAdapterLevelClick(int fansLevel, String userId) {
        if (fansLevelClickListener != null) {
            if (fansLevel == 1) {
                fansLevelClickListener.onLevelClick(fansLevel, userId);
            } else {
                hide();
                backButton.postDelayed(() -> dispatchLevelClickDelayed(fansLevel, userId), 400);
            }
        }
    }

    private void dispatchLevelClickDelayed(int fansLevel, String userId) {
        fansLevelClickListener.onLevelClick(fansLevel, userId);
    }

    /**
     * Same routing as onAdapterLevelClick, for clicks that come from the owner card rather than
     * from a list row.
     */
    private void onFansLevelClick(int fansLevel, String userId) {
        if (fansLevelClickListener != null) {
            if (fansLevel == 1) {
                fansLevelClickListener.onLevelClick(fansLevel, userId);
            } else {
                hide();
                backButton.postDelayed(() -> dispatchLevelClick(fansLevel, userId), 400);
            }
        }
    }

    private void dispatchLevelClick(int fansLevel, String userId) {
        fansLevelClickListener.onLevelClick(fansLevel, userId);
    }

    private void onBackClicked(Object obj) {
        hide();
    }

    /**
     * 加载粉丝团成员内容
     */
    private void loadFanMembers() {
        // Falls back to an empty id when lantaRen or its host info is missing, and the check below
        // turns that into an early return.
        String hostId = "";
        if (lantaRen != null) {
            RoomOnlineUserBean.UserBean info = lantaRen.getHostUserInfo();
            if (info != null) {
                hostId = info.getUserId();
            }
        }
        if (ObjectUtils.isEmpty(hostId)) {
            LogUtil.log("live_tag", "加入粉丝团详情,请求粉丝团成员列表前获取hostId为空");
            setLoadingLayout(false);
            return;
        }
        // The request runs on the io scheduler and results arrive on the main thread. The
        // subscription is added to disposables on subscribe, so onDestroy cancels a request that
        // is still in flight.
        ApiManager.getMainApi().getFanMember(hostId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> disposables.add(d))
                .subscribe(new ApiObserver<BaseResponse<FanMemberInfo>>() {
                    @Override
                    protected void onDone(BaseResponse<FanMemberInfo> response) {
                        setLoadingLayout(false);
                        FanMemberInfo memberInfo = response.getData();
                        // From the first response on, an empty member list shows the empty layout
                        // instead of a blank list.
                        memberAdapter.setUseEmpty(true);
                        if (memberInfo != null) {
                            // A null data body leaves the current rows as they are.
                            bindMemberInfo(memberInfo);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        setLoadingLayout(false);
                        // A failed request still enables the empty layout, and any rows already
                        // shown are kept.
                        memberAdapter.setUseEmpty(true);
                        if (e != null) {
                            LogUtil.log("live_tag", "加入粉丝团详情,请求粉丝团成员列表数据失败" + e.getDesc());
                        }
                    }
                });
    }

    /**
     * 控制加载布局，true-显示加载布局，false-隐藏加载布局
     */
    private void setLoadingLayout(boolean show) {
        // A ViewStub can be inflated only once, so the inflated view is cached and the skin is
        // applied only on that first inflation. Later calls only toggle visibility.
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 绑定粉丝团成员数据
     */
    private void bindMemberInfo(FanMemberInfo memberInfo) {
        FanMemberInfo.OwnerInfo ownerInfo = memberInfo.getOwnerInfo();
        mineView.setData(ownerInfo);
        // The scroll listener only moves mineView, so it is added once, when there is owner info to
        // show.
        if (ObjectUtils.isNotNull(ownerInfo) && !scrollListenerAdded) {
            scrollListenerAdded = true;
            addScrollListener();
        }
        // A null member list keeps the previous rows. A non-null one, even if empty, replaces
        // them.
        List<FanMemberInfo.MemberInfos> infos = memberInfo.getMemberInfos();
        if (infos != null) {
            // The adapter's own backing list is edited in place and then refreshed with
            // notifyDataSetChanged below.
            List<FanMemberInfo.MemberInfos> list = memberAdapter.getData();
            list.clear();

            // Item type 2 is the header that carries the member count. Members use type 0 and the
            // footer uses type 1.
            FanMemberInfo.MemberInfos fansMembers = new FanMemberInfo.MemberInfos();
            fansMembers.setItemType(2);
            fansMembers.setMemberSize(infos.size());
            list.add(fansMembers);//添加成员列表头部Item

            for (int i = 0; i < infos.size(); i++) {
                FanMemberInfo.MemberInfos info = infos.get(i);
                info.setItemType(0);
                list.add(info);
            }
            // The footer is added only above 100 members. So 100 members give 101 items, and 101
            // members give 103: header, 101 rows and footer.
            if (infos.size() > 100) {
                FanMemberInfo.MemberInfos loadMore = new FanMemberInfo.MemberInfos();
                loadMore.setItemType(1);
                list.add(loadMore);//添加列表尾部Item
            }
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 粉丝团列表监听
     */
    private void addScrollListener() {
        fansRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.log("live_tag", "addOnScrollListener IDLE");
                    // The delayed restore is scheduled only if the card is collapsed when
                    // scrolling stops. After 1000 ms it slides back to 0 and is marked expanded.
                    if (ObjectUtils.isNotNull(mineView) && !mineExpanded) {
                        mineView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mineView.animate().translationY(0);
                                mineExpanded = true;
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.log("live_tag", "addOnScrollListener " + dy);
                // Scrolling toward the end (dy > 0) brings the card back. dy < 0 pushes it down
                // by its own height; the dy 0 that RecyclerView reports after a layout pass
                // changes nothing.
                if (dy > 0) {
                    if (ObjectUtils.isNotNull(mineView) && !mineExpanded) {
                        mineView.animate().translationY(0);
                        mineExpanded = true;
                    }
                } else if (dy < 0) {
                    if (ObjectUtils.isNotNull(mineView) && mineExpanded) {
                        // The card moves down by its height as measured at this moment.
                        mineView.animate().translationY(mineView.getHeight());
                        mineExpanded = false;
                    }
                }
            }
        });
    }

    /**
     * 界面销毁时,资源释放
     */
    private void onDestroy() {
        // The isDisposed check means a repeated ON_DESTROY does nothing more.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * 上报统计事件
     */
    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackEvent(11051, 1);
    }

    /**
     * Acts only on ON_DESTROY, and runs only when this view has been added as an observer of a
     * lifecycle.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
        }
    }

    public void setClubName(String name) {
        clubNameView.setText(name);
    }

    /**
     * Only stores the host data. No request is made until the next show animation ends with an
     * empty list.
     */
    public void setData(LantaRenBean.LantaRen lantaRen) {
        this.lantaRen = lantaRen;
    }

    public void setFansLevelClickListener(FansMemberListAdapter.FansLevelClickListener listener) {
        this.fansLevelClickListener = listener;
    }

    public void show() {
        // Disabling the empty layout and refreshing keeps it from showing while a new load may
        // start. loadFanMembers enables it again when the request completes.
        memberAdapter.setUseEmpty(false);
        memberAdapter.notifyDataSetChanged();
        WeakRefStack.getInstance().add(selfRef);
        setVisibility(VISIBLE);
        showAnimator.setDuration(300L);
        showAnimator.start();
    }

    /**
     * The panel stays VISIBLE and is moved off-screen by translation over 300 ms. Any loading view
     * is hidden first.
     */
    public void hide() {
        WeakRefStack.getInstance().remove(selfRef, false);
        setLoadingLayout(false);
        setVisibility(VISIBLE);
        hideAnimator.setDuration(300L);
        hideAnimator.start();
    }
}
