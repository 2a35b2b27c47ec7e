/*
 * Connects a LibraryTopOperationView to its inflated children: four image buttons wired to its
 * onClick, plus the track-count label. The constructor finds each required id under the source
 * view and casts it into the target's field. For the buttons it also installs a debouncing click
 * listener that forwards to onClick. unbind may run only once; it nulls the target's fields and
 * removes each listener.
 */
package com.obrerel.kit.widget.boomkit;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnelin.drarelia.R;

public class LibraryTopOperationView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; that null is what makes a repeated unbind throw.
   */
  private LibraryTopOperationView target;

  /**
   * Button views are kept apart from the target so their listeners can still be removed after the
   * target fields are nulled. The label has no listener and needs no such reference.
   */
  private View ibLeftView;

  private View ibRightFirstView;

  private View ibRightSecondView;

  private View ibRightThirdView;

  public LibraryTopOperationView_ViewBinding(final LibraryTopOperationView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_left, "field 'ibLeft' and method 'onClick'");
    // castView throws if the found view is not an ImageButton, naming the field in its message.
    target.ibLeft = Utils.castView(view, R.id.ib_left, "field 'ibLeft'", ImageButton.class);
    ibLeftView = view;
    // Each button gets its own debouncing listener, and all of them forward to the same onClick
    // with the clicked view as the argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The label needs only a typed lookup. findRequiredViewAsType throws if the id is missing or
    // the view is not a TextView.
    target.tvTrackCount = Utils.findRequiredViewAsType(source, R.id.tv_track_count, "field 'tvTrackCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_right_first, "field 'ibRightFirst' and method 'onClick'");
    target.ibRightFirst = Utils.castView(view, R.id.ib_right_first, "field 'ibRightFirst'", ImageButton.class);
    ibRightFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_right_second, "field 'ibRightSecond' and method 'onClick'");
    target.ibRightSecond = Utils.castView(view, R.id.ib_right_second, "field 'ibRightSecond'", ImageButton.class);
    ibRightSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_right_third, "field 'ibRightThird' and method 'onClick'");
    target.ibRightThird = Utils.castView(view, R.id.ib_right_third, "field 'ibRightThird'", ImageButton.class);
    ibRightThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LibraryTopOperationView target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibLeft = null;
    target.tvTrackCount = null;
    target.ibRightFirst = null;
    target.ibRightSecond = null;
    target.ibRightThird = null;

    // Removing the listeners drops the anonymous instances that captured target.
    ibLeftView.setOnClickListener(null);
    ibLeftView = null;
    ibRightFirstView.setOnClickListener(null);
    ibRightFirstView = null;
    ibRightSecondView.setOnClickListener(null);
    ibRightSecondView = null;
    ibRightThirdView.setOnClickListener(null);
    ibRightThirdView = null;
  }
}
