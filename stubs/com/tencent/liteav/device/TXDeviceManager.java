// Stand-in for Tencent TRTC / LiteAV (com.tencent.liteav:LiteAVSDK_TRTC), a live audio/video SDK that runs only
// in its native libraries for Android devices. Plain stand-in: it keeps the settings it is given, sends and
// receives no audio or video, and reports no remote users.
package com.tencent.liteav.device;

public class TXDeviceManager {
    private boolean frontCamera = true;

    /** Always answers 0 (done). */
    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return 0;
    }
}
