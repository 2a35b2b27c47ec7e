package app.liveness;

import android.os.Handler;
import android.os.Message;

import com.megvii.lv5.k_2;

import java.util.Objects;

public class MessageDispatcher implements Handler.Callback {
    public final k_2 controller;

    public MessageDispatcher(k_2 cameraController) {
        this.controller = cameraController;
    }

    /**
     * Codes 1 to 7 each map to one controller method; other codes are ignored.
     */
    @Override
    public boolean handleMessage(Message message) {
        String tag = this.controller.r;
        Objects.toString(message);
        switch (message.what) {
            case 1:
                this.controller.x();
                break;
            case 2:
                this.controller.z();
                break;
            case 3:
                this.controller.w();
                break;
            case 4:
                this.controller.B();
                break;
            case 5:
                this.controller.A();
                break;
            case 6:
                this.controller.v();
                break;
            case 7:
                this.controller.y();
                break;
            default: {
                String defaultTag = this.controller.r;
                break;
            }
        }
        // Returning false lets the Handler also run its own handleMessage for every message.
        return false;
    }
}
