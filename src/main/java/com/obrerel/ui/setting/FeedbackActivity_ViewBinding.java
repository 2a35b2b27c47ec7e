/*
 * Connects the four annotated fields of FeedbackActivity to views in its layout and clears them
 * again on unbind.
 */
package com.obrerel.ui.setting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Every lookup is required, so a missing id fails here with the quoted field name in the error.
   * The typed lookups also check the view class; commitButton is taken as a plain View.
   */
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.commitButton = Utils.findRequiredView(source, R.id.btn_send, "field 'commitButton'");
    target.txtCurrnInputSize = Utils.findRequiredViewAsType(source, R.id.txtCurrnInputSize, "field 'txtCurrnInputSize'", TextView.class);
    target.txtCurrnInputSize2 = Utils.findRequiredViewAsType(source, R.id.txtCurrnInputSize2, "field 'txtCurrnInputSize2'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // The first call sets target to null, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.commitButton = null;
    target.txtCurrnInputSize = null;
    target.txtCurrnInputSize2 = null;
  }
}
