/*
 * Links the activity's view fields to views found in a source view, and clears them again on
 * unbind. The constructor looks up each id, and ButterKnife throws when a required view is missing
 * or has the wrong type. Unbinding works once: it nulls target, so a second call throws
 * IllegalStateException.
 */
package com.obrerel.ui.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class UserTimePickerActivity_ViewBinding implements Unbinder {
  private UserTimePickerActivity target;

  public UserTimePickerActivity_ViewBinding(UserTimePickerActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'title_layout'", RelativeLayout.class);
    target.startViewTx = Utils.findRequiredView(source, R.id.start_view_tx, "field 'startViewTx'");
    target.endViewTx = Utils.findRequiredView(source, R.id.end_view_tx, "field 'endViewTx'");
    target.alpha_view = Utils.findRequiredView(source, R.id.alpha_background_view, "field 'alpha_view'");
  }

  @Override
  public void unbind() {
    UserTimePickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.title_layout = null;
    target.startViewTx = null;
    target.endViewTx = null;
    target.alpha_view = null;
  }
}
