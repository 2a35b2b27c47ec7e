/*
 * Shows a small live-status tab whose content depends on a visibility type: a recommend group with
 * a speaking animation, a guide animation that hides itself after a minute, or neither. A rotation
 * cycle walks an index through a list of notify items, loads each item's avatar, reports one
 * impression per item and posts itself again on the handler every five seconds. RotateTask and
 * ResetTask hold the view only through a WeakReference and reach it through static helpers, so a
 * queued runnable does not keep the view reachable. reset stops the animations, removes both
 * runnables, empties the list and sets the index back to -1.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.ImageUrlUtils;
import com.live.voice_room.live.model.bean.LiveNotifyItem;
import com.obrerel.storage.cache.ItemCache;
import com.belnelin.drarelia.R;

import app.handler.WeakHandlerHolder;
import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import analytics.LiveEventTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description Live notification tab view that rotates through the avatars of live notify items.
 */
public class LiveNotifyTabView extends FrameLayout {

  private WaveView waveView;
  private ImageView avatarView;
  private Group recommendGroup;
  private LottieAnimationView speakingAnim;
  private LottieAnimationView guideAnim;
  /**
   * -1 means nothing has been shown yet; rotateItem increments before reading, so the first
   * rotation lands on item 0, and the value keeps growing while the modulo maps it into the list.
   */
  private int currentIndex = -1;
  private final Handler handler = WeakHandlerHolder.newHandler();
  private ResetTask resetTask;
  private int lastIndex = -1;
  /**
   * Delay in milliseconds before rotateItem runs again.
   */
  private static final int ROTATE_INTERVAL_MS = 5000;

  /**
   * initViews sets this to an empty list, so it is non-null after construction; rotation reads it
   * by index modulo its size and reset clears it.
   */
  private List<? extends LiveNotifyItem> items;
  private RotateTask rotateTask;

  public LiveNotifyTabView(@NonNull Context context) {
    this(context, null);
  }

  public LiveNotifyTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveNotifyTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflating with attachToRoot true makes the layout's views children of this view, which
    // initViews needs before its findViewById calls.
    LayoutInflater.from(context).inflate(R.layout.view_live_notify_tab, this, true);
    initViews();
  }

  private void initViews() {
    waveView = findViewById(R.id.wave_view);
    avatarView = findViewById(R.id.user_avatar_biv);
    recommendGroup = findViewById(R.id.group_recommend);
    speakingAnim = findViewById(R.id.living_lav);
    guideAnim = findViewById(R.id.living_live_guide);
    items = new ArrayList<>();
    // Both tasks are created once and reused, so the removeCallbacks calls in reset match the same
    // instances that were posted.
    resetTask = new ResetTask(this);
    rotateTask = new RotateTask(this);
    // The whole tab is the click target and routes to onContainerClick.
    setOnClickListener(this::onContainerClick);
  }

  private void onContainerClick(View v) {}

  /**
   * Runs as the delayed action posted by setVisibilityType for type 1.
   */
  private void hideGuide() {
    guideAnim.setVisibility(GONE);
  }

  /**
   * A null URL or a missing avatar view skips loading; otherwise the URL is rewritten with the
   * "_120_120." size suffix, resolved through ItemCache, and passed to ImageLoader along with the
   * default head drawable.
   */
  private void loadAvatar(String avatarUrl) {
    if (avatarUrl == null || avatarView == null) return;
    String url = ImageUrlUtils.getSizedUrl(avatarUrl, "_120_120.");
    String apiUrl = ItemCache.getInstance().getApiUrl(url);
    ImageLoader.setImage(avatarView, apiUrl, R.drawable.icon_live_default_user_head);
  }

  /**
   * If the view has been collected, run does nothing and nothing is reposted, which ends the
   * rotation cycle.
   */
  private static class RotateTask implements Runnable {
    WeakReference<LiveNotifyTabView> viewRef;

    public RotateTask(LiveNotifyTabView view) {
      viewRef = new WeakReference<>(view);
    }

    @Override
    public void run() {
      if (viewRef.get() != null) callRotate(viewRef.get());
    }
  }

  /**
   * With three items, currentIndex moves from -1 to 0, 1, 2 and then 3, and 3 % 3 shows item 0
   * again. Each call reposts rotateTask, so once started the cycle repeats every 5000 ms until
   * reset removes it. An empty list returns before posting and stops the cycle.
   */
  private void rotateItem() {
    if (items.size() == 0) return;
    currentIndex++;
    int i = currentIndex % items.size();
    if (i < items.size()) {
      LiveNotifyItem liveNotifyItem = items.get(i);
      if (liveNotifyItem != null) loadAvatar(liveNotifyItem.getAvatar());
      if (handler != null) handler.postDelayed(rotateTask, ROTATE_INTERVAL_MS);
      // Called even for a null item; reportShowEvent returns early in that case.
      reportShowEvent(liveNotifyItem);
    }
  }

  /**
   * The item's own flag limits tracking to one impression per item object; the flag is set before
   * the event is sent, and the map carries room id, live id, room number, a fixed resource id and
   * the type "operate".
   */
  private void reportShowEvent(LiveNotifyItem item) {
    if (item == null) return;
    if (item.isHandleShowEvent()) return;
    item.setHandleShowEvent(true);
    Map<String, String> pairs = new HashMap<>();
    pairs.put("room_id", String.valueOf(item.getRoomId()));
    pairs.put("live_id", String.valueOf(item.getLiveId()));
    pairs.put("room_number", String.valueOf(item.getRoomLiveNumber()));
    pairs.put("resource_id", String.valueOf(100001));
    pairs.put("resource_type", "operate");
    LiveEventTracker.getInstance().trackBadgeImpress(pairs);
  }

  /**
   * Uses the same modulo as rotateItem, so it returns the item the last rotation showed. It
   * returns null when the list is empty or no rotation has run yet.
   */
  public LiveNotifyItem getCurrentItem() {
    if (items != null && items.size() > 0) {
      int i = currentIndex % items.size();
      if (i >= 0 && i < items.size()) return items.get(i);
    }
    return null;
  }

  /**
   * Follows the same weak-reference pattern as RotateTask, but calls reset instead.
   */
  private static class ResetTask implements Runnable {
    WeakReference<LiveNotifyTabView> viewRef;

    public ResetTask(LiveNotifyTabView view) {
      viewRef = new WeakReference<>(view);
    }

    @Override
    public void run() {
      if (viewRef.get() != null) callReset(viewRef.get());
    }
  }

  private static void callReset(LiveNotifyTabView tabView) {
    tabView.onResetTask();
  }

  private void onResetTask() {
    reset();
  }

  private static void callRotate(LiveNotifyTabView tabView) {
    tabView.rotateItem();
  }

  /**
   * Removing both runnables ends the rotation, and setting the index back to -1 makes the next
   * rotation start at item 0 and getCurrentItem return null until then.
   */
  public void reset() {
    if (waveView != null) waveView.stop();
    if (speakingAnim != null) speakingAnim.pauseAnimation();
    if (handler != null) {
      handler.removeCallbacks(rotateTask);
      handler.removeCallbacks(resetTask);
    }
    if (items != null) items.clear();
    currentIndex = -1;
  }

  /**
   * Only a WRAP_CONTENT dimension is replaced with an EXACTLY spec; MATCH_PARENT or fixed sizes
   * reach FrameLayout unchanged. getLayoutParams is expected to be non-null here, which holds once
   * the view has a parent.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int origMeasureWidth = MeasureSpec.getMode(widthMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);

    int origMeasureHeight = MeasureSpec.getMode(heightMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);

    // wrap_content dimensions fall back to a fixed 22dp size
    int wrapWidth = DensityUtil.dip2px(MusicApplication.getInstance(), 22.0F);
    int wrapHeight = DensityUtil.dip2px(MusicApplication.getInstance(), 22.0F);

    if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(wrapWidth, MeasureSpec.EXACTLY);
    }
    if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(wrapHeight, MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Type 2 shows the recommend group with a looping speaking animation, or a static icon when
   * animations are off. Type 1 shows the guide animation for a minute. Any other value hides both
   * groups.
   */
  public void setVisibilityType(int type) {
    if (type == 2) {
      recommendGroup.setVisibility(VISIBLE);
      guideAnim.setVisibility(GONE);

      if (AppConfig.animationEnabled) {
        speakingAnim.setAnimation(R.raw.live_white_speaking);
        speakingAnim.setRepeatCount(Animation.INFINITE);
        speakingAnim.playAnimation();
      } else {
        Drawable drawable =
            ContextCompat.getDrawable(MusicApplication.getInstance(), R.drawable.icon_live_speaking);
        speakingAnim.setImageDrawable(drawable);
      }
    } else if (type == 1) {
      recommendGroup.setVisibility(GONE);
      guideAnim.setVisibility(VISIBLE);

      // Hides the guide after 60 * 1000 = 60000 ms; later calls post another hide without removing
      // this one.
      guideAnim.postDelayed(this::hideGuide, 60 * 1000);

      if (AppConfig.animationEnabled) {
        guideAnim.setRepeatCount(Animation.INFINITE);
      } else guideAnim.setRepeatCount(0);

      if (LiveRoomState.isLiveAreaEnabled()) {
        guideAnim.setAnimation(R.raw.home_live_guide2);
      } else {
        guideAnim.setAnimation(R.raw.home_live_guide);
      }
      guideAnim.playAnimation();
    } else {
      recommendGroup.setVisibility(GONE);
      guideAnim.setVisibility(GONE);
    }
  }
}
