package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The end of the README's start commands (StartApp, StartOldApp): runs the main looper for
 * -Dstart.millis and writes a PNG of what the shown screen draws to -Dstart.out.
 */
public final class StartShot {

    private StartShot() {
    }

    public static File write(Activity shown) throws Exception {
        long millis = Long.parseLong(System.getProperty("start.millis", "1000"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        View root = shown.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("start.out", "target/start.png"));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("start: " + shown.getClass().getName() + " -> " + out.getAbsolutePath());
        return out;
    }
}
