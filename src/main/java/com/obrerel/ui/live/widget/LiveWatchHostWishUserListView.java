/*
 * Slide-in panel listing the users who helped fulfil a host's wish list, paged 100 at a time from
 * the server, with a rules page and a user count header. The owner calls bind first, which creates
 * the adapter, connects load-more paging and ties the rules view to the fragment lifecycle. It
 * then calls setUserWishlistId and show, which requests page 0 and slides the panel in. Later
 * pages are requested by the adapter's auto load-more with currentPage + 1. Requests go into the
 * CompositeDisposable given to bind, and release disposes it and drops the fragment so late
 * callbacks are ignored.
 */
package com.obrerel.ui.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.LoadMoreFooterView;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.adapter.LiveWatchHostWishUserListAdapter;
import com.obrerel.ui.live.model.LiveWatchHostWishResponseBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import skin.SkinHelper;
import app.live.state.LiveRoomState;

import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveWatchHostWishUserListView extends FrameLayout {
    private RecyclerView recyclerView;
    private ViewStub loadingStub;
    private View loadingView;
    private LiveWatchHostWishUserListAdapter adapter;
    private CompositeDisposable disposable;
    /**
     * Results and the hide-animation callback check that this fragment is still added before
     * touching views; it is null before bind and after release.
     */
    private Fragment lifecycleOwner;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private final int pageSize = 100;
    /**
     * Last page that returned users; it is only updated on a non-empty response, so a failed or
     * empty page is asked for again.
     */
    private int currentPage = 0;
    /**
     * Total reported by the server and shown by setUserCount.
     */
    private int totalCount = 0;
    private String wishlistId;
    private TextView titleView, countView;
    private HostGiftWishRulesView rulesView;

    public LiveWatchHostWishUserListView(@NonNull Context context) {
        this(context, null, 0);
    }

    public LiveWatchHostWishUserListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveWatchHostWishUserListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_watch_host_wish_user_list, this, true);
        initViews();
    }

    private void initViews() {
        // Hiding slides the panel right by one screen width; showing brings translationX back to
        // 0.
        hideAnimator = ObjectAnimator.ofFloat(this, "translationX", UIUtil.getScreenWidth(getContext()));
        showAnimator = ObjectAnimator.ofFloat(this, "translationX", 0);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (lifecycleOwner == null || !lifecycleOwner.isAdded() || lifecycleOwner.isDetached())
                    return;
                setVisibility(GONE);
            }
        });
        // Running the hide animation instantly at construction parks the panel off-screen before
        // the first show. If bind has not happened when it ends, lifecycleOwner is null and the
        // listener returns without setting GONE, so only the translation applies.
        hideAnimator.setDuration(0);
        hideAnimator.start();
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        recyclerView = findViewById(R.id.rv_data);
        recyclerView.setNestedScrollingEnabled(false);
        loadingStub = findViewById(R.id.loading_progressbar_stub);
        titleView = findViewById(R.id.tv_title);
        countView = findViewById(R.id.tv_count);
        rulesView = findViewById(R.id.hg_rules_view);
        findViewById(R.id.iv_rules).setOnClickListener(this::onRulesClick);
    }

    private void onBackClick(View view) {
        hideWithAnimation();
    }

    private void onRulesClick(View view) {
        // Opens the wish-rules route on the live-center host, loading the URL into the rules view
        // before showing it.
        String url = ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=1#/wishTipRule";
        this.rulesView.loadRulesUrl(url);
        this.rulesView.show();
    }

    private void fetchWishUsers(int pageSize, int page) {
        // Only the first page shows the full loading overlay; later pages rely on the adapter's
        // load-more footer.
        if (page == 0) {
            setLoadingLayout(true);
        }
        ApiManager.getMainApi().getWatchHostWishUsers(pageSize, page, LiveRoomState.getInstance().getRoomCode(), wishlistId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveWatchHostWishResponseBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding to the shared composite lets release cancel an in-flight request;
                        // after release the subscription is not tracked.
                        if (disposable != null) {
                            disposable.add(d);
                        }
                    }

                    @Override
                    protected void onDone(BaseResponse<LiveWatchHostWishResponseBean> bean) {
                        // Stops here when the fragment is gone, so no views or adapter are touched
                        // after the screen is torn down.
                        if (lifecycleOwner == null || !lifecycleOwner.isAdded() || lifecycleOwner.isDetached())
                            return;
                        setLoadingLayout(false);
                        // Resets the load-more state so the adapter can ask for another page;
                        // loadMoreEnd below overrides it when no pages remain.
                        adapter.getLoadMoreModule().loadMoreComplete();
                        if (bean != null && bean.isSuccess()) {
                            if (bean.getData() != null && bean.getData().getHelpers() != null && bean.getData().getHelpers().size() > 0) {
                                // Page 0 replaces the list, so reopening with show starts fresh,
                                // while later pages append. With pageSize 100, the next load-more
                                // after a successful page 0 requests page 1.
                                if (page == 0) {
                                    adapter.setList(bean.getData().getHelpers());
                                    setEmptyView();
                                } else {
                                    adapter.addData(bean.getData().getHelpers());
                                }
                                totalCount = bean.getData().getTotal();
                                setUserCount();
                                if (!bean.getData().isHasNextPage())
                                    adapter.getLoadMoreModule().loadMoreEnd(true);
                                currentPage = page;
                            } else {
                                // An empty page ends paging; on page 0 the list is also cleared,
                                // the empty view set and the count reset to 0.
                                adapter.getLoadMoreModule().loadMoreEnd(true);
                                if (page == 0) {
                                    setEmptyView();
                                    adapter.setList(new ArrayList<>());
                                    totalCount = 0;
                                    setUserCount();
                                }
                            }
                        } else {
                            // On an unsuccessful response only page 0 clears the list; a failed
                            // later page leaves the loaded rows as they are.
                            if (page == 0) {
                                setEmptyView();
                                adapter.setList(new ArrayList<>());
                                setUserCount();
                            }
                        }
                    }

                    @Override
                    protected void onException(ResultException exception) {
                        if (lifecycleOwner == null || !lifecycleOwner.isAdded() || lifecycleOwner.isDetached())
                            return;
                        setLoadingLayout(false);
                        // currentPage is unchanged on failure, so the next load-more retries the
                        // same page.
                        adapter.getLoadMoreModule().loadMoreComplete();
                        if (page == 0) {
                            adapter.setList(new ArrayList<>());
                            setUserCount();
                        }
                    }
                });
    }

    private void setLoadingLayout(boolean loading) {
        // A ViewStub can only be inflated once, so the inflated view is cached and skinned on
        // first use.
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(loading ? VISIBLE : GONE);
    }

    public void release() {
        if (disposable != null) {
            // Disposes every subscription in the composite passed to bind, not only this view's
            // requests, and nulls the field so later requests are not tracked.
            disposable.dispose();
            disposable = null;
        }
        lifecycleOwner = null;
    }

    public void hideWithAnimation() {
        hideAnimator.setDuration(300);
        hideAnimator.start();
    }

    /**
     * Must run before show, because results are dropped while no fragment is bound and they go
     * into the adapter created here. Each call builds a new adapter and discards the old list.
     */
    public void bind(CompositeDisposable disposable, Fragment lifecycleOwner) {
        this.disposable = disposable;
        this.lifecycleOwner = lifecycleOwner;
        this.adapter = new LiveWatchHostWishUserListAdapter();
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                fetchWishUsers(pageSize, currentPage + 1);
            }
        });
        recyclerView.setAdapter(this.adapter);
        this.adapter.getLoadMoreModule().setAutoLoadMore(true);
        this.adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreFooterView());
        // Lets the rules view follow the fragment's lifecycle events.
        this.lifecycleOwner.getLifecycle().addObserver(this.rulesView);
    }

    public void show() {
        // Resets paging so the first response replaces any rows left from an earlier opening.
        currentPage = 0;
        fetchWishUsers(pageSize, 0);
        setVisibility(VISIBLE);
        showAnimator.setDuration(300);
        showAnimator.start();
    }

    public void setEmptyView() {
        // A new empty layout is inflated on each call; the adapter displays it only while its list
        // is empty.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_live_management, null, false);
        ImageView ivEmpty = emptyView.findViewById(R.id.iv_empty);
        TextView tvTips = (TextView) emptyView.findViewById(R.id.tv_tips);
        tvTips.setText(R.string.live_host_gift_wish_helpers_empty);
        ivEmpty.setImageResource(R.drawable.icon_live_host_wish_gift_user_empty);
        adapter.setEmptyView(emptyView);
    }

    public void setUserCount() {
        if (this.countView != null) {
            // The total is passed as a string into the count template.
            this.countView.setText(
                    String.format(getContext().getString(R.string.live_host_gift_wish_full_wish_people_count), String.valueOf(totalCount)));
        }
    }

    /**
     * Must be set before show, since each request sends it together with the current room code.
     */
    public void setUserWishlistId(String wishlistId) {
        this.wishlistId = wishlistId;
    }
}
