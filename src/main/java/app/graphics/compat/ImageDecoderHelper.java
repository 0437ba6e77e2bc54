/*
 * Casts an arbitrary object to an ImageDecoder header listener, throwing ClassCastException when
 * it is not one.
 */
package app.graphics.compat;

import android.graphics.ImageDecoder;

public final class ImageDecoderHelper {

  public static ImageDecoder.OnHeaderDecodedListener toHeaderListener(Object block) {
    return (ImageDecoder.OnHeaderDecodedListener) block;
  }
}
