/*
 * Compile-time constants that describe this SDK build: a release build with debugging off, plus
 * its package, name and version strings.
 */
package com.tiktok.open.sdk.share;

public final class SdkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.tiktok.open.sdk.share";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_NAME = "TikTok-Open-Android-SDK-Share";
  public static final String VERSION_NAME = "2.4.0";
}
