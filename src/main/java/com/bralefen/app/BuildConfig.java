package com.bralefen.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.bralefen.android.hybrid";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 80002243;

  public static final String VERSION_NAME = "7.5.0";

  // Characters typed before the address map searches places and societies.
  public static final String PLACES_SEARCH_START_THRESHOLD = "3";
}
