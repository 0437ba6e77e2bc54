/*
 * Final class declaring no fields or methods; it cannot be subclassed.
 */
package app.placeholder;

public final class Placeholder {
}
