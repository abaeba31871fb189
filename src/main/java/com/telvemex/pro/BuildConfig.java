package com.telvemex.pro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telvemex.pro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Yuntx_Android_Demo";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "1.0.0";
}
