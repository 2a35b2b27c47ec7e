/*
 * Mutable holder of a single TextView reference, which is null until assigned.
 */
package com.galviza.gcd.sdk;

import android.widget.TextView;

public final class TextViewHolder {
    public TextView textView;
}
