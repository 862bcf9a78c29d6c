package br.com.garlavio.channel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "br.com.garlavio.channel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fecomerciors";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "1.3.0";
}
