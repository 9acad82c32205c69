package com.syvotix.tv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syvotix.tv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "TVKYXShafa_4297557";
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "1.7.5";
}
