/*
 * Renders the camera preview on a GLSurfaceView and feeds each preview frame to a FaceDetector.
 * onSurfaceChanged builds the image drawer, an OES texture and a SurfaceTexture, which it hands to
 * PreviewSurfaceCallback. onPreviewFrame copies every byte frame, queues detection on the GL
 * thread and requests a render. onDrawFrame draws the texture only after a non-null frame has set
 * frameAvailable. The static skipFrames flag and frameCounter together stop detection one frame
 * after skipping is switched on.
 */
package com.megvii.lv5;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.evvemex.csg.lv5.sdk.view.CameraGLSurfaceViewNew.GLRendererHost;
import com.evvemex.csg.lv5.sdk.view.CameraGLSurfaceViewNew.GLRendererHostImpl;

import app.liveness.CameraConfig;
import app.liveness.DetectUtils;
import app.liveness.ErrorCallback;
import app.liveness.FaceDetector;
import app.liveness.GlImageRenderer;
import app.liveness.LivenessSession;
import app.liveness.ShaderUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraPreviewRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener, BaseCameraController.PreviewFrameListener {
    public Context context;
    public CameraController2 previewConfig;
    public int surfaceWidth = 0;
    public int surfaceHeight = 0;
    public SurfaceTexture surfaceTexture = null;
    /**
     * True until the first onSurfaceChanged, which forces that first call to do the full setup
     * even when the size matches.
     */
    public boolean needsSurfaceInit = true;
    public GlImageRenderer drawer;
    public FaceDetector detector = new FaceDetector();
    public int textureId = -1;
    /**
     * Passed to both the detector and the drawer, and recomputed from CameraConfig.rotation on
     * each surface setup.
     */
    public boolean isRotated = true;
    /**
     * 是否需要水平镜像
     */
    public boolean flipHorizontal = false;
    /**
     * Counts frames seen while skipFrames is true; it is reset only when a renderer is built.
     */
    public int frameCounter = 0;
    /**
     * 是否跳帧
     */
    public static volatile boolean skipFrames = false;
    public PreviewSurfaceCallback callback;
    public GLRendererHost rendererHost;
    /**
     * Written by onPreviewFrame and read by onDrawFrame on the render thread, hence atomic.
     */
    public AtomicBoolean frameAvailable = new AtomicBoolean(false);
    public ErrorCallback errorListener;

    public CameraPreviewRenderer(CameraController2 cameraController,  RendererListener rendererListener,   PreviewSurfaceCallback callback, ErrorCallback errorListener) {
        this.callback = callback;
        this.errorListener = errorListener;
        this.context = LivenessSession.getInstance().getContext();
        this.previewConfig = null;
        if (CameraConfig.rotation != 90)
            this.isRotated = false;
        // Resetting the static flag here also affects any other renderer still running.
        skipFrames = false;
        this.flipHorizontal = DetectUtils.getConfig(context).isFlipHorizontal();
        this.frameCounter = 0;
    }

    /**
     * Latest copied frame; each processFrame call replaces it.
     */
    public byte[] frameBuffer;

    /**
     * Passed unchanged to every detect call.
     */
    public float offsetX = 0;
    public float offsetY = 0;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // do nothing
    }


    public final void processFrame(final byte[] bufferToProcess, final int width, final int height, final Camera camera) {
        if (this.rendererHost == null) {
            return;
        }
        // Each frame is copied into its own buffer, so the queued task reads a frame that a newer
        // frame cannot overwrite before detection runs.
        final byte[] bufferCopy = new byte[bufferToProcess.length];
        System.arraycopy(bufferToProcess, 0, bufferCopy, 0, bufferToProcess.length);
        this.frameBuffer = bufferCopy;
        ((GLRendererHostImpl) this.rendererHost).surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                byte[] localBuffer = bufferCopy;
                int localWidth = width;
                int localHeight = height;
                // The target size is reapplied before every detect and matches the 480x640 texture
                // created in onSurfaceChanged.
                detector.targetWidth = 480;
                detector.targetHeight = 640;
                // E.g. once skipFrames turns true, the next frame raises frameCounter to 1 and is
                // still detected, while the one after reaches 2 and is dropped.
                if (skipFrames == true) {
                    frameCounter++;
                }
                if (frameCounter >= 2) { // once skipping starts, only one more frame is detected
                    return;
                }
                // Runs on the GL thread through queueEvent, so textureId belongs to the current GL
                // context when detect reads it.
                detector.detect(localBuffer, textureId, localWidth, localHeight, isRotated, offsetX, offsetY, flipHorizontal);
            }
        });
    }

    @Override
    public void onPreviewFrame(final byte[] frame, final Camera camera) {
        // A null frame does not set frameAvailable; once set it stays true here, so every later
        // render draws.
        if(frame!=null) {
            frameAvailable.set(true);
        }

        // The frame size comes from previewConfig, not from the frame bytes.
        processFrame(frame, previewConfig.previewWidth, previewConfig.previewHeight, camera);
        ((GLRendererHostImpl) rendererHost).surfaceView.requestRender();
    }




    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Any setup failure is swallowed without reaching errorListener, which can leave the
        // renderer partly set up.
        try {
            // Skips repeat calls with an unchanged size once setup has run; any size change
            // rebuilds the drawer, texture and SurfaceTexture.
            if (this.surfaceWidth == width && this.surfaceHeight == height && !needsSurfaceInit) {
                return;
            }
            this.surfaceWidth = 0;
            this.surfaceHeight = 0;
            // The old SurfaceTexture is released before the new one is made, so the callback gets
            // a fresh one after each resize.
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            if (needsSurfaceInit) {
                needsSurfaceInit = false;
            }
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            this.drawer = new GlImageRenderer(context);
            GLES20.glClearColor(0f, 0f, 0f, 1.0f);   //黑色背景
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);  // 启用深度测试
            textureId = ShaderUtils.createOesTexture(480, 640);
            if (surfaceTexture == null) {
                surfaceTexture = new SurfaceTexture(10);
            }
            // Callback failures are swallowed separately, so the drawer and viewport are still set
            // up.
            if (callback != null && surfaceTexture != null) {
                try {
                    callback.onSurfaceTextureReady(surfaceTexture);
                } catch (Throwable ignored) {

                }
            }
            int cameraRotation = CameraConfig.rotation;
            // E.g. rotation 90 or 0 keeps isRotated true, while 180 or 270 make it false.
            if (cameraRotation == 90 || cameraRotation == 0) {
                isRotated = true;
            } else {
                isRotated = false;
            }
            drawer.init();
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            // Nothing is drawn until a non-null preview frame has arrived.
            if (!frameAvailable.get()) {
                return;
            }
            // The depth test enabled in onSurfaceChanged is switched off before each draw, along
            // with other tests that could hide or clip the drawn image.
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);   // 禁用深度测试
            GLES20.glDisable(GLES20.GL_STENCIL_TEST); // 禁用模板测试
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST); // 禁用 Scissor 测试
            GLES20.glDisable(GLES20.GL_CULL_FACE); // 禁用背面剔除
            GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
            drawer.draw(textureId, isRotated);
            GLES20.glFlush();
            // glFinish blocks until every queued GL command has completed.
            GLES20.glFinish();
        } catch (Throwable e) {
            // Unlike setup errors, draw errors are reported to errorListener when one is set.
            if (errorListener != null) {
                errorListener.onError(e);
            }
        }
    }

    public interface PreviewSurfaceCallback {
        /** The GL surface texture for the camera preview exists. */
        void onSurfaceTextureReady(SurfaceTexture surfaceTexture);
    }

    public interface RendererListener {
    }
    /**
     * Left empty: rendering is driven by requestRender from onPreviewFrame.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {}
}
