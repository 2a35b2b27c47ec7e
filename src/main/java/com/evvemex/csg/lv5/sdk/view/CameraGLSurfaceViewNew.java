package com.evvemex.csg.lv5.sdk.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import app.liveness.ErrorCallback;

import com.megvii.lv5.CameraPreviewRenderer;

/**
 * The camera preview of the detect page: a GLSurfaceView drawn by a CameraPreviewRenderer, which
 * reaches the view back through renderHost to queue GL work and ask for frames.
 */
public class CameraGLSurfaceViewNew extends GLSurfaceView {

    /** The renderer's handle on the surface it draws to. */
    public interface GLRendererHost {
    }

    /** The handle that gives the renderer this view. */
    public static class GLRendererHostImpl implements GLRendererHost {
        public final GLSurfaceView surfaceView;

        public GLRendererHostImpl(GLSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }
    }

    public final GLRendererHost renderHost = new GLRendererHostImpl(this);
    public CameraPreviewRenderer renderer;
    public CameraPreviewRenderer.PreviewSurfaceCallback surfaceCallback;
    public ErrorCallback frameCallback;

    public CameraGLSurfaceViewNew(Context context) {
        super(context);
    }

    public CameraGLSurfaceViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shifts the face search window of the renderer by the given pixels. */
    public void setPreviewOffset(float offsetX, float offsetY) {
        CameraPreviewRenderer current = renderer;
        if (current != null) {
            current.offsetX = offsetX;
            current.offsetY = offsetY;
        }
    }
}
