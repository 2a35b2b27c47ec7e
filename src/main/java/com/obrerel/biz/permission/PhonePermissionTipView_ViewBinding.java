/*
 * Binds the layout's views into the fields of PhonePermissionTipView and sends clicks on tv_allow
 * and iv_close to its onClick through debouncing listeners. The constructor fails through the
 * findRequired calls if a view id is missing or has the wrong type. unbind clears the fields and
 * listeners and can run only once; a second call throws IllegalStateException.
 */
package com.obrerel.biz.permission;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class PhonePermissionTipView_ViewBinding implements Unbinder {
  private PhonePermissionTipView target;

  /**
   * Kept so that unbind can detach the click listeners. iv_close has no field in the target, so
   * closeView is its only reference here.
   */
  private View allowView;
  private View closeView;

  public PhonePermissionTipView_ViewBinding(PhonePermissionTipView target, View source) {
    this.target = target;

    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip_1, "field 'tvTip1'", TextView.class);
    target.tvPermissionInfo = Utils.findRequiredViewAsType(source, R.id.tv_permission_info, "field 'tvPermissionInfo'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_allow, "field 'tvAllow' and method 'onClick'");
    target.tvAllow = view;
    allowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhonePermissionTipView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip1 = null;
    target.tvPermissionInfo = null;
    target.tvAllow = null;

    allowView.setOnClickListener(null);
    allowView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
