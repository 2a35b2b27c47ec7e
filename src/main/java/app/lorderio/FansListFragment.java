/*
 * Lists a room's online users in a RecyclerView, with a panel below it for the current user's own
 * entry. newInstance puts the room id and live id into the arguments. initViews reads them, builds
 * the list, adapter and scroll handling, then fetches the users. The request runs on the io
 * scheduler and reports on the main thread. Its result refills rankList, the list the adapter
 * reads, and fills the panel. Tapping a user row forwards that user's id to the listener. The
 * fragment registers with WeakRefStack in initViews and leaves it in onInvisible. onDestroy
 * cancels the request and releases the list.
 */
package app.lorderio;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sheet.BaseFragment2;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.adapter.LiveFansAdapter;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveAudienceOnlineUserBean;
import com.obrerel.ui.live.model.bean.RoomContribution;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.util.LiveUserUtils;
import com.obrerel.ui.live.widget.BottomSpaceDecoration;
import com.obrerel.ui.live.widget.FansMineView;
import com.obrerel.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import skin.SkinHelper;

import app.live.state.LiveRoomState;

public class FansListFragment extends BaseFragment2 implements Updatable {

    private RecyclerView recyclerView;
    private LiveFansAdapter adapter;
    /**
     * The adapter holds this same list, so showUserList clears and refills it in place and then
     * calls notifyDataSetChanged instead of replacing it.
     */
    private ArrayList rankList;
    private FansMineView mineView;
    private LordeRioEditListener clickUserListener;
    /**
     * Tracks whether mineView is at translation 0. It starts true because the view begins
     * untranslated.
     */
    private boolean mineViewShown = true;
    private long liveId;
    private String roomId;
    private Disposable requestDisposable;


    private HashMap cacheMap;
    private ViewStub loadingStub;
    private View loadingView;
    private int eventId;
    /**
     * Reported by onUpdate. It is -1 before initViews, 1 after initViews or a response with data,
     * and 2 after a response with no data. Errors leave it as it was.
     */
    private int eventType = -1;
    private final WeakReference selfRef = new WeakReference(this);
    /**
     * Passed to the adapter through setBottomType in initViews.
     */
    private int bottomType = 200;
    /**
     * The loading view is shown first and hidden by both onDone and onException. The callbacks
     * touch views, which is why results are observed on the Android main thread.
     */
    private void loadOnlineUsers() {
        showLoading(true);
        ApiManager.getMainApi().getUserListOnline(roomId).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse<LiveAudienceOnlineUserBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Keeps the subscription so onDestroy can dispose it. Otherwise a late response
                // could reach views that onDestroy has released.
                requestDisposable = d;
            }

            @Override
            protected void onDone(BaseResponse<LiveAudienceOnlineUserBean> response) {
                showLoading(false);
                // A null response or null data leaves the list and the panel as they were.
                if (response == null || response.getData() == null) {
                    eventType = 2;
                } else {
                    eventType = 1;
                    showUserList(response.getData());
                }
            }

            @Override
            protected void onException(ResultException e) {
                showLoading(false);
                if (ObjectUtils.isNotNull(e) && ObjectUtils.isStringNotEmpty(e.getMessage())) {
                    LogUtil.logError(e.getMessage());
                }

            }
        });
    }

    public static FansListFragment newInstance(String roomId, long liveId, LordeRioEditListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ROOM_ID", roomId);
        bundle.putLong("KEY_LIVE_ID", liveId);
        // The listener goes through the constructor, not the bundle. When the system rebuilds the
        // fragment it uses the no-argument constructor, so clickUserListener is null and taps do
        // nothing.
        FansListFragment fragment = new FansListFragment(listener);
        fragment.setArguments(bundle);
        return fragment;
    }

    public FansListFragment() {
    }

    public FansListFragment(LordeRioEditListener clickUserListener) {
        this.clickUserListener = clickUserListener;
    }


    /**
     * position indexes rankList directly because the adapter shows that list. Only item type 0
     * reacts, so the footer is ignored. Another user marked vipInvisible gets a toast instead. The
     * current user's own entry is always forwarded.
     */
    private void onRankItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ObjectUtils.hasItems(rankList)) {
            RoomContribution.Rank rank = (RoomContribution.Rank) rankList.get(position);
            if (ObjectUtils.isNotNull(rank) && rank.getItemType() == 0 && ObjectUtils.isNotNull(clickUserListener)) {
                if (!LiveUserUtils.isCurrentUser(rank.getRealUserIdEncrypt()) && rank.vipInvisible) {
                    ToastUtil.show(R.string.live_invisible);
                } else {
                    clickUserListener.onLordeRioNameChanged(String.valueOf(rank.getAfid()));
                }
            }
        }
    }

    private void showUserList(LiveAudienceOnlineUserBean bean) {
        List<RoomContribution.Rank> userList = bean.getUserList();
        // An empty or null user list leaves the previous rows untouched. A list of 3 users becomes
        // 4 entries: the 3 users with type 0, then one footer.
        if (ObjectUtils.hasItems(userList)) {
            if (rankList == null) {
                rankList = new ArrayList();
            }
            rankList.clear();
            for (int i = 0; i < userList.size(); i++) {
                RoomContribution.Rank rank = userList.get(i);
                if (ObjectUtils.isValid(rank)) {
                    // Ranks that fail isValid are still added, just without setItemType(0), so
                    // onRankItemClick may ignore them.
                    rank.setItemType(0);
                }
            }
            rankList.addAll(userList);
            // trailing footer item
            RoomContribution.Rank bottomRank = new RoomContribution.Rank();
            bottomRank.setItemType(1);
            rankList.add(bottomRank);
            adapter.notifyDataSetChanged();
        }
        // The panel appears only when the response includes the current user. Otherwise it stays
        // GONE as set in initViews.
        if (ObjectUtils.isNotNull(bean.getMy())) {
            mineView.setHostMode(LiveRoomState.getInstance().isRoomHost()).setData(bean.getMy());
            mineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // initViews adds the fragment back to WeakRefStack, so after it becomes invisible it stays
        // out until views are set up again.
        WeakRefStack.getInstance().remove(selfRef, false);
    }

    @Override
    public void initViews() {
        if (ObjectUtils.isNotNull(getArguments())) {
            roomId = getArguments().getString("KEY_ROOM_ID");
            liveId = getArguments().getLong("KEY_LIVE_ID");
        }
        eventId = 11019;
        eventType = 1;
        WeakRefStack.getInstance().add(selfRef);
        recyclerView = (RecyclerView) findViewInRoot(R.id.recycle_view);
        loadingStub = (ViewStub) findViewInRoot(R.id.loading_progressbar_stub);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new BottomSpaceDecoration(DisplayUtils.dpToPx(14.0F)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with the panel hidden, it slides back to translation 0 one
                // second later.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.log("live_tag", "addOnScrollListener IDLE");
                    if (ObjectUtils.isNotNull(mineView) && !mineViewShown) {
                        mineView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mineView.animate().translationY(0);
                                mineViewShown = true;
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.log("live_tag", "addOnScrollListener " + dy);
                // Scrolling with dy > 0 shows mineView and dy < 0 slides it down by its own
                // height, e.g. 60 px when it is 60 px tall. A dy of 0 changes nothing.
                if (dy > 0) {
                    if (ObjectUtils.isNotNull(mineView) && !mineViewShown) {
                        mineView.animate().translationY(0);
                        mineViewShown = true;
                    }
                } else if (dy < 0) {
                    if (ObjectUtils.isNotNull(mineView) && mineViewShown) {
                        mineView.animate().translationY(mineView.getHeight());
                        mineViewShown = false;
                    }
                }
            }
        });

        // The list must exist before the adapter is built, because the adapter keeps this
        // reference.
        rankList = new ArrayList();

        adapter = new LiveFansAdapter(getContext(), rankList);
        adapter.setOnItemClickListener(this::onRankItemClick);
        adapter.setBottomType(bottomType);
        recyclerView.setAdapter(adapter);
        mineView = (FansMineView) findViewInRoot(R.id.fansMineView);
        // Hidden until showUserList receives the current user's entry.
        mineView.setVisibility(View.GONE);
        mineView.setOnClickUserListener(clickUserListener);
        // The fetch starts last because its callbacks use adapter, mineView and loadingStub, which
        // must all be assigned first.
        loadOnlineUsers();
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitByIds(eventId, eventType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestDisposable != null) {
            requestDisposable.dispose();
            requestDisposable = null;
        }
        if (rankList != null) {
            rankList.clear();
            rankList = null;
        }
        if (cacheMap != null) {
            cacheMap.clear();
            cacheMap = null;
        }
        clickUserListener = null;
        recyclerView = null;
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is cached and skinned on first
     * use. Later calls just toggle it. INVISIBLE keeps its layout space.
     */
    protected void showLoading(boolean show) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
