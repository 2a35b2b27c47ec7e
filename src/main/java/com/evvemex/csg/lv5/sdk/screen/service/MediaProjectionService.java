package com.evvemex.csg.lv5.sdk.screen.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.DisplayMetrics;

import liveness.ScreenRecordListener;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Bound service that owns the screen recording. onDestroy stops the recording first, then releases
 * the display and the projection.
 */
public class MediaProjectionService extends Service {
    public boolean projectionReleased = false;
    public MediaProjection mediaProjection = null;
    public VirtualDisplay virtualDisplay;
    public MediaProjectionManager projectionManager;
    public MediaRecorder mediaRecorder;
    public DisplayMetrics displayMetrics;
    public boolean recordingActive;
    public File outputFile;
    public static final int DEFAULT_STATE = 0;
    public ScreenRecordListener listener;
    public Activity hostActivity;
    public boolean stopRequested;
    /** Set once prepare has the projection and the screen metrics. */
    public boolean prepared;

    
    

    public static class LocalBinder extends Binder {
        /**
         * Held weakly so a client still holding the binder does not keep the service reachable.
         */
        public WeakReference serviceRef;

        public LocalBinder(MediaProjectionService service) {
            serviceRef = new WeakReference<>(service);
        }

    }

    /**
     * With no recorder, or none active, this only notifies onRecordStopped and returns. Otherwise
     * it stops the recorder and passes outputFile to onRecordFinished, or notifies onRecordStopped
     * if the stop fails.
     */
    public void stopRecording() {

        if(!stopRequested){
            ScreenRecordListener listener = this.listener;
            if(listener != null){
                listener.onRecordStopped();
            }
        }


        MediaRecorder recorder = mediaRecorder;
        if (recorder == null) {
            ScreenRecordListener listener = this.listener;
            if (listener != null) {
                listener.onRecordStopped();
            }
            return;
        }

        if (!recordingActive) {
            ScreenRecordListener listener = this.listener;
            if (listener != null) {
                listener.onRecordStopped();
            }
            return;
        }

        // stop throws when no valid data was recorded. The recorder is still released and the
        // state below is still cleared.
        boolean stopped = false;
        try {
            recorder.stop();
            stopped = true;
        } catch (Exception e3) {

        }
        recorder.reset();
        recorder.release();

        mediaRecorder = null;
        ScreenRecordListener listener = this.listener;
        if (listener != null) {
            File output = outputFile;

            if (stopped) {
                listener.onRecordFinished(output);
            } else {
                listener.onRecordStopped();
            }
        }

        // With the recorder and listener now null, a repeated call returns early and notifies no
        // one.
        outputFile = null;
        recordingActive = false;
        this.listener = null;
    }

    /**
     * Takes the projection that the user granted (the capture request's result) and the screen
     * metrics; recording can start after this.
     */
    public void prepare(int resultCode, Intent data) {
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        if (projectionManager == null || data == null) {
            return;
        }
        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        displayMetrics = getResources().getDisplayMetrics();
        prepared = mediaProjection != null;
    }

    @Override
    public void onDestroy() {
        // The recording is stopped before the virtual display that feeds it is released.
        stopRecording();

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }

        if (mediaProjection != null && !projectionReleased) {
            mediaProjection.stop();
            mediaProjection = null;
            projectionReleased = false;
        }

        if (projectionManager != null) {
            projectionManager = null;
        }

        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder.
        return new MediaProjectionService.LocalBinder(this);
    }
}
