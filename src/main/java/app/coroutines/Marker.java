/*
 * Empty interface declaring no methods; implementing it adds only a type.
 */
package app.coroutines;

import kotlin.SinceKotlin;

@SinceKotlin(
        version = "1.3"
)
public interface Marker {
}
