/*
 * Assigns the activity's three @BindView fields from the given root view and clears them again on
 * unbind. Unbinding a second time throws, because the first unbind nulls the stored target.
 */
package com.obrerel.ui.web;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrerel.kit.function.BottomInputText;
import com.belnelin.drarelia.R;

public class WebViewCommonBuzzActivity_ViewBinding implements Unbinder {
  private WebViewCommonBuzzActivity activity;

  public WebViewCommonBuzzActivity_ViewBinding(WebViewCommonBuzzActivity target, View source) {
    this.activity = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name appears in that error message.
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.tvDeletedDec = Utils.findRequiredViewAsType(source, R.id.tv_dec, "field 'tvDeletedDec'", TextView.class);
    target.bottomInputText = Utils.findRequiredViewAsType(source, R.id.bottomInputText, "field 'bottomInputText'", BottomInputText.class);
  }

  @Override
  public void unbind() {
    WebViewCommonBuzzActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.errorLayout = null;
    target.tvDeletedDec = null;
    target.bottomInputText = null;
  }
}
