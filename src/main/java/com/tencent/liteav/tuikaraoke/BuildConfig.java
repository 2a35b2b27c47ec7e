package com.tencent.liteav.tuikaraoke;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tencent.liteav.tuikaraoke";
  public static final String BUILD_TYPE = "beta";
}
