/*
 * Draws camera preview frames with OpenGL and passes each frame to a FaceDetector on the GL
 * thread. onPreviewFrame marks that a frame exists, copies it, queues a task that feeds the copy
 * and imageTexture into FaceDetector.processFrame, and requests a render. onSurfaceChanged builds
 * the ImageRenderer, a 480x640 texture and a SurfaceTexture, which it hands to frameCallback.
 * onDrawFrame draws imageTexture once the first frame has arrived. imageTexture and flipImage are
 * set during surface setup and read by both the queued task and drawing.
 */
package com.megvii.lv5;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.evvemex.csg.lv5.sdk.view.CameraGLSurfaceView;
import com.evvemex.csg.lv5.sdk.view.CameraGLSurfaceView$ViewRenderHost;

import app.liveness.CameraConfig;
import app.liveness.DetectUtils;
import app.liveness.ErrorCallback;
import app.liveness.FaceDetector;
import app.liveness.ImageRenderer;
import app.liveness.LivenessSession;
import app.liveness.ShaderUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraRenderer implements GLSurfaceView.Renderer,
		SurfaceTexture.OnFrameAvailableListener,
		BaseCameraController.PreviewFrameListener {

	public Context context;
	public byte[] frameBuffer;
	/**
	 * When true, onDrawFrame counts drawn frames in profiledFrames. The constructor resets it, and
	 * the change affects every instance because the field is static.
	 */
	public static volatile boolean profilingEnabled;

	public int width = 0;
	public int height = 0;

	/**
	 * Forces the first onSurfaceChanged call to rebuild even if the size matches the stored one.
	 */
	public boolean shouldInit = true;

	public ImageRenderer frameHelper;
	public FrameCallback frameCallback;
	public ErrorCallback errorListener;
	public FaceDetector frameRenderer = new FaceDetector();

	public CameraController2 cameraController;
	public CameraGLSurfaceView.RenderHost target;

	/**
	 * Stays -1 until onSurfaceChanged creates the texture.
	 */
	public int imageTexture = -1;
	public boolean flipImage = true;
	public boolean disableImageSmoothing = false;
	public int profiledFrames = 0;

	public SurfaceTexture texture;

	/**
	 * Set on the first non-null preview frame and never cleared in this class. Until it is set,
	 * onDrawFrame draws nothing.
	 */
	public AtomicBoolean imageBufferAvailable = new AtomicBoolean(false);

	public CameraRenderer(CameraController2 cameraController,
			RenderTarget target, FrameCallback callback,
			ErrorCallback errorListener) {
		this.frameCallback = callback;
		this.errorListener = errorListener;

		this.context = LivenessSession.getInstance().getContext();
		this.cameraController = null;

		// Only orientation 90 keeps the flip here. onSurfaceChanged later recomputes flipImage,
		// and then 0 also flips.
		if (CameraConfig.displayOrientation != 90) {
			this.flipImage = false;
		}
		this.profilingEnabled = false;

		this.disableImageSmoothing = DetectUtils.getInstance(context).isImageSmoothingDisabled();
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexturew) {

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

	}

	/**
	 * Each frame is copied into its own array, so the queued GL task reads that copy rather
	 * than the caller's array or a later frame. frameBuffer refers to the latest copy.
	 */
	public final void processPreviewFrame(final byte[] data, final int width, final int height, Camera camera) {
		// With no target the frame is dropped, since there is no GL thread to queue work on.
		if (this.target != null) {
			final byte[] frame = new byte[data.length];
			System.arraycopy(data, 0, frame, 0, data.length);
			this.frameBuffer = frame;
			Runnable renderFrame = new Runnable() {
				@Override
				public void run() {
					// The output size is fixed at 480x640, the same size as the texture created in
					// onSurfaceChanged.
					CameraRenderer.this.frameRenderer.outputWidth = 480;
					CameraRenderer.this.frameRenderer.outputHeight = 640;
					CameraRenderer.this.frameRenderer.processFrame(
						frame,
						CameraRenderer.this.imageTexture,
						width, height,
						CameraRenderer.this.flipImage,
						0.0f, 0.0f,
						CameraRenderer.this.disableImageSmoothing
					);
				}
			};
			// queueEvent runs the task on the GL thread, where the texture can be used.
			CameraGLSurfaceView.RenderHost targetFn = this.target;
			((CameraGLSurfaceView$ViewRenderHost) targetFn).this$0.queueEvent(renderFrame);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data != null) {
			this.imageBufferAvailable.set(true);
		}

		// Frame dimensions come from the controller's preview size, not from the byte array.
		this.processPreviewFrame(data, this.cameraController.previewWidth,
				this.cameraController.previewHeight, camera);
		((CameraGLSurfaceView$ViewRenderHost) this.target).this$0.requestRender();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, final int width, final int height) {
		try {
			// Rebuilds only on a size change or the first call. A repeated 1080x1920 call after
			// setup does nothing.
			if (this.width != width || this.height != height || this.shouldInit) {
				this.width = 0;
				this.height = 0;
				if (this.texture != null) {
					this.texture.release();
					this.texture = null;
				}
				if (this.shouldInit) {
					this.shouldInit = false;
				}
				this.width = width;
				this.height = height;

				this.frameHelper = new ImageRenderer(this.context);

				GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

				GLES20.glEnable(GLES20.GL_DEPTH_TEST);

				// Matches the 480x640 output size that the preview task gives the detector.
				this.imageTexture = ShaderUtils.createTexture(480, 640);

				if (this.texture != null) {
					this.texture.release();
				}
				this.texture = new SurfaceTexture(0xA);
				boolean hasCallback = this.frameCallback != null;

				if (hasCallback) {
					// Exceptions from the callback are swallowed so the rest of the setup still
					// runs.
					try {
						this.frameCallback.onFrame(this.texture);
					} catch (Throwable throwable) {
						// empty
					}
				}

				// Orientations 0 and 90 flip the image, and 180 and 270 do not.
				if (CameraConfig.displayOrientation == 90
						|| CameraConfig.displayOrientation == 0) {
					this.flipImage = true;
				} else {
					this.flipImage = false;
				}

				this.frameHelper.init();

				GLES20.glViewport(0, 0, width, height);
			}
		} catch (Throwable e) {
			return;
		}
	}

	@Override
	public void onDrawFrame(final GL10 gl) {
		try {
			// Until a preview frame arrives nothing is drawn, not even a clear.
			if (!this.imageBufferAvailable.get()) {
				return;
			}

			if (CameraRenderer.profilingEnabled) {
				this.profiledFrames++;
			}

			// Depth testing was enabled during setup and is turned off here for the flat texture
			// draw.
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
			GLES20.glDisable(GLES20.GL_STENCIL_TEST);
			GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
			GLES20.glDisable(GLES20.GL_CULL_FACE);

			GLES20.glViewport(0, 0, this.width, this.height);
			this.frameHelper.draw(this.imageTexture, this.flipImage);

			GLES20.glFlush();
			// Blocks until all GL commands have completed.
			GLES20.glFinish();
		} catch (Throwable e) {
			// Draw errors go to errorListener when one is set and are otherwise dropped.
			if (this.errorListener != null) {
				this.errorListener.onError(e);
			}
		}
	}

	public static interface RenderTarget {
	}

	/**
	 * Receives the new SurfaceTexture each time the surface is rebuilt.
	 */
	public static interface FrameCallback {
		public void onFrame(SurfaceTexture texture);
	}

}
