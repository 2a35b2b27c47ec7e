/*
 * Shows one top-fan ranking list for a live room, chosen by fansType and by whether the list is
 * the host's. initViews reads the arguments, builds the list and the bottom my-rank bar, and
 * starts loadFans. The response fills fansList through showContribution, which also restarts a
 * per-second countdown shown in the header row. loadState and the one-shot dataLatch record when
 * the first load ends, so onFirstShow can hold off registering in WeakRefStack until then, and
 * onInvisible unregisters. onDestroy stops the timer, the request and the waiting thread, and
 * drops the list.
 */
package app.lorderio;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;

import app.image.ImageLoader;
import app.sheet.BaseFragment2;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.adapter.LiveFansAdapter;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.RoomContribution;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.util.LiveUserUtils;
import com.obrerel.ui.live.widget.FansMineView;
import com.obrerel.ui.live.widget.SkipFirstBottomSpaceDecoration;
import com.obrerel.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


import skin.SkinHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class FansListFragment2 extends BaseFragment2 implements Updatable {
    //粉丝排名类型：0：今日top fan 1：本周top fan 2：本月top fan 3：每小时top fan
    private int fansType;
    private RecyclerView recyclerView;
    private LiveFansAdapter fansAdapter;
    /**
     * Backing list shared with fansAdapter: index 0 is a countdown header row (item type 2), then
     * the rank rows (type 0), then an optional end hint (type 1); clicks and the timer index into
     * it directly.
     */
    private ArrayList fansList;
    private FansMineView mineView;

    private CountDownTimer countDownTimer;

    /**
     * Whether the my-rank bar sits at its resting position; the scroll listener flips it so a hide
     * or show animation starts only on a change.
     */
    private boolean barVisible = true;
    private boolean isHost;//是否主播的粉丝列表
    private int requestCode;
    /**
     * -1 while the first load is pending, 1 after a response with data, 2 after an error or an
     * empty response; also reported in onUpdate.
     */
    private int loadState = -1;
    /**
     * Read on the executor thread by onFirstShow's waiting task, hence volatile; onInvisible
     * clears it so a late registration is skipped.
     */
    private volatile boolean pageShown;
    /**
     * Counted down once when the first load ends in either callback, or in onDestroy; further
     * countDown calls do nothing.
     */
    private final CountDownLatch dataLatch = new CountDownLatch(1);
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private final WeakReference<FansListFragment2> selfRef = new WeakReference<>(this);
    /**
     * Requested page size, and also the row count at which the end hint is appended; loadFans sets
     * it per ranking type.
     */
    private int pageSize = 50;
    private LordeRioEditListener clickListener;
    private Disposable disposable;
    private ViewStub loadingStub;
    private View loadingView;
    private HashMap requestParams;
    private String roomId;

    public FansListFragment2() {
    }

    public FansListFragment2(LordeRioEditListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fans_list;
    }

    /**
     * Maps fansType to the label sent in onUpdate, in a host or audience variant; a fansType
     * outside 0 to 3 gives an empty string.
     */
    private String getRankType() {
        String rankType = "";
        switch (fansType) {
            case 0:
                rankType = isHost?"Daily_TopFans":"Daily_Audience";
                break;
            case 1:
                rankType = isHost?"Weekly_TopFans":"Weekly_Audience";
                break;
            case 2:
                rankType = isHost?"Monthly_TopFans":"Monthly_Audience";
                break;
            case 3:
                rankType = isHost?"Hourly_TopFans":"Hourly_Audience";
                break;
        }
        return rankType;
    }

    /**
     * Only rank rows (item type 0) react, so header and end-hint rows are ignored. On another
     * user's row with vipInvisible a toast is shown instead of calling the listener, while the
     * current user's own row goes through with its afid as a string.
     */
    private void onFanClick(BaseQuickAdapter adapter, View view, int position) {
        if (!ObjectUtils.isNotEmpty(fansList)) {
            return;
        }
        RoomContribution.Rank fanBean = ((RoomContribution.Rank) fansList.get(position));
        if (ObjectUtils.isNotNull(fanBean) && fanBean.getItemType() == 0) {
            if (ObjectUtils.isNotNull(clickListener)) {
                if (!LiveUserUtils.isCurrentUser(fanBean.getRealUserIdEncrypt()) && fanBean.vipInvisible) {
                    ToastUtil.showToastById(R.string.live_invisible);
                    return;
                }
                clickListener.onLordeRioNameChanged(String.valueOf(fanBean.getAfid()));
            }
        }
    }
    /**
     * Counts down leftTime milliseconds in 1000 ms steps, writing the remaining time into the
     * header row; a negative time is only logged, so no timer runs.
     */
    private void startCountdown(Long leftTime) {
        if (leftTime < 0){
            LogUtil.log("live_tag", "The remaining time cannot be less than 0...");
            return;
        }
        countDownTimer = new CountDownTimer(leftTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stops itself once the host activity is gone or onDestroy has nulled
                // recyclerView, so no tick touches a dead view.
                if (ImageLoader.isContextInvalid(getHostActivity()) || recyclerView == null){
                    cancel();
                    return;
                }
                //通知更新顶部TOP FAN 的时间
                if (ObjectUtils.isNotEmpty(fansList)) {
                    RoomContribution.Rank rank0 = (RoomContribution.Rank) fansList.get(0);
                    //更新rank0时间
                    rank0.setUpdateTime(millisUntilFinished);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null ){
                        // The header is redrawn only while row 0 is on screen, passing payload 0
                        // so the adapter can rebind that row partially.
                        int position = layoutManager.findFirstVisibleItemPosition();
                        if (ObjectUtils.isNotNull(fansAdapter) && position == 0){
                            fansAdapter.notifyItemChanged(0, 0);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * With a non-empty rank list, rebuilds fansList in place: each rank is marked type 0, a new
     * header holding the end time goes first, and the end hint is appended once the list reaches
     * pageSize. For example, with pageSize 50, 49 ranks plus the header make 50 rows, so the hint
     * is added. An empty rank list leaves the shown rows and the timer as they were.
     */
    private void showContribution(RoomContribution fansData) {
        LogUtil.log("live_tag", "mType:" +this.fansType
                + " fansList:" + JsonUtils.toJson(fansData));
        List<RoomContribution.Rank> ranks = fansData.getRanks();
        //数据列表
        if (ObjectUtils.isNotEmpty(ranks)) {
            if (fansList == null) {
                fansList = new ArrayList<>();
            }
            // Cleared rather than replaced because the adapter holds this same list instance.
            fansList.clear();
            for (int i = 0; i < ranks.size(); i++) {
                RoomContribution.Rank rank = ranks.get(i);
                if (ObjectUtils.nonNull(rank)) {
                    rank.setItemType(0);
                }
            }
            Long updateTime = fansData.getEndTime();
            RoomContribution.Rank rank0 = new RoomContribution.Rank();
            rank0.setItemType(2);
            //置入倒计时的时间
            rank0.setUpdateTime(updateTime);
            fansList.add(rank0);
            fansList.addAll(ranks);
            if (fansList.size() >= pageSize) {
                RoomContribution.Rank bottomHint = new RoomContribution.Rank();
                bottomHint.setItemType(1);
                fansList.add(bottomHint);
            }
            fansAdapter.notifyDataSetChanged();
            //刷新顶部时间
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            startCountdown(updateTime);
        }

        // Handled apart from the rank list, so the bar can appear even with no ranks; it stays
        // hidden when myRank is absent.
        if (ObjectUtils.isNotNull(fansData.getMyRank())) {
            RoomContribution.Rank myMsg = fansData.getMyRank();
            mineView.setHostMode(isHost).setData(myMsg);
            mineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps fansType to the server's rank type and page size (0 to 1, 1 to 3 and 2 to 5, each with
     * 50 rows; 3 to 7 with 100) and requests page 1 for roomId. A fansType outside 0 to 3 keeps
     * rank type 1 and the current pageSize.
     */
    private void loadFans() {
        int rankType = 1;//默认获取日榜单列表
        switch (fansType) {
            case 0:
                rankType = 1;
                pageSize = 50;
                break;
            case 1:
                rankType = 3;
                pageSize = 50;
                break;
            case 2:
                rankType = 5;
                pageSize = 50;
                break;
            case 3:
                rankType = 7;
                pageSize = 100;
                break;
        }

        setLoading(true);

        // The request runs on the io scheduler and its callbacks on the main thread; the
        // subscription is kept so onDestroy can dispose it.
        ApiManager.getMainApi().getRoomContribution(rankType, 1, pageSize, roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> disposable = d)
                .subscribe(new ApiObserver<BaseResponse<RoomContribution>>() {
                    @Override
                    protected void onException(ResultException e) {
                        setLoading(false);
                        LogUtil.log("live_tag", "获取fans list失败 exception ：" + e.getMessage());
                        loadState = 2;
                        // Releases a waiting onFirstShow task even on failure, with loadState
                        // already set to 2.
                        dataLatch.countDown();

                    }

                    @Override
                    protected void onDone(BaseResponse<RoomContribution> data) {
                        setLoading(false);

                        RoomContribution result = null;

                        if (data != null && (result = data.getData()) != null) {
                            loadState = 1;
                            showContribution(result);
                        } else {
                            loadState = 2;
                        }
                        // loadState is written before countDown, so the task woken from await sees
                        // the final value.
                        dataLatch.countDown();
                    }
                });
    }

    /**
     * Stores the room id, ranking type and host flag in the arguments, which initViews reads back;
     * the click listener is kept only in the field set by the constructor.
     */
    public static FansListFragment2 newInstance(int fansType, boolean isHost,String roomId
    ,LordeRioEditListener clickListener) {
        Bundle args = new Bundle();
        args.putString("KEY_ROOM_ID",roomId);
        args.putInt("KEY_FANS_TYPE", fansType);
        args.putBoolean("KEY_IS_HOST", isHost);
        FansListFragment2 fragment = new FansListFragment2(clickListener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the stub on first use and applies the skin once; later calls only toggle
     * visibility. Needs loadingStub, so it works only after initViews has found it.
     */
    protected void setLoading(boolean show) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applyTo(loadingView);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Clearing pageShown also keeps a pending onFirstShow task from registering after the page is
     * hidden.
     */
    @Override
    public void onInvisible() {
        super.onInvisible();
        pageShown = false;
        WeakRefStack.getInstance().remove(selfRef, false);
    }

    @Override
    public void initViews() {
        Bundle arguments = getArguments();
        if (ObjectUtils.isNotNull(arguments)) {
            fansType = arguments.getInt("KEY_FANS_TYPE");
            isHost = arguments.getBoolean("KEY_IS_HOST");
            roomId = arguments.getString("KEY_ROOM_ID");
        }

        recyclerView = (RecyclerView)findViewInRoot(R.id.recycle_view);
        loadingStub = (ViewStub) findViewInRoot(R.id.loading_progressbar_stub);
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new SkipFirstBottomSpaceDecoration(DisplayUtils.dpToPx(14.0F)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // After scrolling stops, a hidden bar slides back in after a 1000 ms delay.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){

                    LogUtil.log("live_tag", "addOnScrollListener IDLE");

                    if (ObjectUtils.isNotNull(mineView) && !barVisible){
                        mineView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mineView.animate().translationY(0);
                                barVisible = true;
                            }
                        },1000);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.log("live_tag", "addOnScrollListener " + dy);

                // A positive dy shows the bar and a negative dy slides it down by its own height;
                // barVisible keeps repeated events from restarting the animation.
                if (dy > 0){
                    //向下滑动 mineView 显示
                    if (ObjectUtils.isNotNull(mineView) && !barVisible){
                        mineView.animate().translationY(0);
                        barVisible = true;
                    }
                } else if (dy < 0) {
                    //向上滑动 mineView 隐藏
                    if (ObjectUtils.isNotNull(mineView) && barVisible){
                        mineView.animate().translationY(mineView.getHeight());
                        barVisible = false;
                    }
                }

            }
        });
        fansList = new ArrayList<>();
        fansAdapter = new LiveFansAdapter(getContext(), fansList);
        fansAdapter.setOnItemClickListener((adapter, view, position) -> onFanClick(adapter, view, position));
        // Matches the page size loadFans uses: 100 rows for the hourly list, 50 for the others.
        fansAdapter.setBottomType(fansType == 3 ? 100 : 50);
        recyclerView.setAdapter(fansAdapter);

        mineView = (FansMineView) findViewInRoot(R.id.fansMineView);
        mineView.setVisibility(View.GONE);
        mineView.setOnClickUserListener(clickListener);
        // Loading starts here, before the page is first shown, which is why onFirstShow may have
        // to wait on dataLatch.
        loadFans();
    }

    /**
     * If the first load has not ended, a task on the single-thread executor blocks on dataLatch
     * and registers in WeakRefStack only if the load finished and the page is still shown.
     * onDestroy's countDown wakes it with loadState still -1, so it does not register then.
     * Otherwise registration happens at once.
     */
    @Override
    public void onFirstShow() {
        super.onFirstShow();
        requestCode = 11041;
        pageShown = true;
        // 数据未返回时，等待首次加载结束后再注册
        if ((loadState == -1) && executor != null && !executor.isShutdown()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        dataLatch.await();
                        if (loadState != -1 && pageShown) {
                            WeakRefStack.getInstance().add(selfRef);
                        }
                    } catch (InterruptedException e) {
                    }
                }
            });
            return;
        }
        WeakRefStack.getInstance().add(selfRef);
    }

    /**
     * Reports a page visit with requestCode, the current loadState and the rank type label;
     * requestCode stays 0 until onFirstShow has run.
     */
    @Override
    public void onUpdate() {
        if (requestParams == null){
            requestParams = new HashMap();
        }
        requestParams.clear();
        requestParams.put("rank_type",getRankType());
        LiveEventTracker.getInstance().trackPageVisit(requestCode,loadState,requestParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Disposing the request keeps its callbacks from touching views after destruction.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // Wakes any task still waiting in onFirstShow, so after shutdown the executor thread can
        // end.
        dataLatch.countDown();
        if (executor != null) {
            executor.shutdown();
        }
        if (fansList != null) {
            fansList.clear();
            fansList = null;
        }
        if (requestParams != null){
            requestParams.clear();
            requestParams = null;
        }
        clickListener = null;
        recyclerView = null;
    }
}
