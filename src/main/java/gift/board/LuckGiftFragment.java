/*
 * Renders the luck gift tab, fixed as tab type 3, through its own RecyclerView and
 * LiveSendGiftAdapter instead of a board view. While resumed, applyBoardData refills the shared
 * gifts list from the sorted, pinned luck gifts and resets the selection to the board's default
 * gift. onResume posts applyPendingData, which renders a pending bean and then offers the first
 * luck gift to the presenter when the current selection belongs to another tab. Item taps update
 * the local selection, tell the presenter, and redraw only the old and new rows.
 */
package gift.board;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import gift.GiftBoardController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LuckGiftFragment extends BaseGiftBoardFragment
    implements LiveSendGiftBoardView.GiftSelectListener, Updatable {

  private RecyclerView recyclerView;
  private LiveSendGiftAdapter adapter;
  protected WeakReference listenerRef;
  /**
   * Holds the last gift picked here or the board's default gift; it may belong to another tab,
   * which applyPendingData checks through getTabType.
   */
  private GiftBean selectedGift;
  /**
   * Backing list handed to the adapter; it is refilled in place, never replaced.
   */
  private final List gifts = new ArrayList();
  /**
   * Shown when the sorted luck gift list is empty, hidden otherwise.
   */
  TextView luckTipView;
  private GiftBoardController presenter;
  private boolean dataApplied;
  private boolean resumed;
  private LiveGiftBoardBean boardBean;

  public void setPresenter(GiftBoardController presenter) {
    this.presenter = presenter;
  }

  public LuckGiftFragment() {
    this.listenerRef = new WeakReference(this);
  }

  public static LuckGiftFragment newInstance(int height) {
    Bundle bundle = new Bundle();
    LuckGiftFragment luckGiftFragment = new LuckGiftFragment();
    bundle.putInt("height", height);
    luckGiftFragment.setArguments(bundle);
    return luckGiftFragment;
  }

  @Override
  public void initViews() {
    this.recyclerView = (RecyclerView) findViewInRoot(R.id.recyclerview);
    luckTipView = (TextView) findViewInRoot(R.id.tv_luck);
    if (getArguments() != null) {
      int height = getArguments().getInt("height");
      // Only a height above 98dp resizes the list, to the height minus 98dp; a smaller or missing
      // value keeps the layout's own height.
      if (height > CommonUtils.dpToPx(98.0F)) {
        ConstraintLayout.LayoutParams layoutParams =
            (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.height = height - CommonUtils.dpToPx(98.0F);
        recyclerView.setLayoutParams(layoutParams);
      }
    }
    adapter = new LiveSendGiftAdapter();
    adapter.setHasStableIds(true);
    adapter.setList(gifts);
    adapter.setOnItemClickListener(this::onItemClick);
    adapter.setTabType(3);
    // The adapter's saved scroll state is restored only once the adapter holds items, so a restore
    // before the data arrives is not lost.
    adapter.setStateRestorationPolicy(
        RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    recyclerView.setHasFixedSize(true);
    final GridSpacingDecoration.GridSpacingBuilder builder =
        new GridSpacingDecoration.GridSpacingBuilder(getContext());
    recyclerView.addItemDecoration(builder.build());
    recyclerView.setFocusableInTouchMode(false);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_live_luck_gift;
  }

  @Override
  public void onSortChanged(int fromSelectType, int sortType) {
    if (sortType != this.sortMode) {
      this.sortMode = sortType;
      applyBoardData(this.boardBean);
    }
  }

  @Override
  public void onUnlockRequired() {}

  /**
   * The old row is found by giftId before selectedGift is replaced, and with no match it falls
   * back to row 0. For example, with the selection at row 4, a tap on row 2 notifies rows 4 and 2
   * only.
   */
  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    int oldSelectPosition = 0;
    for (int i = 0; i < gifts.size(); i++) {
      String oldId = ((GiftBean) gifts.get(i)).getGiftId();
      if (selectedGift != null && oldId != null && oldId.equals(selectedGift.getGiftId())) {
        oldSelectPosition = i;
        break;
      }
    }

    this.selectedGift = this.adapter.getItem(position);
    onGiftSelected(this.selectedGift, 3);
    this.adapter.setCurSelectGiftBean(this.selectedGift);
    this.adapter.notifyItemChanged(oldSelectPosition);
    this.adapter.notifyItemChanged(position);
  }

  @Override
  public LiveSendGiftBoardView getBoardView() {
    // This tab draws through its own RecyclerView, so there is no board view to return.
    return null;
  }

  @Override
  public int getTabType() {
    return 3;
  }

  @Override
  public void onGiftSelected(GiftBean data, int tabType) {
    if (presenter != null) {
      presenter.sendGift(data, tabType);
    }
  }

  @Override
  public void onUpdate() {
    // Unlike GiftTabFragment, this logs the visit and rebinds the presenter on every call, even
    // while the board is visible.
    LiveEventTracker.getInstance()
        .trackPageVisit(
            11021,
            5,
            EventParamsBuilder.create().build("page_gift_visit", 3));
    if (presenter != null) {
      presenter.bindActivity(listenerRef);
    }
  }

  @Override
  public WeakReference getListenerRef() {
    return this.listenerRef;
  }

  @Override
  public void onGiftUpdated(GiftBean gift) {
    // Updates for other tabs are ignored; a matching update redraws every row.
    if (gift == null || gift.getTabType() != 3) {
      return;
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onPause() {
    super.onPause();
    this.resumed = false;
    if (presenter != null && presenter.isBoardVisible()) {
      return;
    }
    WeakRefStack.getInstance().remove(listenerRef, true);
  }

  @Override
  public void onResume() {
    super.onResume();
    WeakRefStack.getInstance().add(listenerRef);
    this.resumed = true;
    if (getRootView() != null) {
      // Posted so it runs after resume finishes, with resumed already true.
      getRootView().post(this::applyPendingData);
    }
  }

  private void applyPendingData() {
    // Only the render is guarded; the default-selection check below runs on every resume.
    if (!this.dataApplied) {
      if (this.boardBean == null && this.presenter != null) {
        this.boardBean = this.presenter.getGiftBoard();
      }
      applyBoardData(this.boardBean);
    }
    // Select the first luck gift when nothing from this tab is selected yet.
    if (this.selectedGift == null || this.selectedGift.getTabType() != 3) {
      if (this.adapter != null && this.adapter.getData().size() > 0) {
        // Only the presenter is told; selectedGift and the adapter highlight are not changed here.
        onGiftSelected(this.adapter.getData().get(0), 3);
      }
    }
  }

  @Override
  public void updateSelection(int tabType) {
    // The tabType argument is not used; the presenter's current gift becomes the highlight and
    // every row redraws.
    if (this.adapter != null && this.presenter != null) {
      this.adapter.setCurSelectGiftBean(this.presenter.getCurrentGift());
      this.adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void applyBoardData(LiveGiftBoardBean liveGiftBoardBean) {
    if (liveGiftBoardBean == null) {
      return;
    }
    // Identity check: a new bean object clears dataApplied, and while paused it is only stored,
    // then rendered on the next resume.
    if (this.boardBean != liveGiftBoardBean) {
      this.dataApplied = false;
      this.boardBean = liveGiftBoardBean;
    }
    if (!this.resumed) {
      return;
    }
    List list = null;
    if (liveGiftBoardBean.getLiveGiftData() != null) {
      // sortLuckGifts reads this.boardBean, which equals the argument here because of the
      // assignment above.
      list = sortLuckGifts();
    }
    if (list != null && !list.isEmpty()) {
      this.gifts.clear();
      this.gifts.addAll(list);
      this.luckTipView.setVisibility(View.INVISIBLE);
    } else {
      this.luckTipView.setVisibility(View.VISIBLE);
    }
    // Each render resets the selection to the board's default gift, which may come from another
    // tab; applyPendingData then offers the first luck gift instead.
    this.selectedGift = liveGiftBoardBean.getDefaultGiftBean();
    if (this.adapter != null) {
      this.adapter.setCacheData(liveGiftBoardBean.isCacheData());
      this.adapter.setCurSelectGiftBean(this.selectedGift);
      this.adapter.setList(this.gifts);
    }
    this.dataApplied = true;
  }

  public List sortLuckGifts() {
    if (this.boardBean == null
        || this.boardBean.getLiveGiftData() == null
        || this.boardBean.getLiveGiftData().luckGifts == null) {
      return new ArrayList();
    }
    // Mode 0 keeps source order, 1 sorts by sortOrder descending and 2 ascending; for example, 3,
    // 7, 5 gives 7, 5, 3 or 3, 5, 7. Any other mode returns an empty list, which shows the tip.
    if (this.sortMode == 0) {
      List gifts = new ArrayList(this.boardBean.getLiveGiftData().luckGifts);
      applyTopLuckGifts(gifts);
      return gifts;
    } else if (this.sortMode == 1) {
      List gifts = new ArrayList(this.boardBean.getLiveGiftData().luckGifts);
      Collections.sort(
          gifts, (o1, o2) -> ((GiftBean) o2).getSortOrder() - ((GiftBean) o1).getSortOrder());
      applyTopLuckGifts(gifts);
      return gifts;
    } else if (this.sortMode == 2) {
      List gifts = new ArrayList(this.boardBean.getLiveGiftData().luckGifts);
      Collections.sort(
          gifts, (o1, o2) -> ((GiftBean) o1).getSortOrder() - ((GiftBean) o2).getSortOrder());
      applyTopLuckGifts(gifts);
      return gifts;
    } else {
      return new ArrayList();
    }
  }

  // Moves the pinned luck gifts to the front of the list.
  public void applyTopLuckGifts(List data) {
    if (data == null || data.size() <= 0) {
      return;
    }
    if (this.boardBean == null
        || this.boardBean.getLiveGiftData() == null
        || this.boardBean.getLiveGiftData().getTopGiftDto() == null
        || this.boardBean.getLiveGiftData().luckGifts == null) {
      return;
    }
    GiftResponseBean.TopGiftDto topGiftDto = this.boardBean.getLiveGiftData().getTopGiftDto();
    if (topGiftDto.getLuckGiftsTops() == null || topGiftDto.getLuckGiftsTops().size() <= 0) {
      return;
    }

    // Pinned gifts are collected in luckGifts order, not in the sorted order. For example, sorted
    // [C, B, A] with A and C pinned and luckGifts [A, B, C] becomes [A, C, B].
    List topGifts = new ArrayList();
    for (int i = 0; i < this.boardBean.getLiveGiftData().luckGifts.size(); i++) {
      GiftBean giftBean = this.boardBean.getLiveGiftData().luckGifts.get(i);
      if (topGiftDto.getLuckGiftsTops().contains(giftBean.getGiftId())) {
        topGifts.add(giftBean);
      }
    }
    if (topGifts.size() > 0) {
      data.removeAll(topGifts);
      data.addAll(0, topGifts);
    }
  }
}
