/*
 * Foreground colour span carrying extra name, id and position fields, which have no setters and so
 * are assigned only from within this package.
 */
package com.obrerel.ui.live.widget.input;

import android.text.style.ForegroundColorSpan;

public class BpForegroundColorSpan extends ForegroundColorSpan {

    String name;
    String id;
    int position;
    public BpForegroundColorSpan(int color) {
        super(color);
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
