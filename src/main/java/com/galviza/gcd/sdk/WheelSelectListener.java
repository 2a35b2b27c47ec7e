/*
 * Callback that receives a wheel's selected position and item.
 */
package com.galviza.gcd.sdk;

public interface WheelSelectListener {
    void onWheelSelected(int position, Object item);
}
