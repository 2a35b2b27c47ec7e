/*
 * Finds the holder's icon and title views in an inflated row and assigns them to its fields, then
 * clears them again on unbind. findRequiredViewAsType fails when the id is absent or the view has
 * another type, and names the field in its message.
 */
package com.obrerel.ui.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class DialogShareUWNCWebViewAdapter$ViewHolderShareDialog_ViewBinding implements Unbinder {
  private DialogShareUWNCWebViewAdapter.ViewHolderShareDialog target;

  public DialogShareUWNCWebViewAdapter$ViewHolderShareDialog_ViewBinding(DialogShareUWNCWebViewAdapter.ViewHolderShareDialog target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogShareUWNCWebViewAdapter.ViewHolderShareDialog target = this.target;
    // Nulling target first makes the binding one-shot, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.name = null;
  }
}
