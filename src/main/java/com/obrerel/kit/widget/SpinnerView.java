/*
 * Turns a TextView into a drop-down picker. A click toggles a ListPopupWindow anchored to the view
 * and aligned to its end, and choosing an item writes that item's text into the view.
 * onFinishInflate creates the popup, so the methods that touch popupWindow without a null check
 * expect the view to have been inflated first; the only constructor takes attrs. The end compound
 * drawable switches between down and up arrow icons, tinted with a skin color, as the popup closes
 * and opens.
 */
package com.obrerel.kit.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.belnelin.drarelia.R;

@SuppressLint("AppCompatCustomView")
public class SpinnerView extends TextView {
	private BaseAdapter adapter;
	private Context context;
	private ListPopupWindow popupWindow;

	public SpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void dismissPopup() {
		// Runs both from clicks and from the popup's own dismiss listener. The second call finds
		// the popup closed and only resets the arrow.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		Drawable drawable = getResources().getDrawable(R.drawable.radiobox_down);
		drawable.setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
		setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
	}

	public void initPopup() {
		popupWindow = new ListPopupWindow(context);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnchorView(this);
		popupWindow.setHorizontalOffset(DensityUtil.dp2px(context, 0));
		popupWindow.setVerticalOffset(DensityUtil.dp2px(context, 2));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setDropDownGravity(Gravity.END);
		// Modal, so the popup takes focus and touches while it is open.
		popupWindow.setModal(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dismissPopup();
			}
		});
		popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismissPopup();
				// This setHint is the overload declared below, which sets the text, not the hint.
				setHint(adapter.getItem(position).toString());
			}
		});
		// Installs the click toggle and the down arrow.
		setFixedContent(false);
	}

	public void showPopup() {
		// Does nothing before initPopup has run.
		if (popupWindow != null) {
			// From Android O onward, exceptions from show are ignored; on older versions they
			// propagate.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				try {
					popupWindow.show();
				} catch (Exception e) {
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				int[] p = new int[2];
				this.getLocationOnScreen(p);
				popupWindow.show();
			} else {
				popupWindow.show();
			}
			Drawable drawable = getResources().getDrawable(R.drawable.radiobox_up);
			drawable.setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
			setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initPopup();
	}

	public void setAdapter(BaseAdapter adapter) {
		if (adapter != null) {
			this.adapter = adapter;
			popupWindow.setAdapter(adapter);
			// Reads item 0 right away, so the adapter is expected to hold at least one item.
			setText(adapter.getItem(0).toString());
		}
	}

	public void setFixedContent(boolean option) {
		if (option) {
			// true removes the click toggle and clears all four compound drawables. false restores
			// both.
			setOnClickListener(null);
			setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow.isShowing()) {
						dismissPopup();
					} else {
						showPopup();
					}
				}
			});
			Drawable drawable = getResources().getDrawable(R.drawable.radiobox_down);
			drawable.setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
			setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
		}
	}

	/**
	 * Overloads TextView.setHint with a String parameter, so callers passing a String get setText
	 * instead.
	 */
	public void setHint(String value) {
		setText(value);
	}

	public void setPopupBackgroundDrawable(Drawable background) {
		this.popupWindow.setBackgroundDrawable(background);
	}
}
