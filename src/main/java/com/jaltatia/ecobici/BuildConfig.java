package com.jaltatia.ecobici;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "be.antwerpen.velo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ecobicivelo";
  public static final int VERSION_CODE = 193;
  public static final String VERSION_NAME = "3.1.2";
  public static final boolean allowedFavouriteStationIconInMap = true;
}
