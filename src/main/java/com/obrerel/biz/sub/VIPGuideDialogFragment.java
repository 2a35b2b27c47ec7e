/*
 * Shows a VIP or subscription guide dialog whose layout, styling, texts and tracking keys are
 * chosen by an integer scene code given to newInstance and, for the free mode scenes, by a
 * milestone index and expired flag read from AppSettings. onCreateDialog picks a layout through
 * getLayoutResId and then either binds it at once (fillTexts, applySceneStyle, bindClickListeners,
 * applyRewardConfig) or, for scenes 8, 14, 15 and 22, builds a bottom sheet with two tabs whose
 * free mode tab inflates a ViewStub for the current milestone. For scenes 15 to 19 a worker loop
 * ticks once a second through CountDownHandler on the main looper, and at zero it clicks the main
 * button itself; countDownPaused, pauseLock and countDownStopped tie that loop to tab selection
 * and the lifecycle. Callers set texts and listeners through the chained setters before showGuide
 * adds the fragment, and onDestroy releases the listeners, handler messages, worker loop and pulse
 * animation.
 */
package com.obrerel.biz.sub;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.widget.SubscriptionCountDown;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.net.ConfBean;
import com.obrerel.model.net.RewardAdMoreScenesStrategie;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.skin.util.ColorGradient;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DateFormatUtil;
import com.obrerel.util.DevicePerformance;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.core.ThreadDispatcher;

import app.image.ImageLoader;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;

import app.prefs.AppSettings;

import app.analytics2.EvlTracker;

import app.font.TypefaceManager;

public class VIPGuideDialogFragment extends DialogFragment
    implements View.OnClickListener {
  /**
   * Created once by startMilestonePulse, where a non-null value also blocks a second start;
   * onDestroy cancels and clears it.
   */
  ObjectAnimator milestoneAnimator;
  /**
   * Every bound view is nullable because each scene layout holds a different subset of these ids,
   * and ButterKnife leaves the absent ones null.
   */
  @Nullable
  @BindView(R.id.tv_primary_title)
  TextView tvPrimaryTitle;
  @Nullable
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @Nullable
  @BindView(R.id.tv_count_down)
  TextView tvCountDown;
  /**
   * Public and used by CountDownHandler, which writes the remaining seconds into it and clicks it
   * when the count reaches zero.
   */
  @Nullable
  @BindView(R.id.tv_btn_main)
  public TextView tvBtnMain;
  @Nullable
  @BindView(R.id.iv_btn_main)
  ImageView ivBtnMain;
  @Nullable
  @BindView(R.id.tv_btn_second)
  TextView tvBtnSecond;
  @Nullable
  @BindView(R.id.iv_close)
  ImageView ivClose;
  @Nullable
  @BindView(R.id.iv_help)
  ImageView ivHelp;
  @Nullable
  @BindView(R.id.tv_get_ad_free)
  View tvGetAdFree;

  @Nullable
  @BindView(R.id.v_top_bg)
  View vTopbg;

  @Nullable @BindView(R.id.iv_top_view)
  View ivTopView;

  @Nullable @BindView(R.id.lav_button)
  LottieAnimationView lavButton;

  @Nullable @BindView(R.id.lav_time)
  LottieAnimationView lavTime;

  @Nullable @BindView(R.id.tv_first_node_time)
  TextView tvFirstNodeTime;
  @Nullable @BindView(R.id.tv_second_node_time)
  TextView tvSecondNodeTime;
  @Nullable @BindView(R.id.tv_three_node_time)
  TextView tvThreeNodeTime;


  @Nullable
  @BindView(R.id.tv_expire_tip) TextView tvExpireTip;

  @Nullable
  @BindView(R.id.iv_ad_icon)
  ImageView ivAdIcon;

  @Nullable
  @BindView(R.id.tv_time_value)
  TextView tvTimeValue;

  @Nullable @BindView(R.id.tv_time_unit) TextView tvTimeUnit;

  /**
   * Colors resolved by ButterKnife at bind time; the three cream tones build the gradient and
   * button text for scenes 12 and 13.
   */
  @BindColor(R.color.color_FDF2D8) int color_FDF2D8;
  @BindColor(R.color.color_FFDFAF) int color_FFDFAF;
  @BindColor(R.color.color_F1D494) int color_F1D494;

  @Nullable
  @BindView(R.id.iv_first_finish_node) ImageView ivFirstFinishNode;
  @Nullable
  @BindView(R.id.iv_second_finish_node) ImageView ivSecondFinishNode;
  @Nullable
  @BindView(R.id.v_current_milestone) View vCurrentMilestone;

  @Nullable
  @BindView(R.id.v_progress_buffer) View vProgressBuffer;
  @Nullable
  @BindView(R.id.v_progress) View vProgress;
  @Nullable @BindView(R.id.vg_content) ViewGroup vgContent;

  /**
   * A resource id wins over the matching text in fillTexts; 0 means no resource was given.
   */
  private int primaryTitleRes;
  private String primaryTitleText;
  /**
   * -1 means keep the gravity from the layout.
   */
  private int primaryTitleGravity = -1;
  private int titleRes;
  private String titleText;
  private int titleGravity = -1;
  private int mainButtonRes;
  private String mainButtonText;
  /**
   * Set by setMainButton, but replaced in inflateGuideView for scene 22 with a listener that only
   * sends click tracking.
   */
  private ActionListener mainButtonListener;
  private int secondButtonRes;
  private String secondButtonText;
  private ActionListener secondButtonListener;
  /**
   * Assigned only in newInstance and changed from 22 to 8 in inflateGuideView when the milestone
   * has expired; it picks layout, theme, style and event keys, and values outside the handled set
   * make getLayoutResId throw.
   */
  private int scene;
  private ActionListener closeListener;
  private DismissListener dismissListener;
  /**
   * Loaded from AppSettings by updateExpiredFlag; 3 is the last stage, where startCountDown does
   * nothing and the scene 22 main listener returns early.
   */
  private int milestoneIndex = 0;
  private boolean milestoneExpired;
  /**
   * Set true by setupAdSubscriptionDialog so the first inflate also runs applyRewardConfig, and
   * cleared after each guide inflation.
   */
  private boolean needReinflate; // the guide view must be inflated again
  private int selectedTab = 1; // 0: ad coins tab, 1: free mode tab
  /**
   * When true, every handled click in onClick dismisses the dialog after calling its listener.
   */
  private boolean dismissOnAction = true;
  /**
   * Forced true for scenes 3 and 4 in onCreateDialog; it controls both touch-outside and back
   * cancellation.
   */
  private boolean cancelable = false;
  /**
   * 1 gives an outlined pill, 2 muted text, 3 small underlined text; any other value keeps the
   * layout style.
   */
  private int secondButtonStyle;
  /**
   * Registered only for scene 1 in applySceneStyle and removed from the shared
   * SubscriptionCountDown in onDestroy.
   */
  private SubscriptionCountDown.CountDownListener countDownListener;

  /**
   * Created together with countDownTask on the first startCountDown call and cleared in onDestroy.
   */
  private Handler countDownHandler;
  /**
   * Non-null means the worker loop has been started; CountDownHandler drops ticks once onDestroy
   * sets it back to null.
   */
  private Runnable countDownTask;
  /**
   * Monitor the worker loop waits on while paused; notifyWaiter wakes it.
   */
  private final Object pauseLock = new Object();
  /**
   * Ends the worker loop; set after the automatic click at zero and in onDestroy.
   */
  private boolean countDownStopped;
  private boolean countDownPaused = true; // the count down thread waits on pauseLock while set
  /**
   * Supplies the count down length; when null startCountDown counts from 0, so the first tick
   * clicks at once.
   */
  private RewardAdMoreScenesStrategie moreScenesStrategie;
  /**
   * Captured in onAttach and used to read strings while building texts.
   */
  private Activity activity;
  /**
   * Posted 200 ms after onResume for the bottom theme only, and removed in onStop and onDestroy,
   * so the slide animation is set only while the dialog is resumed.
   */
  private final Runnable enableBottomAnimation = () -> {
    Dialog dialog = getDialog();
    if (dialog != null && dialog.getWindow() != null) {
      dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
    }
  };
  /**
   * Root of the inflated milestone stub; shown again on later visits to the free mode tab unless
   * needReinflate asks for a fresh one.
   */
  private View guideView;
  /**
   * Kept so onResume and onStop know whether the bottom theme and its window animation are in use.
   */
  private int dialogTheme;
  /**
   * Set when the content layout fails to inflate; onResume then dismisses the empty dialog.
   */
  private boolean inflateFailed;

  /**
   * Present only in some guide layouts; filled by applyRewardConfig when it runs.
   */
  @Nullable @BindView(R.id.tv_refresh_time) TextView tvRefreshTime;
  @Nullable @BindView(R.id.tv_remaining_time) TextView tvRemainingTime;

  @BindColor(R.color.color_121212) int color_121212;
  @BindColor(R.color.color_00A4AA) int color_00A4AA;

  /**
   * Runs on the main looper and holds the fragment weakly, so a queued tick does not keep a
   * destroyed fragment alive; each message stands for one elapsed second.
   */
  private static class CountDownHandler extends Handler {
    private final WeakReference fragmentRef;
    /**
     * Counts down from the configured length: starting at 5, the first four messages show 4 to 1
     * and the fifth reaches 0 and clicks.
     */
    private int remainingSeconds;

    public CountDownHandler(VIPGuideDialogFragment fragment, int remainingSeconds) {
      super(Looper.getMainLooper());
      this.remainingSeconds = remainingSeconds;
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (fragmentRef == null) {
        return;
      }
      // The fragment may already have been collected; the tick is then dropped.
      VIPGuideDialogFragment fragment = (VIPGuideDialogFragment) fragmentRef.get();
      if (fragment == null) {
        return;
      }
      // countDownTask is null after onDestroy, so ticks that were already queued do nothing.
      if (fragment.isDetached() || fragment.countDownTask == null) {
        return;
      }
      // Pre-decrement, so a start of 0 or less clicks on the very first tick.
      if (--remainingSeconds <= 0) {
        // Tags the button before the synthetic click so the automatic path can be told apart from
        // a user tap.
        fragment.tvBtnMain.setTag("notManual");
        fragment.tvBtnMain.performClick();
        // The worker loop sees this on its next wake and returns, so no further ticks are sent.
        fragment.countDownStopped = true;
      } else {
        // getString throws once the fragment is no longer attached; such failures are swallowed so
        // a late tick does nothing.
        try {
          fragment.tvBtnMain.setText(
              fragment.getString(R.string.free_mode_popupsub_vs, remainingSeconds + ""));
          new StringBuilder().append("count down-->").append(remainingSeconds);
        } catch (Exception e) {
          // ignore
        }
      }
    }
  }

  /**
   * Tints the top background gradient, both progress bars, the finish node icons and the time
   * value with one theme color.
   */
  private void applyThemeColor(int color) {
    if (vTopbg != null) {
      Drawable bg = vTopbg.getBackground();
      if (bg != null) {
        // mutate gives this view its own drawable state, so changing its colors does not also
        // change other users of the same resource.
        bg = bg.mutate();
      }
      // Falls back to the default top background when the view has none.
      if (bg == null) {
        bg = getContext().getResources().getDrawable(R.drawable.reward_dialog_top_bg);
      }
      // Only a GradientDrawable can take new colors; any other background type is left as is.
      if (bg instanceof GradientDrawable) {
        GradientDrawable gd = (GradientDrawable) bg;
        // Fades from the theme color at 20 percent alpha at the top to fully transparent.
        gd.setColors(new int[] {ColorGradient.withAlphaFraction(0.20f, color), 0x00000000});
        vTopbg.setBackground(gd);
      }
    }
    if (vProgressBuffer != null) {
      vProgressBuffer.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
    if (vProgress != null) {
      vProgress.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
    // A single drawable is loaded, its second layer is tinted, and the same instance is set on
    // both finish nodes.
    Drawable d = getResources().getDrawable(R.drawable.reward_finish_node);
    if (d instanceof LayerDrawable) {
      ((LayerDrawable) d).getDrawable(1).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
    if (ivFirstFinishNode != null) {
      ivFirstFinishNode.setBackground(d);
    }
    if (ivSecondFinishNode != null) {
      ivSecondFinishNode.setBackground(d);
    }
    if (tvTimeValue != null) {
      tvTimeValue.setTextColor(color);
      // The unit shares the theme color only when the theme is the default imgColor2_b; any custom
      // theme leaves the unit in dark text.
      if (color == getResources().getColor(R.color.imgColor2_b)) {
        tvTimeUnit.setTextColor(color);
      }else{
        tvTimeUnit.setTextColor(getResources().getColor(R.color.color_121212));
      }
    }
  }

  private void startButtonAnimation() {
    if (lavButton != null) {
      // Posting delays the start until the view has been attached and laid out.
      lavButton.post(new Runnable() {
        @Override
        public void run() {
          lavButton.playAnimation();
        }
      });
    }
  }
  /**
   * Loads a Lottie animation from a path resolved by ItemCache and plays it 500 ms later; with an
   * empty path nothing is loaded and the animation from the layout is played.
   */
  private void loadTimeAnimation(String animationUrl) {
    if (lavTime == null) {
      return;
    }
    if (!TextUtils.isEmpty(animationUrl)) {
      animationUrl = ItemCache.getInstance().getApiUrl(animationUrl);
      // Replaces Lottie's default failure handling, so a failed network load is ignored instead of
      // reaching that handler.
      lavTime.setFailureListener(new LottieListener<Throwable>() {
        @Override
        public void onResult(Throwable e) {
          new StringBuilder().append("onResult: ").append(e.getMessage());
        }
      });
      lavTime.setAnimationFromUrl(animationUrl);
    }
     lavTime.postDelayed(new Runnable() {
       @Override
       public void run() {
         // The delayed start is skipped once the view is unbound or the fragment detached.
         if (lavTime != null && !isDetached()) {
           lavTime.playAnimation();
         }
       }
     }, 500);
  }

  /**
   * Bobs the current milestone marker between 10 and -10 pixels, 400 ms each way, forever; it runs
   * at most once per fragment.
   */
  private void startMilestonePulse() {
    if (vCurrentMilestone == null || milestoneAnimator != null) {
      return;
    }

    milestoneAnimator = ObjectAnimator.ofFloat(vCurrentMilestone, "translationY", 10f, -10f);
    milestoneAnimator.setDuration(400);
    milestoneAnimator.setRepeatMode(ObjectAnimator.REVERSE);
    milestoneAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    milestoneAnimator.setInterpolator(new LinearInterpolator());
    milestoneAnimator.start();
  }

  /**
   * Shows the tabbed sheet at the bottom at full width; the expired flag is loaded before the tabs
   * so the first guide matches the stored milestone.
   */
  private void setupAdSubscriptionDialog(Dialog dialog, View contentView) {
    Window window = dialog.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = Gravity.BOTTOM;
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(params);
    updateExpiredFlag();
    // Forces the first guide inflation to also apply the reward config.
    needReinflate = true;
    setupTabs(dialog, contentView);

    // Re-inflate the guide once the subscription info arrives and the milestone state changed
    LiveEventBus.get("get_ad_sub_info_success").observe(this, new Observer<Object>() {

      private boolean handled;

      @Override
      public void onChanged(Object o) {
        if (handled) {
          return;
        }
        handled = true;
        if (guideView == null) {
          return;
        }
        needReinflate = updateExpiredFlag();
        if (needReinflate) {
          bindContent(dialog);
        }
      }
    });
  }

  /**
   * Highlights the chosen tab with the white pill and swaps text colors, then shows the matching
   * content.
   */
  private void selectTab(Dialog dialog, TextView tvAdBs, TextView tvFreeMode) {
    if (selectedTab == 1) {
      tvFreeMode.setBackgroundResource(R.drawable.bg_adcoins_main_btn_white);
      tvFreeMode.setTextColor(Color.BLACK);

      tvAdBs.setBackground(null);
      tvAdBs.setTextColor(Color.WHITE);
    } else {
      tvAdBs.setBackgroundResource(R.drawable.bg_adcoins_main_btn_white);
      tvAdBs.setTextColor(Color.BLACK);

      tvFreeMode.setBackground(null);
      tvFreeMode.setTextColor(Color.WHITE);
    }
    bindContent(dialog);
  }

  /**
   * The free mode tab inflates or reshows the guide and clears the pause; the ad coins tab pauses
   * the count down, hides the guide and binds the views of the whole dialog.
   */
  private void bindContent(Dialog dialog) {
    if (selectedTab == 1) {
      inflateGuideView(dialog);
      // Clearing the flag alone does not wake a waiting worker; the tab listener and onResume call
      // startCountDown, which does.
      countDownPaused = false;
    } else {
      countDownPaused = true;
      if (guideView != null) {
        guideView.setVisibility(View.GONE);
      }
      // Binding again picks up the views in the ad coins part of the dialog.
      ButterKnife.bind(this, dialog);
      bindClickListeners();
      EvlTracker.getInstance().trackImpress("TOKEN_DETAIL_IMPRESS");
      ViewStub adCoinsStub = dialog.findViewById(R.id.v_root_adcoins);
    }
  }

  /**
   * Inflates the free mode guide layout for the current milestone.
   */
  private void inflateGuideView(Dialog dialog) {
    try {
      // Only when a rebuild is asked for is the old guide taken out of its parent and dropped, so
      // a new stub is inflated below.
      if (needReinflate) {
        if (guideView != null) {
          ViewGroup vg = (ViewGroup) guideView.getParent();
          if (vg != null) {
            vg.removeView(guideView);
            guideView = null;
          }
        }
      }
      if (null == guideView) {
        String title = "", buttonText = "";
        String impress = "FREEMODEI_WNCTA_IMPRESS";
        String click;
        // Chooses title, button text and impression and click event keys for the current
        // milestone; 0 and any unknown index take the default branch.
        switch (milestoneIndex) {
          case 1:
            // The milestone setting holds a JSON array of millisecond durations, one per node;
            // milestone 1 shows the time of the second node on its button.
            String milestoneJsonString = AppSettings.getString("milestone", "");
            if (!TextUtils.isEmpty(milestoneJsonString)) {
              List<Long> value =
                  new Gson().fromJson(milestoneJsonString, new TypeToken<List<Long>>() {
                  }.getType());
              // If the array is shorter the button text stays empty.
              if (value != null && value.size() >= 2) {
                buttonText = formatMilestoneTime(activity, value.get(1), true);
              }
            }
            title = activity.getString(R.string.adcoins_free_mode_more_streams);
            click = "FREEMODEI_WNCTA_CLICK";
            break;
          case 2:
            String milestoneJsonString3 = AppSettings.getString("milestone", "");
            if (!TextUtils.isEmpty(milestoneJsonString3)) {
              List<Long> value =
                  new Gson().fromJson(milestoneJsonString3, new TypeToken<List<Long>>() {}.getType());
              if (value != null && value.size() >= 3) {
                buttonText = formatMilestoneTime(activity, value.get(2), true);
              }
            }
            title = activity.getString(R.string.adcoins_free_mode_more_streams);
            click = "FREEMODEI_WNCTA_CLICK";
            break;
          // The last stage has no click event key.
          case 3:
            title = activity.getString(R.string.adcoins_start_streaming);
            buttonText = activity.getString(R.string.free_mode_freemodepage_6);
            impress = "FREEMODEF_WNCTA_IMPRESS";
            click = "";
            break;
          default:
            title = activity.getString(R.string.adcoins_free_mode_default_title);
            buttonText = activity.getString(R.string.watch_now);
            impress = "FREEMODES_WNCTA_IMPRESS";
            click = "FREEMODES_WNCTA_CLICK";
            break;
        }
        // An expired milestone replaces the title and impression key but keeps the button text
        // picked above.
        if (milestoneExpired) {
          impress = "FREEMODEN_WNCTA_IMPRESS";
          title = activity.getString(R.string.vip_guide_time_expired);
        }
        // Only scene 22 takes these texts and listener; once expired it switches to scene 8, so
        // the later style, reward image and subscription event key are chosen as scene 8.
        if (scene == 22) {
          if (milestoneExpired) {
            scene = 8;
          }
          titleText = title;
          mainButtonText = buttonText;
          EvlTracker.getInstance().trackImpress(impress);
          // Copied into an effectively final local so the lambda can capture it.
          String finalClick = click;
          mainButtonListener =
              (fragment) -> {
                if (milestoneIndex == 3) {
                  return;
                }
                // milestoneExpired is read when the click happens, so a change after inflation
                // picks the expired event key.
                if (milestoneExpired) {
                  EvlTracker.getInstance().trackClick("FREEMODEN_WNCTA_CLICK");
                } else if (!TextUtils.isEmpty(finalClick)) {
                  EvlTracker.getInstance().trackClick(finalClick);
                }
              };
        } else {
          // Other scenes keep the texts given by the caller except at the last stage.
          if (milestoneIndex == 3) {
            titleText = title;
            mainButtonText = buttonText;
          }
        }

        ViewStub vs = null;
        // Expired milestones use the second-time layout only at index 2; every other index uses
        // the first-time layout.
        if (milestoneExpired) {
          if (milestoneIndex == 2) {
            vs = (ViewStub) dialog.findViewById(R.id.vs_reward_second_time_expired);
          } else {
            vs = (ViewStub) dialog.findViewById(R.id.vs_reward_first_time_expired);
          }
        } else {
          switch (milestoneIndex) {
            case 1:
              vs = dialog.findViewById(R.id.vs_reward_second_guide);
              break;
            case 2:
              vs = dialog.findViewById(R.id.vs_reward_three_guide);
              break;
            case 3:
              vs = dialog.findViewById(R.id.vs_reward_remaining_time);
              break;
            default:
              vs = dialog.findViewById(R.id.vs_reward_first_guide);
              break;
          }
        }
        // A stub inflates once and then leaves the hierarchy, so a later pass must find a
        // different stub; a null lookup throws here and reaches the catch, which dismisses.
        guideView = vs.inflate();

        // Binds again so fields point at the views just inflated.
        ButterKnife.bind(this, dialog);
        fillTexts();
        applySceneStyle(dialog);
        bindClickListeners();
        // The reward config is applied only when the guide was rebuilt for the first time or for a
        // changed milestone.
        if (needReinflate) {
          applyRewardConfig();
        }
        needReinflate = false;
      } else {
        // An existing guide is shown again when the user returns to the free mode tab.
        guideView.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      // Any failure while building the guide closes the dialog.
      dismiss();
    }
  }

  /**
   * Applies the optional reward config from AppSettings: icon image per scene, time value per
   * milestone, theme color and refresh time, then starts the animations.
   */
  private void applyRewardConfig() {
    int themeColor = getResources().getColor(R.color.imgColor2_b);
    String lottie_url = "";
    String rewardJson = AppSettings.getString("adReward10Confs", "");

    if (!TextUtils.isEmpty(rewardJson)) {
      ConfBean.AdRewardConf adRewardConf =
          JsonUtils.fromJson(rewardJson, ConfBean.AdRewardConf.class);
      if (adRewardConf != null) {
        // Set background image
        switch (scene) {
          case 3:
          case 16:
          case 19:
            if (!TextUtils.isEmpty(adRewardConf.getPlayImage())) {
              if (ivAdIcon != null) {
                ivAdIcon.setVisibility(View.VISIBLE);
                String imageUrl =
                    ItemCache.getInstance()
                        .getApiUrl(adRewardConf.getPlayImage());
                ImageLoader.setImageSized(
                    ivAdIcon,
                    imageUrl,
                    R.drawable.vip_guide_download_default_icon,
                    0);
              }
            }
            // fall through
          case 4:
          case 17:
          case 18:
            if (!TextUtils.isEmpty(adRewardConf.getDownloadImage())) {
              if (ivAdIcon != null) {
                ivAdIcon.setVisibility(View.VISIBLE);
                String imageUrl =
                    ItemCache.getInstance()
                        .getApiUrl(adRewardConf.getDownloadImage());
                ImageLoader.setImageSized(
                    ivAdIcon,
                    imageUrl,
                    R.drawable.vip_guide_download_default_icon,
                    0);
              }
            }
            break;
          case 7:
            if (!TextUtils.isEmpty(adRewardConf.getRewardImage())) {
              if (ivAdIcon != null) {
                ivAdIcon.setVisibility(View.VISIBLE);
                String imageUrl =
                    ItemCache.getInstance()
                        .getApiUrl(adRewardConf.getRewardImage());
                ImageLoader.setImageSized(
                    ivAdIcon,
                    imageUrl,
                    R.drawable.vip_guide_download_default_icon,
                    0);
              }
            }
            break;
          default:
            break;
        }

        // Set time text based on selected node

        switch (milestoneIndex) {
          case 1:
            lottie_url = adRewardConf.getEffectJson1();
            if (tvTimeValue != null) {
              String milestoneJsonString = AppSettings.getString("milestone", "");
              if (!TextUtils.isEmpty(milestoneJsonString)) {
                List<Long> value =
                    new Gson().fromJson(milestoneJsonString, new TypeToken<List<Long>>() {}.getType());
                if (value != null && value.size() >= 1) {
                  // One hour or more shows hours with one decimal and trailing zeros dropped, such
                  // as 5400000 ms to 1.5; less shows minutes, such as 1800000 ms to 0.5 hours to
                  // 30.
                  float hours = value.get(0) / 3600000f;
                  if (hours >= 1f) {
                    tvTimeValue.setText(
                        String.valueOf(new BigDecimal(hours).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()));
                  } else {
                    float minutes = hours * 60;
                    tvTimeValue.setText(
                        String.valueOf(new BigDecimal(minutes).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()));
                  }
                }
              }
            }
            break;
          case 2:
            lottie_url = adRewardConf.getEffectJson1();
            if (tvTimeValue != null) {
              String milestoneJsonString = AppSettings.getString("milestone", "");
              if (!TextUtils.isEmpty(milestoneJsonString)) {
                List<Long> value =
                    new Gson().fromJson(milestoneJsonString, new TypeToken<List<Long>>() {}.getType());
                if (value != null && value.size() >= 2) {
                  float hours = value.get(1) / 3600000f;
                  if (hours >= 1f) {
                    tvTimeValue.setText(
                        String.valueOf(new BigDecimal(hours).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()));
                  } else {
                    float minutes = hours * 60;
                    tvTimeValue.setText(
                        String.valueOf(new BigDecimal(minutes).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()));
                  }
                }
              }
            }
            break;
          case 3:
            // The last stage uses the second effect animation; indexes 1 and 2 use the first.
            lottie_url = adRewardConf.getEffectJson2();
            if (tvTimeValue != null) {
              String milestoneJsonString = AppSettings.getString("milestone", "");
              if (!TextUtils.isEmpty(milestoneJsonString)) {
                List<Long> value =
                    new Gson().fromJson(milestoneJsonString, new TypeToken<List<Long>>() {}.getType());
                if (value != null && value.size() >= 3) {
                  float hours = value.get(2) / 3600000f;
                  if (hours >= 1f) {
                    tvTimeValue.setText(
                        String.valueOf(new BigDecimal(hours).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()));
                  } else {
                    float minutes = hours * 60;
                    tvTimeValue.setText(
                        String.valueOf(new BigDecimal(minutes).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()));
                  }
                }
              }
            }
            break;
          case 0:
          default:
        }
        // Handle theme color
        if (!TextUtils.isEmpty(adRewardConf.getThemeColor())) {
          // A theme color in the config replaces the default imgColor2_b.
          themeColor = CommonUtils.parseColor(adRewardConf.getThemeColor());
        }
        int refreshTime = adRewardConf.getRefreshTime();
        if (tvRefreshTime != null) {
          // The refresh time is formatted as a 12 hour clock value by DateFormatUtil.
          tvRefreshTime.setText(activity.getString(R.string.refreshes_at, DateFormatUtil.formatHourTo12h(refreshTime)));
        }
      }
      // Runs only when the config JSON is not empty, even if it failed to parse; it sets the
      // expiry on the shared SubscriptionCountDown and registers mSubTimeListener, which onDestroy
      // removes.
      if (tvRemainingTime != null) {
        SubscriptionCountDown.getInstance().setExpireTime(UserSessionManager.getInstance().getSubscriptionExpiry());
        if (tvRemainingTime != null) {
          tvRemainingTime.setText(
              activity.getString(
                  com.tencent.xmagic.R.string.time_remaining,
                  SubscriptionCountDown.getInstance().getRemainingText()));
        }
        SubscriptionCountDown.getInstance().addListener(mSubTimeListener);
      }
    }
    // Runs whether or not a config exists, so the default theme color is always applied.
    applyThemeColor(themeColor);
    // Start animation
    loadTimeAnimation(lottie_url);
    fillMilestoneTimes();
    // The endless pulse and the button animation start only on devices above performance tier 1.
    if (DevicePerformance.getPerformanceTier() > 1) {
      startMilestonePulse();
      startButtonAnimation();
    }
  }

  /**
   * Fills each node label with its duration in the label format; entries missing from the array
   * leave the later labels as laid out.
   */
  private void fillMilestoneTimes() {
    String milestoneJsonString = AppSettings.getString("milestone", "");
    if(!TextUtils.isEmpty(milestoneJsonString)){
      List<Long> value =
          new Gson().fromJson(milestoneJsonString, new TypeToken<List<Long>>() {}.getType());
      if (tvFirstNodeTime != null && value.size() >= 1) {
        tvFirstNodeTime.setText(formatMilestoneTime(getActivity(), value.get(0), false));
      }
      if (tvSecondNodeTime != null && value.size() >= 2) {
        tvSecondNodeTime.setText(formatMilestoneTime(getActivity(), value.get(1), false));
      }
      if (tvThreeNodeTime != null && value.size() >= 3) {
        tvThreeNodeTime.setText(formatMilestoneTime(getActivity(), value.get(2), false));
      }
    }
  }

  /**
   * Rewrites the remaining subscription time on each tick of the shared SubscriptionCountDown;
   * finishing needs no action here.
   */
  SubscriptionCountDown.CountDownListener mSubTimeListener =
      new SubscriptionCountDown.CountDownListener() {
        @Override
        public void onTick(String remainTime) {
          if (tvRemainingTime != null) {
            tvRemainingTime.setText(
                String.format(
                    getResources().getString(com.tencent.xmagic.R.string.time_remaining),
                    remainTime));
          }
        }

        @Override
        public void finish() {}
      };

  /**
   * Sets up the ad coins / free mode tabs.
   */
  private void setupTabs(Dialog dialog, View contentView) {
    // Both tabs share one listener, which decides by view id; selecting free mode also starts or
    // resumes the count down.
    TextView tvAdCoinsTab = (TextView) contentView.findViewById(R.id.tv_adcoins_tab);
    TextView tvFreeModeTab = (TextView) contentView.findViewById(R.id.tv_free_mode_tab);
    // Tab listener
    View.OnClickListener tabListener =
        v -> {
          if (v.getId() == R.id.tv_adcoins_tab) {
            selectedTab = 0;
          } else {
            selectedTab = 1;
          }
          selectTab(dialog, tvAdCoinsTab, tvFreeModeTab);
          if (selectedTab == 1) {
            startCountDown();
          }
        };
    tvAdCoinsTab.setOnClickListener(tabListener);
    tvFreeModeTab.setOnClickListener(tabListener);

    // Select default tab
    selectTab(dialog, tvAdCoinsTab, tvFreeModeTab);
  }


  /**
   * Only scenes 15 to 19 count down, and not at the last stage; the first call starts the worker
   * loop and later calls only wake it.
   */
  private void startCountDown() {
    if (scene != 15
        && scene != 16
        && scene != 17
        && scene != 18
        && scene != 19) {
      return;
    }

    if (milestoneIndex == 3) {
      return;
    }

    if (null == countDownTask) {
      int rjCountDownTime = 0;

      if(moreScenesStrategie != null){
        rjCountDownTime = moreScenesStrategie.getRjCountDownTime();
      }
      // The button first shows the full length, for example 5, and CountDownHandler then writes 4,
      // 3 and so on.
      mainButtonText = activity.getString(R.string.free_mode_popupsub_vs, rjCountDownTime + "");
      if (tvBtnMain != null) {
        tvBtnMain.setText(mainButtonText);
      }
      countDownHandler = new CountDownHandler(this, rjCountDownTime);
      // Ticks once per second; waits on pauseLock while the count down is paused
      countDownTask =
          () -> {
            // Sleeps a second, then waits on pauseLock while paused; after being woken it sends a
            // tick at once, so the second spent before the pause still counts.
            while (!countDownStopped) {
              try {
                Thread.sleep(1000); //1s
                if (countDownStopped) {
                  return;
                }
                if (countDownPaused){
                  synchronized (pauseLock) {
                    pauseLock.wait();
                  }
                }
                if (countDownHandler != null) {
                  countDownHandler.sendEmptyMessage(0);
                }
              } catch (Exception e) {
                // ignore
              }
            }
          };
      // The loop sleeps and waits, so it must run on a dispatcher thread rather than the main
      // thread.
      ThreadDispatcher.getInstance().execute(countDownTask);
    } else {
      notifyWaiter();
    }
  }

  /**
   * Wakes the worker if it is waiting; if it is not, the call has no effect and the loop goes on
   * by its flags.
   */
  private void notifyWaiter() {
    synchronized (pauseLock) {
      pauseLock.notify();
    }
  }

  /**
   * Styles the content per scene: 12 dp corners by default and 20 dp for scenes 7, 8, 14, 15 and
   * 22, with bottom placement, white backgrounds and text colors chosen per case.
   */
  private void applySceneStyle(Dialog dialog) {
    int cornerRadius = DensityUtil.dpToPx(MusicApplication.getInstance(), 12f);
    if (scene == 8
        || scene == 22
        || scene == 7
        || scene == 14
        || scene == 15) {
      cornerRadius = DensityUtil.dpToPx(MusicApplication.getInstance(), 20f);
    }
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setCornerRadius(cornerRadius);
    switch (scene) {
      case 0:
      case 1:
      case 2:
      case 5:
      case 6:
      case 20:
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        RelativeLayout.LayoutParams topViewLayoutParams =
                (RelativeLayout.LayoutParams) ivTopView.getLayoutParams();
        // Scene 1 uses a taller top image, shows the subscription count down, and dismisses itself
        // when that count down finishes.
        if (scene == 1) {
          topViewLayoutParams.height = DensityUtil.dpToPx(MusicApplication.getInstance(), 114f);
          layoutParams.topMargin = DensityUtil.dpToPx(MusicApplication.getInstance(), -11f);
          tvCountDown.setText(SubscriptionCountDown.getInstance().getRemainingText());
          tvCountDown.setVisibility(View.VISIBLE);
          ivTopView.setBackgroundResource(R.drawable.bg_vip_guide_gradient_top_new);
          SubscriptionCountDown.getInstance().addListener(
                  countDownListener = new SubscriptionCountDown.CountDownListener() {
                    @Override
                    public void finish() {
                      try {
                        dismissAllowingStateLoss();
                      } catch (Exception e) {
                        // ignore
                      }
                    }

                    @Override
                    public void onTick(String s) {
                      if (null != tvCountDown) {
                        tvCountDown.setText(s);
                      }
                    }
                  });
        } else {
          topViewLayoutParams.height = DensityUtil.dpToPx(MusicApplication.getInstance(), 120f);
          layoutParams.topMargin = DensityUtil.dpToPx(MusicApplication.getInstance(), 8f);
          tvCountDown.setVisibility(View.GONE);
          // Scene 2 has its own top image; scenes 0, 5, 6 and 20 share the newer one.
          ivTopView.setBackgroundResource(scene == 2 ? R.drawable.bg_vip_guide_watch_video : R.drawable.bg_vip_guide_watch_video_new);
        }
        gradientDrawable.setColor(Color.WHITE);
        vgContent.setBackground(gradientDrawable);
        break;
      case 3:
      case 4:
        {
          Window window = dialog.getWindow();
          WindowManager.LayoutParams params = window.getAttributes();
          params.gravity = Gravity.BOTTOM;
          params.width = WindowManager.LayoutParams.MATCH_PARENT;
          window.setAttributes(params);
          gradientDrawable.setColor(Color.WHITE);
          vgContent.setBackground(gradientDrawable);

          tvBtnSecond.setTextColor(color_00A4AA);
          break;
        }
      case 7:
        {
          Window window = dialog.getWindow();
          WindowManager.LayoutParams params = window.getAttributes();
          params.gravity = Gravity.BOTTOM;
          params.width = WindowManager.LayoutParams.MATCH_PARENT;
          window.setAttributes(params);
          gradientDrawable.setColor(Color.WHITE);
          vgContent.setBackground(gradientDrawable);
          break;
        }
      case 8:
      case 14:
      case 15:
      case 22:
      {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        if (vgContent != null) {
          gradientDrawable.setColor(Color.WHITE);
          vgContent.setBackground(gradientDrawable);
        }
        break;
      }
      case 9:
      case 10:
      case 21:
        ivTopView.setBackgroundResource(scene == 10
            ? R.drawable.bg_cpid_vip_guide_download
            : R.drawable.bg_cpid_vip_guide_play);
        break;
      case 12:
        // The eight values are x and y radii for top-left, top-right, bottom-right and
        // bottom-left, so only the bottom corners are rounded.
        gradientDrawable.setCornerRadii(new float[] {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        // GradientDrawable runs top to bottom by default, blending from the lightest tone into two
        // equal stops.
        gradientDrawable.setColors(new int[] {color_FDF2D8, color_FFDFAF, color_FFDFAF});
        vgContent.setBackground(gradientDrawable);
        tvBtnMain.setTextColor(color_F1D494);

        String expiredText = activity.getString(R.string.vip_guide_subscription_expired);
        // Two spaces are appended and the span covers only the last one, so one space separates
        // the text from the icon that replaces the second.
        SpannableString expiredSpannableString = new SpannableString(expiredText + "  ");
        Drawable expiredDrawable = ContextCompat.getDrawable(MusicApplication.getInstance(), R.drawable.icon_vip_guide_cry);
        expiredDrawable.setBounds(0, 0, expiredDrawable.getMinimumWidth(), expiredDrawable.getMinimumHeight());
        // The icon is pushed down by a sixth of the corner radius in pixels, for example 36 px at
        // 12 dp and density 3 gives 6 px.
        expiredSpannableString.setSpan(new VerticalCenterImageSpan(expiredDrawable, cornerRadius / 6), expiredSpannableString.length() - 1, expiredSpannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvExpireTip.setText(expiredSpannableString);
        break;
      case 13:
        gradientDrawable.setCornerRadii(new float[] {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        gradientDrawable.setColors(new int[] {color_FDF2D8, color_FFDFAF, color_FFDFAF});
        vgContent.setBackground(gradientDrawable);
        tvBtnMain.setTextColor(color_F1D494);

        String successText = activity.getString(R.string.vip_guide_subscription_success);
        SpannableString successSpannableString = new SpannableString(successText + "  ");
        Drawable successDrawable = ContextCompat.getDrawable(MusicApplication.getInstance(), R.drawable.icon_vip_guide_cool);
        successDrawable.setBounds(0, 0, successDrawable.getMinimumWidth(), successDrawable.getMinimumHeight());
        // The success icon uses a quarter of the radius, 9 px in the same example.
        successSpannableString.setSpan(new VerticalCenterImageSpan(successDrawable, cornerRadius / 4), successSpannableString.length() - 1, successSpannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvExpireTip.setText(successSpannableString);
        break;
      case 16:
      case 17:
      case 18:
      case 19:
      {
        gradientDrawable.setColor(Color.WHITE);
        vgContent.setBackground(gradientDrawable);
        if (tvBtnSecond != null) {
          tvBtnSecond.setTextColor(color_00A4AA);
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        break;
      }
      default:
        throw new IllegalStateException("wrong GuideScene !");
    }
  }

  /**
   * The main action comes from either the text or the image button; each branch calls its listener
   * first and then dismisses when dismissOnAction is set.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_btn_main:
      case R.id.tv_btn_main:
        if (mainButtonListener != null) {
          mainButtonListener.onAction(VIPGuideDialogFragment.this);
        }
        if (dismissOnAction) {
          dismissAllowingStateLoss();
        }
        break;
      case R.id.tv_btn_second:
        if (secondButtonListener != null) {
          secondButtonListener.onAction(VIPGuideDialogFragment.this);
        }
        if (dismissOnAction) {
          dismissAllowingStateLoss();
        }
        break;
      case R.id.iv_close:
        if (closeListener != null) {
          closeListener.onAction(VIPGuideDialogFragment.this);
        }
        if (dismissOnAction) {
          dismissAllowingStateLoss();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Each view is wired only if the current layout contains it; called again after every
   * ButterKnife bind.
   */
  private void bindClickListeners() {
    if (ivBtnMain != null) {
      ivBtnMain.setOnClickListener(this);
    }
    if (tvBtnMain != null) {
      tvBtnMain.setOnClickListener(this);
    }
    if (tvBtnSecond != null) {
      tvBtnSecond.setOnClickListener(this);
    }
    if (ivClose != null) {
      ivClose.setOnClickListener(this);
    }
    if (ivHelp != null) {
      ivHelp.setOnClickListener(this);
    }
  }

  /**
   * The subscribe entry is made visible only for scene 2, and other layouts keep their own
   * visibility.
   */
  private void bindGetAdFreeButton() {
    if (tvGetAdFree != null) {
      if (scene == 2) {
        tvGetAdFree.setVisibility(View.VISIBLE);
      }
      tvGetAdFree.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              int subSrc;
              String evKey;
              // Scene 2 maps to source 20 and its own event key, scene 22 to source 22, and every
              // other scene to source 21.
              if (scene == 2) {
                evKey = "AD_REWARDED_SUB_CLICK";
                subSrc = 20;
              } else if (scene == 22) {
                evKey = "FREEMODEF_WNSUB_CLICK";
                subSrc = 22;
              } else {
                evKey = "POPUPSUB_SDFSUB_CLICK";
                subSrc = 21;
              }
              // Opens the subscribe page and dismisses before sending the click event with the
              // network state attached.
              SubscribePageUtil.goToSubscribe(getActivity(), subSrc);
              dismissAllowingStateLoss();

              EvtData evtData = new EvtData();
              evtData.setNetworkState();

              EvlEvent evlEvent = EvlEventFactory.clickEventWithData(evKey, evtData);
              EvlTracker.getInstance().dispatchEvent(evlEvent);
            }
          });
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Scenes 14, 15 and 22 use the bottom theme, which also turns on the delayed slide animation
    // in onResume.
    dialogTheme = R.style.alert_dialog_theme;
    if (scene == 14
        || scene == 15
        || scene == 22) {
      dialogTheme = R.style.alert_dialog_theme_bottom;
    }
    Dialog dialog = new Dialog(activity, dialogTheme);

    int contentViewId = getLayoutResId();
    View contentView = null;
    try{
      contentView = getLayoutInflater().inflate(contentViewId, null);
      dialog.setContentView(contentView);
    }catch (Exception e){
      inflateFailed = true;
      return dialog;
    }
    if (scene == 3
        || scene == 4) {
      cancelable = true;
    }
    dialog.setCanceledOnTouchOutside(cancelable);
    this.setCancelable(cancelable);
    // The tabbed scenes bind their views later in bindContent; every other scene binds and styles
    // here.
    if(scene != 22
            && scene != 8
            && scene != 14
            && scene != 15){
      ButterKnife.bind(this, dialog);
      fillTexts();
      applySceneStyle(dialog);
      bindClickListeners();
      applyRewardConfig();
    }else{
      setupAdSubscriptionDialog(dialog,contentView);
    }
    return dialog;
  }

  /**
   * Maps the scene to its layout; scene 7 also picks by milestone index (2, 3, otherwise the first
   * earned layout), and unknown scenes throw.
   */
  private int getLayoutResId() {
    int resId;
    switch (scene) {
      case 0:
      case 1:
      case 2:
      case 5:
      case 6:
      case 20:
        resId = R.layout.dialog_fragment_vip_guide_common;
        break;
      case 3:
      case 4:
        resId = R.layout.dialog_fragment_vip_guide_play_download;
        break;
      case 7:
        switch (milestoneIndex) {
          case 2:
            resId = R.layout.dialog_reward_earned_second;
            break;
          case 3:
            resId = R.layout.dialog_reward_earned_three;
            break;
          default:
            resId = R.layout.dialog_reward_earned_first;
            break;
        }
        new StringBuilder().append("getLayoutIdByScene: ").append(milestoneIndex);
        break;
      case 8:
      case 14:
      case 15:
      case 22:
        resId = R.layout.dialog_free_entrance_or_expired;
        break;
      case 9:
      case 10:
      case 21:
        resId = R.layout.dialog_fragment_cpid_vip_guide_play_download;
        break;
      case 12:
        resId = R.layout.dialog_fragment_vip_guide_expired;
        break;
      case 13:
        resId = R.layout.dialog_fragment_vip_guide_sub_success;
        break;
      case 16:
      case 17:
      case 18:
      case 19:
        resId = R.layout.dialog_fragment_vip_guide_interstitial;
        break;
      default:
        throw new IllegalStateException("wrong guide scene !" + scene);
    }
    return resId;
  }

  @Override
  public void onDestroy()
  {
    // The flag is set and the task cleared before notifyWaiter, so a paused worker wakes, sees the
    // stop and exits.
    super.onDestroy();
    MusicApplication.getHandler().removeCallbacks(enableBottomAnimation);
    if (countDownListener != null) {
      SubscriptionCountDown.getInstance().removeListener(countDownListener);
      countDownListener = null;
    }
    if (countDownHandler != null) {
      countDownHandler.removeCallbacksAndMessages(null);
      countDownHandler = null;
    }
    countDownStopped = true;
    countDownTask = null;
    notifyWaiter();

    if(mSubTimeListener != null){
      SubscriptionCountDown.getInstance().removeListener(mSubTimeListener);
      mSubTimeListener = null;
    }

    if(milestoneAnimator!=null) {
      milestoneAnimator.cancel();
      milestoneAnimator = null;
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The context must be an Activity; any other type makes this cast throw.
    activity = (Activity) context;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (dismissListener != null) {
      dismissListener.onDismiss();
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    countDownPaused = true;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // A dialog whose content failed to inflate is dismissed as soon as it resumes.
    if (inflateFailed)
    {
      dismissAllowingStateLoss();
    }else
    {
      // The pause follows the tab; for scenes 16 to 19 the tab stays 1, so their count down runs
      // from the first resume.
      countDownPaused = selectedTab != 1;
      startCountDown();
      if (dialogTheme == R.style.alert_dialog_theme_bottom)
      {
        MusicApplication.getHandler().postDelayed(enableBottomAnimation, 200);
      }
    }
  }

  @Override
  public void onStart()
  {
    // Any exception from the framework start step is swallowed.
    try{
      super.onStart();
    }catch (Exception e){
      // ignore
    }

  }

  @Override
  public void onStop() {
    super.onStop();
    // Removes the pending animation task and sets no window animation while stopped; onResume sets
    // the slide again 200 ms later.
    if (dialogTheme == R.style.alert_dialog_theme_bottom) {
      MusicApplication.getHandler().removeCallbacks(enableBottomAnimation);
      Dialog dialog = getDialog();
      if (dialog != null && dialog.getWindow() != null) {
        dialog.getWindow().setWindowAnimations(0);
      }
    }
  }

  // ================== Public APIs ==================

  public VIPGuideDialogFragment setTitleRes(int textRes) {
    // These setters are read when the dialog is created and bound, so they must be called before
    // showGuide.
    titleRes = textRes;
    return this;
  }

  public VIPGuideDialogFragment setTitleText(String text) {
    titleText = text;
    return this;
  }

  public VIPGuideDialogFragment setMainButton(int textRes, ActionListener listener) {
    mainButtonRes = textRes;
    mainButtonListener = listener;
    return this;
  }

  public VIPGuideDialogFragment setCloseListener(ActionListener listener) {

    closeListener = listener;
    return this;
  }

  public VIPGuideDialogFragment setDismissListener(DismissListener listener) {
    dismissListener = listener;
    return this;
  }

  public boolean showGuide(Activity act) {
    return showGuideWithTag(act, "vip_guide_dialog");
  }

  /**
   * Refuses invalid contexts and anything that is not a FragmentActivity, returning false;
   * otherwise it adds the fragment by transaction and returns whether the commit went through.
   */
  public boolean showGuideWithTag(Activity ctx, String tag) {
    if (ImageLoader.isContextInvalid(ctx)) {
      return false;
    }
    if (!(ctx instanceof FragmentActivity)) {
      return false;
    }
    FragmentActivity fa = (FragmentActivity) ctx;
    try {
      // Sets a private DialogFragment field through reflection so the fragment counts as not
      // dismissed; any reflection failure is ignored.
      Field dismissField = DialogFragment.class.getDeclaredField("mDismissed");
      dismissField.setAccessible(true);
      dismissField.set(this, false);
      Field shownField = DialogFragment.class.getDeclaredField("");
      shownField.setAccessible(true);
      shownField.set(this, true);
    } catch (Exception ignored) {
      // Best-effort only.
    }
    try {
      // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
      // state.
      fa.getSupportFragmentManager().beginTransaction().add(this, tag).commitAllowingStateLoss();
      return true;
    } catch (Exception e) {
      return false;
    }
  }


  /**
   * Receives the fragment so a listener can act on the dialog that raised the action.
   */
  public interface ActionListener {
    void onAction(VIPGuideDialogFragment dialog);
  }

  public interface DismissListener {
    void onDismiss();
  }


  /**
   * The scene is stored only in the field, not in the fragment arguments.
   */
  public static VIPGuideDialogFragment newInstance(int sceneCode) {
    VIPGuideDialogFragment VipGuidDialogFragment = new VIPGuideDialogFragment();
    VipGuidDialogFragment.scene = sceneCode;
    return VipGuidDialogFragment;
  }

  /**
   * Draws an image span centered on the text line instead of on the baseline, shifted down by a
   * fixed pixel offset.
   */
  public static class VerticalCenterImageSpan extends ImageSpan
  {
    private final int verticalOffset;

    public VerticalCenterImageSpan(Drawable drawable, int verticalOffset)
    {
      super(drawable);
      this.verticalOffset = verticalOffset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
      Drawable drawable = getDrawable();
      Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
      // The line center is the midpoint of ascent and descent around baseline y; for y 100, ascent
      // -40 and descent 10 it is 85, so a 30 px icon starts at 70, plus an offset of 6 gives 76.
      int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2 + verticalOffset;
      canvas.save();
      canvas.translate(x, transY);
      drawable.draw(canvas);
      canvas.restore();
    }
  }

  /**
   * Turns milliseconds into hours with one decimal when at least an hour, such as 9000000 ms to
   * 2.5 with the button or label format; less than an hour becomes minutes, such as 2700000 ms to
   * 45, in one format for both.
   */
  public static String formatMilestoneTime(Activity activity, Long value,boolean isButton) {
    float hours = value / 3600000f;

    if (hours >= 1f) {
      BigDecimal hoursVal =
          new BigDecimal(hours).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
      return isButton ? String.format(
          activity.getString(R.string.hrs_get),
              hoursVal.toPlainString()) :
          String.format(
          activity.getString(R.string.hrs_2),
          hoursVal.toPlainString());
    } else {
      float minutesF = hours * 60f;
      BigDecimal minutes =
          new BigDecimal(minutesF).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
      return String.format(
          activity.getString(R.string.hrs_number),
          minutes.toPlainString());
    }
  }

  /**
   * Writes titles and button texts, giving resource ids priority over strings and hiding empty
   * titles; the layout must hold tv_title and tv_btn_main, since both are used without checks.
   */
  private void fillTexts() {
    // primary title
    if (tvPrimaryTitle != null) {
      if (primaryTitleRes != 0) {
        tvPrimaryTitle.setText(primaryTitleRes);
        tvPrimaryTitle.setVisibility(View.VISIBLE);
      } else if (!TextUtils.isEmpty(primaryTitleText)) {
        tvPrimaryTitle.setText(primaryTitleText);
        tvPrimaryTitle.setVisibility(View.VISIBLE);
      } else {
        tvPrimaryTitle.setText(null);
        tvPrimaryTitle.setVisibility(View.GONE);
      }
      if (primaryTitleGravity != -1) {
        tvPrimaryTitle.setGravity(primaryTitleGravity);
      }
    }

    // title
    if (titleRes != 0) {
      tvTitle.setText(titleRes);
      tvTitle.setVisibility(View.VISIBLE);
    } else if (!TextUtils.isEmpty(titleText)) {
      tvTitle.setText(titleText);
      tvTitle.setVisibility(View.VISIBLE);
    } else {
      tvTitle.setText(null);
      tvTitle.setVisibility(View.GONE);
    }
    if (titleGravity != -1) {
      tvTitle.setGravity(titleGravity);
    }
    // Scenes 3, 4 and 18 center both titles, overriding any gravity set above.
    if (scene == 3
        || scene == 4
        || scene == 18) {
      tvTitle.setGravity(Gravity.CENTER);
      tvPrimaryTitle.setGravity(Gravity.CENTER);
    }

    // Button 1
    if (mainButtonRes != 0) {
      tvBtnMain.setText(mainButtonRes);
    } else if (!TextUtils.isEmpty(mainButtonText)) {
      tvBtnMain.setText(mainButtonText);
    }
    // The main button is always redrawn as a dark 25 dp pill with white text, whatever the layout
    // defines.
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius(DensityUtil.dpToPx(MusicApplication.getInstance(), 25f));

    drawable.setColor(color_121212);
    tvBtnMain.setTextColor(Color.WHITE);

    tvBtnMain.setBackground(drawable);

    // Button 2
    if (tvBtnSecond != null) {
      if (secondButtonRes != 0) {
        tvBtnSecond.setText(secondButtonRes);
        tvBtnSecond.setVisibility(View.VISIBLE);
      } else if (!TextUtils.isEmpty(secondButtonText)) {
        tvBtnSecond.setText(secondButtonText);
        tvBtnSecond.setVisibility(View.VISIBLE);
      } else {
        tvBtnSecond.setVisibility(View.GONE);
      }
      if (secondButtonStyle == 1) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil.dpToPx(MusicApplication.getInstance(), 25f));
        gradientDrawable.setStroke(DensityUtil.dpToPx(MusicApplication.getInstance(), 1f),
            color_121212);
        tvBtnSecond.setTextSize(14);
        tvBtnSecond.setTextColor(color_121212);
        tvBtnSecond.setBackground(gradientDrawable);
        tvBtnSecond.setMinHeight(DensityUtil.dpToPx(MusicApplication.getInstance(), 42f));
      } else if (secondButtonStyle == 3) {
        tvBtnSecond.setTextSize(11);
        tvBtnSecond.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvBtnSecond.getPaint().setAntiAlias(true);
        tvBtnSecond.setTextColor(color_00A4AA);
        TypefaceManager.getInstance().applyTypeface(tvBtnSecond, 5);
      }else if(secondButtonStyle == 2){
        int textColor = ContextCompat.getColor(MusicApplication.getInstance(), R.color.color_99121212);
        tvBtnSecond.setTextSize(14);
        tvBtnSecond.setTextColor(textColor);
      }
    }
    // Runs last so the subscribe entry is wired for every layout that contains it.
    bindGetAdFreeButton();
  }

  /**
   * Reloads the milestone index and expired flag; returns whether either changed.
   */
  private boolean updateExpiredFlag() {
    // Index 0 is never expired; without subscription state a nonzero index is stored and treated
    // as expired; otherwise the stored flag is used. The result reports whether index or flag
    // changed, for example index 1 becoming 2 returns true.
    int newMilestoneIndex = AppSettings.getInt("milestoneIndex", 0);
    boolean nextIsExpired;

    if (newMilestoneIndex == 0) {
      AppSettings.putBoolean("", false);
      nextIsExpired = false;
    } else if (!UserSessionManager.getInstance().hasSubscriptionState()) {
      AppSettings.putBoolean("", true);
      nextIsExpired = true;
    } else {
      nextIsExpired = AppSettings.getBoolean("", false);
    }

    boolean changed = milestoneExpired != nextIsExpired || milestoneIndex != newMilestoneIndex;
    milestoneIndex = newMilestoneIndex;
    milestoneExpired = nextIsExpired;
    return changed;
  }
}
