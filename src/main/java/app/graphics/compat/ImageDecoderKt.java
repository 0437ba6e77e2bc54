/*
 * Wraps the API 28 ImageDecoder bitmap and drawable decoders so that a three-argument function can
 * act as the header callback. Each method builds an anonymous OnHeaderDecodedListener that
 * forwards the decoder, image info and source to the function. It passes that listener and the
 * source straight to the platform decoder. Any IOException from decoding reaches the caller.
 */
package app.graphics.compat;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;

import java.io.IOException;

import androidx.annotation.RequiresApi;
import functions.TriFunction;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;

@SuppressLint(value = {"ClassVerificationFailure"})
public final class ImageDecoderKt {

  @RequiresApi(value = 28)
  @NotNull
  public static final Bitmap decodeBitmap(
      @NotNull ImageDecoder.Source source,
      @NotNull TriFunction<? super ImageDecoder, ? super ImageDecoder.ImageInfo, ? super ImageDecoder.Source, Unit> action)
      throws IOException {
    // The platform calls the listener once the header is read and before pixels are decoded, so
    // the action can still change how the decoder will work, for example by setting a target size.
    return ImageDecoder.decodeBitmap(
        source,
        ImageDecoderHelper.toHeaderListener(
            new ImageDecoder.OnHeaderDecodedListener() {
              public final void onHeaderDecoded(
                  @NotNull ImageDecoder imageDecoder,
                  @NotNull ImageDecoder.ImageInfo imageInfo,
                  @NotNull ImageDecoder.Source source2) {
                // The Unit result of the action is discarded, since the listener returns void.
                action.invoke(imageDecoder, imageInfo, source2);
              }
            }));
  }

  @RequiresApi(value = 28)
  @NotNull
  public static final Drawable decodeDrawable(
      @NotNull ImageDecoder.Source source,
      @NotNull TriFunction<? super ImageDecoder, ? super ImageDecoder.ImageInfo, ? super ImageDecoder.Source, Unit> action)
      throws IOException {
    // Same adaptation as decodeBitmap, but the platform returns a Drawable, which may be animated
    // when the source holds an animated image.
    return ImageDecoder.decodeDrawable(
        source,
        ImageDecoderHelper.toHeaderListener(
            new ImageDecoder.OnHeaderDecodedListener() {
              public final void onHeaderDecoded(
                  @NotNull ImageDecoder imageDecoder,
                  @NotNull ImageDecoder.ImageInfo imageInfo,
                  @NotNull ImageDecoder.Source source2) {
                action.invoke(imageDecoder, imageInfo, source2);
              }
            }));
  }
}
