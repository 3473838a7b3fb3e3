package com.pelvolix;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pelvolix";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 3145774;
  public static final String VERSION_NAME = "3.5.4";
}
