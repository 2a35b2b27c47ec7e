/*
 * Renders one gift tab, type 0 or 1 from the arguments bundle, by giving a LiveSendGiftBoardView
 * that tab's sorted, pinned gift list. applyBoardData always stores the bean but pushes it to the
 * view only while the fragment is resumed. onResume posts applyPendingData, so a bean that arrived
 * while paused, or one fetched from the presenter, gets rendered. Gift taps in the view become
 * presenter.sendGift calls, and a sort change re-renders the stored bean. The weak self-reference
 * joins WeakRefStack on resume and leaves it on pause unless the presenter reports the board
 * visible.
 */
package gift.board;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.GiftResponseBean;
import com.obrerel.ui.live.model.bean.LiveGiftBoardBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.widget.gift.LiveSendGiftBoardView;
import com.obrerel.util.CommonUtils;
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

public class GiftTabFragment extends BaseGiftBoardFragment
    implements LiveSendGiftBoardView.GiftSelectListener, View.OnClickListener, Updatable {

  private LiveSendGiftBoardView boardView;
  /**
   * Values 0 and 1 pick which gift list is shown; any other value renders nothing.
   */
  private int tabType;
  /**
   * Created in each constructor; it is the handle registered with WeakRefStack and passed to
   * presenter.bindActivity.
   */
  protected WeakReference listenerRef;
  private GiftBoardController presenter;
  /**
   * True once the current boardBean has reached the view; applyPendingData checks it so a resume
   * does not render the same bean twice.
   */
  private boolean dataApplied;
  private boolean resumed;
  private LiveGiftBoardBean boardBean;
  /**
   * Comes only from the constructor, not the arguments bundle, so the no-argument constructor
   * leaves it 0.
   */
  private int height = 0;
  private LantaRenDelegate roomDelegate;

  public GiftTabFragment() {
    listenerRef = new WeakReference(this);
  }

  public static GiftTabFragment newInstance(int tabType, int height) {
    Bundle bundle = new Bundle();
    GiftTabFragment fragment = new GiftTabFragment(height);
    bundle.putInt("gift_tab_type", tabType);
    fragment.setArguments(bundle);
    return fragment;
  }

  public GiftTabFragment(int height) {
    listenerRef = new WeakReference(this);
    this.height = height;
  }

  @Override
  public void initViews() {
    boardView = (LiveSendGiftBoardView) findViewInRoot(R.id.gift_board_view);
    // Without arguments the method stops before tabType is set and before the selection listener
    // is attached.
    if (getArguments() == null) {
      return;
    }
    ConstraintLayout.LayoutParams layoutParams =
        (ConstraintLayout.LayoutParams) boardView.getLayoutParams();
    // Board height is the given height minus 98dp; for example, 1000px at density 3 gives 1000 -
    // 294 = 706px.
    layoutParams.height = height - CommonUtils.dpToPx(98.0F);
    boardView.setLayoutParams(layoutParams);
    this.tabType = getArguments().getInt("gift_tab_type", 0);
    boardView.setLiveSelectGiftListener(this);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_live_gift_board;
  }

  @Override
  public LiveSendGiftBoardView getBoardView() {
    return boardView;
  }

  @Override
  public int getTabType() {
    return tabType;
  }

  @Override
  public void onGiftSelected(GiftBean data, int tabType) {
    if (presenter != null) {
      presenter.sendGift(data, tabType);
    }
  }

  // Moves the pinned gifts of the current tab to the front of the list.
  public void applyTopGifts(List data) {
    if (data == null || data.isEmpty()) {
      return;
    }
    if (boardBean == null
        || boardBean.getLiveGiftData() == null
        || boardBean.getLiveGiftData().getTopGiftDto() == null) {
      return;
    }

    GiftResponseBean.TopGiftDto topGiftDto = boardBean.getLiveGiftData().getTopGiftDto();
    // Pinned gifts are gathered from the full source list, not from data, so they land at the
    // front in source order. For example, data [A, B, C] with C pinned becomes [C, A, B];
    // removeAll runs first, so no gift appears twice.
    List topGifts = new ArrayList();
    // Tab 0 pins from getUserGifts using getUserGiftsTops, and tab 1 from getLordeRioUserGifts
    // using getLordeRioUserGiftsTops; any other tab leaves the list untouched.
    if (tabType == 0 && boardBean.getLiveGiftData().getUserGifts() != null) {
      if (topGiftDto.getUserGiftsTops() == null || topGiftDto.getUserGiftsTops().isEmpty()) {
        return;
      }
      for (int i = 0; i < boardBean.getLiveGiftData().getUserGifts().size(); i++) {
        GiftBean giftBean = boardBean.getLiveGiftData().getUserGifts().get(i);
        if (topGiftDto.getUserGiftsTops().contains(giftBean.getGiftId())) {
          topGifts.add(giftBean);
        }
      }
      if (!topGifts.isEmpty()) {
        data.removeAll(topGifts);
        data.addAll(0, topGifts);
      }
    } else if (tabType == 1 && boardBean.getLiveGiftData().getLordeRioUserGifts() != null) {
      if (topGiftDto.getLordeRioUserGiftsTops() == null
          || topGiftDto.getLordeRioUserGiftsTops().isEmpty()) {
        return;
      }
      for (int i = 0; i < boardBean.getLiveGiftData().getLordeRioUserGifts().size(); i++) {
        GiftBean giftBean = boardBean.getLiveGiftData().getLordeRioUserGifts().get(i);
        if (topGiftDto.getLordeRioUserGiftsTops().contains(giftBean.getGiftId())) {
          topGifts.add(giftBean);
        }
      }
      if (!topGifts.isEmpty()) {
        data.removeAll(topGifts);
        data.addAll(0, topGifts);
      }
    }
  }

  @Override
  public void onUnlockRequired() {
    if (presenter != null) {
      presenter.refresh();
    }
  }

  public void setRoomDelegate(LantaRenDelegate roomDelegate) {
    this.roomDelegate = roomDelegate;
  }

  @Override
  public void onSortChanged(int fromSelectType, int sortType) {
    // Re-renders only on a real change, and with the stored bean; fromSelectType is not used.
    if (sortType != this.sortMode) {
      this.sortMode = sortType;
      applyBoardData(this.boardBean);
    }
  }

  @Override
  public void onClick(View v) {}

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Once these are cleared, the presenter-backed callbacks do nothing through their null checks.
    roomDelegate = null;
    presenter = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    this.resumed = false;
    // While the presenter reports the board visible, the reference stays registered across the
    // pause.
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
      // Posted so the render runs after this resume pass, when resumed is already true and
      // applyBoardData will not defer again.
      getRootView().post(this::applyPendingData);
    }
  }

  private void applyPendingData() {
    if (this.dataApplied) {
      return;
    }
    if (this.boardBean == null && this.presenter != null) {
      this.boardBean = this.presenter.getGiftBoard();
    }
    applyBoardData(this.boardBean);
  }

  @Override
  public void applyBoardData(LiveGiftBoardBean liveGiftBoardBean) {
    // A missing view, board view or arguments drops the call without even storing the bean.
    if (liveGiftBoardBean == null
        || liveGiftBoardBean.getLiveGiftData() == null
        || getView() == null
        || this.boardView == null
        || getArguments() == null) {
      return;
    }
    // Compared by identity: a new bean object, even one with equal contents, clears dataApplied so
    // the next resume renders it.
    if (this.boardBean != liveGiftBoardBean) {
      this.dataApplied = false;
      this.boardBean = liveGiftBoardBean;
    }
    // While paused the bean is only stored; the posted applyPendingData renders it after the next
    // resume.
    if (!this.resumed) {
      return;
    }
    this.dataApplied = true;
    this.tabType = getArguments().getInt("gift_tab_type", 0);
    this.boardView.setTabType(this.tabType);
    if (this.tabType == 0) {
      this.boardView.setGiftData(
          sortGifts(liveGiftBoardBean.getLiveGiftData().getUserGifts()),
          liveGiftBoardBean.getDefaultGiftBean(),
          this.roomDelegate != null ? this.roomDelegate.getLordeRioDetail() : null,
          liveGiftBoardBean.getLiveGiftData().getLordeRioLevelInfo(),
          liveGiftBoardBean.isCacheData());
    } else if (this.tabType == 1) {
      this.boardView.setGiftData(
          sortGifts(liveGiftBoardBean.getLiveGiftData().getLordeRioUserGifts()),
          liveGiftBoardBean.getDefaultGiftBean(),
          this.roomDelegate != null ? this.roomDelegate.getLordeRioDetail() : null,
          liveGiftBoardBean.getLiveGiftData().getLordeRioLevelInfo(),
          liveGiftBoardBean.isCacheData());
    }
  }

  @Override
  public void updateSelection(int tabType) {
    // The presenter's current gift becomes the view's highlighted selection before the view
    // refreshes for the given tab.
    if (this.boardView != null && this.presenter != null) {
      this.boardView.setCurSelectGiftBean(this.presenter.getCurrentGift());
      this.boardView.refreshIfTabChanged(tabType);
    }
  }

  @Override
  public WeakReference getListenerRef() {
    return this.listenerRef;
  }

  @Override
  public void onUpdate() {
    if (getArguments() == null) {
      return;
    }
    // Skipped while the board is visible; for tab values other than 0 and 1 this only updates the
    // field.
    if (this.presenter != null && this.presenter.isBoardVisible()) {
      return;
    }
    int value = getArguments().getInt("gift_tab_type", 0);
    this.tabType = value;
    if (value == 0) {
      LiveEventTracker.getInstance()
          .trackPageVisit(
              11021,
              1,
              EventParamsBuilder.create().build("page_gift_visit", 3));
      if (this.presenter != null) {
        this.presenter.bindActivity(this.listenerRef);
      }
    } else if (value == 1) {
      LiveEventTracker.getInstance()
          .trackPageVisit(
              11021,
              2,
              EventParamsBuilder.create().build("page_gift_visit", 3));
      if (this.presenter != null) {
        this.presenter.bindActivity(this.listenerRef);
      }
    }
  }

  @Override
  public void onGiftUpdated(GiftBean gift) {
    if (this.boardView == null || gift == null) {
      return;
    }

    if (gift.getTabType() == this.tabType) {
      this.boardView.refreshIfTabChanged(this.tabType);
    }
  }

  public List sortGifts(List data) {
    List gifts = new ArrayList<>();
    if (data != null && !data.isEmpty()) {
      // Mode 0 keeps source order, mode 1 sorts by sortOrder descending and mode 2 ascending; for
      // example, orders 3, 7, 5 become 7, 5, 3 or 3, 5, 7. Pinned gifts then move to the front.
      if (sortMode == 0) {
        gifts.addAll(data);
        applyTopGifts(gifts);
        return gifts;
      } else if (sortMode == 1) {
        gifts.addAll(data);
        Collections.sort(
            gifts, (o1, o2) -> ((GiftBean) o2).getSortOrder() - ((GiftBean) o1).getSortOrder());
        applyTopGifts(gifts);
        return gifts;
      } else if (sortMode == 2) {
        gifts.addAll(data);
        Collections.sort(
            gifts, (o1, o2) -> ((GiftBean) o1).getSortOrder() - ((GiftBean) o2).getSortOrder());
        applyTopGifts(gifts);
        return gifts;
      }
    }
    // Null or empty input and unknown sort modes give an empty list; the caller always gets a new
    // list and the input is not modified.
    return gifts;
  }

  public void setPresenter(GiftBoardController presenter) {
    this.presenter = presenter;
  }
}
