// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, hackware1993), which no registry here serves,
// with the members that this app's copy of it added (title divider, start/end padding, title backgrounds and
// typefaces). A small working pager indicator: a navigator of title views and an indicator that follow a pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/** A text title that takes the selected colour (and background and typeface, where set) when its page is current. */
public class SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;
    private Drawable normalBackground;
    private Drawable selectBackground;
    private Typeface normalTypeface;
    private Typeface selectedTypeface;

    public SimplePagerTitleView(Context context) {
        this(context, true);
    }

    /** defaultPadding: whether the title gets the usual 10 dp padding left and right. */
    public SimplePagerTitleView(Context context, boolean defaultPadding) {
        super(context, null);
        setGravity(Gravity.CENTER);
        if (defaultPadding) {
            int padding = UIUtil.dip2px(context, 10);
            setPadding(padding, 0, padding, 0);
        }
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** The pill-shaped tab: padding around the text, centred in a wrap-height title. */
    public void setNewTabStyle(Context context) {
        int horizontal = UIUtil.dip2px(context, 14);
        int vertical = UIUtil.dip2px(context, 6);
        setPadding(horizontal, vertical, horizontal, vertical);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        if (selectBackground != null) {
            setBackground(selectBackground);
        }
        if (selectedTypeface != null) {
            setTypeface(selectedTypeface);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        if (normalBackground != null) {
            setBackground(normalBackground);
        }
        if (normalTypeface != null) {
            setTypeface(normalTypeface);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    private Rect textBounds() {
        Rect bound = new Rect();
        String text = getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bound);
        return bound;
    }

    @Override
    public int getContentLeft() {
        return getLeft() + getWidth() / 2 - textBounds().width() / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return (int) (getHeight() / 2 - (metrics.bottom - metrics.top) / 2);
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textBounds().width() / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return (int) (getHeight() / 2 + (metrics.bottom - metrics.top) / 2);
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setNormalBackground(Drawable normalBackground) {
        this.normalBackground = normalBackground;
    }

    public void setSelectBackground(Drawable selectBackground) {
        this.selectBackground = selectBackground;
    }

    public void setNormalTypeface(Typeface normalTypeface) {
        this.normalTypeface = normalTypeface;
    }

    public void setSelectedTypeface(Typeface selectedTypeface) {
        this.selectedTypeface = selectedTypeface;
    }
}
