package ai.ixtero.caption.edit;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ai.ixtero.caption.edit";
  public static final String BUILD_TYPE = "release";
}
