package env;

/**
 * The server environment the app talks to. The app is built for one environment, production
 * (app.net.WebUrls sends "env" = "prod" with every request), whose type number is 3.
 */
public final class AppEnv {

    public static final int ENV_PROD = 3;

    private AppEnv() {
    }

    public static int getEnvType() {
        return ENV_PROD;
    }
}
