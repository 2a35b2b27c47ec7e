package app.liveness;

import com.megvii.lv5.BaseCameraController;
import com.megvii.lv5.Camera1Controller;

/**
 * Process-wide camera settings: the display and preview sizes that CameraController2 resolves,
 * the frame size and rotation the open camera delivers, and the backend factory.
 */
public final class CameraConfig {
    public static int displayWidth = 1280;
    public static int displayHeight = 720;
    public static int displayOrientation = 90;
    public static boolean useFrontCamera = true;
    public static int previewWidth = 640;
    public static int previewHeight = 480;
    /** Size of each delivered frame; width and height are what the detector is fed. */
    public static int frameWidth = 640;
    public static int frameHeight = 480;
    public static int width = 640;
    public static int height = 480;
    public static int rotation = 90;

    private CameraConfig() {
    }

    /**
     * The backend for the current settings: the Camera API one.
     */
    public static BaseCameraController createController() {
        return new Camera1Controller();
    }
}
