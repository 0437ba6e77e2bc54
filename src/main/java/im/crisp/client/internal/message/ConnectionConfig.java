/*
 * Holds the connection configuration that Gson reads, and turns its nested socket client endpoint
 * into a URL. getSocketUrl walks from endpoints to socket to client, rewrites a leading ws or wss
 * scheme to https, and parses the result. It returns null when the text is not a valid URL. The
 * cache buster and socket flag are returned as read.
 */
package im.crisp.client.internal.message;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Model for the connection configuration structure
 */
public final class ConnectionConfig {

    private static final String SECURE_SCHEME = "https";
    /**
     * Group 1 matches "ws" or "wss" only at the very start of the string, and only when "://"
     * follows it.
     */
    private static final Pattern WEBSOCKET_PATTERN = Pattern.compile("(^ws{1,2})://");

    @SuppressWarnings("unused")
    @SerializedName("buster")
    private long cacheBuster;

    @SuppressWarnings("unused")
    @SerializedName("endpoints")
    private Endpoints endpoints;

    @SuppressWarnings("unused")
    @SerializedName("socket")
    private boolean socketEnabled;

    public long getCacheBuster() {
        return this.cacheBuster;
    }

    @Nullable
    public URL getSocketUrl() {
        // Reads the client endpoint through the static accessors of the nested classes rather than
        // through instance getters.
        String socketEndpoint = ConnectionConfig.Endpoints.SocketEndpoints.getClient(ConnectionConfig.Endpoints.getSocket(this.endpoints));
        Matcher matcher = WEBSOCKET_PATTERN.matcher(socketEndpoint);
        if (matcher.find()) {
            int start = matcher.start(1);
            int end = matcher.end(1);
            if (start > -1 && end > -1 && socketEndpoint.length() > end) {
                socketEndpoint = SECURE_SCHEME + socketEndpoint.substring(end);
            }
        }
        try {
            // A string that still fails to parse, such as one with an unknown scheme, ends up as a
            // null return rather than an exception.
            return new URL(socketEndpoint);
        } catch (MalformedURLException ignore) {
            // Ignore the error, return null socket URL
            return null;
        }
    }

    public boolean isSocketEnabled() {
        return this.socketEnabled;
    }

    /**
     * Field {@link #endpoints} contents
     */
    @SuppressWarnings("unused")
    public static final class Endpoints {

        @SerializedName("socket")
        private SocketEndpoints socket;

        private Endpoints() {
        }

        public static SocketEndpoints getSocket(Endpoints self) {
            return self.socket;
        }

        /**
         * Field {@link Endpoints#socket} contents
         */
        @SuppressWarnings("unused")
        public static final class SocketEndpoints {

            @SerializedName("stream")
            private String stream;

            @SerializedName("client")
            private String client;

            private SocketEndpoints() {
            }

            public static String getClient(SocketEndpoints self) {
                return self.client;
            }

        }

    }

}
