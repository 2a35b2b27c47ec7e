package com.megvii.lv5;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import app.liveness.CameraConfig;

import java.io.IOException;
import java.util.List;

/**
 * The camera backend of the Camera API: opens the camera on the worker thread that start2 runs,
 * picks the preview size nearest to CameraConfig's, delivers NV21 frames to the frame listener and
 * publishes the frame size and rotation to CameraConfig.
 */
public class Camera1Controller extends BaseCameraController {
    public Camera camera;
    public int cameraIndex;
    public SurfaceTexture previewTexture;
    public PreviewFrameListener frameListener;
    public boolean previewing;

    @Override
    public void open(int cameraIndex, Context context, PreviewFrameListener listener) {
        this.cameraIndex = cameraIndex;
        this.frameListener = listener;
        if (listener instanceof CameraStateCallback) {
            callback = (CameraStateCallback) listener;
        }
        cacheDir = context.getFilesDir();
        start2(false, context, null);
    }

    @Override
    public int getCameraCount(Context con) {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return -1;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        int wanted = CameraConfig.useFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void prepare() {
        sendMessage(1);
    }

    @Override
    public void openCamera() {
        try {
            camera = Camera.open(cameraIndex);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = nearestSize(parameters.getSupportedPreviewSizes(), CameraConfig.previewWidth,
                    CameraConfig.previewHeight);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
            Camera.Size used = camera.getParameters().getPreviewSize();
            frameWidth = CameraConfig.frameWidth = CameraConfig.width = used.width;
            frameHeight = CameraConfig.frameHeight = CameraConfig.height = used.height;
            rotation = CameraConfig.rotation = CameraConfig.displayOrientation;
            camera.setDisplayOrientation(CameraConfig.displayOrientation);
            camera.setPreviewCallback((data, cam) -> {
                PreviewFrameListener listener = frameListener;
                if (listener != null) {
                    listener.onPreviewFrame(data, cam);
                }
            });
            stateCode = 0;
            sendMessage(7);
            if (callback != null) {
                callback.onCameraOpened();
            }
        } catch (RuntimeException e) {
            stateCode = -1;
            if (camera != null) {
                camera.release();
            }
            camera = null;
            if (callback != null) {
                callback.onCameraError();
            }
        }
    }

    @Override
    public void onPrepared() {
        if (previewTexture != null) {
            startPreview();
        }
    }

    @Override
    public void startPreview() {
        if (camera == null || previewTexture == null || previewing) {
            return;
        }
        try {
            camera.setPreviewTexture(previewTexture);
            camera.startPreview();
            previewing = true;
            started = true;
        } catch (IOException | RuntimeException e) {
            previewing = false;
            if (callback != null) {
                callback.onCameraError();
            }
        }
    }

    @Override
    public CameraApi getCameraApi() {
        return CameraApi.Camera1;
    }

    @Override
    public void setStateCallback(CameraStateCallback cb) {
        callback = cb;
    }

    @Override
    public void setZoom(int ratio) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            parameters.setZoom(Math.max(0, Math.min(ratio, parameters.getMaxZoom())));
            camera.setParameters(parameters);
        }
    }

    @Override
    public void setSurfaceCallback(SurfaceCallback cb) {
    }

    @Override
    public void setResultCallback(ResultCallback cb) {
    }

    @Override
    public void setFrameListener(PreviewFrameListener listener) {
        frameListener = listener;
    }

    @Override
    public void pausePreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    @Override
    public void resumePreview() {
        startPreview();
    }

    /**
     * Zoom, minimum and maximum zoom of the open camera.
     */
    @Override
    public int[] getPreviewSize() {
        if (camera == null) {
            return new int[]{0, 0, 0};
        }
        Camera.Parameters parameters = camera.getParameters();
        return new int[]{parameters.getZoom(), 0, parameters.getMaxZoom()};
    }

    @Override
    public void switchCamera() {
        closeCamera();
        cameraIndex = (cameraIndex + 1) % Math.max(1, Camera.getNumberOfCameras());
        openCamera();
    }

    @Override
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        previewTexture = surfaceTexture;
        if (!sendMessage(2)) {
            startPreview();
        }
    }

    @Override
    public void setExposureCompensation(int level) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setExposureCompensation(Math.max(parameters.getMinExposureCompensation(),
                Math.min(level, parameters.getMaxExposureCompensation())));
        camera.setParameters(parameters);
    }

    @Override
    public void setFlashMode(String flashMode) {
        if (camera == null || !flashSupported) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void setFocusMode(int mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String focus = mode == 0 ? Camera.Parameters.FOCUS_MODE_AUTO : Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes != null && modes.contains(focus)) {
            parameters.setFocusMode(focus);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    @Override
    public long getTimestamp() {
        return System.nanoTime();
    }

    @Override
    public void takeHdImage(LivenessDetector detector) {
        if (camera == null || !previewing) {
            detector.handleHdImage(null);
            return;
        }
        try {
            camera.takePicture(null, null, (data, cam) -> {
                detector.handleHdImage(data);
                try {
                    cam.startPreview();
                } catch (RuntimeException ignored) {
                }
            });
        } catch (RuntimeException e) {
            detector.handleHdImage(null);
        }
    }

    @Override
    public void onWhiteBalanceFrame(int frameNumber) {
        Object model = frameModelMap.get(frameNumber);
        if (model != null) {
            setWhiteBalance(model.toString());
        }
    }

    @Override
    public void onExposureFrame(int frameNumber) {
        Object offset = exposureTrendMap.get(frameNumber);
        if (offset != null && camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            setExposureCompensation((Integer) offset > 0 ? parameters.getMaxExposureCompensation()
                    : parameters.getMinExposureCompensation());
        }
    }

    @Override
    public void setWhiteBalance(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedWhiteBalance();
        if (modes != null && modes.contains(mode)) {
            parameters.setWhiteBalance(mode);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void adjustExposure(LivenessDetector detector) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        int level = parameters.getExposureCompensation() + 1;
        setExposureCompensation(level);
        detector.onEvChanged(camera.getParameters().getExposureCompensation() * parameters.getExposureCompensationStep());
    }

    @Override
    public void release() {
        closeCamera();
        super.release();
    }

    public static Camera.Size nearestSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        long bestDistance = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long distance = Math.abs((long) size.width * size.height - (long) width * height)
                    + Math.abs(size.width - width);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = size;
            }
        }
        return best;
    }
}
