/*
 * Holds compile-time build constants: debug flag off, the application id and the release build
 * type.
 */
package ai.ixtero.caption.choose;

public final class ChooseConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "ai.ixtero.caption.choose";
    public static final String BUILD_TYPE = "release";
}
