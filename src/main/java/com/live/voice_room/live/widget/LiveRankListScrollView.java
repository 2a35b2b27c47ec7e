/*
 * Hosts one rank banner and plays it through a fixed slide sequence each time data arrives: the
 * banner is hidden and moved a screen width to the right, slides in to the centre, holds in place
 * while focused, then slides off to the left. The shared RoomRankCache showing flag is set to true
 * when the sequence starts and to false when it ends. At the end, a pending rank held in the cache
 * is shown after a delay through setData, so queued ranks play one after another. initView runs
 * from the constructor and must finish before setData, because setData uses both the inner view
 * and the animator set that initView builds.
 */
package com.live.voice_room.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import rank.RoomRankCache;

import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.module.room.R;
import com.live.voice_room.live.model.RoomDayRankKvBean;
import com.live.voice_room.live.room.LantaRenDelegate;

import com.blankj.utilcode.util.ScreenUtils;

import helper.AnimationDurations;

public class LiveRankListScrollView extends ConstraintLayout {
  public LiveRankListView rankListView;

  public AnimatorSet animatorSet;

  public LiveRankListScrollView(Context context) {
    this(context, null);
  }

  public LiveRankListScrollView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveRankListScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  /**
   * Forwards the data to the inner view first, so its content is in place before the banner slides
   * into sight.
   */
  public void setData(RoomDayRankKvBean data, boolean keepOpen) {
    rankListView.setData(data, keepOpen);
    animatorSet.start();
  }

  public void setHost(LantaRenDelegate mHost) {
    this.rankListView.setHost(mHost);
  }

  public final void initView() {
    ViewGroup view = (ViewGroup) inflate(getContext(), R.layout.layout_live_rank_list_scroll_view, this);
    int screenWidth = ScreenUtils.getScreenWidth();
    rankListView = view.findViewById(R.id.liveRankListView);
    // Zero-duration jump off the right edge. Its listeners hide the banner and mark a rank as
    // showing at the start, then make the banner visible again once it sits off-screen.
    ObjectAnimator toX = ObjectAnimator.ofFloat(rankListView, "translationX", screenWidth);
    toX.setDuration(0);
    toX.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        rankListView.setVisibility(GONE);
        RoomRankCache.getInstance().setShowing(true);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        rankListView.setVisibility(VISIBLE);
      }
    });

    ObjectAnimator toCenter = ObjectAnimator.ofFloat(rankListView, "translationX", 0);
    toCenter.setDuration(AnimationDurations.slideDuration);

    // Animates to the position the banner already has, so this step only holds it still for
    // focusDuration while it has focus.
    ObjectAnimator toFocus = ObjectAnimator.ofFloat(rankListView, "translationX", 0);
    toFocus.setDuration(AnimationDurations.focusDuration);
    toFocus.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        rankListView.requestFocus();
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        rankListView.clearFocus();
      }
    });
    final ObjectAnimator toLeft = ObjectAnimator.ofFloat(rankListView, "translationX", -screenWidth);
    toLeft.setDuration(AnimationDurations.slideDuration);
    toLeft.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        RoomRankCache.getInstance().setShowing(false);
        // The flag is cleared before the pending rank is read. The delayed setData then starts the
        // whole sequence again with the keepOpen value held in the cache.
        RoomDayRankKvBean pendingRank = RoomRankCache.getInstance().getPendingRank();
        if (ObjectUtils.isNotEmpty(pendingRank)) {
          postDelayed(() -> {
            showRank(pendingRank);
          }, AnimationDurations.postDelay);
        }
      }

      private void showRank(RoomDayRankKvBean pendingRank) {
        setData(pendingRank, RoomRankCache.getInstance().isKeepOpen());
      }
    });
    // The order of playSequentially is what separates the phases; each animator starts only after
    // the previous one ends.
    animatorSet = new AnimatorSet();
    animatorSet.playSequentially(toX, toCenter, toFocus, toLeft);
  }
}
