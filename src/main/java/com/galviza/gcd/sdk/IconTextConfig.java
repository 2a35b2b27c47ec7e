/*
 * Mutable holder of type, title, content and icon resource, with the icon defaulting to the voice
 * call drawable.
 */
package com.galviza.gcd.sdk;

public final class IconTextConfig {
    public int type;
    public String title;
    public String content;
    public int iconRes;

    public IconTextConfig() {
        iconRes = R.drawable.gcd_voice_call;
    }
}
