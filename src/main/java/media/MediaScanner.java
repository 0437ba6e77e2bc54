package media;

import android.media.MediaScannerConnection;

import app.AppContextHolder;

/**
 * Makes a file the app wrote (a downloaded video) known to the device's media store, so the
 * gallery and pickers list it.
 */
public final class MediaScanner {

    private MediaScanner() {
    }

    public static void scanFile(String path, String mimeType) {
        MediaScannerConnection.scanFile(AppContextHolder.getContext(), new String[]{path}, new String[]{mimeType}, null);
    }
}
