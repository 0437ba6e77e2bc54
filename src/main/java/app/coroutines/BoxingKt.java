/*
 * Static helpers that wrap each Java primitive in its wrapper object. Boolean and Byte rely on
 * autoboxing and so return cached wrapper instances; the other six call the wrapper constructors,
 * so every call yields a new object.
 */
package app.coroutines;

import kotlin.SinceKotlin;

public final class BoxingKt {
    @g9.k_2
    @SinceKotlin(
            version = "1.3"
    )
    public static final Boolean boxBoolean(boolean primitive) {
        // Autoboxing goes through Boolean.valueOf, so every call returns one of the two shared
        // constants.
        return primitive;
    }

    @g9.k_2
    @SinceKotlin(
            version = "1.3"
    )
    public static final Byte boxByte(byte primitive) {
        // Byte.valueOf caches all 256 byte values, so equal inputs return the same object.
        return primitive;
    }

    @g9.k_2
    @SinceKotlin(
            version = "1.3"
    )
    public static final Character boxChar(char primitive) {
        // Constructor boxing skips the wrapper cache: boxChar('a') called twice gives two objects
        // that are equal but not ==.
        return new Character(primitive);
    }

    @g9.k_2
    @SinceKotlin(
            version = "1.3"
    )
    public static final Double boxDouble(double primitive) {
        return new Double(primitive);
    }

    @g9.k_2
    @SinceKotlin(
            version = "1.3"
    )
    public static final Float boxFloat(float primitive) {
        return new Float(primitive);
    }

    @g9.k_2
    @SinceKotlin(
            version = "1.3"
    )
    public static final Integer boxInt(int primitive) {
        // Unlike autoboxing, boxInt(5) twice gives two distinct Integer objects.
        return new Integer(primitive);
    }

    @g9.k_2
    @SinceKotlin(
            version = "1.3"
    )
    public static final Long boxLong(long primitive) {
        return new Long(primitive);
    }

    @g9.k_2
    @SinceKotlin(
            version = "1.3"
    )
    public static final Short boxShort(short primitive) {
        return new Short(primitive);
    }
}
