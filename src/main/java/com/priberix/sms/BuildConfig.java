package com.priberix.sms;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.priberix.sms";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "PRD";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.0.11";
}
