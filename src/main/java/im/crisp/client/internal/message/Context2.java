package im.crisp.client.internal.message;

/**
 * Model for the context of a session (kept with the session, read by nothing yet).
 */
public final class Context2 {
}
