/*
 * Connects the five annotated fields of GetFreebiesActivity to views in its layout and clears them
 * again on unbind.
 */
package com.obrerel.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarelia.common.view.AlwaysMarqueeTextView;
import com.belnelin.drarelia.R;

public class GetFreebiesActivity_ViewBinding implements Unbinder {
  private GetFreebiesActivity target;

  /**
   * Every lookup is required and type-checked, so a missing id or a view of another class fails
   * here with the field named in the error. The fields are assigned directly, so they cannot be
   * private.
   */
  public GetFreebiesActivity_ViewBinding(GetFreebiesActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AlwaysMarqueeTextView.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageButton.class);
    target.daily_lucky = Utils.findRequiredViewAsType(source, R.id.daily_lucky, "field 'daily_lucky'", Button.class);
    target.watch_ads = Utils.findRequiredViewAsType(source, R.id.watch_ads, "field 'watch_ads'", Button.class);
    target.invite_friend = Utils.findRequiredViewAsType(source, R.id.invite_friend, "field 'invite_friend'", Button.class);
  }

  @Override
  public void unbind() {
    GetFreebiesActivity target = this.target;
    // Guards against a second unbind. The first call sets target to null, so a repeat throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btn_back = null;
    target.daily_lucky = null;
    target.watch_ads = null;
    target.invite_friend = null;
  }
}
