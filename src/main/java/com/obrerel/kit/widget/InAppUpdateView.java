/*
 * A panel, hidden by default, inflated from layout_update_in_app, with one reload listener wired
 * to both its text view and its arrow view. Each constructor inflates the layout, hides the view
 * and looks up the two children. A listener set afterwards is applied at once by the setter.
 */
package com.obrerel.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnelin.drarelia.R;

/** 应用内更新控件 */
public class InAppUpdateView extends ConstraintLayout {
  private TextView reloadTextView;
  private ImageView arrowView;
  private OnClickListener reloadClickListener;

  public InAppUpdateView(@NonNull Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    // Inflated without attaching and then added, so the layout root becomes a child of this view.
    View view = LayoutInflater.from(context).inflate(R.layout.layout_update_in_app, this, false);
    addView(view);
    // Starts GONE, so the view stays hidden until a caller makes it visible.
    setVisibility(GONE);
    findViews();
  }

  private void findViews() {
    reloadTextView = findViewById(R.id.tv_reload);
    arrowView = findViewById(R.id.iv_arrow);
    if (reloadClickListener != null) {
      reloadTextView.setOnClickListener(reloadClickListener);
      arrowView.setOnClickListener(reloadClickListener);
    }
  }

  public InAppUpdateView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public InAppUpdateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Stores the listener and attaches it to the children that already exist. A null listener leaves
   * any earlier listeners in place.
   */
  public void setOnReloadClickListener(OnClickListener listener) {
    reloadClickListener = listener;
    if (reloadTextView != null && reloadClickListener != null) {
      reloadTextView.setOnClickListener(reloadClickListener);
    }
    if (arrowView != null && reloadClickListener != null) {
      arrowView.setOnClickListener(reloadClickListener);
    }
  }
}
