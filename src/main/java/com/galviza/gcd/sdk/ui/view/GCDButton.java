/*
 * A button view that inflates a card-based layout, takes its text, style, status and optional
 * colors from XML attributes, and forwards clicks to an ActionCallback2 listener. onInitAttributes
 * fills the fields first, then initViews inflates the views and applies them. updateStyle sets
 * height and text color per style. setEnabled, setDisabled and showLoading switch the shared
 * status and clickable pair that the click handler checks, with a 200 ms lock against repeated
 * taps.
 */
package com.galviza.gcd.sdk.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.galviza.gcd.sdk.ActionCallback2;
import com.galviza.gcd.sdk.BaseCustomView;
import com.galviza.gcd.sdk.R;
import com.galviza.gcd.sdk.util.SizeUtils;

public class GCDButton extends BaseCustomView {

    public View rootView;
    public CardView bgCardOne, bgCardTwo;
    public TextView textView;
    public ProgressBar loadingBar;
    /**
     * clickable decides whether the listener runs and follows status; clickLocked is the
     * short-lived tap lock set by the click handler.
     */
    public boolean clickable, clickLocked;
    public String text;
    /**
     * status is 1 enabled, 2 disabled, 3 loading; style is 1 to 5 as handled by updateStyle, and
     * other values leave the layout's own look.
     */
    public int status, style;

    /**
     * Stay null unless the attribute is present, so initViews overrides only colors that were set
     * explicitly.
     */
    public Integer foregroundColor = null, backgroundColor = null;

    public ActionCallback2 clickListener;

    public GCDButton(@NonNull Context context) {
        super(context, null);
    }

    public GCDButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GCDButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onInitAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.PCDButton);
        this.text = typedArray.getString(R.styleable.PCDButton_gcd_button_text);
        // Missing attributes fall back to style 2 (40 dp, white text) and status 1 (enabled).
        this.style = typedArray.getInt(R.styleable.PCDButton_gcd_button_style, 2);
        this.status = typedArray.getInt(R.styleable.PCDButton_gcd_button_status, 1);
        int fgTag = R.styleable.PCDButton_gcd_fg_color;
        if (typedArray.hasValue(fgTag)) {
            this.foregroundColor = typedArray.getColor(fgTag, 0);
        }
        int bgTag = R.styleable.PCDButton_gcd_bg_color;
        if (typedArray.hasValue(bgTag)) {
            this.backgroundColor = typedArray.getColor(bgTag, 0);
        }
        typedArray.recycle();
    }

    @Override
    public final void initViews() {
        inflate(getContext(), R.layout.gcd_button_layout, this);
        rootView = findViewById(R.id.gcd_root);
        bgCardOne = findViewById(R.id.gcd_bg1);
        bgCardTwo = findViewById(R.id.gcd_bg2);
        textView = findViewById(R.id.gcd_text);
        loadingBar = findViewById(R.id.gcd_loading);
        textView.setText(text);
        rootView.setOnClickListener(v -> {
            //200ms 内防止重复点击
            if (clickLocked) {
                return;
            }
            clickLocked = true;
            postDelayed(() -> clickLocked = false, 200);
            // The lock is taken before this check, so a tap on a disabled or loading button also
            // blocks taps for 200 ms; the listener fires only while clickable is true.
            if (clickListener != null && this.clickable) {
                clickListener.onFinish();
            }
        });
        // Posted rather than called now; setForegroundColor below also posts, and posted tasks run
        // in order, so an explicit foreground color lands after the style's text color and is not
        // overwritten.
        post(this::updateStyle);
        // Any other status value leaves clickable at its default false, so the listener never
        // fires until a state setter is called.
        switch (status) {
            case 1:
                setEnabled();
                break;
            case 2:
                setDisabled();
                break;
            case 3:
                showLoading();
                break;
            default:
                break;
        }
        // Only the first card is tinted, through the overridden setBackgroundColor.
        if (backgroundColor != null) {
            setBackgroundColor(backgroundColor);
        }
        if (foregroundColor != null) {
            setForegroundColor(foregroundColor);
        }
    }

    //按样式设置第二层背景、文字颜色和高度
    public final void updateStyle() {
        int h;
        ViewGroup.LayoutParams lp;
        // Styles 1, 2 and 4 hide the second card with white text at 32, 40 and 44 dp; styles 3 and
        // 5 show it with theme-colored text at 40 and 44 dp; other values change nothing.
        switch (style) {
            case 1:
                style = 1;
                bgCardTwo.setVisibility(View.GONE);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gcd_white_pure));
                h = SizeUtils.dp2px(32);
                lp = rootView.getLayoutParams();
                lp.height = h;
                rootView.setLayoutParams(lp);
                break;
            case 2:
                style = 2;
                bgCardTwo.setVisibility(View.GONE);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gcd_white_pure));
                h = SizeUtils.dp2px(40);
                lp = rootView.getLayoutParams();
                lp.height = h;
                rootView.setLayoutParams(lp);
                break;
            case 3:
                style = 3;
                bgCardTwo.setVisibility(View.VISIBLE);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gcd_theme_color));
                h = SizeUtils.dp2px(40);
                lp = rootView.getLayoutParams();
                lp.height = h;
                rootView.setLayoutParams(lp);
                break;
            case 4:
                style = 4;
                bgCardTwo.setVisibility(View.GONE);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gcd_white_pure));
                h = SizeUtils.dp2px(44);
                lp = rootView.getLayoutParams();
                lp.height = h;
                rootView.setLayoutParams(lp);
                break;
            case 5:
                style = 5;
                bgCardTwo.setVisibility(View.VISIBLE);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gcd_theme_color));
                h = SizeUtils.dp2px(44);
                lp = rootView.getLayoutParams();
                lp.height = h;
                rootView.setLayoutParams(lp);
                break;
            default:
                break;
        }
    }

    public void setOnGCDClickListener(ActionCallback2 listener) {
        this.clickListener = listener;
    }

    /**
     * Also stores the text, so later setEnabled or setDisabled redisplay it; it writes the label
     * even while loading.
     */
    public void setText(String s) {
        this.text = s;
        textView.setText(text);
    }

    public void setLeftDrawable(Drawable drawable) {
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // The icon keeps its intrinsic size, with a fixed 8 dp gap before the label.
        textView.setCompoundDrawablePadding(SizeUtils.dp2px(8));
    }

    public final void setDisabled() {
        this.status = 2;
        this.clickable = false;
        // Dimmed to 30% opacity, and the stored text is restored, undoing showLoading's blank
        // label.
        rootView.setAlpha(0.3f);
        textView.setText(text);
        loadingBar.setVisibility(View.GONE);
    }

    public final void setEnabled() {
        this.status = 1;
        this.clickable = true;
        rootView.setAlpha(1.0f);
        textView.setText(text);
        loadingBar.setVisibility(View.GONE);
    }

    public final boolean isLoading() {
        return status == 3;
    }

    public final void showLoading() {
        this.status = 3;
        this.clickable = false;
        rootView.setAlpha(1.0f);
        // The label is blanked while the spinner shows, but the text field keeps its value, so
        // setEnabled or setDisabled can bring it back.
        textView.setText("");
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Tints only the first card instead of this view's own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        bgCardOne.setCardBackgroundColor(color);
    }

    public void setForegroundColor(int color) {
        // Each call queues its own task, so when several are made the last queued color wins.
        this.post(() -> textView.setTextColor(color));
    }
}
