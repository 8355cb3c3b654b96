package com.pelvitix.satnam.jaygurudev;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelvitix.satnam.jaygurudev.kaludassaheb";
  public static final String BUILD_TYPE = "release";
  public static final String APP_AUTH = "https://www.media-portal.example/";
  public static final String VERSION_NAME = "3.0";
  public static final int VERSION_CODE = 21;
}
