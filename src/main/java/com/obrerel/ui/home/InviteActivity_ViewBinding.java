/*
 * Connects InviteActivity to its layout. The constructor finds each of the five views in the given
 * root and stores it in the matching activity field. unbind clears those fields and the target so
 * the views can be released.
 */
package com.obrerel.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarelia.common.view.AlwaysMarqueeTextView;
import com.belnelin.drarelia.R;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  public InviteActivity_ViewBinding(InviteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.btn_invite = Utils.findRequiredViewAsType(source, R.id.btn_invite, "field 'btn_invite'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AlwaysMarqueeTextView.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageButton.class);
    target.my_invite_code = Utils.findRequiredViewAsType(source, R.id.my_invite_code, "field 'my_invite_code'", TextView.class);
    target.invite_show_code = Utils.findRequiredViewAsType(source, R.id.invite_show_code, "field 'invite_show_code'", TextView.class);
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;
    // A second unbind throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_invite = null;
    target.tvTitle = null;
    target.btn_back = null;
    target.my_invite_code = null;
    target.invite_show_code = null;
  }
}
