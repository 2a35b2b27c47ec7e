/*
 * Shows the mystery-gift tab of a live gift board as a RecyclerView grid and reports each pick to
 * a GiftBoardController. Board data arrives through applyBoardData. getSortedGifts copies the
 * board's mystery gift list, orders it by the inherited sortMode and moves pinned gifts to the
 * front, and the result reaches the adapter only while the fragment is resumed. onResume registers
 * selfRef with WeakRefStack and posts selectDefaultGift, which applies pending data and sends a
 * default gift. onPause unregisters unless the controller reports the board as visible.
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

public class MysteryGiftFragment extends BaseGiftBoardFragment
        implements LiveSendGiftBoardView.GiftSelectListener, Updatable {

  private RecyclerView giftRecyclerView;
  /**
   * Last picked gift, set by a click or taken from the board's default gift; matched by gift id in
   * onGiftItemClick and by tab type in selectDefaultGift.
   */
  private GiftBean selectedGift;
  /**
   * True between onResume and onPause; while false, applyBoardData only stores the bean, so the
   * list is built on the next resume.
   */
  private boolean resumed;
  /**
   * Set once board data has reached the adapter; cleared when a different bean arrives, so
   * selectDefaultGift applies it again.
   */
  private boolean dataLoaded;

  private GiftBoardController actionListener;
  private LiveGiftBoardBean boardBean;
  /**
   * Backing list given to the adapter; applyBoardData clears and refills it in place rather than
   * replacing it.
   */
  private final List gifts = new ArrayList<>();
  private LiveSendGiftAdapter giftAdapter;
  /**
   * This single instance is used for WeakRefStack add and remove and is returned by
   * getListenerRef, so all three refer to the same reference object.
   */
  protected WeakReference selfRef = new WeakReference<>(this);

  /**
   * The available board height travels in the arguments under "height", which initViews reads
   * back.
   */
  public static MysteryGiftFragment newInstance(int height) {

    Bundle args = new Bundle();
    MysteryGiftFragment fragment = new MysteryGiftFragment();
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
    // Tab 2 is also set on the adapter and checked in onGiftUpdated and selectDefaultGift, so
    // these values must agree.
    return 2;
  }

  @Override
  public void initViews() {
    giftRecyclerView = (RecyclerView) findViewInRoot(R.id.recyclerview);
    if (getArguments() != null) {
      int height = getArguments().getInt("height");
      // The list is resized only when height exceeds dpToPx(98), and it becomes height minus that
      // amount; e.g. if dpToPx(98) gives 294 and height is 900, the list is 606 px tall. The cast
      // needs the RecyclerView's parent to be a ConstraintLayout, otherwise it throws
      // ClassCastException.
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
    giftAdapter.setTabType(2);
    // Scroll state is restored only once the adapter has items, because gifts may still be empty
    // at this point.
    giftAdapter.setStateRestorationPolicy(
        RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    this.giftRecyclerView.setHasFixedSize(true);
    this.giftRecyclerView.addItemDecoration(
        new GridSpacingDecoration(0, 0, false, android.graphics.Color.TRANSPARENT));
    this.giftRecyclerView.setFocusableInTouchMode(false);
    this.giftRecyclerView.setAdapter(giftAdapter);
  }

  /**
   * Finds the previous selection's row by gift id before replacing it, so both the old row and the
   * new row are redrawn. If nothing matches, lastSelectIndex stays 0 and row 0 is refreshed
   * instead; e.g. a first click at position 3 refreshes rows 0 and 3.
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
    onGiftSelected(selectedGift, 2);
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
  public void moveTopGiftsToFront(List gifts) {
    // Works on the list passed in, which shadows the field gifts. Empty input or missing top data
    // leaves the list unchanged.
    if (null != gifts && gifts.size() > 0) {
      if (null == this.boardBean
          || null == this.boardBean.getLiveGiftData()
          || null == this.boardBean.getLiveGiftData().getTopGiftDto()
          || null == this.boardBean.getLiveGiftData().getMysteryGifts()) {
        return;
      }
      GiftResponseBean.TopGiftDto topGiftDto = boardBean.getLiveGiftData().getTopGiftDto();
      if (null == topGiftDto.getMysteryGiftsTops() || topGiftDto.getMysteryGiftsTops().size() <= 0) {
        return;
      }
      // Top gifts are collected in the board list's order, not the top-id order, then removed by
      // equals and reinserted at index 0. E.g. board [A,B,C,D] with tops {C,A} turns a sorted
      // [D,C,B,A] into [A,C,D,B].
      List topGifts = new ArrayList();
      for (int i = 0; i < this.boardBean.getLiveGiftData().getMysteryGifts().size(); i++) {
        GiftBean giftBean = this.boardBean.getLiveGiftData().getMysteryGifts().get(i);
        if (topGiftDto.getMysteryGiftsTops().contains(giftBean.getGiftId())) {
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
    // Rebuilds only when the mode changes. The same boardBean is reapplied, so dataLoaded is not
    // reset.
    if (sortMode != this.sortMode) {
      this.sortMode = sortMode;
      applyBoardData(boardBean);
    }
  }

  @Override
  public void onUnlockRequired() {}

  @Override
  public void onUpdate() {
    // Logs a gift page visit, then hands selfRef to the controller's bindActivity.
    LiveEventTracker.getInstance()
        .trackPageVisit(
            11021,
            4,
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
    // Ignores gifts of other tabs and redraws the whole grid for tab 2; needs giftAdapter, which
    // initViews creates.
    if (gift == null || gift.getTabType() != 2) {
      return;
    }

    giftAdapter.notifyDataSetChanged();
  }

  @Override
  public void onPause() {
    super.onPause();
    resumed = false;
    // Stays registered while the controller says the board is visible; with no controller it
    // always unregisters.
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
      // Posted so selectDefaultGift runs from the root view's queue after onResume returns;
      // skipped when there is no root view.
      getRootView().post(() -> selectDefaultGift());
    }
  }

  private void selectDefaultGift() {
    // Pending data is applied here, fetching the board from the controller when none is held; this
    // now passes the resumed check.
    if (!dataLoaded) {
      if (boardBean == null && actionListener != null) {
        boardBean = actionListener.getGiftBoard();
      }
      applyBoardData(boardBean);
    }

    // Keeps an existing tab-2 selection; otherwise it sends the first row as default, and sends
    // nothing when the list is empty.
    if (selectedGift != null && selectedGift.getTabType() == 2) {
      return;
    }

    if (null != giftAdapter && giftAdapter.getData().size() > 0) {
      GiftBean defaultGift = giftAdapter.getData().get(0);
      onGiftSelected(defaultGift, 2);
    }
  }

  @Override
  public void applyBoardData(LiveGiftBoardBean boardBean) {
    if (boardBean == null) {
      return;
    }
    // Only a different bean object clears dataLoaded; passing the same bean keeps it.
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
    // An empty sorted list leaves the previous gifts in place.
    if (viewGroupBeans != null && !viewGroupBeans.isEmpty()) {
      gifts.clear();
      gifts.addAll(viewGroupBeans);
    }

    // Every apply that gets this far resets the selection to the board's default gift; dataLoaded
    // becomes true only when the adapter exists.
    selectedGift = boardBean.getDefaultGiftBean();
    if (giftAdapter != null) {
      giftAdapter.setCacheData(boardBean.isCacheData());
      giftAdapter.setCurSelectGiftBean(selectedGift);
      giftAdapter.setList(gifts);
      dataLoaded = true;
    }
  }

  @Override
  public void updateSelection(int tabType) {
    if (giftAdapter != null && actionListener != null) {
      giftAdapter.setCurSelectGiftBean(actionListener.getCurrentGift());
      giftAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Returns a new copy of the board's mystery gifts: mode 0 keeps board order, mode 1 sorts
   * sortOrder high to low, mode 2 low to high, and other modes or missing data give an empty list.
   * Pinned gifts are moved first after sorting, so they lead in every mode.
   */
  public List getSortedGifts() {
    if (boardBean == null
        || boardBean.getLiveGiftData() == null
        || boardBean.getLiveGiftData().getMysteryGifts() == null) {
      return new ArrayList<>();
    } else if (sortMode == 0) {
      List giftBeans = new ArrayList(boardBean.getLiveGiftData().getMysteryGifts());
      moveTopGiftsToFront(giftBeans);
      return giftBeans;
    } else if (sortMode == 1) {
      List<GiftBean> giftBeans = new ArrayList<>();
      giftBeans.addAll(boardBean.getLiveGiftData().getMysteryGifts());
      Collections.sort(giftBeans, (gift1, gift2) -> compareDescending(gift1, gift2));
      moveTopGiftsToFront(giftBeans);
      return giftBeans;
    } else if (sortMode == 2) {
      List<GiftBean> giftBeans = new ArrayList<>();
      giftBeans.addAll(boardBean.getLiveGiftData().getMysteryGifts());
      Collections.sort(giftBeans, (gift1, gift2) -> compareAscending(gift1, gift2));
      moveTopGiftsToFront(giftBeans);
      return giftBeans;
    } else {
      return new ArrayList<>();
    }
  }

  /**
   * Returns a negative value when gift2's sortOrder is lower, so higher values come first; e.g. 5
   * and 3 give 3-5=-2, putting the 5 first.
   */
  private static int compareDescending(GiftBean gift1, GiftBean gift2) {
    return gift2.getSortOrder() - gift1.getSortOrder();
  }

  private static int compareAscending(GiftBean gift1, GiftBean gift2) {
    return gift1.getSortOrder() - gift2.getSortOrder();
  }
}
