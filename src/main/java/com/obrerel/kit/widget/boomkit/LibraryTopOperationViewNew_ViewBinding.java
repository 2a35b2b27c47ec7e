/*
 * Connects a LibraryTopOperationViewNew to the views of its inflated layout and routes their
 * clicks to its onClick. The constructor finds each required id under the source view, casts it
 * into the matching target field and attaches a debouncing click listener. A single later unbind
 * reverses this by nulling the fields and detaching the listeners.
 */
package com.obrerel.kit.widget.boomkit;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class LibraryTopOperationViewNew_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; that null is how a second unbind is detected.
   */
  private LibraryTopOperationViewNew target;

  /**
   * These views are kept apart from the target so unbind can still detach their listeners after
   * the target's fields are cleared.
   */
  private View ibRightView;

  private View ibLeftFirstView;

  private View ibLeftSecondView;

  public LibraryTopOperationViewNew_ViewBinding(final LibraryTopOperationViewNew target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and names the field
    // and method in its message.
    view = Utils.findRequiredView(source, R.id.ib_right, "field 'ibRight' and method 'onClick'");
    target.ibRight = Utils.castView(view, R.id.ib_right, "field 'ibRight'", ImageView.class);
    ibRightView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable callback, posted to the
    // main thread, has run, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_left_first, "field 'ibLeftFirst' and method 'onClick'");
    target.ibLeftFirst = Utils.castView(view, R.id.ib_left_first, "field 'ibLeftFirst'", ImageView.class);
    ibLeftFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_left_second, "field 'ibLeftSecond' and method 'onClick'");
    target.ibLeftSecond = Utils.castView(view, R.id.ib_left_second, "field 'ibLeftSecond'", ImageView.class);
    ibLeftSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LibraryTopOperationViewNew target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibRight = null;
    target.ibLeftFirst = null;
    target.ibLeftSecond = null;

    // Detaching the listeners drops the anonymous instances that captured target, so these views
    // stop keeping it reachable.
    ibRightView.setOnClickListener(null);
    ibRightView = null;
    ibLeftFirstView.setOnClickListener(null);
    ibLeftFirstView = null;
    ibLeftSecondView.setOnClickListener(null);
    ibLeftSecondView = null;
  }
}
