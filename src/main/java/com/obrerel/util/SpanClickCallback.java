/*
 * Callback that SplitClickableSpan runs when a click-listener span is tapped.
 */
package com.obrerel.util;

public interface SpanClickCallback {
    void onClick();
}
