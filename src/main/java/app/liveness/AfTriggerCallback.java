/*
 * Capture callback that runs after any capture completes. It sends one capture with the autofocus
 * trigger set to cancel, through controller field F with builder E, callback P and handler p. It
 * then zeroes N and re-installs a repeating request built from the same builder.
 */
package app.liveness;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import com.megvii.lv5.e_2;

public class AfTriggerCallback extends CameraCaptureSession.CaptureCallback {
    public final e_2 controller;

    public AfTriggerCallback(e_2 cameraController) {
        this.controller = cameraController;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        e_2 controller = this.controller;
        try {
            // When F is null nothing is sent. Any exception from the session calls is caught and
            // dropped, so a failed step leaves later steps unsent.
            if (controller.F != null) {
                // Cancel the autofocus trigger, then resume the repeating request
                controller.E.set(CaptureRequest.CONTROL_AF_TRIGGER, 2);
                controller.F.capture(controller.E.build(), controller.P, controller.p);
                controller.N = 0;
                // This is built after the trigger was set to 2 (CONTROL_AF_TRIGGER_CANCEL), so the
                // repeating request carries the cancel value too. It passes no callback, so
                // completed repeating frames do not re-enter this method.
                controller.F.setRepeatingRequest(controller.E.build(), null, controller.p);
            }
        } catch (Throwable th) {
        }
    }
}
