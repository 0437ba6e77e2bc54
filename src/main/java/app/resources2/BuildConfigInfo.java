/*
 * Compile-time constants for a release build of a library package: its package name, build type,
 * empty flavor, version name and code, and disabled debug and logging flags.
 */
package app.resources2;

public final class BuildConfigInfo {
    public static final String LIBRARY_PACKAGE_NAME = "com.giphy.sdk.ui";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String VERSION_NAME = "2.3.14";
    public static final int VERSION_CODE = 1;
    public static final boolean DEBUG = false;
    public static final boolean LOGGING_ENABLED = false;
}
