package testsupport;

/**
 * The server stand-in's object store speaks HTTPS with its own certificate: trust() makes this
 * JVM (the test's device) trust it, forget() puts the JVM's own trust back.
 */
public final class ObjectStore {

    private static final String[] KEYS = {
        "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};

    private ObjectStore() {
    }

    public static void trust() throws Exception {
        System.setProperty(KEYS[0], stubs.server.StubServer.tlsTrustStore());
        System.setProperty(KEYS[1], "stubserver");
        System.setProperty(KEYS[2], "PKCS12");
    }

    public static void forget() {
        for (String key : KEYS) {
            System.clearProperty(key);
        }
    }
}
