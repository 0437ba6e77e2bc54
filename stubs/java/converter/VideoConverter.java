/*
 * Stand-in for the sticker converter that turns a GIF into the engine's animated-sticker file (.caf); the
 * Meicam engine stand-in (com.meicam.sdk) draws a sticker from a picture file, so the converted file is the
 * animation's picture itself. Only the members the app calls are here.
 */
package converter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class VideoConverter {
    private final String inputPath;
    private final String outputPath;
    private ConvertListener listener;

    public VideoConverter(Context context, String inputPath, String outputPath, int width, int height, int mode,
                          ConvertParam start, ConvertParam end, int loop) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    public void setConvertListener(ConvertListener listener) {
        this.listener = listener;
    }

    /** Writes the sticker file; tells the listener whether it worked (and the first frame when it decodes). */
    public void start() {
        boolean ok;
        try {
            File out = new File(outputPath);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            Files.copy(new File(inputPath).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ok = true;
        } catch (IOException | RuntimeException e) {
            ok = false;
        }
        if (listener != null) {
            if (ok) {
                Bitmap first = BitmapFactory.decodeFile(outputPath);
                if (first != null) {
                    listener.onBitmap(first);
                }
            }
            listener.onConverted(ok);
        }
    }

    public interface ConvertListener {
        void onConverted(boolean isSuccess);

        void onBitmap(Bitmap bitmap);
    }
}
