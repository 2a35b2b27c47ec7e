/*
 * Shows one tab of online search results as a paged list of users. requestSearch asks the search
 * API for a page using the query, item type and a source tag taken from searchSrc. loadItems and
 * parseItems turn the JSON into GroupDetail objects on an IO thread, and applyItems then merges
 * them into the PagedListState on the main thread and updates the adapter and load-more footer.
 * Page 0 drives the loading spinner and the empty or error layout, while later pages come from the
 * adapter's load-more listener. The root view is built once and reused, and onDestroy cancels
 * pending work and drops views and state.
 */
package com.obrerel.ui.search.fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.EvlTracker;
import app.animation.LoadingWaveAnimator;
import app.image.ImageLoader;

import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.LoadMoreFooterView;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.model.GroupDetail;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.PagedListState;
import com.obrerel.ui.search.BPEmptyLayout;
import com.obrerel.ui.search.activity.OnLineSearchMainActivity;
import com.obrerel.ui.search.adapter.SearchUserAdapter;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtil;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.obrerel.util.trackpoint.TrackPointMultiAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;



import skin.SkinHelper;

public class OnLineSearchChildFragment extends BaseEventFragment implements View.OnClickListener {

    /**
     * Set once in initView to a SearchUserAdapter; the rest of the code uses this base type and
     * casts where it needs tracking or follow features.
     */
    private BaseQuickAdapter adapter; // Using BaseQuickAdapter as base class
    /**
     * Set in onAttach by casting the host context, so the host must be a BaseActivity; used for
     * the layout manager, strings and context-validity checks.
     */
    private BaseActivity activity;
    private String itemType;

    private View rootView;
    private View loadingView;
    private RecyclerView recyclerView;
    /**
     * Both stubs are found in initView and inflated lazily, the first time their views are shown.
     */
    private ViewStub noResultStub;
    private ViewStub loadingStub;
    private String searchSrc;
    private String trackSource;
    private BPEmptyLayout emptyLayout;
    /**
     * Sent as the page size of each request; userCache is built from this field when the fragment
     * is constructed, so changing it later affects only requests.
     */
    public int pageSize = 20;
    private boolean suggestResults = true;
    /**
     * Replaced by each loadItems call and disposed in onDestroy, so a parse still running cannot
     * update a destroyed fragment.
     */
    private Disposable requestDisposable;//异步处理列表item单个数据

    private CountDownTimer countDownTimer;

    /**
     * Copied from searchSrc in initView and used as the prefix of the adapter's "USERS" tracking
     * name.
     */
    public String trackPrefix = null;
    /**
     * Holds API subscriptions; requestSearch clears it before each call, which cancels any request
     * still in flight.
     */
    private CompositeDisposable disposables5;

    private String searchContent;
    private SearchTabsFragment callback;
    public String lastKeyword = null;
    /**
     * onResume reports a tab visit only when this is non-empty.
     */
    public String searchId = "";

    /**
     * The loading view is inflated from its stub on the first call and then only has its
     * visibility toggled.
     */
    private void showLoading(boolean show) {
        if (loadingView == null) {
            if (loadingStub == null) {
                if (this.rootView != null) {
                    loadingStub = this.rootView.findViewById(R.id.loading_progressbar_stub);
                }
            }
            if (loadingStub != null) {
                loadingView = loadingStub.inflate();
            }
            SkinHelper.getInstance().applySkin(loadingView);
        }
        if (loadingView != null) {
            // INVISIBLE rather than GONE keeps the spinner's layout space.
            loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Codes: -1 hides the layout, 2 means no results, 1 no network with an enabled refresh button,
     * 3 server unstable with a disabled countdown button, 4 server unstable with no button. Any
     * other code shows the layout with whatever it was last set to.
     */
    private void showEmptyState(int errCode) {
        if (errCode == -1) {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
            return;
        }

        if (emptyLayout == null) {
            // Needs noResultStub, which initView sets; the stub is inflated once and the layout
            // reused.
            emptyLayout = (BPEmptyLayout) noResultStub.inflate();
        }
        emptyLayout.setVisibility(View.VISIBLE);
        switch (errCode) {
            case 2:
                emptyLayout.setEmptyImageVisibility(View.INVISIBLE)
                        .setTipTitleRes(R.string.no_result)
                        .setTipTitleColor(SkinAttribute.textColor3)
                        .setTipHintText(null)
                        .setNoResultButton(null, false, null);
                break;
            case 1:
                emptyLayout.setEmptyImageVisibility(View.VISIBLE).setTipTitleRes(R.string.no_internet_connection)
                        .setTipTitleColor(SkinAttribute.textColor2)
                        .setTipHintRes(R.string.turn_data_or_wifi)
                        .setTipHintColor(SkinAttribute.textColor3)
                        .setNoResultButton(activity.getString(R.string.refresh), true, this);
                ToastUtil.showNetworkSettingBar(getHostActivity());
                break;
            case 3:
                emptyLayout.setEmptyImageVisibility(View.VISIBLE).setTipTitleRes(R.string.online_search_server_unstable)
                        .setTipTitleColor(SkinAttribute.textColor2)
                        .setTipHintText(null)
                        .setNoResultButton(5 + getString(R.string.s) + " " + getString(R.string.refresh), false, this);
                startCountdown();
                break;
            case 4:
                emptyLayout.setEmptyImageVisibility(View.VISIBLE).setTipTitleRes(R.string.online_search_server_unstable)
                        .setTipTitleColor(SkinAttribute.textColor2)
                        .setTipHintText(null)
                        .setNoResultButton(null, false, null);
                break;
        }

    }

    /**
     * Load-more asks for the page numbered by the cache's page count while the cache has not
     * reached its end. Once the end is reached, or after onDestroy has nulled the cache, it marks
     * the list as finished.
     */
    private void initLoadMore() {
        if (adapter == null)
            return;
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreFooterView());
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (userCache != null && !userCache.isEndReached())
                    requestSearch(userCache.getPageCount());
                else {
                    if (adapter.getLoadMoreModule() != null)
                        adapter.getLoadMoreModule().loadMoreEnd(true);

                }
            }
        });
    }

    /**
     * The timer is created once and reused, and start() restarts it from 5 seconds each time code
     * 3 is shown.
     */
    private void startCountdown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(5000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Integer division rounds down, so the +1 makes the label count down from 5.
                    // For example, 4990 ms left gives 4 + 1 = 5, and 1200 ms left gives 1 + 1 = 2.
                    int countdownTime = (int) (millisUntilFinished / 1000) + 1;
                    emptyLayout.setBtnNoResultText(countdownTime + getString(R.string.s) + " " + getString(R.string.refresh));
                }

                public void onFinish() {
                    emptyLayout.setBtnNoResultText(getString(R.string.refresh));
                    emptyLayout.setBtnNoResultEnabled(true);
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * Holds all loaded pages; initView hands its item list to the adapter, and onDestroy sets it
     * to null.
     */
    private PagedListState userCache = new PagedListState(pageSize);

    /**
     * A null response is ignored. Parsing runs on the IO scheduler and the result is applied on
     * the main thread. A parse error on a later page marks load-more as failed, while an error on
     * page 0 changes nothing on screen.
     */
    private void loadItems(int page, JsonObject object) {
        if (object == null) return;
        requestDisposable = Observable.create(emitter ->
                        parseItems(object, page, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> applyItems(page, (List) it), throwable -> {
                    if (page != 0 && adapter != null)
                        adapter.getLoadMoreModule().loadMoreFail();
                });
    }

    private void initView(View root, boolean loadData) {
        // Mirrors the whole view for right-to-left layouts by rotating it around the Y axis; the
        // check stops a reused root that is already rotated from flipping back.
        if (CommonUtils.isActivityRtl() && root.getRotationY() < 1)
            root.setRotationY(180);
        trackPrefix = searchSrc;
        recyclerView = root.findViewById(R.id.pull_to_refresh_listview);
        noResultStub = root.findViewById(R.id.vs_no_result);
        loadingStub = root.findViewById(R.id.loading_progressbar_stub);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        disposables5 = new CompositeDisposable();

        // The adapter starts on the cache's item list, so it must be created after userCache.
        adapter = new SearchUserAdapter(userCache.getItems());
        ((SearchUserAdapter) adapter).observeFollowLiveEvent(this);
        recyclerView.setAdapter(adapter);
        ((TrackPointAdapter) adapter).initTrackPointData(recyclerView, trackPrefix + "USERS", null, searchContent, true);

        initLoadMore();
        // With is_init_data set, the first search starts as soon as the view is built instead of
        // waiting for the fragment to be shown.
        if (loadData)
            onFragmentShow();
    }

    /**
     * This runs off the main thread. It expects "items" to hold an array of GroupDetail. On page 0
     * the cache is cleared in applyItems, on the main thread.
     */
    private void parseItems(JsonObject object, int page, ObservableEmitter emitter) {
        // A missing or non-array "items" makes these calls throw; Observable.create passes the
        // exception to the error handler in loadItems.
        JsonElement jsonElements = object.get("items");
        JsonArray asJsonArray = jsonElements.getAsJsonArray();
        // Gson builds a raw list of GroupDetail, and applyItems uses only the first element's
        // people list.
        List list = new Gson().fromJson(asJsonArray, new TypeToken<List<GroupDetail>>() {
        }.getType());
        emitter.onNext(list);
        emitter.onComplete();
    }

    /**
     * Page 0 resets the cache first, so a new search replaces the old results. An empty or null
     * list is still recorded as a page with no people.
     */
    private void applyItems(int page, List it) {
        if (page == 0)
            userCache.reset();
        if (it != null && it.size() > 0)
            userCache.addPage(page, ((GroupDetail) it.get(0)).getPeopleList());
        else
            userCache.addPage(page, null);
        // On page 0, an empty cache shows the no-results layout (code 2); otherwise any error
        // layout is hidden and the adapter list is replaced.
        if (page == 0) {
            if (userCache.getTotalCount() == 0)
                showEmptyState(2);
            else
                showEmptyState(-1);
            adapter.setList(userCache.getItems());
        } else {
            if (userCache.getItems() != null) {
                adapter.addData(userCache.getItems());
            }
            // Later pages append to the adapter and then release the load-more footer.
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        // Checked after both branches, so a short first page also closes load-more.
        if (userCache.isEndReached()) {
            adapter.getLoadMoreModule().loadMoreEnd(true);
        }
    }

    /** The result list's adapter, or null before the first search. */
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    /**
     * The callback is told to switch to tab "0" after a first page loads, and is cleared in
     * onDestroy.
     */
    public void setListener(SearchTabsFragment listener) {
        this.callback = listener;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void onFragmentShow() {
        // needsLoad makes only the first show start a search; once it is cleared, later shows keep
        // the results already loaded.
        if (needsLoad) {
            needsLoad = false;
            requestSearch(0);
        }
    }

    @Override
    public void setTrackPointActive(boolean active) {
        // A null adapter matches neither type, so nothing happens before initView.
        if (adapter instanceof TrackPointAdapter)
            ((TrackPointAdapter) adapter).resetTrackView(active);
        else if (adapter instanceof TrackPointMultiAdapter)
            ((TrackPointMultiAdapter) adapter).resetTrackView(active);
    }

    @Override
    public void setTrackPointUserVisible(boolean visible) {
        if (adapter != null) {
            if (adapter instanceof TrackPointAdapter)
                ((TrackPointAdapter) adapter).checkVisibility(visible);
            else if (adapter instanceof TrackPointMultiAdapter)
                ((TrackPointMultiAdapter) adapter).checkVisibility(visible);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Marks the list as visible before turning tracking off.
        setTrackPointUserVisible(true);
        setTrackPointActive(false);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onClick(View v) {
        // The retry button reruns the search through the host activity, but only when the host is
        // OnLineSearchMainActivity.
        if (v.getId() == R.id.btn_no_result) {
            if (activity instanceof OnLineSearchMainActivity) {
                ((OnLineSearchMainActivity) activity).performSearch();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read and the view is built only on the first call; later calls return the
        // same root.
        if (rootView == null) {
            Bundle args = getArguments();
            boolean loadData = false;
            if (args != null) {
                searchContent = args.getString("searchContent", "");
                loadData = args.getBoolean("is_init_data", false);
                itemType = args.getString("itemType", "");
                searchSrc = args.getString("searchSrc", "");
                suggestResults = args.getBoolean("is_suggest_results", true);
            }
            rootView = inflater.inflate(R.layout.online_search_child_fragment, container, false);
            SkinHelper.getInstance().applySkin(rootView);
            initView(rootView, loadData);
        } else {
            // A view can have only one parent, so the reused root is detached from its old
            // container before it is returned to be attached again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);//先把root从parent中移除
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoadingWaveAnimator.stopWaveView(loadingView);
        if (disposables5 != null) {
            disposables5.clear();
        }
        // Disposing the parse here keeps applyItems from running after userCache has been set to
        // null below.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        if (recyclerView != null) {
            // Any exception from removing the listeners is swallowed so the rest of the cleanup
            // still runs.
            try {
                recyclerView.removeOnChildAttachStateChangeListener(attachListener);
                recyclerView.removeOnScrollListener(scrollListener);
                recyclerView.clearOnScrollListeners();
                recyclerView.clearOnChildAttachStateChangeListeners();
            } catch (Exception exception) {
            }
        }
        scrollListener = null;
        attachListener = null;

        if (adapter != null) {
            if (adapter instanceof TrackPointAdapter)
                ((TrackPointAdapter) adapter).clearTrackPointAllViewsData();
            else if (adapter instanceof TrackPointMultiAdapter)
                ((TrackPointMultiAdapter) adapter).clearTrackPointAllViewsData();
        }
        if (callback != null) {
            callback = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        // After this, the load-more listener sees a null cache and only marks the end.
        userCache = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        String key = "";
        if (TextUtils.equals(searchSrc, "ENTERSEARCH")) {
            key = "SEARCH_E_$";
        } else if (TextUtils.equals(searchSrc, "RECOMMENDEDSEARCH")) {
            key = "SEARCH_I_$";
        } else if (TextUtils.equals(searchSrc, "RECENTSEARCH")) {
            key = "SEARCH_R_$";
        }

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(searchId)) {
            String str = key.replace("$", searchId);
            String[] strArr = {str};
            EvlTracker.getInstance().trackEvent("SEARCH_TAB_VISIT", strArr);
        }
    }

    /**
     * Pauses image loading while the list settles from a fling and resumes it while the user drags
     * or the list is idle.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                ImageLoader.resumeRequests2(recyclerView.getContext());
            } else {
                ImageLoader.pauseRequests2(recyclerView.getContext());
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Package-private flag that starts true; onFragmentShow clears it on the first load.
     */
    boolean needsLoad = true;
    private RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {

                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    int position = recyclerView.getChildAdapterPosition(view);
                }
            };

    /**
     * Page 0 shows the spinner and hides any error layout before the request is made; later pages
     * leave the screen as it is.
     */
    public void requestSearch(int page) {
        if (page == 0) {
            showLoading(true);
            showEmptyState(-1);
        }
        if (disposables5 != null) {
            disposables5.clear();
        }

        // When searchSrc matches none of these, trackSource keeps its previous value, which is
        // null on the first request.
        if ("RECOMMENDEDSEARCH".equals(searchSrc)) {
            trackSource = "Search_I";
        } else if ("RECENTSEARCH".equals(searchSrc)) {
            trackSource = "Search_R";
        } else if ("ENTERSEARCH".equals(searchSrc)) {
            trackSource = "Search_E";
        }

        // The current session id is put into event data, serialised to JSON, encrypted, and sent
        // as the ph parameter.
        EvtData evtData = new EvtData();
        evtData.setActSessionId(MusicApplication.getInstance().getSessionId());
        String ph = EncryptUtil.encrypt(evtData.toJson());

        ApiManager.getSearchApi().searchItems(page, pageSize, searchContent, itemType, "USER", "F", suggestResults, ph, trackSource).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {

                    protected void handleSuccess(JsonObject object) {
                        // Drops the response if the fragment is no longer added or its activity
                        // context is invalid.
                        if (!isAdded() || ImageLoader.isContextInvalid(activity))
                            return;
                        // A first page hides the spinner and tells the callback to select tab "0"
                        // before the items are parsed.
                        if (page == 0) {
                            showLoading(false);
                            showEmptyState(-1);
                            if (callback != null)
                                callback.setCurrentTab(String.valueOf(0));
                        }
                        loadItems(page, object);
                        ExternalEventTracker.reportSearch();
                    }

                    @Override
                    protected void onDone(Object response) {
                        handleSuccess((JsonObject) response);
                    }

                    // Only page 0 errors are shown. A 504 maps to code 3 (countdown retry), 2429
                    // to code 4, and any other error to code 1 (no network); the cache and the
                    // adapter list are emptied first. Errors on later pages are not handled here.
                    @Override
                    protected void onException(ResultException e) {
                        if (!isAdded() || ImageLoader.isContextInvalid(activity))
                            return;
                        if (page == 0) {
                            int code = 1;
                            //Server down
                            if (e.getCode() == 504)
                                code = 3;
                            else if (e.getCode() == 2429)
                                code = 4;
                            else
                                code = 1;
                            userCache.reset();
                            adapter.setList(null);
                            showLoading(false);

                            showEmptyState(code);

                        }
                    }

                    // Adds the subscription to disposables5 so the next requestSearch or onDestroy
                    // can cancel it; this is skipped when the fragment is detached.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (!isAdded() || ImageLoader.isContextInvalid(activity))
                            return;
                        disposables5.add(d);
                    }
                });
    }

}
