/*
 * Handler that reports the wheel selection. It is bound to the creating thread's looper by its
 * no-argument constructor. A message whose what is 256 passes the WheelView's current position and
 * selected item to selectListener, if one is set. Other messages are ignored.
 */
package com.galviza.gcd.sdk;

import android.os.Handler;
import android.os.Message;

import com.galviza.gcd.sdk.ui.view.wheelview.widget.WheelView;

public final class WheelHandler extends Handler {
    public final WheelView wheelView;

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 256) {
            WheelView whView = wheelView;
            if (whView.selectListener != null) {
                whView.selectListener.onWheelSelected(wheelView.getCurrentPosition(), wheelView.getSelectionItem());
            }
        }
    }

    public WheelHandler(WheelView view) {
        super();
        wheelView = view;
    }
}
