/*
 * Two shared integer constants, 2 and 70, held as implicit public static final fields.
 */
package app.net;

public interface Limits {

    int SMALL_VALUE = 2;
    int LARGE_VALUE = 70;
}
