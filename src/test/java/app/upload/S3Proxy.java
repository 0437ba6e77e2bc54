package app.upload;

/**
 * The device's HTTPS proxy setting pointed at the server stand-in's S3 proxy port, so the app's
 * S3 client (which always calls an amazonaws.com host) lands on the stand-in; the stand-in's
 * certificates are trusted (testsupport.ObjectStore). Other hosts keep their way (localhost is
 * never proxied; any other HTTPS host gets the proxy's 502).
 */
public final class S3Proxy {

    private static final String[] KEYS = {"https.proxyHost", "https.proxyPort"};

    private S3Proxy() {
    }

    public static void use() throws Exception {
        testsupport.ObjectStore.trust();
        System.setProperty(KEYS[0], "127.0.0.1");
        System.setProperty(KEYS[1], String.valueOf(stubs.server.StubServer.s3ProxyPort()));
    }

    public static void forget() {
        for (String key : KEYS) {
            System.clearProperty(key);
        }
        testsupport.ObjectStore.forget();
    }
}
