/*
 * On every touch, asks the touched view's parent not to intercept the event. It then returns false
 * so the view's own touch handling still runs.
 */
package com.galviza.gcd.sdk;

import android.view.MotionEvent;
import android.view.View;

public final class ParentTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    public ParentTouchListener() {
    }
}
