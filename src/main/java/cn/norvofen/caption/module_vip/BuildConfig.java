package cn.norvofen.caption.module_vip;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.caption.module_vip";
  public static final String BUILD_TYPE = "release";
}
