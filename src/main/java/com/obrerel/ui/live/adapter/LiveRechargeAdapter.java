/*
 * Renders recharge packages in a list, one row layout per package, with the coin amount, any bonus
 * coins and a dollar price, highlighting the item whose isSelect flag is set. Selection is not
 * changed here: while binding, the adapter remembers the position of the selected row, and a tap
 * on a row's content area reports that remembered position together with the tapped one to the
 * registered OnItemSelectListener. The listener must update the beans' select flags and refresh
 * the rows for the highlight to move.
 */
package com.obrerel.ui.live.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrerel.ui.live.model.bean.LiveRechargeBean;
import com.obrerel.ui.live.util.LiveRoomUtils;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.trackpoint.TrackPointMultiAdapter;
import com.belnelin.drarelia.R;

import java.util.List;

public class LiveRechargeAdapter extends TrackPointMultiAdapter<LiveRechargeBean.DataDTO> {
  public static final int LIVE_GIFT_RECHARGE_TYPE = 0;
  /**
   * Position of the row last bound with isSelect true, so it holds a stale value until that row
   * has been bound; it starts at 0.
   */
  private int mOldPosition = 0;
  private int mSelectPosition = 0;
  private OnItemSelectListener mListener;

  public LiveRechargeAdapter(List<LiveRechargeBean.DataDTO> data) {
    super(data);
    addItemType(LIVE_GIFT_RECHARGE_TYPE, R.layout.item_live_recharge_pay);
  }

  public void setLiveRechargeItemSelectListener(OnItemSelectListener listener) {
    this.mListener = listener;
  }

  @Override
  @SuppressLint("DefaultLocale")
  protected void convert(@NonNull BaseViewHolderEx holder, LiveRechargeBean.DataDTO item) {
    // The row highlight and text colours follow only the bean's own flag, not mSelectPosition.
    boolean selected = item.isSelect();
    ConstraintLayout clContent = holder.getView(R.id.cl_content);
    holder.getView(R.id.view_top).setSelected(selected);
    TextView tvLocal = holder.getView(R.id.tv_local);
    tvLocal.setText(LiveRoomUtils.formatCount(item.getBcionNum()));
    TextView tvAddNumBg = holder.getView(R.id.tv_add_bg);
    // Bonus text appears only when present coins are above zero; a reward alone with zero present
    // coins is hidden, e.g. present 0 and reward 50 gives a GONE label.
    if (item.getPresentBcoin() > 0) {
      if (item.getActivityRewardBcoin() > 0) {

        // Both amounts go through formatCount, giving "+<present> +<reward>" with a space between
        // the two parts.
        tvAddNumBg.setText("+" + LiveRoomUtils.formatCount(item.getPresentBcoin()) + " +" + LiveRoomUtils.formatCount(item.getActivityRewardBcoin()));
      } else {
        tvAddNumBg.setText("+" + LiveRoomUtils.formatCount(item.getPresentBcoin()));
      }
      tvAddNumBg.setVisibility(View.VISIBLE);
    } else {
      tvAddNumBg.setVisibility(View.GONE);
    }
    TextView tvDollar = holder.getView(R.id.tv_dollar);
    tvDollar.setText(String.format("$ %s",item.getUsdPrice()));
    if (selected) {
      // Recorded during binding so the next click can report where the highlight was before.
      mOldPosition = holder.adapterPosition();
      tvLocal.setTextColor(getContext().getResources().getColor(R.color.color_FAFF00));
      tvDollar.setTextColor(getContext().getResources().getColor(R.color.color_FAFF00));
    } else {
      tvLocal.setTextColor(getContext().getResources().getColor(R.color.color_E6FFFFFF));
      tvDollar.setTextColor(getContext().getResources().getColor(R.color.color_E6FFFFFF));
    }
    // A new lambda is set on every bind, and it reads the holder's current adapter position at
    // click time, so recycled rows report their current position.
    clContent.setOnClickListener(view -> {
      mSelectPosition = holder.adapterPosition();
      if (mListener != null) {
        mListener.onItemSelected(mOldPosition, mSelectPosition, item);
      }
    });
  }

  public interface OnItemSelectListener {
    void onItemSelected(int oldPosition, int newPosition, LiveRechargeBean.DataDTO item);
  }
}
