/*
 * Declares the Java entry points into a native camera library. createCamera returns a long handle,
 * and every other method takes that handle as its first argument. All methods are static
 * synchronized, so calls from different threads run one at a time on the class lock. Preview and
 * frame results reach Java through ICameraFrameCallback objects passed to setCameraFrameCallback
 * and takePhoto.
 */
package com.telvafen.lib.ndkcamera;

import android.view.Surface;

/**
 * NDKCamera JNI API
 *
 */
public abstract class NDKCameraJNI {

    static {
        // Runs once when the class is initialised, so the native library is loaded before any
        // native method below can be called.
        System.loadLibrary("");
    }

    /**
     * The returned long is the handle that deleteCamera, startPreview and the other methods expect
     * as cameraAddr.
     */
    public static synchronized native long createCamera(int previewWidth, int previewHeight);

    public static synchronized native void deleteCamera(long cameraAddr, Surface surface);

    public static synchronized native void startPreview(long cameraAddr, Surface surface);

    public static synchronized native void stopPreview(long cameraAddr, Surface surface);

    /**
     * set camera frame callback
     */
    public static synchronized native void setCameraFrameCallback(long cameraAddr, ICameraFrameCallback frameCallback);

    /**
     * take photo from camera
     */
    public static synchronized native void takePhoto(long cameraAddr, ICameraFrameCallback frameCallback);

    public static synchronized native int[] getExposureCompensation(long cameraAddr);

    public static synchronized native void setExposureCompensation(long cameraAddr, int exposure);

    public static synchronized native void setWhiteBalance(long cameraAddr, int whiteBalance);

}
