/*
 * One styled text segment with an optional link, colour, type and underline, which defaults to on.
 */
package com.obrerel.model;

import androidx.annotation.Nullable;

public class SplitText {
    @Nullable
    public String text;
    public int textColor;
    @Nullable
    public String url;
    public int type;
    public boolean isUnderLine = true;
}
