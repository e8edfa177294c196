package com.pridarel.ddz.quick;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pridarel.ddz.quick";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1873;
  public static final String VERSION_NAME = "7.2.0";
}
