/*
 * Fixed compile-time build values for this package; nothing here is computed.
 */
package eventbus.android;

/** Build constants. */
public final class AndroidConstants {
    public static final boolean DEBUG = false;
    public static final String PACKAGE = "org.greenrobot.eventbus.android";
    public static final String BUILD_TYPE = "release";
}
