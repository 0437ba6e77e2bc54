/*
 * Stand-in for the sticker converter that turns a GIF into the engine's animated-sticker file (.caf); the
 * Meicam engine stand-in (com.meicam.sdk) draws a sticker from a picture file, so the converted file is the
 * animation's picture itself. Only the members the app calls are here.
 */
package converter;

/** A pair of conversion values (the app passes e.g. 20/1 and 1/1). */
public class ConvertParam {
    public final int value;
    public final int scale;

    public ConvertParam(int value, int scale) {
        this.value = value;
        this.scale = scale;
    }
}
