/*
 * Fixed build constants for this app's release build: debug off, application id, build type, an
 * empty flavor, and version code and name.
 */
package com.melredor.tonglehui;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melredor.tonglehui";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "7.0.0";
}
