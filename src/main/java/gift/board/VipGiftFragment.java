/*
 * Shows the VIP customized-gift tab (tab 5) of a live gift board in a RecyclerView grid and
 * forwards picks to a GiftBoardController's sendGift. applyBoardData stores the board and, only
 * while resumed, fills the shared gifts list from getSortedGifts. getSortedGifts copies
 * getVipCustomizedGifts, orders it by the inherited sortMode and moves the VIP top gifts first.
 * onResume registers selfRef with WeakRefStack and posts selectDefaultGift so pending data is
 * applied and a default gift is sent. onPause unregisters unless the controller still reports the
 * board visible.
 */
package gift.board;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.ui.live.adapter.LiveSendGiftAdapter;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.GiftResponseBean;
import com.obrerel.ui.live.model.bean.LiveGiftBoardBean;
import com.obrerel.ui.live.widget.GridSpacingDecoration;
import com.obrerel.ui.live.widget.gift.LiveSendGiftBoardView;
import com.obrerel.util.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import gift.GiftBoardController;

public class VipGiftFragment extends BaseGiftBoardFragment
        implements LiveSendGiftBoardView.GiftSelectListener, Updatable {

    private RecyclerView giftRecyclerView;
    /**
     * Current pick, from a click or from the board's default gift; selectDefaultGift keeps it only
     * when its tab type is 5.
     */
    private GiftBean selectedGift;
    /**
     * Guards applyBoardData: while paused the bean is only remembered, and the list is built on
     * the next resume.
     */
    private boolean resumed;
    /**
     * True once board data has been applied; a different bean clears it so selectDefaultGift
     * applies the board again.
     */
    private boolean dataLoaded;

    private GiftBoardController actionListener;
    private LiveGiftBoardBean boardBean;
    /**
     * Single backing list for the adapter, cleared and refilled by applyBoardData rather than
     * replaced.
     */
    private final List gifts = new ArrayList<>();
    private LiveSendGiftAdapter giftAdapter;
    /**
     * The same reference object is added to and removed from WeakRefStack and returned by
     * getListenerRef.
     */
    protected WeakReference selfRef = new WeakReference<>(this);

    /**
     * The height is stored under "height" for initViews to size the list.
     */
    public static VipGiftFragment newInstance(int height) {

        Bundle args = new Bundle();
        VipGiftFragment fragment = new VipGiftFragment();
        args.putInt("height", height);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_live_mystery_gift;
    }

    @Override
    public LiveSendGiftBoardView getBoardView() {
        return null;
    }

    @Override
    public int getTabType() {
        // Tab 5 matches the adapter's tab type and the checks in onGiftUpdated and
        // selectDefaultGift.
        return 5;
    }

    @Override
    public void initViews() {
        giftRecyclerView = (RecyclerView) findViewInRoot(R.id.recyclerview);
        if (getArguments() != null) {
            int height = getArguments().getInt("height");
            // Resizes only when height is larger than dpToPx(98), setting the list to the
            // difference; e.g. with dpToPx(98) giving 294, a height of 1000 gives 706 px. The cast
            // throws ClassCastException unless the parent is a ConstraintLayout.
            if (height > CommonUtils.dpToPx(98.0F)) {
                ViewGroup.MarginLayoutParams recyclerParams =
                        (ConstraintLayout.LayoutParams) this.giftRecyclerView.getLayoutParams();
                recyclerParams.height = height - CommonUtils.dpToPx(98.0F);
                this.giftRecyclerView.setLayoutParams(recyclerParams);
            }
        }

        giftAdapter = new LiveSendGiftAdapter();
        giftAdapter.setHasStableIds(true);
        giftAdapter.setList(gifts);
        giftAdapter.setOnItemClickListener((adapter, view, position) -> {
            onGiftItemClick(adapter, view, position);
        });
        giftAdapter.setTabType(5);
        // Defers scroll-state restoration until the adapter has items, since gifts can be empty
        // when the view is first built.
        giftAdapter.setStateRestorationPolicy(
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
        this.giftRecyclerView.setHasFixedSize(true);
        this.giftRecyclerView.addItemDecoration(
                new GridSpacingDecoration(0, 0, false, android.graphics.Color.TRANSPARENT));
        this.giftRecyclerView.setFocusableInTouchMode(false);
        this.giftRecyclerView.setAdapter(giftAdapter);
    }

    /**
     * Looks up the old selection's row by gift id first, so notifyItemChanged can redraw both the
     * old and new rows. When no row matches, index 0 is used; e.g. the first click on position 2
     * refreshes rows 0 and 2.
     */
    private void onGiftItemClick(BaseQuickAdapter adapter, View view, int position) {
        int lastSelectIndex = 0;
        for (int i = 0; i < gifts.size(); i++) {
            String giftId = ((GiftBean) gifts.get(i)).getGiftId();
            if (selectedGift != null && giftId != null && giftId.equals(selectedGift.getGiftId())) {
                lastSelectIndex = i;
                break;
            }
        }
        selectedGift = giftAdapter.getItem(position);
        // 更新Gift选择状态
        onGiftSelected(selectedGift, 5);
        // 更新Adapter选择状态
        giftAdapter.setCurSelectGiftBean(selectedGift);
        giftAdapter.notifyItemChanged(lastSelectIndex);
        giftAdapter.notifyItemChanged(position);
    }

    @Override
    public void onGiftSelected(final GiftBean gift, int giftType) {
        if (actionListener != null) {
            actionListener.sendGift(gift, giftType);
        }
    }

    public void setActionListener(GiftBoardController actionListener) {
        this.actionListener = actionListener;
    }

    // Moves the gifts listed as top gifts in the board data to the head of the list.
    public void moveVipTopGiftsToFront(List gifts) {
        // Operates on the parameter, not the field of the same name. Empty input, missing VIP
        // lists or an empty top list return without changes.
        if (null != gifts && gifts.size() > 0) {
            if (null == this.boardBean
                    || null == this.boardBean.getLiveGiftData()
                    || null == this.boardBean.getLiveGiftData().getTopGiftDto()
                    || null == this.boardBean.getLiveGiftData().getVipCustomizedGifts()) {
                return;
            }
            GiftResponseBean.TopGiftDto topGiftDto = boardBean.getLiveGiftData().getTopGiftDto();
            if (null == topGiftDto.getVipCustomizedGiftsTops()
                    || topGiftDto.getVipCustomizedGiftsTops().size() <= 0) {
                return;
            }
            // Pinned gifts keep the order of the board's VIP list, are removed by equals and
            // reinserted at index 0. E.g. board [P,Q,R] with tops {R,P} turns [Q,R,P] into
            // [P,R,Q].
            List topGifts = new ArrayList();
            for (int i = 0; i < this.boardBean.getLiveGiftData().getVipCustomizedGifts().size(); i++) {
                GiftBean giftBean = this.boardBean.getLiveGiftData().getVipCustomizedGifts().get(i);
                if (topGiftDto.getVipCustomizedGiftsTops().contains(giftBean.getGiftId())) {
                    topGifts.add(giftBean);
                }
            }
            if (topGifts.size() > 0) {
                gifts.removeAll(topGifts);
                gifts.addAll(0, topGifts);
            }
        }
    }

    @Override
    public void onSortChanged(int tabType, int sortMode) {
        // Ignores repeated modes; otherwise it reapplies the current bean, which leaves dataLoaded
        // unchanged.
        if (sortMode != this.sortMode) {
            this.sortMode = sortMode;
            applyBoardData(boardBean);
        }
    }

    @Override
    public void onUnlockRequired() {
    }

    @Override
    public void onUpdate() {
        // Records a gift page visit and passes selfRef to the controller's bindActivity.
        LiveEventTracker.getInstance()
                .trackPageVisit(
                        11021,
                        7,
                        EventParamsBuilder.create().build("page_gift_visit", 3));

        if (actionListener != null) {
            actionListener.bindActivity(selfRef);
        }
    }

    @Override
    public WeakReference getListenerRef() {
        return selfRef;
    }

    @Override
    public void onGiftUpdated(GiftBean gift) {
        // Only gifts of tab 5 cause a redraw of the whole grid; giftAdapter must already exist
        // from initViews.
        if (gift == null || gift.getTabType() != 5) {
            return;
        }

        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Unregisters when there is no controller or the board is hidden, and stays registered
        // while the board remains visible.
        if (actionListener == null || !actionListener.isBoardVisible()) {
            WeakRefStack.getInstance().remove(selfRef, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WeakRefStack.getInstance().add(selfRef);
        resumed = true;
        if (getRootView() != null) {
            // Posting runs selectDefaultGift after onResume returns, with resumed already true;
            // nothing runs without a root view.
            getRootView().post(() -> selectDefaultGift());
        }
    }

    private void selectDefaultGift() {
        // Unapplied data is loaded here: the board is fetched from the controller when none is
        // held, then applied.
        if (!dataLoaded) {
            if (boardBean == null && actionListener != null) {
                boardBean = actionListener.getGiftBoard();
            }
            applyBoardData(boardBean);
        }

        // Leaves a tab-5 selection as it is; otherwise it sends the first row, and sends nothing
        // when the adapter is missing or empty.
        if (selectedGift != null && selectedGift.getTabType() == 5) {
            return;
        }

        if (null != giftAdapter && giftAdapter.getData().size() > 0) {
            GiftBean defaultGift = giftAdapter.getData().get(0);
            onGiftSelected(defaultGift, 5);
        }
    }

    @Override
    public void applyBoardData(LiveGiftBoardBean boardBean) {
        if (boardBean == null) {
            return;
        }
        // Only a new bean object resets dataLoaded; the same bean passed again keeps its state.
        if (this.boardBean != boardBean) {
            dataLoaded = false;
            this.boardBean = boardBean;
        }

        if (!resumed) {
            return;
        }

        List viewGroupBeans = null;
        if (boardBean.getLiveGiftData() != null) {
            viewGroupBeans = getSortedGifts();
        }
        // When sorting yields nothing, the previous contents of gifts are kept.
        if (viewGroupBeans != null && !viewGroupBeans.isEmpty()) {
            gifts.clear();
            gifts.addAll(viewGroupBeans);
        }

        // The selection is reset to the board's default gift on each apply past the resumed check.
        selectedGift = boardBean.getDefaultGiftBean();
        if (giftAdapter != null) {
            giftAdapter.setCacheData(boardBean.isCacheData());
            giftAdapter.setCurSelectGiftBean(selectedGift);
            giftAdapter.setList(gifts);
        }
        // Set even when giftAdapter is null, so selectDefaultGift will not reapply this bean
        // later.
        dataLoaded = true;
    }

    @Override
    public void updateSelection(int tabType) {
        if (giftAdapter != null && actionListener != null) {
            giftAdapter.setCurSelectGiftBean(actionListener.getCurrentGift());
            giftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new list from the board's VIP customized gifts: mode 0 keeps board order, 1 sorts
     * by sortOrder descending, 2 ascending, and other modes or missing data return an empty list.
     * Top gifts are moved first after any sort, so they lead in every mode.
     */
    public List getSortedGifts() {
        if (boardBean == null
                || boardBean.getLiveGiftData() == null
                || boardBean.getLiveGiftData().getVipCustomizedGifts() == null) {
            return new ArrayList<>();
        } else if (sortMode == 0) {
            List giftBeans = new ArrayList(boardBean.getLiveGiftData().getVipCustomizedGifts());
            moveVipTopGiftsToFront(giftBeans);
            return giftBeans;
        } else if (sortMode == 1) {
            List<GiftBean> giftBeans = new ArrayList<>();
            giftBeans.addAll(boardBean.getLiveGiftData().getVipCustomizedGifts());
            Collections.sort(giftBeans, (gift1, gift2) -> compareDescending(gift1, gift2));
            moveVipTopGiftsToFront(giftBeans);
            return giftBeans;
        } else if (sortMode == 2) {
            List<GiftBean> giftBeans = new ArrayList<>();
            giftBeans.addAll(boardBean.getLiveGiftData().getVipCustomizedGifts());
            Collections.sort(giftBeans, (gift1, gift2) -> compareAscending(gift1, gift2));
            moveVipTopGiftsToFront(giftBeans);
            return giftBeans;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * The difference is negative when gift2 has the lower sortOrder, which puts larger values
     * first; e.g. 4 and 9 give 9-4=5, so the 9 comes first.
     */
    private static int compareDescending(GiftBean gift1, GiftBean gift2) {
        return gift2.getSortOrder() - gift1.getSortOrder();
    }

    /**
     * Lower sortOrder comes first; e.g. 2 and 7 give 2-7=-5, putting the 2 before the 7.
     */
    private static int compareAscending(GiftBean gift1, GiftBean gift2) {
        return gift1.getSortOrder() - gift2.getSortOrder();
    }
}
