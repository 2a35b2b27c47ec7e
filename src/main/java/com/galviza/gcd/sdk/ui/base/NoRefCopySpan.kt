package com.galviza.gcd.sdk.ui.base

import android.text.NoCopySpan
import android.text.style.ClickableSpan

/**
 * Clickable span that a copy of the text does not carry along, so copied text keeps no reference
 * to the page's click action.
 */
abstract class NoRefCopySpan : ClickableSpan(), NoCopySpan
