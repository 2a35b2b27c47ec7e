/*
 * Shows an icon above a line of text inside a FrameLayout. The constructor reads the icon resource
 * and the text from XML attributes and inflates the layout into this view. bindViews then puts
 * both values into the layout's image and text views.
 */
package com.live.voice_room.bp.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelia.module.room.R;

public class TopImageTextView extends FrameLayout {
    public final int iconRes;
    public String content;

    public TopImageTextView(Context context) {
        this(context, null);
    }

    public TopImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopImageTextView);
        // Without the attribute a fixed drawable is used, and missing text becomes an empty
        // string.
        iconRes = typedArray.getResourceId(R.styleable.TopImageTextView_top_image_icon, R.drawable.icon_btn_seat_display);
        content = typedArray.getString(R.styleable.TopImageTextView_top_image_text);
        typedArray.recycle();

        if (content == null) content = "";

        // Inflating into this view must come before bindViews, which looks up the children by id.
        LayoutInflater.from(context).inflate(R.layout.view_top_image_text, this, true);

        bindViews();
    }

    public final void bindViews() {
        ImageView topIconView = findViewById(R.id.top_icon_view);
        TextView contentTv = findViewById(R.id.bottom_content_tv);

        topIconView.setImageResource(iconRes);
        contentTv.setText(content);
    }


}
