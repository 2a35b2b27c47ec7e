/*
 * Lists room backgrounds in a horizontal RecyclerView inside a dimmed bottom sheet.
 * showRoomBackgroundDialog sets the listener and list before show, so the list is filled when
 * onViewCreated builds the adapter over it. Tapping an item moves the select flag to that item.
 * Tapping its tv_operate child toggles that item's is-active flag, clears the flag on every other
 * item, and reports the position and item to the listener.
 */
package com.obrerel.ui.live.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.listener.RoomBackgroundListener;
import app.sheet.LoadingBottomSheetDialog;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.live.adapter.LiveRoomBackgroundAdapter;
import com.obrerel.ui.live.model.bean.LiveRoomBackgroundBean;
import com.obrerel.ui.share.view.SpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

public class RoomBackgroundDialog extends LoadingBottomSheetDialog {
  private LiveRoomBackgroundAdapter adapter;
  private RoomBackgroundListener listener;
  /**
   * The field is final. setBackgrounds replaces the contents in place, so the list object passed
   * to the adapter stays the same.
   */
  private final List<LiveRoomBackgroundBean> backgrounds = new ArrayList<>();

  @Override
  protected boolean isDimEnabled() {
    return true;
  }

  @Override
  public int getContentHeight() {
    return DensityUtil.dpToPx(MusicApplication.getInstance(), 263);
  }

  @Override
  public int getContentLayoutRes() {
    return R.layout.dialog_room_background;
  }

  public void setListener(RoomBackgroundListener listener) {
    this.listener = listener;
  }

  public void setBackgrounds(List<LiveRoomBackgroundBean> backgrounds) {
    this.backgrounds.clear();
    // Copies the caller's items. Later adds or removes on the caller's list are not seen here, but
    // the item objects themselves are shared.
    this.backgrounds.addAll(backgrounds);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupRecyclerView();
  }

  private void setupRecyclerView() {
    if (getDialog() != null) {
      // The view is looked up through the dialog. If the dialog or view is missing, adapter stays
      // null and nothing is listed.
      RecyclerView rlv = getDialog().findViewById(R.id.recyclerview);
      if (rlv != null) {
        adapter = new LiveRoomBackgroundAdapter(backgrounds);
        adapter.setOnItemClickListener(this::onItemSelected);
        adapter.setOnItemChildClickListener(this::onItemChildClicked);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rlv.addItemDecoration(new SpacingItemDecoration(14, 14));
        rlv.setLayoutManager(layoutManager);
        rlv.setAdapter(adapter);
      }
    }
  }

  private void onItemSelected(BaseQuickAdapter adapter, View view, int pos) {
    // Clears every select flag, then sets one. With three items, tapping position 2 leaves only
    // item 2 selected, and the whole range is redrawn.
    LiveRoomBackgroundBean item = this.adapter.getItem(pos);
    for (LiveRoomBackgroundBean backgroundBean : backgrounds) {
      backgroundBean.setSelect(false);
    }
    item.setSelect(true);
    if (this.adapter != null) {
      this.adapter.notifyItemRangeChanged(0, backgrounds.size());
    }
  }

  private void onItemChildClicked(BaseQuickAdapter adapter, View view, int pos) {
    LiveRoomBackgroundBean item = this.adapter.getItem(pos);
    if (view.getId() == R.id.tv_operate) {
      // The old flag is read before the loop resets it. If the item was active (1), everything
      // ends at 0, which deactivates it. Otherwise only this item ends at 1.
      int isActive = item.getIsActive();
      for (LiveRoomBackgroundBean backgroundBean : backgrounds) {
        backgroundBean.setIsActive(0);
      }
      if (isActive == 1) {
        item.setIsActive(0);
      } else {
        item.setIsActive(1);
      }
      if (this.adapter != null) {
        this.adapter.notifyItemRangeChanged(0, backgrounds.size());
      }
      if (listener != null) {
        // The listener is told in both cases, including deactivation, and reads the new state from
        // item.getIsActive().
        listener.onBackgroundSelected(pos, item);
      }
    }
  }

  public static void showRoomBackgroundDialog(
      FragmentActivity activity, RoomBackgroundListener listener, List<LiveRoomBackgroundBean> backgrounds) {
    RoomBackgroundDialog dialog = new RoomBackgroundDialog();
    dialog.setListener(listener);
    dialog.setBackgrounds(backgrounds);
    dialog.show(activity.getSupportFragmentManager(), "RoomBackgroundDialog");
  }
}
