package im.crisp.client.internal.message;

/**
 * Model for the response metrics of a session (kept with the session, read by nothing yet).
 */
public final class ResponseMetrics {
}
