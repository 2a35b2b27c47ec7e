/*
 * Inflates a fixed empty-result layout into a ConstraintLayout. The one- and two-argument
 * constructors chain into the three-argument one, so the inflation runs once whichever constructor
 * XML or code calls.
 */
package com.obrerel.ui.live.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnelin.drarelia.R;

public class LiveSearchEmptyView extends ConstraintLayout {
  public LiveSearchEmptyView(@NonNull Context context) {
    this(context, null);
  }

  public LiveSearchEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveSearchEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // With this as the root, the layout's views become children of this view, and nothing else is
    // kept.
    LayoutInflater.from(context).inflate(R.layout.view_live_search_empty, this);
  }
}
