/*
 * Defines the shared base for camera controllers: subclasses supply the open, preview, exposure,
 * white-balance and capture operations, while this class holds frame sizes, the per-frame
 * white-balance and exposure plans and the worker thread. start2 reads saved JSON settings into
 * frameModelMap and exposureTrendMap and looks up flash and front-camera support. It then starts a
 * HandlerThread whose Handler routes messages to a MessageDispatcher, and posts message 1 to it.
 * sendMessage only works between start2 and release, because release quits the thread and nulls
 * both handlers.
 */
package com.megvii.lv5;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.RggbChannelVector;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.liveness.CameraConfig;
import app.liveness.DetectUtils;
import app.liveness.MessageDispatcher;
import app.liveness.SharedPrefsUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCameraController {

  /**
   * Must run before sendMessage has any effect, because workHandler is created here; both maps are
   * replaced wholesale, so an earlier plan is dropped even when no saved info exists.
   */
  public void start2(boolean rotationChanged, Context con, InitCallback cb) {
    // frame index -> model name, read from the saved white balance info
    HashMap frameModels = new HashMap();
    // An empty default means no saved info, which leaves the map empty.
    String whiteBalanceInfo = (String) SharedPrefsUtils.get(con, "white_balance_info", "");
    if (!TextUtils.isEmpty(whiteBalanceInfo)) {
      try {
        JSONObject info = new JSONObject(whiteBalanceInfo);
        JSONArray frames = info.getJSONArray("frame_sequence");
        JSONArray models = info.getJSONArray("model_sequence");
        // Pairs are added only when both arrays are non-empty and equally long; e.g. frames [2,5]
        // with models ["a","b"] give {2:"a",5:"b"}, while a length mismatch gives an empty map. A
        // repeated frame index keeps the later model, and any parse failure is swallowed, leaving
        // the map empty because only the constructor and getJSONArray throw before the loop.
        if (frames.length() > 0 && models.length() > 0 && frames.length() == models.length()) {
          for (int i = 0; i < frames.length(); i++) {
            frameModels.put(frames.optInt(i), models.optString(i));
          }
        }
      } catch (Throwable ignored) {
      }
    }
    frameModelMap = frameModels;
    flashSupported = DetectUtils.isFlashSupported(con);
    frontCamera = DetectUtils.isFrontCamera(con);
    // frame index -> exposure offset, ordered by the saved trend
    HashMap exposures = new HashMap();
    String exposureInfo = (String) SharedPrefsUtils.get(con, "exposure_info", "");
    if (!TextUtils.isEmpty(exposureInfo)) {
      try {
        JSONObject info = new JSONObject(exposureInfo);
        JSONArray frames = info.getJSONArray("frame_sequence");
        // A trend of 1 gives the first listed frame -100 and the second +100; any other or missing
        // trend reverses them.
        int[] offsets = info.optInt("trend", 0) == 1 ? new int[]{-100, 100} : new int[]{100, -100};
        // Exactly two frames are required, one per offset; e.g. frames [3,7] with trend 1 give
        // {3:-100, 7:100}. Only JSONException is caught here, unlike the white-balance block.
        if (frames.length() > 0 && frames.length() == 2) {
          for (int i = 0; i < frames.length(); i++) {
            exposures.put(frames.optInt(i), offsets[i]);
          }
        }
      } catch (JSONException ignored) {
      }
    }
    exposureTrendMap = exposures;
    whiteBalanceMap = DetectUtils.getWhiteBalanceMap(con);
    (handlerThread = new HandlerThread(threadName)).start();
    // The thread is started first because getLooper only hands back a looper for a running thread;
    // messages on workHandler are then handled off the caller's thread by a MessageDispatcher
    // given this controller.
    workHandler = new Handler(handlerThread.getLooper(), new MessageDispatcher(this));
    // mainHandler posts back to the context's main thread.
    mainHandler = new Handler(con.getMainLooper());
    // Posted last, after every field above is set.
    sendMessage(1);
  }
  public abstract void prepare();
  public abstract void openCamera();
  public abstract void onPrepared();

  public abstract void startPreview();
  public int getCameraCount(Context con) {
    return 1;
  }

  /**
   * Camera API
   */
  public enum CameraApi {
    Camera1,
    Camera2,
    A_CAMERA
  }

  public abstract CameraApi getCameraApi();

  public interface CameraStateCallback {
    /** The camera opened and delivers frames. */
    void onCameraOpened();

    /** The camera could not be opened. */
    void onCameraError();
  }

  public interface InitCallback {
  }

  public abstract void setStateCallback(CameraStateCallback cb);

  /**
   * Camera state callback
   */
  public CameraStateCallback callback;
  public boolean started;

  public Map whiteBalanceMap = new HashMap();
  /**
   * Lookup from a white-balance mode name to its Camera2 CONTROL_AWB_MODE constant, shared by all
   * instances and filled once by an instance-initializer block.
   */
  public static final Map whiteBalanceModes = new HashMap() {
    {
      put("off", CaptureRequest.CONTROL_AWB_MODE_OFF);
      put("auto", CaptureRequest.CONTROL_AWB_MODE_AUTO);
      put("incandescent", CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT);
      put("fluorescent", CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT);
      put("warm-fluorescent", CaptureRequest.CONTROL_AWB_MODE_WARM_FLUORESCENT);
      put("daylight", CaptureRequest.CONTROL_AWB_MODE_DAYLIGHT);
      put("cloudy-daylight", CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT);
      put("twilight", CaptureRequest.CONTROL_AWB_MODE_TWILIGHT);
      put("shade", CaptureRequest.CONTROL_AWB_MODE_SHADE);
    }
  };

  // Approximates RGGB channel gains for a colour temperature given in Kelvin.
  public RggbChannelVector colorTemperatureToGains(int temperature) {
    // Integer division happens before the float conversion, so 6550 K and 6500 K both become 65.0;
    // temp is in hundreds of kelvin.
    float temp = temperature / 100;
    float blue = 0.0F;
    float red;
    // Each channel follows one curve on either side of 66 and is clamped to 0..255. For 6500 K:
    // temp 65, red 255, green ln(65)*99.47-161.12 ≈ 254.1.
    if (temp > 66.0F) {
      red = (float) (Math.pow(temp - 60.0F, -0.1332047592) * 329.698727446);
      if (red < 0.0F) {
        red = 0.0F;
      }
      if (red > 255.0F) {
        red = 255.0F;
      }
    } else {
      red = 255.0F;
    }
    float green;
    if (temp <= 66.0F) {
      green = (float) (Math.log(temp) * 99.4708025861 - 161.1195681661);
      if (green < 0.0F) {
        green = 0.0F;
      }
      if (green > 255.0F) {
        green = 255.0F;
      }
    } else {
      green = (float) (Math.pow(temp - 60.0F, -0.0755148492) * 288.1221695283);
      if (green < 0.0F) {
        green = 0.0F;
      }
      if (green > 255.0F) {
        green = 255.0F;
      }
    }
    // Blue stays 0 up to 19 and is 255 from 66 upward; at exactly 66, red and green still use
    // their lower curves while blue is already 255. For 6500 K, blue is ln(55)*138.52-305.04 ≈
    // 250.0.
    if (temp < 66.0F) {
      if (temp > 19.0F) {
        float value = (float) (Math.log(temp - 10.0F) * 138.5177312231 - 305.0447927307);
        if (value >= 0.0F) {
          blue = value;
        }
        if (blue > 255.0F) {
          blue = 255.0F;
        }
      }
    } else {
      blue = 255.0F;
    }
    // Red and blue are scaled to 0..2 and both greens to 0..1, so 6500 K gives roughly (2.0,
    // 0.996, 0.996, 1.96).
    float greenGain = green / 255.0F;
    return new RggbChannelVector(red / 255.0F * 2.0F, greenGain, greenGain, blue / 255.0F * 2.0F);
  }

  /**
   * Frame size
   */
  public int frameWidth = CameraConfig.frameWidth;
  public int frameHeight = CameraConfig.frameHeight;
  /**
   * Defaults are copied from CameraConfig when the controller is built, so later changes to
   * CameraConfig do not reach an existing controller.
   */
  public int rotation = CameraConfig.rotation;
  public int previewWidth = CameraConfig.previewWidth;
  public int previewHeight = CameraConfig.previewHeight;
  /**
   * Frame index to white-balance model name, filled by start2.
   */
  public Map frameModelMap = new HashMap();
  public abstract void setZoom(int ratio);
  public abstract void setSurfaceCallback(SurfaceCallback cb);
  public abstract void setResultCallback(ResultCallback cb);
  public abstract void setFrameListener(PreviewFrameListener listener);
  public abstract void pausePreview();
  public abstract void resumePreview();


  public abstract int[] getPreviewSize();
  public abstract void switchCamera();
  public abstract void setPreviewTexture(SurfaceTexture surfaceTexture);

  public abstract void setExposureCompensation(int level);
  public abstract void setFlashMode(String flashMode);
  public abstract void setFocusMode(int mode);
  public abstract void closeCamera();

  /**
   * Starts the worker thread and opens camera cameraIndex on it; frames go to listener.
   */
  public abstract void open(int cameraIndex, Context context, PreviewFrameListener listener);

  /** Takes a full-resolution still and hands it to detector.handleHdImage. */
  public abstract void takeHdImage(LivenessDetector detector);

  /** Applies the white-balance model configured for this white-balance frame, if any. */
  public abstract void onWhiteBalanceFrame(int frameNumber);

  /** Applies the exposure offset configured for this exposure frame, if any. */
  public abstract void onExposureFrame(int frameNumber);

  public abstract void setWhiteBalance(String mode);

  /** Raises the exposure one step and tells the detector the new EV. */
  public abstract void adjustExposure(LivenessDetector detector);
  public abstract long getTimestamp();

  public interface ResultCallback {

  }

  public interface SurfaceCallback {
  }

  /**
   * Preview frame listener.
   */
  public interface PreviewFrameListener {

    void onPreviewFrame(byte[] data, Camera camera);
  }

  public boolean flashSupported = false;
  /**
   * Frame index to an exposure offset of +100 or -100, filled by start2.
   */
  public Map exposureTrendMap = new HashMap();
  public boolean frontCamera = false;

  public Handler workHandler;
  public Handler mainHandler;
  public File cacheDir;
  public HandlerThread handlerThread;
  public int stateCode = -1000;
  /**
   * getClass gives the runtime subclass, so the worker thread is named after the concrete
   * controller.
   */
  public String threadName = getClass().getSimpleName();

  /**
   * Wipes and recreates cacheDir/flashImage on every call, so anything written there earlier is
   * lost. It returns the path of an evcheck file inside that folder without creating the file, or
   * null when cacheDir is unset or the folder is not writable.
   */
  public File getEvCheckFile() {

    if (cacheDir == null) {
      return null;
    } else {
      File flashDir = new File(cacheDir, "flashImage");
      if (flashDir.exists()) {
        DetectUtils.deleteRecursive(flashDir);
      }

      flashDir.mkdirs();
      if (!flashDir.canWrite()) {
        return null;
      } else {
        return new File(flashDir, "evcheck");
      }
    }
  }

  public double computeEv(double fNumber, double expTime, double iso) {
    double ev;
    try {
      // EV = log2(N²/t) - log2(ISO/100); e.g. f/2, 1/50 s and ISO 100 give log2(200) - 0 ≈ 7.64,
      // and doubling ISO to 200 lowers it by exactly 1.
      ev = Math.log(Math.pow(fNumber, 2.0D) / expTime) / Math.log(2.0D) - Math.log(iso / 100.0D) / Math.log(2.0D);
    } catch (Exception e) {
      return -101.0D;
    }

    return ev;
  }

  public boolean isAvailable(Object o) {
    return o != null;
  }
  /**
   * Pending messages and runnables are removed before the thread quits, and the fields are nulled
   * afterwards so sendMessage returns false; every step checks for null, so calling release twice
   * or before start2 does nothing further.
   */
  public void release() {
    if (isAvailable(mainHandler)) {//如果mainHandler不为空
      mainHandler.removeCallbacksAndMessages(null);//mainHandler.removeCallbacksAndMessages()方法会将未执行完毕的Runnable从消息队列中移除。
    }

    if (isAvailable(workHandler)) {
      workHandler.removeCallbacksAndMessages(null);
    }

    if (isAvailable(handlerThread)) {
      handlerThread.quit();
    }

    handlerThread = null;
    workHandler = null;
    mainHandler = null;
  }

  /**
   * Empty hook for subclasses.
   */
  public void onRelease() {}

  /**
   * Returns false and drops the message before start2 or after release; otherwise queues what for
   * the MessageDispatcher on the worker thread.
   */
  public boolean sendMessage(int what) {
    if (workHandler == null) return false;
    Message.obtain(workHandler, what).sendToTarget();
    return true;
  }
}
