/*
 * Build-time constants marking a release build with debugging off, and giving the application id.
 */
package app.home;

public final class AppConfig {
  // Fields from default config.
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ai.ixtero.caption.main";
  public static final String BUILD_TYPE = "release";
}
