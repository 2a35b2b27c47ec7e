/*
 * Public-field text segment with text, URL, type, color and an underline flag defaulting to true.
 */
package com.drarelia.common.entity;

public class SplitText {
    public boolean isUnderLine = true;
    public String text;
    public String url;
    public int type;
    public int textColor;
}
