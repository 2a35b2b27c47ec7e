/*
 * Public fields start non-null, including an already built GameConfig, so callers can set nested
 * values such as gameConfig.sceneMode at once.
 */
package com.obrerel.ui.live.model;

public class LiveBaishunGameConfigInfo {
  public String appChannel = "";
  public long appId = 0;
  public String userId = "";
  public String code = "";
  public String roomId = "";
  public String gameMode = "";
  public String language = "2";
  public GameConfig gameConfig = new GameConfig();
  public int gsp = 101;

  public static class GameConfig {
    public int sceneMode = 0;
    public String currencyIcon = "";
  }
}
