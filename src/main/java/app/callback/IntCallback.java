/*
 * Single-method listener that hands one int value to its receiver.
 */
package app.callback;

public interface IntCallback {
    void onEvent(int value);
}
