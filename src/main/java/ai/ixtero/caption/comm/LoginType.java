package ai.ixtero.caption.comm;

/**
 * How the user signed in. The value is the login type that UserSessionManager stores
 * (0 email, 1 Facebook, 2 Google) and that the analytics events send as "method".
 */
public enum LoginType {
    EMAIL(0),
    FACEBOOK(1),
    GOOGLE(2);

    private final int value;

    LoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
