package com.rallalix.storyvideo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rallalix.baibaizaoyin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "com.taobao";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.8.0";
}
