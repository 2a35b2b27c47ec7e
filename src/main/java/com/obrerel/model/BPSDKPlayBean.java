/*
 * Play request payload: a song with its address and files, a channel and an index.
 */
package com.obrerel.model;

import java.util.List;

public class BPSDKPlayBean {

  public SDKBean song;
  public String channel;
  public int index;

  public static class SDKBean {
    public String staticAddr; // 播放地址
    public List<MusicFile> musics;
  }
}
