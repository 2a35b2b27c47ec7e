/*
 * Shows a fixed-width dialog with two choices: tv_resume dismisses it, and tv_exit finishes the
 * host activity. Each click logs its own button event first. initView registers a weak self
 * reference on WeakRefStack, which onDismiss removes. It also tints the root and resume button
 * from SkinAttribute colours and picks the resume text colour by whether the skin name is "Dark".
 * onCreateView applies the skin to the inflated root before returning it.
 */
package com.obrerel.ui.live.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;

import com.obrerel.ui.live.widget.shape.ShapeConstraintLayout;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;

import skin.SkinHelper;

/** 测验频道退出房间弹窗 */
public class LiveQuizExitDialog extends com.obrerel.ui.live.dialog.LiveBaseDialog2 implements Updatable {
  /**
   * The stack holds only a weak link to the dialog. The same reference object is passed to both
   * add and remove.
   */
  private final WeakReference selfRef = new WeakReference(this);

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_live_quiz_exit;
  }

  @Override
  public int getWidth() {
    return CommonUtils.dpToPx(304);
  }

  @Override
  public void initView() {
    // Registration happens before the null-view check, so the entry exists even when no views get
    // wired. onDismiss still removes it.
    WeakRefStack.getInstance().add(selfRef);
    View view = getView();
    if (view == null) {
      return;
    }

    ShapeTextView resumeText = view.findViewById(R.id.tv_resume);
    TextView exitText = view.findViewById(R.id.tv_exit);
    resumeText.setOnClickListener(this::onResumeClicked);
    exitText.setOnClickListener(this::onExitClicked);

    ShapeConstraintLayout constraintLayout = view.findViewById(R.id.scl_root);
    constraintLayout
        .getShapeDrawableBuilder()
        .setSolidColor(SkinAttribute.imgColor8)
        .build();
    resumeText
        .getShapeDrawableBuilder()
        .setSolidColor(SkinAttribute.imgColor2)
        .build();
    // Comparing against the literal sends a null skin name to the else branch.
    if ("Dark".equals(SkinFactory.getInstance().getSkinName())) {
      resumeText.setTextColor(getResources().getColor(R.color.color_121212));
    } else {
      resumeText.setTextColor(getResources().getColor(R.color.color_E5FFFFFF));
    }
  }

  private void onResumeClicked(View v) {
    LiveEventTracker.getInstance().trackButtonClick(21108);
    dismiss();
  }

  private void onExitClicked(View v) {
    LiveEventTracker.getInstance().trackButtonClick(21109);
    closeActivity();
  }

  private void closeActivity() {
    // With no host activity, for example after detaching, the exit tap logs its event but closes
    // nothing.
    Activity activity = getHostActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  @Override
  public void onUpdate() {
    // Logs a page visit whenever the parent calls onUpdate.
    LiveEventTracker.getInstance().trackPageVisitByIds(11099, 1);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = super.onCreateView(inflater, container, savedInstanceState);
    // The skin is applied to the freshly inflated root before initView recolours individual views.
    SkinHelper.getInstance().applySkin(root);
    return root;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    WeakRefStack.getInstance().remove(selfRef, false);
  }
}
