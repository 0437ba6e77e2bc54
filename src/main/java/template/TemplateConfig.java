/*
 * Build constants for the template module: debug off, its application id, and the release build
 * type.
 */
package template;

public final class TemplateConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.example.caption.template";

  public static final String BUILD_TYPE = "release";
}
