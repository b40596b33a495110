package com.weldevia.android.addon.arm32;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.weldevia.android.addon.arm32";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0.7";
  public static final String CHANNEL = "weldevia_32bit_plugin";
  public static final String PACKAGE_NAME_HOST = "com.weldevia.android";
}
