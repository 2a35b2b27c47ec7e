/*
 * Holds an intent extra key and two int source values.
 */
package com.obrerel.ui.live.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LiveEndVisitSource {

  public static final String KEY_INTENT_LIVE_END_VISIT_TYPE = "live_end_visit_type";

  public static final int VISIT_SOURCE_TYPE_BUZZ = 0;
  public static final int VISIT_SOURCE_TYPE_RESOURCE = 1;
  /**
   * SOURCE retention drops this empty annotation after compiling, so it adds nothing at run time.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface LiveEndVisitType {}
}
