package app.main;

/**
 * Constants of the app that its request parameters carry: the distribution channel (the app is
 * published through Google Play).
 */
public class AppConstants {

    /** Channel sent as "channel" / "p" with requests and web pages. */
    public static final String DEFAULT_CHANNEL = "google";

    /** Channel name sent as "j" in the request info. */
    public static final String CHANNEL_NAME = "google";
}
