/*
 * Background styles that WheelLayoutListener uses to pick the wheel drawable.
 */
package com.galviza.gcd.sdk;

public enum WheelStyle {
    Common,
    Holo,
    None;
}
