/*
 * Shows a fixed-height bottom sheet that hosts a game-hall container fragment in its fl_fragment
 * slot, plus iv_wallet and iv_invent buttons that open web pages under ApiHosts.liveCenterHost in
 * UWNCWebActivity. setupContentView registers the dialog on WeakRefStack, wires the buttons,
 * attaches the child fragment, then subscribes to the "live_game_hall_close" bus key so other code
 * can close the sheet. Visibility flags are applied after layout through a post. The track-point
 * overrides forward paused and suspended state into the container fragment, so they only act once
 * gameFragment is set. onDismiss removes the stack entry added in setupContentView.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.image.ImageLoader;
import app.sheet.BaseBottomSheetDialog;

import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;

import com.obrerel.common.base.AppConfig;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.ui.live.game.LiveGameHallContainerFragment;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

public class LiveGameHallDialog extends BaseBottomSheetDialog implements View.OnClickListener {
  private LiveGameHallContainerFragment gameFragment;

  public LiveGameHallDialog() {
    super(R.layout.dialog_live_game_hall);
  }

  public static LiveGameHallDialog newInstance(LiveGameEvtParams evtParams) {
    LiveGameHallDialog dialog = new LiveGameHallDialog();
    Bundle bundle = new Bundle();
    // The key must match the one loadGameFragment reads back. Without it the container is created
    // with null params.
    bundle.putSerializable("live_game_evt_params", evtParams);
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  protected int getFixedHeight() {
    return DisplayUtils.dpToPx(370);
  }

  @Override
  public void setupContentView() {
    View rootView = getView();
    // A null view means there is nothing to wire, so the sheet closes itself instead of showing
    // empty.
    if (rootView == null) {
      dismiss();
      return;
    }

    // Paired with the remove in onDismiss. This add only happens when the view exists.
    WeakRefStack.getInstance().add(selfRef);

    rootView.findViewById(R.id.iv_wallet).setOnClickListener(this::openWallet);
    // iv_invent is shown only when AppConfig.status is 1. Its click listener is set either way.
    rootView.findViewById(R.id.iv_invent).setVisibility(AppConfig.status == 1 ? View.VISIBLE : View.GONE);
    rootView.findViewById(R.id.iv_invent).setOnClickListener(this::openFission);

    loadGameFragment();

    LiveEventBus
            .get("live_game_hall_close",String.class)
            .observe(LiveGameHallDialog.this, (msg) -> onCloseEvent(msg));

    // Runs after the current layout pass, when loadGameFragment has already assigned gameFragment.
    rootView.post(this::onGameHallShown);
  }

  private void openWallet(View view) {
    String url = ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=1#/myWallet";
    Intent intent = new Intent(getContext(), UWNCWebActivity.class);
    intent.putExtra("uwnc_web_key_url", url);
    startActivity(intent);
  }

  private void openFission(View view) {
    String url = ApiHosts.liveCenterHost + "other/fission/?bp_wvt=1&bp_noc=2";
    Intent intent = new Intent(getContext(), UWNCWebActivity.class);
    intent.putExtra("uwnc_web_key_url", url);
    startActivity(intent);
  }

  /**
   * Any exception from dismiss is swallowed, so a close event that arrives when the dialog cannot
   * be dismissed is ignored.
   */
  private void onCloseEvent(String message) {
    try {
      dismiss();
    } catch (Exception e) {
    }
  }

  private void onGameHallShown() {
    try {
      // Order matters: suspended(true) marks the current inner fragment visible, then
      // paused(false) un-hides it through the override below.
      setTrackPointSuspended(true);
      setTrackPointPaused(false);
      keepOnPause = true;
    } catch (Exception ignore) {
    }
  }

  /**
   * Reuses a restored container fragment, else creates a new one, with null params when arguments
   * or the key are missing. Any failure is swallowed and leaves the container empty.
   */
  private void loadGameFragment() {
    try {
      Bundle bundle = getArguments();
      LiveGameEvtParams evtParams = bundle == null ? null : (LiveGameEvtParams) bundle.getSerializable("live_game_evt_params");
      // After recreation the child manager may already hold the container in fl_fragment. Reusing
      // it avoids stacking a second copy.
      Fragment restored = getChildFragmentManager().findFragmentById(R.id.fl_fragment);
      gameFragment = restored instanceof LiveGameHallContainerFragment
              ? (LiveGameHallContainerFragment) restored
              : LiveGameHallContainerFragment.newInstance(0, evtParams);
      FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
      // A restored, already-added fragment only needs show. A new one must be added to the slot.
      if (!gameFragment.isAdded()) {
        fragmentTransaction.add(R.id.fl_fragment, gameFragment);
      } else {
        fragmentTransaction.show(gameFragment);
      }
      fragmentTransaction.commit();
    } catch (Exception ignore) {
    }
  }

  @Override
  public void onUpdate() {
    // Logs a page visit with source "room" each time the parent calls onUpdate.
    LiveEventTracker.getInstance().trackPageVisit(11140, 1, EventParamsBuilder.create()
            .setSource("room")
            .build("page_gamelobby_visit", 3));
  }

  @Override
  public void setTrackPointPaused(boolean paused) {
    super.setTrackPointPaused(paused);
    if (gameFragment != null) {
      gameFragment.setCurrentFragmentHidden(paused);
    }
  }

  @Override
  public void setTrackPointSuspended(boolean suspended) {
    // Skips the update entirely when the host activity is no longer usable. Unlike the paused
    // override, this one does not call super.
    if (ImageLoader.isContextInvalid(getHostActivity())) return;
    if (gameFragment != null) {
      gameFragment.setCurrentFragmentVisible(suspended);
    }
  }

  @Override
  public void onClick(View v) {

  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Unregisters before the parent's dismiss handling runs.
    WeakRefStack.getInstance().remove(selfRef, false);
    super.onDismiss(dialog);
  }
}
