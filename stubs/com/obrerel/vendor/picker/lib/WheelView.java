// Stand-in for the WheelView of Android-PickerView (com.contrarywind.view.WheelView, here vendored as
// com.obrerel.vendor.picker.lib.WheelView), which no registry here serves. A working replacement: the
// tree's own wheel (com.jalrevo.lib.ui.picker.wheel.view.WheelView) with the library's units, text
// sizes in dp, and the app's setCenterText/setOuterText.
package com.obrerel.vendor.picker.lib;

import android.content.Context;
import android.util.AttributeSet;

public class WheelView extends com.jalrevo.lib.ui.picker.wheel.view.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Text size in dp, of the middle item and the others. */
    @Override
    public void setTextSize(int size) {
        super.setTextSize(dp(size));
    }

    /** Colour and size (dp) of the middle item; call it before setOuterText. */
    public void setCenterText(int color, int size) {
        setTextColorCenter(color);
        setTextSize(size);
    }

    /** Colour and size (dp) of the items off the middle. */
    public void setOuterText(int color, int size) {
        setTextColorOut(color);
        setTextSizeOut(dp(size));
    }

    private int dp(int size) {
        return (int) (getResources().getDisplayMetrics().density * size);
    }
}
