/*
 * Holds a detect config, a liveness id and a URL with plain getters and setters; nothing is
 * checked, and unset fields return null.
 */
package com.obrerel.ui.live.model;

public class LiveFaceDetectBean {
  private DrareliaMegLiveDetectConfig config;
  private String livenessId;
  private String url;

  public DrareliaMegLiveDetectConfig getConfig() {
    return config;
  }

  public String getLivenessId() {
    return livenessId;
  }

  public String getUrl() {
    return url;
  }

  public void setConfig(DrareliaMegLiveDetectConfig config) {
    this.config = config;
  }

  public void setLivenessId(String livenessId) {
    this.livenessId = livenessId;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
