/*
 * Binds and releases the three views of the normal adapter's share row. The constructor looks up
 * the image view, the text view and the item_blog_layout view by id in the inflated row, keeping
 * the last as a plain View with no type check. unbind clears all three.
 */
package com.obrerel.ui.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class DialogShareNormalAdapter$ViewHolderShareDialog_ViewBinding implements Unbinder {
  private DialogShareNormalAdapter.ViewHolderShareDialog target;

  public DialogShareNormalAdapter$ViewHolderShareDialog_ViewBinding(
      DialogShareNormalAdapter.ViewHolderShareDialog target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.itemBlogLayout = Utils.findRequiredView(source, R.id.item_blog_layout, "field 'itemBlogLayout'");
  }

  @Override
  public void unbind() {
    DialogShareNormalAdapter.ViewHolderShareDialog target = this.target;
    // A second call finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.name = null;
    target.itemBlogLayout = null;
  }
}
