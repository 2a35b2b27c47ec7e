/*
 * Collects settings for a liveness-detection session through plain setters and turns them into a
 * LivenessConfig in one call. Callers fill the fields first and then call toMegLiveDetectConfig,
 * which passes each of the seventeen fields to exactly one LivenessConfig setter. The target
 * setter names differ from the field names, so the method below is the only place that says where
 * each value lands. Fields never set arrive as null, 0 or false.
 */
package com.obrerel.ui.live.model;

import android.media.projection.MediaProjection;

import liveness.detect.LivenessConfig;

import java.util.List;

public class DrareliaMegLiveDetectConfig {

    private String language;
    private String host;
    private String modelPath;
    private String bizToken;

    private List<String> hostList;
    private String configData;
    private boolean isShowLogo;
    private boolean autoAdjustVolume;
    private int suggestVolume;
    private int verticalDetection;
    /**
     * Marked transient, so serializers that honour the modifier leave it out; a copy restored that
     * way holds null here and passes a null projection on.
     */
    private transient MediaProjection mediaProjection;
    private boolean isLandscape;
    private boolean isEnterLoadingPage;
    private int mode;
    private int customTimeout;
    private boolean isMute;
    private boolean isHiddenActionTime;

    public String getBizToken() {
        return bizToken;
    }

    public String getConfigData() {
        return configData;
    }

    public int getCustomTimeout() {
        return customTimeout;
    }

    public String getHost() {
        return host;
    }

    public List<String> getHostList() {
        return hostList;
    }

    public String getLanguage() {
        return language;
    }

    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    public int getMode() {
        return mode;
    }

    public String getModelPath() {
        return modelPath;
    }

    public int getSuggestVolume() {
        return suggestVolume;
    }

    public int getVerticalDetection() {
        return verticalDetection;
    }

    public boolean isAutoAdjustVolume() {
        return autoAdjustVolume;
    }

    public boolean isEnterLoadingPage() {
        return isEnterLoadingPage;
    }

    public boolean isHiddenActionTime() {
        return isHiddenActionTime;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public boolean isMute() {
        return isMute;
    }

    public boolean isShowLogo() {
        return isShowLogo;
    }

    public void setAutoAdjustVolume(boolean autoAdjustVolume) {
        this.autoAdjustVolume = autoAdjustVolume;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public void setCustomTimeout(int customTimeout) {
        this.customTimeout = customTimeout;
    }

    public void setEnterLoadingPage(boolean enterLoadingPage) {
        isEnterLoadingPage = enterLoadingPage;
    }

    public void setHiddenActionTime(boolean hiddenActionTime) {
        isHiddenActionTime = hiddenActionTime;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHostList(List<String> hostList) {
        this.hostList = hostList;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public void setShowLogo(boolean showLogo) {
        isShowLogo = showLogo;
    }

    public void setSuggestVolume(int suggestVolume) {
        this.suggestVolume = suggestVolume;
    }

    public void setVerticalDetection(int verticalDetection) {
        this.verticalDetection = verticalDetection;
    }

    /**
     * Builds a fresh LivenessConfig on each call, so setter calls made on this object afterwards
     * only affect configs built after them.
     */
    public LivenessConfig toMegLiveDetectConfig() {
        LivenessConfig megLiveDetectConfig = new LivenessConfig();
        // The mapping goes by position, not by name: bizToken becomes the session id, modelPath
        // the output path, host the license and language the tag.
        megLiveDetectConfig.setSessionId(getBizToken());
        megLiveDetectConfig.setOutputPath(getModelPath());
        megLiveDetectConfig.setLicense(getHost());
        megLiveDetectConfig.setTag(getLanguage());
        // The booleans here and below are crossed over too: showLogo sets face checking,
        // autoAdjustVolume sets silent mode, enterLoadingPage sets tips and landscape sets result
        // display.
        megLiveDetectConfig.setCheckFace(isShowLogo());
        megLiveDetectConfig.setSilent(isAutoAdjustVolume());
        // suggestVolume is passed unchanged as the threshold and verticalDetection as the retry
        // count, so a field left at 0 gives 0 for both.
        megLiveDetectConfig.setThreshold(getSuggestVolume());
        megLiveDetectConfig.setRetryCount(getVerticalDetection());
        megLiveDetectConfig.setMediaProjection(getMediaProjection());
        megLiveDetectConfig.setShowTips(isEnterLoadingPage());
        megLiveDetectConfig.setShowResult(isLandscape());
        // mode becomes the rotation and customTimeout the timeout, both copied as is; configData
        // then goes in as the video path and hostList as the frames.
        megLiveDetectConfig.setRotation(getMode());
        megLiveDetectConfig.setTimeout(getCustomTimeout());
        megLiveDetectConfig.setVideoPath(getConfigData());
        megLiveDetectConfig.setFrames(getHostList());
        // Editing isMute or isHiddenActionTime changes the camera choice and the guide skip, not
        // sound or timing.
        megLiveDetectConfig.setUseFrontCamera(isMute());
        megLiveDetectConfig.setSkipGuide(isHiddenActionTime());
        return megLiveDetectConfig;
    }
}
