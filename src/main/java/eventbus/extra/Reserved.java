/*
 * An empty final class that declares no fields or methods.
 */
package eventbus.extra;

public final class Reserved {
}
