package com.obrerel.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of a user's honour badges in the profile header (a horizontal container).
 */
public class UserHonourView extends LinearLayout {

    public UserHonourView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public UserHonourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
