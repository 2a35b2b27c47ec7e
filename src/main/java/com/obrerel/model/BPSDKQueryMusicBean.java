/*
 * Query payload listing music IDs to look up for one channel.
 */
package com.obrerel.model;

import java.util.List;

public class BPSDKQueryMusicBean {

  public List<String> musicIDs;
  public String channel;
}
