package com.garlerel.yxsmarteducation;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garlerel.yxteacher.jj";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavor_release_jj";
  public static final int VERSION_CODE = 2187;
  public static final String VERSION_NAME = "2.7";
}
