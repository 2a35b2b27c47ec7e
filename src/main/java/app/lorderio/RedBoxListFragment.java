/*
 * Shows the fortune boxes of a live room as a paged list and opens a claim or detail dialog when a
 * row's button is tapped. initViews builds the adapter and the load-more footer through
 * setupViews. After that, each onResume reloads from page 1, and auto load-more fetches the
 * following pages through requestFortuneList; both share the page counter. Every network
 * subscription is kept in disposables4, and either dialog refreshes the list when it reports back.
 * onDestroy disposes the subscriptions and dismisses any dialog still open.
 */
package app.lorderio;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.LoadMoreFooterView;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.fortune.ClaimFortuneDialog;
import com.obrerel.ui.live.fortune.FortuneBoxClaimDetailDialog;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveFortuneBoxDetail;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.widget.LinearSpacingDecoration;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import app.image.ImageLoader;
import app.sheet.BaseFragment2;
import clicks.ViewClicks;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RedBoxListFragment extends BaseFragment2 implements Updatable {

    private RecyclerView recyclerView;
    private TextView emptyView;
    ClaimFortuneDialog openDialog;
    /**
     * This is the next page a load-more will request. It starts at 1 and changes only in a
     * successful response handler.
     */
    int page = 1;
    private ViewStub loadingStub;
    private View loadingView;
    /**
     * Holds the Disposable of every request, added in onSubscribe, so onDestroy can cancel
     * requests still in flight. setupViews empties it.
     */
    public List disposables4 = new ArrayList<>();
    private final LantaRenDelegate roomDelegate;
    private int roomId;
    private int roomLiveNumber;
    /**
     * This reference is what onDestroy removes from WeakRefStack.
     */
    WeakReference weakSelf = new WeakReference(this);
    FortuneBoxClaimDetailDialog fortuneDialog;
    private ValueCallback2 callback;
    private RedBoxAdapter adapter;

    public RedBoxListFragment(LantaRenDelegate roomDelegate, ValueCallback2 callback) {
        this.roomDelegate = roomDelegate;
        this.callback = callback;
    }

    /**
     * Leaves roomDelegate null. The detail dialog dereferences it and requestFortuneList loads
     * nothing without it, so the list needs the two-argument constructor.
     */
    public RedBoxListFragment() {
        this.roomDelegate = null;
    }

    @Override
    public void initViews() {
        setupViews();
        showLoading(true);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.layout_red_box_list;
    }

    @Override
    public void onUpdate() {
        // roomId and roomLiveNumber are refreshed only when a delegate exists; without one, the
        // page-show event reuses their last values, which start at 0. parseInt throws if the room
        // id is not a decimal number.
        if (roomDelegate != null) {
            roomId = Integer.parseInt(roomDelegate.getRoomInfo().getRoomId());
            roomLiveNumber = roomDelegate.getRoomLiveNumber();
        }
        LiveEventTracker.getInstance().trackPageShow(roomId, roomLiveNumber);
    }

    @Override
    public void onDestroy() {
        // Cancels pending list requests so their callbacks cannot update views after destruction.
        for (Disposable s : (List<Disposable>) disposables4) {
            s.dispose();
        }
        // Each dismiss sits in its own try block, so a failing dismiss does not skip the other
        // dialog, the list clear or the WeakRefStack removal.
        try {

            if (openDialog != null) {
                openDialog.dismiss();
                openDialog = null;
            }

        } catch (Exception e) {

        }
        try {

            if (null != fortuneDialog) {
                fortuneDialog.dismiss();
                fortuneDialog = null;
            }
        } catch (Exception e) {

        }

        disposables4.clear();
        WeakRefStack.getInstance().remove(weakSelf, false);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here brings the list up to date every time the fragment becomes visible again.
        requestFortuneList(true);
    }

    void openFortuneBox(LiveFortuneBoxDetail item) {
        // A box is claimable when the user has not received it and its status is not 2. A
        // claimable box opens the claim dialog on the activity's fragment manager; any other opens
        // the detail dialog in this fragment's child manager. An open dialog of the same kind is
        // dismissed first, so at most one of each exists.
        if (item.getIsReceived() != 1 && item.getStatus() != 2) {
            if (openDialog != null) {
                openDialog.dismiss();
                openDialog = null;
            }
            Map<String, String> params = new HashMap<>();
            params.put("envelope_id", String.valueOf(item.getFortuneBoxId()));
            LiveEventTracker.getInstance().trackClaimClick(params);

            // After a claim, the result goes first to the outer callback, and then the list
            // reloads so the row shows its new state.
            openDialog = ClaimFortuneDialog.newInstance(getHostActivity().getSupportFragmentManager(), item, roomDelegate, new ValueCallback2() {
                @Override
                public void onValue(Object c) {
                    if (callback != null) {
                        callback.onValue(c);
                    }
                    requestFortuneList(true);

                }
            });
        } else {
            if (null != fortuneDialog) {
                fortuneDialog.dismiss();
                fortuneDialog = null;
            }
            // This path needs roomDelegate to be non-null.
            fortuneDialog = FortuneBoxClaimDetailDialog.newInstance(getChildFragmentManager(), item.getFortuneBoxId(), roomDelegate.getRoomInfo().getRoomLiveNumber(), roomDelegate.getRoomId(), new ValueCallback2() {
                @Override
                public void onValue(Object o) {
                    requestFortuneList(true);
                }
            });
        }
    }

    /**
     * A refresh asks for page 1 with (page - 1) * 20 rows, at least 20, so every page loaded so
     * far arrives in one call. For example, page 3 requests 40 rows. A load-more asks for the
     * current page with 20 rows.
     */
    private void requestFortuneList(boolean refresh) {
        // Without a delegate there is no room to query, so only the spinner is hidden.
        if (roomDelegate == null) {
            showLoading(false);
            return;
        }
        ApiManager.getMainApi()
                .fortuneList(roomDelegate.getRoomInfo().getRoomLiveNumber(), roomDelegate.getRoomInfo().getRoomId(), refresh ? 1 : page, refresh ? Math.max(page - 1, 1) * 20 : 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<List<LiveFortuneBoxDetail>>>() {

                    @Override
                    protected void onDone(BaseResponse<List<LiveFortuneBoxDetail>> result) {
                        showLoading(false);
                        // The count is taken before duplicates are removed below, so paging
                        // follows the raw number of rows the server returned.
                        int page_count = 0;
                        if (result.data != null) {
                            page_count = result.data.size();
                        }
                        if (!refresh) {
                            // Any response row whose box id is already in the adapter is removed
                            // before the rest is appended, so a box never appears twice. Removal
                            // goes through the iterator, which avoids a
                            // ConcurrentModificationException.
                            if (null != result.data && !result.data.isEmpty()) {
                                List<LiveFortuneBoxDetail> items = adapter.getData();
                                for (int i = 0; i < items.size(); i++) {
                                    LiveFortuneBoxDetail item = items.get(i);
                                    int boxId = item.getFortuneBoxId();
                                    for (Iterator<LiveFortuneBoxDetail> itr= result.data.iterator(); itr.hasNext();) {
                                        LiveFortuneBoxDetail item2= itr.next();
                                        if(boxId == item2.getFortuneBoxId()){
                                            itr.remove();
                                        }
                                    }
                                }
                                adapter.addData(result.data);
                            }
                        } else {
                            // A refresh replaces the whole list with the response instead of
                            // merging.
                            adapter.setList(result.data);

                        }
                        adapter.getLoadMoreModule().loadMoreComplete();
                        // A response with at least 20 rows sets page to the next one to load. A
                        // shorter or null one ends load-more.
                        if (null != result.data && page_count >= 20) {
                            if (refresh) {
                                // For example, a refresh that returned 40 rows sets page to 40 /
                                // 20 + 1 = 3, the page after the two now shown. A refresh of 45
                                // rows also gives 3.
                                page = page_count / 20 + 1;
                            } else {
                                page++;
                            }
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                        // The empty text and the list swap visibility depending on what the
                        // adapter now holds.
                        if (adapter.getData() != null && !adapter.getData().isEmpty()) {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        showLoading(false);
                        // Only a load-more has a footer in the loading state to reset. page is
                        // left unchanged, so the next load-more asks for the same page again.
                        if (!refresh) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                        if (ObjectUtils.isNotNull(e) && ObjectUtils.isNotEmpty(e.getDesc())) {
                            LogUtil.show(e.getDesc());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the request here is what lets onDestroy dispose it.
                        disposables4.add(d);
                    }
                });
    }

    public void setupViews() {
        // Drops entries from an earlier view without disposing them.
        disposables4.clear();
        // getView() must be non-null here, so the layout has to be inflated before this runs.
        recyclerView = getView().findViewById(R.id.rv_list);
        emptyView = getView().findViewById(R.id.tv_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RedBoxAdapter(R.layout.layout_item_red_box);
        recyclerView.addItemDecoration(new LinearSpacingDecoration(getContext(), 1, 14, true, false));
        recyclerView.setAdapter(adapter);
        // The stub must be set before showLoading is first called, which initViews does right
        // after this method.
        loadingStub = (ViewStub) findViewInRoot(R.id.loading_progressbar_stub);
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreFooterView());
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // With auto load-more on, the footer triggers loadMore, which requests the next page until
        // a short response calls loadMoreEnd.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());
    }

    private void loadMore() {
        requestFortuneList(false);
    }

    protected void showLoading(boolean isShow) {
        // A ViewStub can be inflated only once, so the inflated view is kept and reused. Hiding it
        // uses INVISIBLE, which keeps its layout space.
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * Binds LiveFortuneBoxDetail rows. Each row's button opens the claim or detail dialog through
     * openFortuneBox.
     */
    class RedBoxAdapter extends BaseCommonAdapter implements LoadMoreModule {

        public RedBoxAdapter(int layoutId) {
            super(layoutId);

        }


        private void onInviteClick(LiveFortuneBoxDetail item, Object v) {
            openFortuneBox(item);

        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem((BaseViewHolderEx) helper, (LiveFortuneBoxDetail) item);
        }

        protected void bindItem(BaseViewHolderEx holder, LiveFortuneBoxDetail item) {
            if (item == null) return;
            holder.setText(R.id.tv_sear_user_name, item.getUserName());
            ImageView avatar = (ImageView) holder.getView(R.id.iv_seat_avatar);
            TextView tvStatus = (TextView) holder.getView(R.id.status);
            holder.setEnabled(R.id.tv_check, true);
            ShapeTextView tvCheck = holder.getView(R.id.tv_check);
            holder.setText(R.id.tv_check, R.string.invite);

            // throttleFirst lets through only the first tap in each one-second window, so a quick
            // double tap opens one dialog.
            ViewClicks.clicks(holder.getView(R.id.tv_check))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        onInviteClick(item, o);
                    });
            // A box not yet received shows its received and total counts, for example 3/10. A
            // received box shows the claimed label in a dimmer colour.
            if (item.getIsReceived() != 1) {
                tvStatus.setTextColor(getResources().getColor(R.color.color_E5FFFFFF));
                tvStatus.setText(item.getReceivedQuantity() + "/" + item.getTotalQuantity());
            } else {
                tvStatus.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
                tvStatus.setText(getResources().getString(R.string.Live_room_task_claimed));
            }

            // This uses the same test as openFortuneBox: a received box or one with status 2 gets
            // the check label on a flat colour, and all others get the claim label on the claim
            // drawable. Either case overwrites the invite label set above.
            if (item.getIsReceived() == 1 || item.getStatus() == 2) {
                tvCheck.setBackgroundColor(getResources().getColor(R.color.color_F4E4AF));
                holder.setText(R.id.tv_check, R.string.Live_room_growth_check);
            } else {
                tvCheck.setBackgroundResource(R.drawable.ic_btn_claim);
                holder.setText(R.id.tv_check, R.string.Live_room_task_claim);
            }
            // The avatar URL is resolved through ItemCache, with the default head image as the
            // placeholder.
            ImageLoader.setImage(avatar, ItemCache.getInstance().resolveUrl(item.getAvatar()), R.drawable.icon_live_default_user_head);
        }
    }
}
