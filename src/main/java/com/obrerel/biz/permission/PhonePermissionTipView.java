/*
 * Shows a dismissible banner that asks the user to grant a phone permission, and logs its
 * impression and clicks. A caller first calls setPermissionInfo, which sets the permission code
 * and the text and picks the three analytics keys from that code. A later setVisibility(VISIBLE)
 * logs the impression at most once per view. The close button hides the view and stores a flag for
 * that permission type in app settings. The allow button runs the caller's listener if one is set,
 * or else opens the app's permission settings.
 */
package com.obrerel.biz.permission;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrerel.lib.util.DensityUtil;
import com.obrerel.util.PermissionUtils2;
import com.belnelin.drarelia.R;

import app.analytics2.EvlTracker;
import app.prefs.AppSettings;

public class PhonePermissionTipView extends ConstraintLayout {
  private String ctaKey;
  private String closeKey;
  private String impressKey;
  private int permissionType;
  private View.OnClickListener allowClickListener;
  @BindView(R.id.tv_permission_info)
  TextView tvPermissionInfo;

  @BindView(R.id.tv_allow)
  View tvAllow;

  @BindView(R.id.tv_tip_1)
  TextView tvTip1;
  /**
   * Set on the first visible call that has an impress key, so the impression is logged once per
   * view instance, not once per show.
   */
  boolean impressed;

  public PhonePermissionTipView(@NonNull Context context) {
    super(context);
    initView(context);
  }

  public PhonePermissionTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public PhonePermissionTipView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * The layout is inflated and the fields bound before tvAllow is touched, because the bound
   * fields are null until ButterKnife.bind runs. The view gets a left-to-right gradient from white
   * to color_BAFBFF, and the allow button gets a black background with 20dp corners.
   */
  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_storage_permission_tip, this);
    ButterKnife.bind(this);
    int padding = DensityUtil.dpToPx(context, 9.0F);
    setPaddingRelative(padding, padding, padding, padding);
    int[] colors = new int[] {Color.WHITE, ContextCompat.getColor(context, R.color.color_BAFBFF)};
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColors(colors);
    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
    setBackground(drawable);
    GradientDrawable cornerDrawable = new GradientDrawable();
    cornerDrawable.setCornerRadius(DensityUtil.dpToPx(context, 20.0F));
    cornerDrawable.setColor(Color.BLACK);
    tvAllow.setBackground(cornerDrawable);
  }

  @OnClick({R.id.tv_allow, R.id.iv_close})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_close:
        {
          EvlTracker.getInstance().trackClick(closeKey);
          setVisibility(GONE);
          // The key ends with the type code, so type 712 gives phone_permission_tip_closed_712 and
          // each permission type keeps its own dismissal.
          AppSettings.putBoolean("phone_permission_tip_closed_" + permissionType, true);
        }
        break;
      case R.id.tv_allow:
        EvlTracker.getInstance().trackClick(ctaKey);
        if (allowClickListener != null) {
          allowClickListener.onClick(view);
        } else {
          // With no listener set, the context is cast to Activity, so the view must then sit in an
          // Activity context.
          PermissionUtils2.openAppPermissionSettings((Activity) getContext(), permissionType);
        }
        break;
    }
  }

  public void setOnAllowClickListener(View.OnClickListener listener) {
    allowClickListener = listener;
  }

  public void setPermissionInfo(int permissionType, @StringRes int info) {
    this.permissionType = permissionType;
    tvPermissionInfo.setText(info);
    // Codes other than 711 to 714 leave the three keys as they were, so on a first call they stay
    // null.
    switch (permissionType) {
      case 711:
        impressKey = "VIDEORIGHTXGUIDE_IMPRESS";
        ctaKey = "VIDEORIGHTXGUIDECTA_CLICK";
        closeKey = "VIDEORIGHTXGUIDECLOSE_CLICK";
        break;
      case 712:
        impressKey = "AUVIRIGHTGUIDE_IMPRESS";
        ctaKey = "AUVIRIGHTGUIDECTA_CLICK";
        closeKey = "AUVIRIGHTGUIDECLOSE_CLICK";
        break;
      case 713:
        impressKey = "VIDEORIGHTGUIDE_IMPRESS";
        ctaKey = "VIDEORIGHTGUIDECTA_CLICK";
        closeKey = "VIDEORIGHTGUIDECLOSE_CLICK";
        break;
      case 714:
        impressKey = "NOTIFICATIONRIGHTGUIDE_IMPRESS";
        ctaKey = "NOTIFICATIONRIGHTGUIDECTA_CLICK";
        closeKey = "NOTIFICATIONRIGHTGUIDECLOSE_CLICK";
        break;
    }
  }

  public void setTvTip1(@StringRes int res) {
    tvTip1.setText(res);
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // The impress key check means that showing the view before setPermissionInfo logs nothing and
    // leaves impressed false, so a later show can still log it.
    if (visibility == VISIBLE && !impressed && !TextUtils.isEmpty(impressKey)) {
      impressed = true;
      EvlTracker.getInstance().trackImpress(impressKey);
    }
  }
}
