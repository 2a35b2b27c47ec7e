/*
 * Mutable bag of options for a liveness detection run, filled in by the caller and passed to
 * LivenessManager.start. Every option is a public field with a default, so callers can assign
 * fields directly or use the setters. Only the setters for front camera, face check, threshold,
 * retry count and silent mode also record in changeFlags that the value was set explicitly;
 * assigning those fields directly skips the flag. Some getters correct invalid numbers instead of
 * returning them raw.
 */
package liveness.detect;

import android.media.projection.MediaProjection;
import android.text.TextUtils;

import com.megvii.lv5.sdk.manager.TipsShowMode;

import java.util.List;

public class LivenessConfig {
    public MediaProjection mediaProjection;
    public String license;
    public List frames;
    public String mode;
    public String videoPath;
    public String sessionId;
    public int rotation;
    public String outputPath;
    public boolean checkFace = false;
    public String tag;
    /**
     * Numeric defaults apply until overwritten; frameCount, maxThreads and maxTries are further
     * guarded by their getters.
     */
    public int threshold = 50;
    public int retryCount = 3;
    public int maxThreads = 2;
    public int maxTries = 5;
    public int frameCount = 10;
    public int timeout = 30;
    public String secret;
    public String appId;
    public boolean showTips = false;
    public boolean showResult = false;
    public boolean useFrontCamera = false;
    public boolean enableAudio = true;
    public boolean skipGuide = false;
    public boolean silent = false;
    public TipsShowMode tipsMode = null;
    public String extraData = null;

    // marks which options were set explicitly
    public ChangeFlags changeFlags = new ChangeFlags();

    public void setVideoPath(String path) {
        this.videoPath = path;
    }
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    public void setShowTips(boolean show) {
        this.showTips = show;
    }
    public void setSkipGuide(boolean skip) {
        this.skipGuide = skip;
    }
    public void setLicense(String license) {
        this.license = license;
    }

    public void setFrames(List frames) {
        this.frames = frames;
    }
    public void setShowResult(boolean show) {
        this.showResult = show;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }
    public void setUseFrontCamera(boolean use) {
        // The flag is set before the value and is never cleared, so calling the setter even with
        // the default value still counts as an explicit choice.
        changeFlags.useFrontCameraChanged = true;
        this.useFrontCamera = use;
    }
    public void setCheckFace(boolean check) {
        changeFlags.checkFaceChanged = true;
        this.checkFace = check;
    }
    public void setThreshold(int threshold) {
        changeFlags.thresholdChanged = true;
        this.threshold = threshold;
    }
    public void setRetryCount(int retry) {
        changeFlags.retryCountChanged = true;
        this.retryCount = retry;
    }
    public String getSessionId() {
        return sessionId;
    }
    public String getVideoPath() {
        return videoPath;
    }
    public int getFrameCount() {
        // Zero or negative values are replaced and written back to the field, so a count of -1 is
        // stored and returned as 10.
        if (frameCount <= 0) frameCount = 10;
        return frameCount;
    }
    public int getMaxThreads() {
        // Like getFrameCount, this stores the fallback, so zero or negative becomes 2 from then
        // on.
        if (maxThreads <= 0) {
            maxThreads = 2;
        }
        return maxThreads;
    }
    public String getLicense() {
        return license;
    }
    public List getFrames() {
        return frames;
    }
    public String getTag() {
        if(!TextUtils.isEmpty(tag)) {

        }
        return tag;
    }
    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }
    public int getRotation() {
        return rotation;
    }
    public String getOutputPath() {
        return outputPath;
    }

    public String getAppId() {
        return appId;
    }
    public String getSecret() {
        return secret;
    }
    public String getMode() {
        return mode;
    }
    public int getThreshold() {
        return threshold;
    }
    public TipsShowMode getTipsMode() {
        return tipsMode;
    }
    public int getMaxTries() {
        // Only negative values fall back to 5 and nothing is stored; zero is returned as is,
        // unlike getFrameCount, which treats zero as invalid.
        return maxTries < 0 ? 5 : maxTries;
    }
    public int getRetryCount() {
        return retryCount;
    }
    public boolean isSilent() {
        return silent;
    }
    public boolean isShowTips() {
        return showTips;
    }
    public boolean isSkipGuide() {
        return skipGuide;
    }
    public boolean isShowResult() {
        return showResult;
    }
    public boolean isUseFrontCamera() {
        return useFrontCamera;
    }
    public boolean isEnableAudio() {
        return enableAudio;
    }
    public boolean isCheckFace() {
        return checkFace;
    }
    public void setSilent(boolean silent) {
       changeFlags.silentChanged =true;
        this.silent = silent;
    }
    
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    
    
}
