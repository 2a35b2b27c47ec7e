/*
 * Custom button built from an inflated layout that holds a text view and a progress bar,
 * configured from XML attributes with fallbacks taken from dimension resources. It handles touches
 * itself: presses toggle the pressed state, and a release invokes the stored click listener unless
 * a loading state is set. setLoading swaps the label for the spinner while keeping the text so it
 * can be restored, and setText respects that state.
 */
package com.jalrevo.lib.ui.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalrevo.lib.ui.R;

public class PpButton extends FrameLayout implements View.OnTouchListener {
    /**
     * ACTIVE and LOADING both mean loading; setLoading picks ACTIVE when the view is enabled and
     * LOADING when it is not.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_LOADING = 2;

    private AppCompatTextView textView;
    private ProgressBar loadingView;
    private OnClickListener clickListener;
    private int state = STATE_NORMAL;
    /**
     * Holds the label even while the text view is blanked for loading.
     */
    private CharSequence text;

    public PpButton(@NonNull Context context) {
        this(context, null);
    }

    public PpButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PpButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.lib_ui_layout_button, this);
        textView = findViewById(R.id.tv_text);
        loadingView = findViewById(R.id.button_loading);
        initAttributes(context, attrs);
        setOnTouchListener(this);
    }

    /**
     * Returns null when the attribute is absent or the font cannot be created, which leaves the
     * layout's typeface in place.
     */
    private Typeface resolveTypeface(TypedArray typedArray) {
        if (typedArray.hasValue(R.styleable.ppButton_android_fontFamily)) {
            try {
                // Use the normal style of the given font family
                return Typeface.create(
                        typedArray.getString(R.styleable.ppButton_android_fontFamily),
                        Typeface.NORMAL
                );
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ppButton);

        // Set paddings
        int drawablePadding = typedArray.getDimensionPixelSize(
                R.styleable.ppButton_android_drawablePadding,
                context.getResources().getDimensionPixelSize(R.dimen.ppButtonVerticalPadding)
        );
        textView.setCompoundDrawablePadding(drawablePadding);

        // Set drawable left and right
        textView.setCompoundDrawablesWithIntrinsicBounds(
                typedArray.getDrawable(R.styleable.ppButton_android_drawableLeft),
                null,
                typedArray.getDrawable(R.styleable.ppButton_android_drawableRight),
                null
        );

        // Set button text
        text = typedArray.getText(R.styleable.ppButton_android_text);
        textView.setText(text);

        // Set text size
        final int PP_BUTTON_TEXT_SIZE = context.getResources().getDimensionPixelSize(R.dimen.ppButtonTextSize);
        // getDimensionPixelSize already converts to pixels, so the size is applied in px below
        // without being scaled again.
        int textSize = typedArray.getDimensionPixelSize(R.styleable.ppButton_android_textSize, PP_BUTTON_TEXT_SIZE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // Autosize is on unless disabled. The lower bound is capped at textSize so the range is
        // never inverted. If the range would be empty, e.g. textSize 12px with min 14px, autosize
        // is turned off and the text keeps textSize.
        if (typedArray.getBoolean(R.styleable.ppButton_autoSizeText, true)) {
            try {
                textView.setAutoSizeTextTypeWithDefaults(AppCompatTextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                int minTextSize = context.getResources().getDimensionPixelSize(R.dimen.ppButtonMinTextSize);
                // The step sets the granularity between the bounds, so autosize picks only sizes
                // on that grid.
                int stepTextSize = context.getResources().getDimensionPixelSize(R.dimen.ppButtonStepTextSize);
                textView.setAutoSizeTextTypeUniformWithConfiguration(
                        Math.min(minTextSize, textSize),
                        textSize,
                        stepTextSize,
                        TypedValue.COMPLEX_UNIT_PX
                );
            } catch (Exception ignored) {
                textView.setAutoSizeTextTypeWithDefaults(AppCompatTextView.AUTO_SIZE_TEXT_TYPE_NONE);
            }
        }

        // Set loading size
        final int PP_BUTTON_LOADING_SIZE = context.getResources().getDimensionPixelSize(R.dimen.ppButtonLoadingSize);
        int loadingSize = typedArray.getDimensionPixelSize(R.styleable.ppButton_loading_size, PP_BUTTON_LOADING_SIZE);

        // Set loading size
        FrameLayout.LayoutParams loadingLayoutParams = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
        // The same size goes into width and height, so the spinner stays square.
        loadingLayoutParams.width = loadingSize;
        loadingLayoutParams.height = loadingSize;
        loadingView.setLayoutParams(loadingLayoutParams);

        // Set text color
        ColorStateList colorStateList = null;
        // A given color that resolves to null leaves the layout's color; only an absent attribute
        // falls back to white.
        if (typedArray.hasValue(R.styleable.ppButton_android_textColor)) {
            colorStateList = typedArray.getColorStateList(R.styleable.ppButton_android_textColor);
            if (colorStateList != null)
                textView.setTextColor(colorStateList);
        } else
            textView.setTextColor(Color.WHITE);

        Typeface typeface = resolveTypeface(typedArray);
        if (typeface != null)
            textView.setTypeface(typeface);

        // Set loading color
        int loading_color = typedArray.getColor(R.styleable.ppButton_loading_color, Color.WHITE);
        // Tints the indeterminate spinner, white unless loading_color is set.
        loadingView.setIndeterminateTintList(ColorStateList.valueOf(loading_color));

        // Set state
        setEnabled(typedArray.getBoolean(R.styleable.ppButton_android_enabled, true));

        // Set background apply corner
        if (!typedArray.hasValue(R.styleable.ppButton_android_background))
            setBackgroundResource(R.drawable.lib_ui_button_bg_corner_primary);

        // Only an explicit maxLines is applied; otherwise the layout's own value stays.
        if (typedArray.hasValue(R.styleable.ppButton_android_maxLines)) {
            textView.setMaxLines(typedArray.getInt(R.styleable.ppButton_android_maxLines, 1));
        }

        // Recycled last because every attribute read above uses it.
        typedArray.recycle();
    }

    public boolean isLoading() {
        // True for both loading states, whether or not the view was enabled when loading started.
        return state == STATE_LOADING || state == STATE_ACTIVE;
    }

    public void setLoading(boolean show) {
        if (show) {
            state = isEnabled() ? STATE_ACTIVE : STATE_LOADING;
            // Blanking the text view leaves the stored text intact for the restore in the else
            // branch.
            textView.setText("");
            loadingView.setVisibility(View.VISIBLE);
        } else {
            state = STATE_NORMAL;
            textView.setText(text);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is consumed; the click fires on ACTION_UP only when not loading, and the
        // listener receives the touched view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setPressed(false);
            if (!isLoading()) {
                // onClick handling
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setPressed(true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
        }
        return true;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // getHeight is 0 before the first layout pass, e.g. when params are set right after
        // construction; the passed params object is changed in place.
        if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT &&
                getHeight() == 0) {
            // Use the default button height for wrap_content before the first layout
            params.height = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.ppButtonHeight);
        }

        super.setLayoutParams(params);
    }

    public void setMaxLines(int maxLines) {
        this.textView.setMaxLines(maxLines);
    }

    public void setOnClickListener(@Nullable OnClickListener listener) {
        // Kept in a field rather than registered with the base view, so clicks arrive only through
        // onTouch.
        this.clickListener = listener;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
        // While loading, the new text is only stored and appears when setLoading(false) restores
        // it.
        if (!isLoading())
            textView.setText(text);
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }
}
