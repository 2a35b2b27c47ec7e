/*
 * Reads the display and camera sizes, copies them and the front-camera choice into the static
 * CameraConfig fields, and then creates the backend controller through
 * CameraConfig.createController. The constructor sets cameraIndex from the backend and finishes by
 * storing computeDisplayOrientation's result in CameraConfig.displayOrientation. That orientation
 * method needs cameraIndex, so it runs last. attachListener then only forwards a result callback
 * to the backend.
 */
package com.megvii.lv5;

import android.content.Context;
import android.hardware.Camera;
import android.view.WindowManager;

import app.liveness.CameraConfig;
import app.liveness.DetectUtils;

import java.lang.ref.WeakReference;

public class CameraController2 {
    public WeakReference<Context> contextRef;
    public BaseCameraController.InitCallback camLoadListener;
    public int cameraIndex = 1;
    public boolean initFailed;
    public int previewWidth = 1920;
    public int previewHeight = 1080;
    public BaseCameraController backend;
    /** Gets the preview frames once the camera is open. */
    public BaseCameraController.PreviewFrameListener listener;
    /** Camera parameters and their source, sent with the packed result. */
    public String reportInfo = "";
    public String reportData = "";

    public int viewWidth = 1280;
    public int viewHeight = 720;


    public CameraController2(Context cameraContext, boolean useFrontCam) {

        contextRef = new WeakReference<>(cameraContext);
        
        // Both sizes come back as arrays that the code reads as width at index 0 and height at
        // index 1.
        int[] displayRes = DetectUtils.getInstance(contextRef.get().getApplicationContext()).getDisplaySize();
        int[] cameraRes = DetectUtils.getInstance(contextRef.get().getApplicationContext()).getCameraSize();

        viewWidth = displayRes[0];
        viewHeight = displayRes[1];
        previewWidth = cameraRes[0];
        previewHeight = cameraRes[1];


        // These static fields are assigned before createController is called and are shared by
        // every reader of CameraConfig.
        CameraConfig.displayWidth = displayRes[0];
        CameraConfig.displayHeight = displayRes[1];
        CameraConfig.useFrontCamera = useFrontCam;
        CameraConfig.previewWidth = previewWidth;
        CameraConfig.previewHeight = previewHeight;
        this.backend = CameraConfig.createController();

        // The value from getCameraCount is used as the camera id. -1 marks initFailed and falls
        // back to id 0, so Camera.getCameraInfo below still gets a non-negative id.
        this.cameraIndex = (this.backend.getCameraCount(contextRef.get().getApplicationContext())) ;
        if(this.cameraIndex == -1) {

            initFailed = true;
            this.cameraIndex = 0;
        }
        CameraConfig.displayOrientation = this.computeDisplayOrientation();
    }

    public void attachListener(BaseCameraController.ResultCallback renderListener) {
        this.backend.setResultCallback(renderListener);
    }

    /**
     * Combines the camera sensor's mounting angle with the current screen rotation into the
     * clockwise degrees the preview must turn. It returns 90 if the context has been collected.
     */
    public int computeDisplayOrientation() {
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(this.cameraIndex, camInfo);
        if(contextRef.get() == null) {
            return 90;
        }
        WindowManager wm = (WindowManager) contextRef.get().getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        int rotDegrees = 0;
        // Maps the display rotation codes 0 to 3 to degrees. Any other value leaves 0.
        switch(rotation) {
        case 0:
            rotDegrees = 0;
            break;
        case 1:
            rotDegrees = 90;
            break;
        case 2:
            rotDegrees = 180;
            break;
        case 3:
            rotDegrees = 270;
        }

        int outputRotation;
        // The front camera is mirrored, so the angles are summed and then negated. For example,
        // orientation 270 at rotation 90 gives (270+90)%360=0, then (360-0)%360=0. For the back
        // camera, orientation 90 at rotation 0 gives 90, and at rotation 90 it gives 0.
        if(camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            outputRotation = (camInfo.orientation + rotDegrees) % 360;
            outputRotation = (360 - outputRotation) % 360;
        } else {
            outputRotation = (camInfo.orientation - rotDegrees + 360) % 360;
        }

        return outputRotation;
    }
}
