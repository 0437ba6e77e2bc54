/* Stand-in for the Facebook SDK (facebook-core/login/share; the served client needs the SDK set up by its manifest provider and Facebook's servers): the method of a Graph request. */
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
