/*
 * Shows the board's VIP gift list as a grid and forwards taps on it to a GiftBoardController as
 * send requests. Board data arrives through applyBoardData, but the visible list is only rebuilt
 * while the fragment is resumed. Otherwise the board is just stored and dataDirty stays false, so
 * the selectDefaultGift task posted from onResume rebuilds it later. Sorting follows the inherited
 * sortMode, changed through onSortChanged, and pinned "top" gifts are always moved to the front.
 * While resumed, weakSelf is kept in WeakRefStack, and on pause it is dropped unless the
 * controller reports the board as visible.
 */
package gift.board;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import com.obrerel.ui.live.adapter.LiveSendGiftAdapter;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.GiftResponseBean;
import com.obrerel.ui.live.model.bean.LiveGiftBoardBean;
import com.obrerel.ui.live.widget.GridSpacingDecoration;
import com.obrerel.ui.live.widget.gift.LiveSendGiftBoardView;
import com.obrerel.util.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;
import gift.GiftBoardController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VipGiftFragment2 extends BaseGiftBoardFragment implements LiveSendGiftBoardView.GiftSelectListener, Updatable {


    private RecyclerView recyclerView;
    private LiveSendGiftAdapter adapter;
    private GiftBoardController listener;
    /**
     * Backing list handed to the adapter; applyBoardData refills it in place and leaves the old
     * contents when a rebuild yields nothing.
     */
    private final List gifts = new ArrayList();
    /**
     * The same reference is added to and removed from WeakRefStack and passed to bindActivity, so
     * it must stay a single stable instance.
     */
    protected WeakReference weakSelf = new WeakReference(this);
    private GiftBean selectedGift;
    private LiveGiftBoardBean boardBean;
    /**
     * True only between onResume and onPause; while false, applyBoardData stores the board but
     * does not rebuild the list.
     */
    private boolean resumed;
    /**
     * Set once a board has been rendered and cleared when a different board object arrives, so
     * selectDefaultGift knows whether it still has to render.
     */
    private boolean dataDirty;

    /**
     * The height travels in the arguments bundle so it survives recreation; initViews reads it
     * back to size the list.
     */
    public static VipGiftFragment2 newInstance(int height) {
        Bundle args = new Bundle();
        VipGiftFragment2 fragment = new VipGiftFragment2();
        args.putInt("height", height);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onGiftSelected(GiftBean giftBean, int giftCount) {
        if (listener != null) {
            listener.sendGift(giftBean, giftCount);
        }
    }

    public void setListener(GiftBoardController listener) {
        this.listener = listener;
    }

    /**
     * First finds the index of the previous selection by gift id so that its cell can be redrawn
     * without highlight; with no previous match the index stays 0. For example, selection at 3 and
     * a tap at 7 redraws rows 3 and 7.
     */
    private void onGiftItemClick(BaseQuickAdapter adapter, View view, int position) {
        int curSelectGift = 0;
        for (int i = 0; i < gifts.size(); i++) {
            String g = ((GiftBean) gifts.get(i)).getGiftId();
            if (selectedGift != null && g != null && g.equals(selectedGift.getGiftId())) {
                curSelectGift = i;
                break;
            }
        }
        // Reads the item from the field adapter, not the callback parameter of the same name.
        GiftBean gift = this.adapter.getItem(position);
        selectedGift = gift;
        onGiftSelected(gift, 4);
        this.adapter.setCurSelectGiftBean(gift);
        this.adapter.notifyItemChanged(curSelectGift);
        this.adapter.notifyItemChanged(position);
    }

    /**
     * Mutates the given list in place, so it must be modifiable. Gifts whose id is in the top list
     * are collected in the board's VIP order, not the top-list order. Example: list [A,B,C,D] with
     * top ids {C,A} becomes [A,C,B,D]. Nothing happens when any required piece of board data is
     * missing or empty.
     */
    public void moveTopGiftsFirst(List fullList) {
        if (fullList != null && fullList.size() > 0 && boardBean != null && boardBean.getLiveGiftData() != null
                && boardBean.getLiveGiftData().getTopGiftDto() != null && boardBean.getLiveGiftData().getVipGifts() != null) {
            // 将顶级礼物移动到列表前面
            GiftResponseBean.TopGiftDto giftsTops = boardBean.getLiveGiftData().getTopGiftDto();
            if (giftsTops.getVipGiftsTops() != null && giftsTops.getVipGiftsTops().size() > 0) {
                List topGifts = new ArrayList();
                for (int i = 0; i < boardBean.getLiveGiftData().getVipGifts().size(); i++) {
                    GiftBean vipGift = boardBean.getLiveGiftData().getVipGifts().get(i);
                    if (giftsTops.getVipGiftsTops().contains(vipGift.getGiftId())) {
                        topGifts.add(vipGift);
                    }
                }
                if (topGifts.size() > 0) {
                    // 从原列表移走
                    fullList.removeAll(topGifts);
                    // 加到最前面
                    fullList.addAll(0, topGifts);
                }
            }
        }
    }

    @Override
    public void onSortChanged(int oldSortMode, int newSortMode) {
        // oldSortMode is ignored; a rebuild happens only when the requested mode differs from the
        // stored one.
        if (newSortMode != sortMode) {
            sortMode = newSortMode;
            applyBoardData(boardBean);
        }
    }

    @Override
    public void onUnlockRequired() {

    }

    @Override
    public void initViews() {
        // The list is given the passed height minus 98dp only when it is larger. If 98dp is 294px,
        // a height of 800 gives 506; smaller heights keep the layout's own size.
        recyclerView = (RecyclerView) findViewInRoot(R.id.recyclerview);
        if (getArguments() != null) {
            int height = getArguments().getInt("height");
            float limit = 98.0F;
            int spart = CommonUtils.dpToPx(limit);
            if (height > spart) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                params.height = height - spart;
                recyclerView.setLayoutParams(params);
            }
        }
        adapter = new LiveSendGiftAdapter();
        adapter.setHasStableIds(true);
        // The adapter is handed the same gifts instance that applyBoardData later clears and
        // refills.
        adapter.setList(gifts);
        // 添加Item点击事件监听
        adapter.setOnItemClickListener((adapter1, view, position) -> VipGiftFragment2.this.onGiftItemClick(adapter1, view, position));
        // RecyclerView restores saved scroll state only once the adapter has items, so a restore
        // is not lost on an empty first pass.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
        adapter.setTabType(4);

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingDecoration.GridSpacingBuilder(getContext()).build());
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_live_vip_gift;
    }

    @Override
    public com.obrerel.ui.live.widget.gift.LiveSendGiftBoardView getBoardView() {
        // This fragment supplies no board view of its own; callers get null.
        return null;
    }

    @Override
    public int getTabType() {
        return 4;
    }

    @Override
    public void onUpdate() {
        // Records a page visit and then re-binds this fragment to the controller through the weak
        // reference.
        LiveEventTracker.getInstance().trackPageVisit(11021, 6,
                EventParamsBuilder.create().build("page_gift_visit", 3));
        if (listener != null) {
            listener.bindActivity(weakSelf);
        }
    }

    @Override
    public WeakReference getListenerRef() {
        return weakSelf;
    }

    @Override
    public void onGiftUpdated(GiftBean giftBean) {
        // Only updates for gifts of tab type 4, the same value getTabType returns, trigger a full
        // redraw.
        if (giftBean != null && giftBean.getTabType() == 4) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // With no controller this always deregisters; with one, the entry stays while the board is
        // still visible.
        if (listener == null || !listener.isBoardVisible()) {
            WeakRefStack.getInstance().remove(weakSelf, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume to pair with the conditional removal in onPause.
        WeakRefStack.getInstance().add(weakSelf);
        resumed = true;
        if (getRootView() != null) {
            // Posting defers default selection until the current main-thread work finishes, so
            // resume completes before data is applied.
            getRootView().post(this::selectDefaultGift);
        }
    }

    /**
     * A null board is ignored. A new board object resets dataDirty, and while paused the method
     * stops after storing it. When resumed, it builds the sorted list, replaces the selection with
     * the board's default gift (which may be null) and pushes both to the adapter.
     */
    @Override
    public void applyBoardData(LiveGiftBoardBean giftBoardBean) {
        if (giftBoardBean == null) {
            return;
        }
        if (boardBean != giftBoardBean) {
            dataDirty = false;
            boardBean = giftBoardBean;
        }
        if (!resumed) {
            return;
        }
        List<GiftBean> newGifts = null;
        if (giftBoardBean.getLiveGiftData() != null) {
            newGifts = getSortedGifts();
        }

        // An empty or missing result leaves the previously shown gifts in place rather than
        // clearing the grid.
        if (newGifts != null && !newGifts.isEmpty()) {
            gifts.clear();
            gifts.addAll(newGifts);
        }

        // This overwrites any selection made by tapping.
        selectedGift = giftBoardBean.getDefaultGiftBean();

        if (adapter != null) {
            adapter.setCacheData(giftBoardBean.isCacheData());
            adapter.setCurSelectGiftBean(selectedGift);
            adapter.setList(gifts);
        }
        dataDirty = true;
    }

    @Override
    public void updateSelection(int position) {
        if (adapter != null && listener != null) {
            adapter.setCurSelectGiftBean(listener.getCurrentGift());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * If nothing has been rendered yet, it falls back to the controller's board when none is
     * stored, then applies it. If the selection is missing or belongs to another tab, the first
     * grid item is reported to the controller; selectedGift and the adapter highlight are left
     * unchanged.
     */
    private void selectDefaultGift() {
        if (!dataDirty) {
            if (boardBean == null && listener != null) {
                boardBean = listener.getGiftBoard();
            }
            applyBoardData(boardBean);
        }
        if (selectedGift == null || selectedGift.getTabType() != 4) {
            if (adapter != null && adapter.getData().size() > 0) {
                GiftBean defaultBean = adapter.getData().get(0);
                onGiftSelected(defaultBean, 4);
            }
        }
    }

    /**
     * Ascending by sortOrder, e.g. 3 and 5 give -2, so 3 comes first; the Desc variant reverses
     * the operands.
     */
    private static int compareSortOrderAsc(GiftBean o1, GiftBean o2) {
        return o1.getSortOrder() - o2.getSortOrder();
    }

    private static int compareSortOrderDesc(GiftBean o1, GiftBean o2) {
        return o2.getSortOrder() - o1.getSortOrder();
    }

    /**
     * Always returns a new list, so the board's own gift list is never reordered. Mode 0 keeps the
     * board order, 1 sorts by sortOrder descending and 2 ascending, and each mode then pins the
     * top gifts first. Collections.sort is stable, so equal sortOrder values keep board order. An
     * unknown mode or missing data yields an empty list.
     */
    public List getSortedGifts() {
        if (boardBean != null && boardBean.getLiveGiftData() != null && boardBean.getLiveGiftData().getVipGifts() != null) {
            if (sortMode == 0) {
                ArrayList copy = new ArrayList(boardBean.getLiveGiftData().getVipGifts());
                moveTopGiftsFirst(copy);
                return copy;
            } else if (sortMode == 1) {
                List<GiftBean> copy = new ArrayList<>();
                copy.addAll(boardBean.getLiveGiftData().getVipGifts());
                Collections.sort(copy, (o1, o2) -> compareSortOrderDesc(o1, o2));
                moveTopGiftsFirst(copy);
                return copy;
            } else if (sortMode == 2) {
                List<GiftBean> copy = new ArrayList<>();
                copy.addAll(boardBean.getLiveGiftData().getVipGifts());
                Collections.sort(copy, (o1, o2) -> compareSortOrderAsc(o1, o2));
                moveTopGiftsFirst(copy);
                return copy;
            }
        }
        return new ArrayList();
    }
}
