// Stand-in for ShapeView's TextColorBuilder (JitPack only, not served here). A working replacement: keeps the
// text colour and the disabled text colour and applies them as the view's ColorStateList. Gradient and stroke
// text need attributes the app's styleables do not declare, so they stay off and the text is shown as given.
package shapebuilder;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.widget.TextView;

public class TextColorBuilder {
    private final TextView view;
    private int textColor;
    private Integer textDisabledColor;

    public TextColorBuilder(TextView view, TypedArray typedArray, ShapeTextDefaultConfig config) {
        this.view = view;
        this.textColor = view.getCurrentTextColor();
    }

    public TextColorBuilder setTextColor(int color) {
        textColor = color;
        return this;
    }

    public TextColorBuilder setTextDisabledColor(int color) {
        textDisabledColor = color;
        return this;
    }

    public boolean isTextGradientEnabled() {
        return false;
    }

    public boolean isTextStrokeEnabled() {
        return false;
    }

    public CharSequence buildText(CharSequence text) {
        return text;
    }

    public void applyTextColor() {
        if (textDisabledColor == null) {
            view.setTextColor(ColorStateList.valueOf(textColor));
        } else {
            view.setTextColor(new ColorStateList(
                    new int[][]{{-android.R.attr.state_enabled}, {}},
                    new int[]{textDisabledColor, textColor}));
        }
    }

    public void apply() {
        applyTextColor();
    }
}
