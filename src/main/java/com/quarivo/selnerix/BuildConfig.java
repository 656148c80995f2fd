package com.quarivo.selnerix;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quarivo.selnerix";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 679;
  public static final String VERSION_NAME = "5.1.4";
  public static final String API_KEY = "YOUR_API_KEY";
}
