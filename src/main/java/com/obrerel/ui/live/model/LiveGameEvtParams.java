/*
 * Wraps one String; setEvtSource returns this so calls can chain, e.g. new
 * LiveGameEvtParams().setEvtSource(s).
 */
package com.obrerel.ui.live.model;

import java.io.Serializable;

public class LiveGameEvtParams implements Serializable {

  private String evtSource;

  public String getEvtSource() {
    return evtSource;
  }

  public LiveGameEvtParams setEvtSource(String evtSource) {
    this.evtSource = evtSource;
    return this;
  }
}
