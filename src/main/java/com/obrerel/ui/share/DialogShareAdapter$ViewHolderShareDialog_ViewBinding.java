/*
 * Looks up the img and name views of a ViewHolderShareDialog when it is constructed, and sets them
 * back to null in unbind. unbind clears target on the first call, so a second call throws
 * IllegalStateException.
 */
package com.obrerel.ui.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class DialogShareAdapter$ViewHolderShareDialog_ViewBinding implements Unbinder {
  private DialogShareAdapter.ViewHolderShareDialog target;
  
  public DialogShareAdapter$ViewHolderShareDialog_ViewBinding(DialogShareAdapter.ViewHolderShareDialog holder, View source) {
      target = holder;
      
      // findRequiredViewAsType fails if the id is missing or the view has another type. The quoted
      // field description is used in that error.
      holder.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
      holder.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }
  
  @Override
  public void unbind() {
      DialogShareAdapter.ViewHolderShareDialog holder = target;
      if (holder == null) {
          throw new IllegalStateException("Bindings already cleared.");
      } else {
          target = null;
          holder.img = null;
          holder.name = null;
      }
  }
}
