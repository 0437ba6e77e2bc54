/* Stand-in for the Facebook SDK (facebook-core/login/share; the served client needs the SDK set up by its manifest provider and Facebook's servers): an SDK error. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
