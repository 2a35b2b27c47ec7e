/*
 * Implements ButterKnife's Unbinder for EditActivity. The constructor looks up the four @BindView
 * views under source and assigns them to the activity's fields after checking their type. unbind()
 * clears those fields again, and it can be called only once.
 */
package com.obrerel.ui.profile.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class EditActivity_ViewBinding implements Unbinder {
  private EditActivity target;

  public EditActivity_ViewBinding(EditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has the wrong type.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.commitButton = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'commitButton'", TextView.class);
    target.txtCurrnInputSize = Utils.findRequiredViewAsType(source, R.id.txtCurrnInputSize, "field 'txtCurrnInputSize'", TextView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtCount'", TextView.class);
  }

  @Override
  public void unbind() {
    EditActivity target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.commitButton = null;
    target.txtCurrnInputSize = null;
    target.txtCount = null;
  }
}
