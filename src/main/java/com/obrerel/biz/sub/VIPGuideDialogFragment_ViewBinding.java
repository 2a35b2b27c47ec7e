/*
 * ButterKnife binding for VIPGuideDialogFragment: the constructor looks up views under the given
 * root, writes them into the fragment's fields and resolves five colours, and unbind() clears
 * every view field again. Most lookups are optional, so a layout lacking an id leaves that field
 * null instead of failing, and the fragment must null-check its views. Binding has to happen
 * before the fragment reads these fields, and unbind() may run only once.
 */
package com.obrerel.biz.sub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belnelin.drarelia.R;

public class VIPGuideDialogFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; null once unbind() has run.
   */
  private VIPGuideDialogFragment target;

  public VIPGuideDialogFragment_ViewBinding(VIPGuideDialogFragment target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null when the id is missing and throws, naming the field in
    // its message, when the view has another type.
    target.vgContent = Utils.findOptionalViewAsType(source, R.id.vg_content, "field 'vgContent'", ViewGroup.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBtnMain = Utils.findOptionalViewAsType(source, R.id.tv_btn_main, "field 'tvBtnMain'", TextView.class);
    target.ivClose = Utils.findOptionalViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivHelp = Utils.findOptionalViewAsType(source, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    target.ivBtnMain = Utils.findOptionalViewAsType(source, R.id.iv_btn_main, "field 'ivBtnMain'", ImageView.class);
    target.tvBtnSecond = Utils.findOptionalViewAsType(source, R.id.tv_btn_second, "field 'tvBtnSecond'", TextView.class);
    // Plain findViewById does no type check with a field name in the message; a missing id still
    // gives null.
    target.ivTopView = source.findViewById(R.id.iv_top_view);
    target.tvPrimaryTitle = Utils.findOptionalViewAsType(source, R.id.tv_primary_title, "field 'tvPrimaryTitle'", TextView.class);
    target.tvCountDown = Utils.findOptionalViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.tvExpireTip = Utils.findOptionalViewAsType(source, R.id.tv_expire_tip, "field 'tvExpireTip'", TextView.class);
    target.lavTime = Utils.findOptionalViewAsType(source, R.id.lav_time, "field 'lavTime'", LottieAnimationView.class);
    target.vTopbg = source.findViewById(R.id.v_top_bg);
    target.vProgressBuffer = source.findViewById(R.id.v_progress_buffer);
    target.vProgress = source.findViewById(R.id.v_progress);
    target.ivFirstFinishNode = Utils.findOptionalViewAsType(source, R.id.iv_first_finish_node, "field 'ivFirstFinishNode'", ImageView.class);
    target.ivSecondFinishNode = Utils.findOptionalViewAsType(source, R.id.iv_second_finish_node, "field 'ivSecondFinishNode'", ImageView.class);
    target.tvTimeValue = Utils.findOptionalViewAsType(source, R.id.tv_time_value, "field 'tvTimeValue'", TextView.class);
    target.tvTimeUnit = Utils.findOptionalViewAsType(source, R.id.tv_time_unit, "field 'tvTimeUnit'", TextView.class);
    target.ivAdIcon = Utils.findOptionalViewAsType(source, R.id.iv_ad_icon, "field 'ivAdIcon'", ImageView.class);
    target.tvFirstNodeTime = Utils.findOptionalViewAsType(source, R.id.tv_first_node_time, "field 'tvFirstNodeTime'", TextView.class);
    target.tvSecondNodeTime = Utils.findOptionalViewAsType(source, R.id.tv_second_node_time, "field 'tvSecondNodeTime'", TextView.class);
    target.tvThreeNodeTime = Utils.findOptionalViewAsType(source, R.id.tv_three_node_time, "field 'tvThreeNodeTime'", TextView.class);
    target.tvRemainingTime = Utils.findOptionalViewAsType(source, R.id.tv_remaining_time, "field 'tvRemainingTime'", TextView.class);
    target.tvRefreshTime = Utils.findOptionalViewAsType(source, R.id.tv_refresh_time, "field 'tvRefreshTime'", TextView.class);
    target.vCurrentMilestone = source.findViewById(R.id.v_current_milestone);
    target.tvGetAdFree = source.findViewById(R.id.tv_get_ad_free);
    target.lavButton = Utils.findOptionalViewAsType(source, R.id.lav_button, "field 'lavButton'", LottieAnimationView.class);
    // Colours are read once at bind time from the root view's context, so later changes to
    // resources or theme do not reach these fields.
    Context context = source.getContext();
    target.color_121212 = ContextCompat.getColor(context, R.color.color_121212);
    target.color_00A4AA = ContextCompat.getColor(context, R.color.color_00A4AA);
    target.color_F1D494 = ContextCompat.getColor(context, R.color.color_F1D494);
    target.color_FFDFAF = ContextCompat.getColor(context, R.color.color_FFDFAF);
    target.color_FDF2D8 = ContextCompat.getColor(context, R.color.color_FDF2D8);
  }

  @Override
  public void unbind() {
    VIPGuideDialogFragment target = this.target;
    // A second unbind() fails at once instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are reset, so this object stops referring to the
    // fragment.
    this.target = null;

    // Dropping every view reference lets the old view tree be garbage collected while the fragment
    // object lives on; the colour ints are plain values and stay as they are.
    target.vgContent = null;
    target.tvTitle = null;
    target.tvBtnMain = null;
    target.ivClose = null;
    target.ivHelp = null;
    target.ivBtnMain = null;
    target.tvBtnSecond = null;
    target.ivTopView = null;
    target.tvPrimaryTitle = null;
    target.tvCountDown = null;
    target.tvExpireTip = null;
    target.lavTime = null;
    target.vTopbg = null;
    target.vProgressBuffer = null;
    target.vProgress = null;
    target.ivFirstFinishNode = null;
    target.ivSecondFinishNode = null;
    target.tvTimeValue = null;
    target.tvTimeUnit = null;
    target.ivAdIcon = null;
    target.tvFirstNodeTime = null;
    target.tvSecondNodeTime = null;
    target.tvThreeNodeTime = null;
    target.tvRemainingTime = null;
    target.tvRefreshTime = null;
    target.vCurrentMilestone = null;
    target.tvGetAdFree = null;
    target.lavButton = null;
  }
}
