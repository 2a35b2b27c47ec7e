/*
 * Wraps a PopupWindowCompat whose content is inflated from a layout resource. The nested Builder
 * collects the activity, size and layout, and build() passes the builder to the constructor, which
 * copies those values through the builder's static accessors. The constructor then sizes the
 * popup, enables keyboard input with pan adjustment and registers itself as the dismiss listener.
 * Callers then show it below an anchor, look up or wire child views of the inflated content, and
 * dismiss it. Showing is skipped when ImageLoader.isContextInvalid reports the activity invalid.
 */
package com.obrerel.kit.function;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obrerel.util.popupwindow.PopupWindowCompat;

import app.image.ImageLoader;

public class CustomPopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Assigned once in the constructor; every show, lookup and dismiss call goes through this
     * instance.
     */
    private PopupWindowCompat popupWindow;
    /**
     * Root of the inflated layout; findViewById and setClickListener search only inside it.
     */
    private View contentView;
    private float dimAmount; // 背景透明度

    private Activity activity;

    public CustomPopupWindow(Builder builder) {
        this.activity = Builder.getActivity(builder);
        this.dimAmount = Builder.getDimAmount(builder);
        // Inflated with a null parent, so layout parameters on the resource's root element are not
        // applied and the width and height from the builder decide the size; both are 0 if the
        // builder setters were never called.
        contentView = LayoutInflater.from(activity).inflate(Builder.getLayoutRes(builder), null);
        popupWindow = new PopupWindowCompat(contentView, Builder.getWidth(builder), Builder.getHeight(builder));
        // INPUT_METHOD_NEEDED lets views in the popup take keyboard input, and
        // SOFT_INPUT_ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // An animation style of 0 means none was set, and the popup keeps its default animation.
        if (Builder.getAnimationStyle(builder) != 0) {
            popupWindow.setAnimationStyle(Builder.getAnimationStyle(builder));
        }
        // onDismiss below has an empty body, so dismissing only closes the window.
        popupWindow.setOnDismissListener(this);
    }

    public CustomPopupWindow showAsDropDown(View anchor, int xOff, int yOff) {
        // Returns the same instance without showing when the activity is reported invalid;
        // returning this in every case allows chained calls.
        if(ImageLoader.isContextInvalid(activity)) return this;
        if (popupWindow != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 on, any exception thrown while showing is caught and ignored,
                // leaving the popup hidden; on older versions the same call runs without a catch.
                try {
                    popupWindow.showAsDropDown(anchor, xOff, yOff);
                } catch (Exception e) {

                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                popupWindow.showAsDropDown(anchor, xOff, yOff);
            } else {
                popupWindow.showAsDropDown(anchor, xOff, yOff);
            }
        }
        return this;
    }

    public View findViewById(int id) {
        if (popupWindow != null) {
            // Searches the inflated content whether or not the popup is showing; an id that is not
            // in the layout gives null.
            return contentView.findViewById(id);
        }
        return null;
    }

    @Override
    public void onDismiss() {
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        // Checking isShowing first makes repeated dismiss calls no-ops.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        // Precondition: the id must belong to the inflated layout, because a null from
        // findViewById makes this call throw NullPointerException.
        view.setOnClickListener(listener);
    }

    public static class Builder {
        private Activity activity;
        private int width, height;
        private int layoutRes;
        private int animationStyle;
        private float dimAmount = 0.5f; // 默认背景透明度

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Each call inflates the layout again and creates a new popup; setLayoutRes must have been
         * called, since the default 0 is not a valid resource id and inflation would throw.
         */
        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }

        /**
         * Package-visible static readers that the outer constructor uses to copy each builder
         * field; none of them has side effects.
         */
        static Activity getActivity(Builder builder) {
            return builder.activity;
        }

        static int getWidth(Builder builder) {
            return builder.width;
        }

        static int getHeight(Builder builder) {
            return builder.height;
        }

        static int getLayoutRes(Builder builder) {
            return builder.layoutRes;
        }

        static float getDimAmount(Builder builder) {
            return builder.dimAmount;
        }

        static int getAnimationStyle(Builder builder) {
            return builder.animationStyle;
        }
    }
}
