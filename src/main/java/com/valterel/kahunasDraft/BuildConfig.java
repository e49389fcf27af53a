package com.valterel.kahunasDraft;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valterel.kahunas.JHCoaching";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "JHCoaching";
  public static final int VERSION_CODE = 456;
  public static final String VERSION_NAME = "2.4.3";
}
