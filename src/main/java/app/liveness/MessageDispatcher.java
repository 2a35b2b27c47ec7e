/*
 * Handler callback that turns numbered messages into calls on the camera controller. Each camera
 * operation then runs on the handler's looper thread, one at a time, in the order messages are
 * queued.
 */
package app.liveness;

import android.os.Handler;
import android.os.Message;

import com.megvii.lv5.BaseCameraController;

import java.util.Objects;

public class MessageDispatcher implements Handler.Callback {
    public final BaseCameraController controller;

    public MessageDispatcher(BaseCameraController cameraController) {
        this.controller = cameraController;
    }

    /**
     * Codes 1 to 7 each map to one controller method (1 open, 2 start preview, 3 pause, 4 resume,
     * 5 close, 6 switch camera, 7 prepared); other codes are ignored.
     */
    @Override
    public boolean handleMessage(Message message) {
        String tag = this.controller.threadName;
        Objects.toString(message);
        // Each call runs synchronously on the looper thread. A slow call delays every message
        // queued behind it, and an exception from it propagates out of the looper.
        switch (message.what) {
            case 1:
                this.controller.openCamera();
                break;
            case 2:
                this.controller.startPreview();
                break;
            case 3:
                this.controller.pausePreview();
                break;
            case 4:
                this.controller.resumePreview();
                break;
            case 5:
                this.controller.closeCamera();
                break;
            case 6:
                this.controller.switchCamera();
                break;
            case 7:
                this.controller.onPrepared();
                break;
            default: {
                String defaultTag = this.controller.threadName;
                break;
            }
        }
        // Returning false makes the Handler also pass the message to its own handleMessage after
        // this callback.
        return false;
    }
}
