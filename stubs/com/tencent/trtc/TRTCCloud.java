// Stand-in for Tencent TRTC / LiteAV (com.tencent.liteav:LiteAVSDK_TRTC), a live audio/video SDK that runs only
// in its native libraries for Android devices. Plain stand-in: it keeps the settings it is given, sends and
// receives no audio or video, and reports no remote users.
package com.tencent.trtc;

import com.tencent.rtmp.ui.TXCloudVideoView;

import com.tencent.liteav.device.TXDeviceManager;

import android.graphics.Bitmap;

import android.content.Context;

public class TRTCCloud {
    private static TRTCCloud instance;

    protected TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private TRTCCloudDef.TRTCVideoEncParam videoEncParam;
    private TRTCCloudDef.TRTCVideoEncParam smallVideoEncParam;
    private TRTCCloudDef.TRTCRenderParams localRenderParams;
    private boolean encoderMirror;
    private int gSensorMode;

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        videoEncParam = param;
    }

    /** Always answers 0 (done); there is no stream to encode. */
    public int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam smallVideoEncParam) {
        this.smallVideoEncParam = enable ? smallVideoEncParam : null;
        return 0;
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
        localRenderParams = params;
    }

    public void setVideoEncoderMirror(boolean mirror) {
        encoderMirror = mirror;
    }

    public void setGSensorMode(int mode) {
        gSensorMode = mode;
    }

    public void setVideoMuteImage(Bitmap image, int fps) {
    }

    public void muteLocalVideo(int streamType, boolean mute) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void stopLocalAudio() {
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void updateLocalView(TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId, int streamType) {
    }

    public void updateRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }
}
