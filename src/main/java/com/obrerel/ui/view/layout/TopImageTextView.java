/*
 * Compound view showing an icon above a text label, both read from XML attributes. The
 * three-argument constructor reads the attributes, inflates a fixed layout into this frame and
 * then fills the two child views; the shorter constructors delegate to it.
 */
package com.obrerel.ui.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnelin.drarelia.R;

public class TopImageTextView extends FrameLayout {

    private String text;
    private final int iconResId;

    public TopImageTextView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Must run after the layout is inflated, because both views are looked up among the inflated
     * children.
     */
    private void bindViews() {
        ImageView iconView = findViewById(R.id.top_icon_view);
        TextView textView = findViewById(R.id.bottom_content_tv);

        iconView.setImageResource(iconResId);
        textView.setText(text);
    }

    public TopImageTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopImageTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopImageTextView);
        // styleable index 1 holds the icon resource, index 0 the text
        iconResId = typedArray.getResourceId(1, R.drawable.icon_btn_seat_display);
        text = typedArray.getString(0);
        typedArray.recycle();
        // A missing text attribute yields null, which becomes an empty label.
        if (text == null) {
            text = "";
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this frame makes the inflated views its children, so bindViews can find
        // them.
        inflater.inflate(R.layout.view_top_image_text, TopImageTextView.this, true);
        bindViews();
    }
}
