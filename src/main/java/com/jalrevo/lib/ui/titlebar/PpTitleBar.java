/*
 * Custom title bar view: a ConstraintLayout that inflates a fixed child layout holding a back
 * button, an optional left icon, a title and subtitle, two optional right icons and a right-hand
 * text. The constructor first reads every styled attribute into fields, then initView applies
 * those fields to the inflated children, so the attributes must be read before initView runs.
 * After construction, the public setters and getters work on the child views directly, and by
 * default the back button finishes the hosting Activity.
 */
package com.jalrevo.lib.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsTextView;
import com.jalrevo.lib.ui.R;
import com.jalrevo.lib.ui.font.PayIcons;
import com.mikepenz.iconics.typeface.IIcon;
import iconutil.IconFactory;

public class PpTitleBar extends ConstraintLayout implements View.OnClickListener {
    private ImageView backImageView;
    private ImageView leftImageView;
    private ImageView rightImageView1;
    private ImageView rightImageView2;
    /**
     * Text read from attributes; only initView uses these, and later changes go straight to the
     * views through the setters.
     */
    private CharSequence title;
    private CharSequence secondTitle;
    private CharSequence rightText;

    private TextView titleView;
    private TextView secondTitleView;
    private IconicsTextView rightTextView;

    private Drawable backIcon;
    /**
     * 0 means no left icon: getResourceId returns the default 0 when the attribute is unset, and
     * initView then hides the left image.
     */
    private int leftIconResId;
    private Drawable rightIcon1;
    private Drawable rightIcon2;
    private Drawable background;

    private int titleColor;
    /**
     * The context passed to the constructor; onClick finishes it only when it is an Activity.
     */
    private Context context;

    private boolean showRightTextArrowDown = false;

    private boolean showRightImageView1 = false;
    private boolean showRightImageView2 = false;

    public PpTitleBar(Context context) {
        this(context, null);
    }

    public PpTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here; initAttributes must run first because initView only
     * reads the fields it fills.
     */
    public PpTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr lets a theme attribute supply defaults; the final 0 means no default style
        // resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ppTitleBarStyle, defStyleAttr, 0);

        title = a.getText(R.styleable.ppTitleBarStyle_title_bar_title);
        secondTitle = a.getText(R.styleable.ppTitleBarStyle_title_bar_second_title);
        // Falls back to the primary text color; initView applies it only when a title is set.
        titleColor = a.getColor(R.styleable.ppTitleBarStyle_title_bar_title_color, ContextCompat.getColor(context, R.color.ppColorTextPrimary));
        // Without a back icon attribute a default arrow icon is built, so the back button is shown
        // unless the attribute yields no drawable.
        if (a.hasValue(R.styleable.ppTitleBarStyle_title_bar_back_icon)) {
            backIcon = a.getDrawable(R.styleable.ppTitleBarStyle_title_bar_back_icon);
        } else {
            backIcon = IconFactory.createIcon(context, PayIcons.Icon.pay_ArrowLeft, ContextCompat.getColor(context, R.color.ppColorTextPrimary), 24, 0);
        }
        leftIconResId = a.getResourceId(R.styleable.ppTitleBarStyle_title_bar_left_icon, 0);

        // A right icon is resolved only when its show flag is true; otherwise it stays null, which
        // initView treats as hidden, even if an icon attribute is set.
        showRightImageView1 = a.getBoolean(R.styleable.ppTitleBarStyle_title_bar_show_right_1_iv, false);
        if (showRightImageView1) {
            if (a.hasValue(R.styleable.ppTitleBarStyle_title_bar_right_icon_1)) {
                rightIcon1 = a.getDrawable(R.styleable.ppTitleBarStyle_title_bar_right_icon_1);
            } else {
                rightIcon1 = IconFactory.createIcon(context, PayIcons.Icon.pay_More, ContextCompat.getColor(context, R.color.ppColorTextPrimary), 24, 5);
            }
        } else {
            rightIcon1 = null;
        }

        showRightImageView2 = a.getBoolean(R.styleable.ppTitleBarStyle_title_bar_show_right_2_iv, false);
        if (showRightImageView2) {
            if (a.hasValue(R.styleable.ppTitleBarStyle_title_bar_right_icon_2)) {
                rightIcon2 = a.getDrawable(R.styleable.ppTitleBarStyle_title_bar_right_icon_2);
            } else {
                rightIcon2 = IconFactory.createIcon(context, PayIcons.Icon.pay_More, ContextCompat.getColor(context, R.color.ppColorTextPrimary), 24, 0);
            }
        } else {
            rightIcon2 = null;
        }
        background = a.getDrawable(R.styleable.ppTitleBarStyle_title_bar_background);
        rightText = a.getText(R.styleable.ppTitleBarStyle_title_bar_right_text);
        showRightTextArrowDown = a.getBoolean(R.styleable.ppTitleBarStyle_title_bar_show_right_text_arrow_down, false);
        // Returns the TypedArray to the system pool, so it must not be read after this point.
        a.recycle();

    }

    private View initView(Context context) {

        // Inflating with this as the root attaches the layout's children directly, so the
        // findViewById calls below find them.
        inflate(context, R.layout.lib_ui_layout_title_bar, this);
        // Only the right edge gets padding; left, top and bottom become zero, replacing any
        // padding given in XML.
        setPadding(0, 0, this.context.getResources().getDimensionPixelSize(R.dimen.ppTitleBarHorizontalMargin_8), 0);

        titleView = findViewById(R.id.tv_title);
        secondTitleView = findViewById(R.id.tv_second_title);
        backImageView = findViewById(R.id.iv_back);
        leftImageView = findViewById(R.id.iv_left);
        rightImageView1 = findViewById(R.id.iv_right_1);
        rightImageView2 = findViewById(R.id.iv_right_2);
        rightTextView = findViewById(R.id.tv_right);

        // With no title the color is never applied, and setTitle does not apply it either, so the
        // layout's own text color shows.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setTextColor(titleColor);
        }
        if (!TextUtils.isEmpty(secondTitle)) {
            secondTitleView.setVisibility(View.VISIBLE);
            secondTitleView.setText(secondTitle);
        } else {
            secondTitleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(rightText);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
        // The down arrow is attached once, at the end of the right text; setRightText later
        // changes only the text and its visibility, never this drawable.
        if (showRightTextArrowDown) {
            IconicsDrawable drawable = IconFactory.createIcon(context, PayIcons.Icon.pay_Arrowdown, ContextCompat.getColor(getContext(), R.color.ppColorTextPrimary), 16, 0);
            rightTextView.setCompoundDrawablePadding(IconFactory.dpToPx(context, 4));
            rightTextView.setIconicsDrawableEnd(drawable);
        }
        if (backIcon != null) {
            backImageView.setVisibility(View.VISIBLE);
            backImageView.setImageDrawable(backIcon);
        } else {
            backImageView.setVisibility(GONE);
        }
        if (leftIconResId != 0) {
            leftImageView.setVisibility(View.VISIBLE);
            leftImageView.setImageResource(leftIconResId);
        } else {
            leftImageView.setVisibility(View.GONE);
        }

        if (this.background != null) {
            setBackground(this.background);
        }

        // rightIcon1 is non-null only when showRightImageView1 is true, so the image shows only
        // when both hold.
        if (showRightImageView1) {
            if (rightIcon1 != null) {
                rightImageView1.setVisibility(View.VISIBLE);
                rightImageView1.setImageDrawable(rightIcon1);
            } else {
                rightImageView1.setVisibility(View.GONE);
            }
        } else {
            rightImageView1.setVisibility(View.GONE);
        }
        // Depends only on rightIcon2, which initAttributes leaves null unless its show flag was
        // set.
        if (rightIcon2 != null) {
            rightImageView2.setVisibility(View.VISIBLE);
            rightImageView2.setImageDrawable(rightIcon2);
        } else {
            rightImageView2.setVisibility(View.GONE);
        }

        // Only the back image gets this view as its listener; setBackButtonClickListener replaces
        // it and drops the default finish behavior.
        backImageView.setOnClickListener(this);

        return this;
    }

    /**
     * Shared by the back and right icon setters; if the layout lacks the view's id, the view is
     * null and nothing happens.
     */
    private void setIconDrawable(ImageView imageView, IIcon glyph, int color, int imageSize) {
        if (imageView != null) {
            imageView.setImageDrawable(IconFactory.createIconDrawable(getContext(), glyph, color, imageSize));
        }
    }

    public ImageView getBackImageView() {
        return backImageView;
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public ImageView getRightImageView1() {
        return rightImageView1;
    }

    public ImageView getRightImageView2() {
        return rightImageView2;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    /**
     * Finishes only when the constructor context is itself an Activity; for a wrapped context such
     * as a ContextThemeWrapper a back click does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            if (this.context instanceof Activity) {
                ((Activity) this.context).finish();
            }
        }
    }

    public void setBackButton(IIcon glyph) {
        this.setBackButton(glyph, ContextCompat.getColor(getContext(), R.color.ppColorTextPrimary));
    }

    /**
     * Only replaces the image and leaves visibility as initView set it, so a back button hidden
     * there stays hidden.
     */
    public void setBackButton(IIcon glyph, int color) {
        this.setIconDrawable(this.backImageView, glyph, color, 24);
    }

    public void setBackButtonClickListener(OnClickListener onClickListener) {
        if (this.backImageView != null) {
            this.backImageView.setOnClickListener(onClickListener);
        }
    }

    public void setRightImageView1ClickListener(OnClickListener onClickListener) {
        if (this.rightImageView1 != null) {
            this.rightImageView1.setOnClickListener(onClickListener);
        }
    }

    public void setRightImageView1Icon(IIcon glyph) {
        this.setRightImageView1Icon(glyph, ContextCompat.getColor(getContext(), R.color.ppColorTextPrimary));
    }

    /**
     * Delegates with a size of 24, the same size the back button setter uses.
     */
    public void setRightImageView1Icon(IIcon glyph, int color) {
        this.setRightImageView1Icon(glyph, color, 24);
    }

    public void setRightImageView2ClickListener(OnClickListener onClickListener) {
        if (this.rightImageView2 != null) {
            this.rightImageView2.setOnClickListener(onClickListener);
        }
    }

    public void setRightImageView2Icon(IIcon glyph) {
        this.setRightImageView2Icon(glyph, ContextCompat.getColor(getContext(), R.color.ppColorTextPrimary));
    }

    public void setRightImageView2Icon(IIcon glyph, int color) {
        this.setRightImageView2Icon(glyph, color, 24);
    }

    /**
     * Null or empty text hides the right text view and any other text shows it, the same rule
     * initView uses.
     */
    public void setRightText(CharSequence charSequence) {
        if (this.rightTextView != null) {
            this.rightTextView.setText(charSequence);
            this.rightTextView.setVisibility(TextUtils.isEmpty(charSequence) ? GONE : View.VISIBLE);
        }
    }

    /**
     * Like the back icon setter, this does not change visibility, so icon 1 stays gone unless it
     * was shown at construction.
     */
    public void setRightImageView1Icon(IIcon glyph, int color, int imageSize) {
        this.setIconDrawable(this.rightImageView1, glyph, color, imageSize);
    }

    public void setRightImageView2Icon(IIcon glyph, int color, int imageSize) {
        this.setIconDrawable(this.rightImageView2, glyph, color, imageSize);
    }

    public void setRightTextViewClickListener(OnClickListener onClickListener) {
        if (this.rightTextView != null) {
            this.rightTextView.setOnClickListener(onClickListener);
        }
    }

    public void setSecondTitle(CharSequence charSequence) {
        if (this.secondTitleView != null) {
            this.secondTitleView.setText(charSequence);
            this.secondTitleView.setVisibility(TextUtils.isEmpty(charSequence) ? GONE : View.VISIBLE);
        }
    }

    /**
     * Unlike setSecondTitle and setRightText, this never changes visibility or text color.
     */
    public void setTitle(CharSequence charSequence) {
        if (this.titleView != null) {
            this.titleView.setText(charSequence);
        }
    }
}
