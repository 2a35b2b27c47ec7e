/*
 * Binds and releases the two views of the screenshot adapter's share row. The constructor looks up
 * the image view and the text view by id in the inflated row, and unbind clears them.
 */
package com.obrerel.ui.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class DialogShareScreenshotAdapter$ViewHolderShareDialog_ViewBinding implements Unbinder {
  private DialogShareScreenshotAdapter.ViewHolderShareDialog target;

  public DialogShareScreenshotAdapter$ViewHolderShareDialog_ViewBinding(
      DialogShareScreenshotAdapter.ViewHolderShareDialog target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogShareScreenshotAdapter.ViewHolderShareDialog target = this.target;
    // A second call finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.name = null;
  }
}
