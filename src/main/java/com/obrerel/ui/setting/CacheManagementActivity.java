/*
 * Shows how much space the saved-files directory uses against a user-chosen cache limit (none,
 * small, medium or large) and lets the user change that limit or clear the files. Every click goes
 * through one onClick dispatcher. Each size choice reports an analytics event, stores the limit in
 * AppSettings under cacheSizeKey, releases the media cache proxy, moves the visible check marker
 * and recomputes usage. Medium and large first pass a subscription gate that may open the
 * subscribe page instead. Usage is found by walking the directory recursively and is drawn as a
 * percentage bar plus an "used/limit" text.
 */
package com.obrerel.ui.setting;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.media.MediaCacheManager;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.FileCacheUtils;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.ToastUtils2;
import com.belnelin.drarelia.R;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

import ui.live.playbar.PlayCtrlBarFragment;
import app.prefs.AppSettings;
import app.analytics2.EvlTracker;

public class CacheManagementActivity extends TransBaseActivity implements View.OnClickListener {

  /**
   * Check markers for the four size rows; hideSizeChecks plus one setVisibility call keeps exactly
   * one of them visible after a choice.
   */
  private ImageButton sizeNoneButton, sizeLowButton, sizeMediumButton, sizeHighButton;
  private ProgressBar cacheProgressBar;
  private TextView clearCacheButton, spaceText;
  private String cacheSizeKey;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cache_management_layout);
    // Must be set before initView, because showSavedSizeSelection and refreshCacheSize read the
    // stored limit through this key.
    cacheSizeKey = "music_cache_size";
    initView();
    // commitAllowingStateLoss lets the transaction go through even if the activity state has
    // already been saved.
    getSupportFragmentManager()
        .beginTransaction()
        .replace(
            R.id.container_play_ctrl_bar,
            PlayCtrlBarFragment.newInstance(true),
            "PlayCtrlBarFragment")
        .commitAllowingStateLoss();
  }

  @Override
  protected void onResume() {
    super.onResume();
    EvtData evtData = new EvtData();
    evtData.setNetworkState();
    // Fires on every resume, so returning from the subscribe page opened by the gate also counts
    // as a visit.
    EvlEvent event = EvlEventFactory.visitEvent("CM_VISIT", evtData);
    EvlTracker.getInstance().dispatchEvent(event);
  }

  private void initView() {
    // The clickable views are the row containers; the ib_ buttons found below are only markers and
    // get no listeners.
    findViewById(R.id.cache_size_none).setOnClickListener(this);
    findViewById(R.id.cache_size_l).setOnClickListener(this);
    findViewById(R.id.cache_size_m).setOnClickListener(this);
    findViewById(R.id.cache_size_h).setOnClickListener(this);
    findViewById(R.id.btn_back).setOnClickListener(this);
    findViewById(R.id.tvClearCache).setOnClickListener(this);

    sizeNoneButton = findViewById(R.id.ib_size_none);
    sizeLowButton = findViewById(R.id.ib_size_l);
    sizeMediumButton = findViewById(R.id.ib_size_m);
    sizeHighButton = findViewById(R.id.ib_size_h);

    clearCacheButton = findViewById(R.id.tvClearCache);

    cacheProgressBar = findViewById(R.id.pbCache);
    spaceText = findViewById(R.id.tvSpace);
    TextView tvmb1 = findViewById(R.id.tvmb1);
    TextView tvmb2 = findViewById(R.id.tvmb2);
    TextView tvGB = findViewById(R.id.tvGB);
    tvmb1.setText(String.format(getString(R.string.mb), (FormatUtils.smallSize) + ""));
    tvmb2.setText(String.format(getString(R.string.mb), (FormatUtils.mediumSize) + ""));
    // The large size is labelled in GB only when it is exactly 1024, giving "1"; any other value
    // is labelled in MB.
    if (FormatUtils.largeSize == 1024) {
      tvGB.setText(
          String.format(
              getString(R.string.gb), String.valueOf(FormatUtils.largeSize / 1024)));
    } else {
      tvGB.setText(String.format(getString(R.string.mb), (FormatUtils.largeSize) + ""));
    }
    TextView titleText = findViewById(R.id.tv_title);
    titleText.setText(R.string.cache_management);
    showSavedSizeSelection();
    refreshCacheSize();
  }

  @Override
  public void finish() {
    // The result is OK on every exit, including the back button.
    setResult(Activity.RESULT_OK);
    super.finish();
  }

  @Override
  public void onClick(View v) {
    // A true result from the 500 ms interval check drops the click before any event is reported or
    // setting changed.
    if (CommonUtils.checkClickInterval(500)) {
      return;
    }
    int id = v.getId();
    if (id == R.id.btn_back) {
      finish();
    } else if (id == R.id.cache_size_none) {
      // Gear codes 1 to 4 stand for none, small, medium and large. They are reported before the
      // subscription gate, so blocked medium or large taps are still counted.
      reportCacheGears(1);
      // Choosing none stores 0 and also deletes the saved files; a failed delete is ignored and
      // the usage is refreshed anyway.
      selectCacheSize(sizeNoneButton, 0);
      try {
        FileCacheUtils.clearSavedFiles(this);
      } catch (IOException ignored) {
      }
      refreshCacheSize();
    } else if (id == R.id.cache_size_l) {
      reportCacheGears(2);
      selectCacheSize(sizeLowButton, FormatUtils.smallSize);
    } else if (id == R.id.cache_size_m) {
      reportCacheGears(3);
      // When the gate returns true, the subscribe page has been opened and the stored limit stays
      // unchanged.
      if (showDataWarningIfNeeded()) {
        return;
      }
      selectCacheSize(sizeMediumButton, FormatUtils.mediumSize);
    } else if (id == R.id.cache_size_h) {
      reportCacheGears(4);
      if (showDataWarningIfNeeded()) {
        return;
      }
      selectCacheSize(sizeHighButton, FormatUtils.largeSize);
    } else if (id == R.id.tvClearCache) {
      EvtData evtData = new EvtData();
      evtData.setNetworkState();
      EvlEvent event =
          EvlEventFactory.clickEventWithData("CM_CLEAN_CLICK", evtData);
      EvlTracker.getInstance().dispatchEvent(event);
      DialogUtils.showNonCancelableConfirmDialog(
          this,
          getString(R.string.clear_cache_confirm),
          new ValueCallback2<Object>() {
            @Override
            public void onValue(Object value) {
              EvtData evtDataConfirm = new EvtData();
              evtDataConfirm.setNetworkState();
              EvlEvent eventConfirm =
                  EvlEventFactory.clickEventWithData("CM_CLEAN_CONFIRM", evtDataConfirm);
              EvlTracker.getInstance().dispatchEvent(eventConfirm);
              try {
                FileCacheUtils.clearSavedFiles(CacheManagementActivity.this);
                // Runs only if the delete did not throw; on IOException the failure toast appears
                // and the display is left as it was.
                refreshAfterClear(CacheManagementActivity.this);
                ToastUtils2.showToastByResId(R.string.cleared_successfully);
              } catch (IOException ignored) {
                ToastUtils2.showToastByResId(R.string.clear_failed);
              }
            }
          },
          null);
    }
  }

  private void reportCacheGears(int cmGears) {
    EvtData evtData = new EvtData();
    evtData.setNetworkState();
    evtData.setCmgears(cmGears);
    EvlEvent event =
        EvlEventFactory.clickEventWithData("CM_GEARS", evtData);
    EvlTracker.getInstance().dispatchEvent(event);
  }

  private void selectCacheSize(ImageButton activeButton, int sizeMb) {
    // The new limit is persisted before the proxy is released and before refreshCacheSize reads it
    // back for the bar.
    AppSettings.putInt(cacheSizeKey, sizeMb);
    MediaCacheManager.releaseProxy();
    hideSizeChecks();
    activeButton.setVisibility(View.VISIBLE);
    refreshCacheSize();
  }

  private boolean showDataWarningIfNeeded() {
    // Returns false, letting the choice proceed, only when the session has a subscription state
    // and isSubscribed is false; in every other case it opens the subscribe page with code 11 and
    // returns true.
    if (UserSessionManager.getInstance().hasSubscriptionState()
        && !UserSessionManager.getInstance().isSubscribed()) {
      return false;
    }
    NavigationUtils.openSubscribePageDefault(this, 11);
    return true;
  }

  private void hideSizeChecks() {
    sizeNoneButton.setVisibility(View.INVISIBLE);
    sizeLowButton.setVisibility(View.INVISIBLE);
    sizeMediumButton.setVisibility(View.INVISIBLE);
    sizeHighButton.setVisibility(View.INVISIBLE);
  }

  private void showSavedSizeSelection() {
    int cacheSize = AppSettings.getInt(cacheSizeKey, 0);
    hideSizeChecks();
    // A stored value that matches none of the four sizes leaves every marker hidden.
    if (cacheSize == 0) {
      sizeNoneButton.setVisibility(View.VISIBLE);
    } else if (cacheSize == FormatUtils.smallSize) {
      sizeLowButton.setVisibility(View.VISIBLE);
    } else if (cacheSize == FormatUtils.mediumSize) {
      sizeMediumButton.setVisibility(View.VISIBLE);
    } else if (cacheSize == FormatUtils.largeSize) {
      sizeHighButton.setVisibility(View.VISIBLE);
    }
  }

  private void refreshCacheSize() {
    Drawable drawable = ContextCompat.getDrawable(MusicApplication.getInstance(), R.drawable.play_progreebar);
    LayerDrawable layerDrawable = null;
    if (drawable instanceof LayerDrawable) {
      layerDrawable = (LayerDrawable) drawable;
      // Layer 2 of the progress drawable is tinted with the skin color and then installed as the
      // progress layer.
      Drawable cackgroindDrawable = layerDrawable.getDrawable(2);
      cackgroindDrawable.setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
      layerDrawable.setDrawableByLayerId(android.R.id.progress, cackgroindDrawable);
      cacheProgressBar.setProgressDrawable(layerDrawable);
    }
    // Bytes become MB by dividing by 1024 twice, e.g. 52,428,800 bytes gives 50.0.
    float cacheSize =
        getDirectorySize(FileCacheUtils.getSavedDir(MusicApplication.getInstance().getApplicationContext()))
            /
            1024.0f
            / 1024.0f;
    int maxSize = AppSettings.getInt(cacheSizeKey, 0);
    cacheProgressBar.setMax(100);
    int progress = 0;
    // Percent of the limit, e.g. 50 MB used of 200 MB gives 25. A limit of 0 (none) leaves
    // progress at 0 and avoids dividing by zero.
    if (maxSize > 0) progress = (int) (cacheSize / maxSize * cacheProgressBar.getMax());

    cacheProgressBar.setProgress(progress);

    String totalSpace = getString(R.string.mb);
    // 1024 MB or more is shown in GB, e.g. 1536 MB becomes 1.5.
    if (cacheSize >= 1024.0f) {
      cacheSize /= 1024.0f;
      totalSpace = getString(R.string.gb);
    }
    String maxSpace = getString(R.string.mb);
    // Integer division, so 1024 gives 1 GB and 1536 would also give 1.
    if (maxSize >= 1024) {
      maxSize /= 1024;
      maxSpace = getString(R.string.gb);
    }
    BigDecimal bd = new BigDecimal(cacheSize);
    // Rounding mode 4 is BigDecimal half-up to one decimal, e.g. 12.34 gives 12.3, and
    // stripTrailingZeros turns 12.0 into "12".
    bd = bd.setScale(1, 4);
    String surplusString = bd.stripTrailingZeros().toPlainString();
    // Only MB values between 1000 and 1024 reach here, since larger ones were converted to GB. A
    // comma goes after the first digit, e.g. "1010.5" becomes "1,010.5".
    if (cacheSize >= 1000.0f) surplusString = surplusString.substring(0, 1) + "," + surplusString.substring(1);
    else if (cacheSize == 0.0f) surplusString = "0";
    spaceText.setText(
        String.format(totalSpace, surplusString) + "/" + String.format(maxSpace, maxSize));
    // The clear button is enabled only when some space is in use.
    setClearButtonEnabled(cacheSize > 0.0f);
  }

  private void setClearButtonEnabled(boolean enabled) {
    int bg;
    if (enabled) {
      bg = SkinAttribute.imgColor2;
      clearCacheButton.setTextColor(SkinAttribute.bgColor5);
    } else {
      bg = SkinAttribute.imgColor13;
      clearCacheButton.setTextColor(SkinAttribute.textColor7);
    }
    clearCacheButton.setEnabled(enabled);
    // The rounded 4 dp background is created on the first call and only recolored afterwards,
    // which assumes any existing background is a GradientDrawable.
    if (clearCacheButton.getBackground() == null) {
      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setCornerRadius(DensityUtil.dpToPx(this, 4.0f));
      gradientDrawable.setColor(bg);
      clearCacheButton.setBackground(gradientDrawable);
    } else {
      ((GradientDrawable) clearCacheButton.getBackground())
          .setColor(bg);
    }
  }

  /**
   * Called from the confirm dialog's anonymous callback to refresh this activity's usage display.
   */
  private static void refreshAfterClear(CacheManagementActivity activity) {
    activity.refreshCacheSize();
  }

  private long getDirectorySize(File dir) {
    if (dir.isFile()) {
      return dir.length();
    } else {
      File[] files = dir.listFiles();
      long size = 0;
      // listFiles returns null for an unreadable entry or a non-directory, and such entries count
      // as zero bytes.
      if (files == null) return size;
      for (File file : files) {
        size += getDirectorySize(file);
      }
      return size;
    }
  }
}
