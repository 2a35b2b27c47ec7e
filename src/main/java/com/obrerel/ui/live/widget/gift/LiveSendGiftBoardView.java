/*
 * Shows one tab's gifts as a selectable grid and reports the user's choice through
 * GiftSelectListener. The host fills it with setTabType and setGiftData. A click checks the
 * fan-club level rules on tab type 1, records the selection, notifies the listener and redraws
 * only the old and new cells. giftList is the same list instance the adapter receives, so its
 * contents are replaced in place.
 */
package com.obrerel.ui.live.widget.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drarelia.common.entity.LordeRioDetail;
import com.obrerel.ui.live.adapter.LiveSendGiftAdapter;
import com.obrerel.ui.live.model.LevelData;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.widget.GridSpacingDecoration;
import com.obrerel.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

public class LiveSendGiftBoardView extends FrameLayout {

  // 选择礼物监听
  private GiftSelectListener selectListener;
  /**
   * The tab this board shows; the value 1 turns on the fan-club level checks in onGiftClicked.
   */
  private int tabType;
  private LordeRioDetail lordeRioDetail;

  @Nullable private GiftBean selectedGift;
  @Nullable private LevelData levelData;

  /**
   * Raw list shared with the adapter and read back in onGiftClicked, which casts each item to
   * GiftBean.
   */
  private final List giftList = new ArrayList();

  private RecyclerView recyclerView;
  private LiveSendGiftAdapter adapter;

  public LiveSendGiftBoardView(@NonNull Context context) {
    this(context, null);
  }

  public LiveSendGiftBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveSendGiftBoardView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.view_live_send_gift_board, this, true);
    initViews();
  }

  private void initViews() {
    recyclerView = findViewById(R.id.recyclerview);

    adapter = new LiveSendGiftAdapter();
    adapter.setHasStableIds(true);
    adapter.setList(giftList);
    adapter.setOnItemClickListener(((adapterView, view, position) -> onGiftClicked(adapterView, view, position)));
    // Scroll state is not restored until the list has items, so a saved position is not applied to
    // an empty first layout.
    adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);

    recyclerView.setHasFixedSize(true);
    recyclerView.addItemDecoration(new GridSpacingDecoration.GridSpacingBuilder(getContext()).build());
    recyclerView.setFocusableInTouchMode(false);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Finds the cell that was selected before by matching gift ids, so it can be redrawn as
   * unselected, and uses index 0 if nothing matches. For example, with the old selection at index
   * 3 and a click on index 7, cells 3 and 7 are notified; with no previous selection, cells 0 and
   * 7 are.
   */
  private void onGiftClicked(BaseQuickAdapter adapterView, View view, int position) {
    int prePosition = 0;
    for (int i = 0; i < giftList.size(); i++) {
      String id = ((GiftBean) giftList.get(i)).getGiftId();
      if (selectedGift != null && id != null && id.equals(selectedGift.getGiftId())) {
        prePosition = i;
        break;
      }
    }
    GiftBean clickedGift = adapter.getItem(position);
    // tab type 1 is the fan club gift page
    if (clickedGift != null && tabType == 1) {
      // Without level data the user's fan-club standing is unknown, so the gift is treated as
      // locked.
      if (levelData == null) {
        ToastUtil.showToastByResId(R.string.Live_lorderio_gift_unlock);
        if (selectListener != null) {
          selectListener.onUnlockRequired();
        }
        return;
      }
      // Below the required level, non-members get the unlock prompt and members get a toast with
      // the required level. When lordeRioDetail is null this check does not block the selection.
      if (levelData.getLevel() < clickedGift.getFanLevelLimit()) {
        if (lordeRioDetail != null) {
          if (!lordeRioDetail.isJoinLordeRioFlag()) {
            ToastUtil.showToastByResId(R.string.Live_lorderio_gift_unlock);
            if (selectListener != null) {
              selectListener.onUnlockRequired();
            }
          } else {
            ToastUtil.showToast(
                String.format(
                    view.getContext().getString(R.string.Live_lorderio_gift_lowlevel),
                    "" + clickedGift.getFanLevelLimit()));
          }
          return;
        }
      }
    }
    // Reached for any tab other than 1, for a null clicked item, or once the level checks pass; a
    // null item becomes the selection.
    selectedGift = clickedGift;
    if (selectListener != null) {
      selectListener.onGiftSelected(selectedGift, tabType);
    }
    adapter.setCurSelectGiftBean(selectedGift);
    // Only the two affected cells are redrawn rather than the whole grid.
    adapter.notifyItemChanged(prePosition);
    adapter.notifyItemChanged(position);
  }

  /**
   * Compares the given tab with the stored one without updating it, and redraws every cell only
   * when they differ.
   */
  public void refreshIfTabChanged(int curTabType) {
    if (adapter == null || curTabType == tabType) {
      return;
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Returns the first attached child, or null when the list has no children or the RecyclerView
   * was not found.
   */
  public View getGuideView() {
    if (recyclerView != null) {
      return recyclerView.getChildAt(0);
    }
    return null;
  }

  public void setCurSelectGiftBean(GiftBean giftBean) {
    this.selectedGift = giftBean;
    if (adapter != null) {
      adapter.setCurSelectGiftBean(selectedGift);
    }
  }

  /**
   * A null or empty list keeps the gifts already shown, while the selection, fan-club detail and
   * level data are overwritten every time, even with null. The adapter gets the cache flag,
   * selection and level data before setList, so the refreshed cells draw with them.
   */
  public void setGiftData(
      List<GiftBean> giftList,
      GiftBean selectedGift,
      LordeRioDetail lordeRioDetail,
      LevelData levelData,
      boolean isCacheGift) {
    if (giftList != null && !giftList.isEmpty()) {
      this.giftList.clear();
      this.giftList.addAll(giftList);
    }
    this.lordeRioDetail = lordeRioDetail;
    this.levelData = levelData;
    this.selectedGift = selectedGift;
    if (adapter != null) {
      adapter.setCacheData(isCacheGift);
      adapter.setCurSelectGiftBean(this.selectedGift);
      adapter.setFansUserLevelInfo(this.levelData);
      adapter.setList(this.giftList);
    }
  }

  public void setLiveSelectGiftListener(GiftSelectListener selectListener) {
    this.selectListener = selectListener;
  }

  public void setTabType(int tabType) {
    this.tabType = tabType;
    if (adapter != null) {
      adapter.setTabType(this.tabType);
    }
  }

  /**
   * onUnlockRequired fires when a fan-club gift is locked for this user: either level data is
   * missing, or the user has not joined and is below the gift's level limit.
   */
  public interface GiftSelectListener {
    void onGiftSelected(GiftBean giftBean, int tabType);

    void onUnlockRequired();
  }
}
