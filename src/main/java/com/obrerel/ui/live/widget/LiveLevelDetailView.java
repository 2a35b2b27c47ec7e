/*
 * Fills a live-stream level summary card from a LiveEndBean: the medal image, the current level,
 * the experience gained in this stream, current and target experience, the next level and a
 * progress bar. The constructor inflates the layout and looks up every child view once, and
 * setData is the only public way to fill them. Passing null hides the whole card. The progress bar
 * width and its light point are set in a task posted to the track view, because a view that has
 * not been laid out yet reports a width of zero.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.ImageLoader;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveEndBean;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

import java.util.Locale;

public class LiveLevelDetailView extends FrameLayout {

  private ImageView medalIcon; // 勋章图片
  private TextView levelText; // 当前等级文案
  private TextView gainExpText; // 本次直播获取的经验值文案
  private TextView currentExpText; // 当前经验值数量文案
  private TextView totalExpText; // 总经验值数量文案
  private TextView nextLevelText; // 下一级等级文案
  private ShapeTextView progressView; // 经验值进度条前景图
  private ShapeTextView totalProgressView; // 经验值进度条总体背景图
  private View lightPointView; // 经验值进度条上的光点

  public LiveLevelDetailView(@NonNull Context context) {
    this(context, null);
  }

  public LiveLevelDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveLevelDetailView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.view_live_level_detail_view, this, true);
    initViews();
  }

  private void initViews() {
    medalIcon = findViewById(R.id.iv_medal);
    levelText = findViewById(R.id.tv_current_level);
    gainExpText = findViewById(R.id.tv_get_exp);
    currentExpText = findViewById(R.id.tv_current_exp);
    totalExpText = findViewById(R.id.tv_total_exp);
    nextLevelText = findViewById(R.id.tv_next_level);
    progressView = findViewById(R.id.v_progress);
    totalProgressView = findViewById(R.id.v_total_progress);
    lightPointView = findViewById(R.id.v_light_point);
  }

  public void setData(LiveEndBean data) {
    if (data == null) {
      setVisibility(View.GONE);
      return;
    }

    setVisibility(View.VISIBLE);

    // The medal icon path gets the "_200_200." size marker from ImageUrlUtils and is then resolved
    // through ItemCache.getApiUrl before it is handed to the image loader.
    String path =
        ItemCache.getInstance()
            .getApiUrl(ImageUrlUtils.getSizedImageUrl(data.getMedalIcon(), "_200_200."));
    ImageLoader.setImage(medalIcon, path, 0);

    levelText.setText(
        String.format(
            Locale.ENGLISH,
            getResources().getString(R.string.live_host_level_cur_level),
            String.valueOf(data.getCurrentLevel()),
            data.getMedalName()));

    // The gained-experience line is shown only for a positive amount. Zero or a negative value
    // hides it, so the layout does not keep an empty row.
    if (data.getLiveNoExp() > 0) {
      gainExpText.setVisibility(View.VISIBLE);
      gainExpText.setText(
          String.format(
              getResources().getString(R.string.live_host_level_this_get_exp),
              String.valueOf(data.getLiveNoExp())));
    } else {
      gainExpText.setVisibility(View.GONE);
    }

    // Only strings like "#FF8800" (non-empty, at least 7 characters, starting with '#') are tried.
    // Color.parseColor can still throw on values such as "#GGGGGG", and the catch leaves the
    // previous gradient in place.
    if (!TextUtils.isEmpty(data.getMedalColor())
        && data.getMedalColor().length() >= 7
        && data.getMedalColor().startsWith("#")) {
      try {
        // In right-to-left layouts the two gradient colours are swapped, so the gradient is
        // mirrored along with the text direction.
        if (CommonUtils.isActivityRtl()) {
          progressView
              .getShapeDrawableBuilder()
              .setGradientColors(
                  getResources().getColor(R.color.color_ffffffff),
                  Color.parseColor(data.getMedalColor()))
              .apply();
        } else {
          progressView
              .getShapeDrawableBuilder()
              .setGradientColors(
                  Color.parseColor(data.getMedalColor()),
                  getResources().getColor(R.color.color_ffffffff))
              .apply();
        }
      } catch (Exception ignored) {
      }
    }

    currentExpText.setText(data.getCurrentExp() + " ");

    totalExpText.setText(
        String.format(
            getResources().getString(R.string.live_host_level_exp),
            String.valueOf(data.getEndExp())));

    // The next level shown is always currentLevel + 1. A maximum level is not checked here.
    nextLevelText.setText(
        String.format(
            getResources().getString(R.string.Live_gift_box_level),
            String.valueOf(data.getCurrentLevel() + 1)));

    // 设置进度条
    totalProgressView.post(
        () -> {
          int totalProgressWidth = totalProgressView.getWidth();
          // getExpPercent is treated as a fraction of the track. For example, a 600 px track at
          // 0.25 gives a 150 px bar.
          double progressWidth = totalProgressWidth * data.getExpPercent();
          FrameLayout.LayoutParams layoutParams =
              (FrameLayout.LayoutParams) progressView.getLayoutParams();

          // The cast truncates, so 150.9 becomes 150 px.
          layoutParams.width = (int) progressWidth;
          progressView.setLayoutParams(layoutParams);

          // 设置进度条顶端的小圆点的位置
          FrameLayout.LayoutParams pointLayoutParams =
              (FrameLayout.LayoutParams) lightPointView.getLayoutParams();
          // The light point's start margin equals the bar width, so it sits at the bar's leading
          // end. A start margin follows the layout direction, which keeps this right in RTL too.
          pointLayoutParams.setMarginStart((int) progressWidth);
          lightPointView.setLayoutParams(pointLayoutParams);
        });
  }
}
