/*
 * Butter Knife binding that looks up the error layout and bottom input views in the source view
 * and stores them in the activity's fields; unbind clears them again.
 */
package com.obrerel.ui.web;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrerel.kit.function.BottomInputText;
import com.belnelin.drarelia.R;

public class WebViewArticleActivity_ViewBinding implements Unbinder {
  private WebViewArticleActivity target;

  public WebViewArticleActivity_ViewBinding(WebViewArticleActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or of another type, and the quoted field name
    // appears in that message.
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", RelativeLayout.class);
    target.bottomInputText = Utils.findRequiredViewAsType(source, R.id.bottomInputText, "field 'bottomInputText'", BottomInputText.class);
  }

  @Override
  public void unbind() {
    WebViewArticleActivity target = this.target;
    // A second unbind fails here because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorLayout = null;
    target.bottomInputText = null;
  }
}
