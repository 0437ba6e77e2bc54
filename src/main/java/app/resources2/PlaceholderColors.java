/*
 * Holds a fixed list of four color ints, a GIF URL prefix and a page size constant. Colors are
 * picked either at random or cyclically by position, and createColorDrawable wraps the positional
 * pick in a ColorDrawable.
 */
package app.resources2;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Random;

import kotlin.collections.CollectionsKt;

public final class PlaceholderColors {
    @NotNull
    public static final List<Integer> COLORS;
    @NotNull
    public static final String GIF_URL_PREFIX = "https://giphy.com/gifs/";
    public static final int PAGE_SIZE = 25;

    static {
        // listOf returns a read-only list, so COLORS cannot be changed through the List API.
        List list = CollectionsKt.listOf(new Integer[]{-1685834, -6736897, -16718132, -16724737});
        COLORS = list;
    }

    @NotNull
    public static final List<Integer> getColors() {
        return COLORS;
    }

    /**
     * nextInt(size) yields indices 0 to size - 1, so with four colors any of the four can
     * come back. An empty list would make nextInt(0) throw.
     */
    public static final int randomColor() {
        List list = COLORS;
        return ((Number) list.get(new Random().nextInt(list.size()))).intValue();
    }

    public static void warmUp() {
    }

    /**
     * position % size cycles through the colors: position 5 with four colors gives index 1. A
     * negative position gives a negative remainder (-1 % 4 is -1), so list.get throws
     * IndexOutOfBoundsException.
     */
    public static final int colorAt(int position) {
        List list = COLORS;
        return ((Number) list.get(position % list.size())).intValue();
    }

    @NotNull
    public static final Drawable createColorDrawable(final int position) {
        return new ColorDrawable(colorAt(position));
    }
}
