package im.crisp.client.internal.ui;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the header of a GIF: its signature and logical screen size.
 */
public final class GifDecoder {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    private int width;
    private int height;

    /**
     * @return STATUS_OK, STATUS_FORMAT_ERROR when the data is no GIF, STATUS_OPEN_ERROR when the
     * stream can't be read.
     */
    public int read(InputStream is, int contentLength) {
        if (is == null) {
            return STATUS_OPEN_ERROR;
        }
        final byte[] header = new byte[10];
        try {
            int read = 0;
            while (read < header.length) {
                final int n = is.read(header, read, header.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            if (read < header.length || header[0] != 'G' || header[1] != 'I' || header[2] != 'F') {
                return STATUS_FORMAT_ERROR;
            }
        } catch (IOException e) {
            return STATUS_OPEN_ERROR;
        }
        // Little-endian 16-bit values after the 6-byte signature and version
        width = (header[6] & 0xFF) | ((header[7] & 0xFF) << 8);
        height = (header[8] & 0xFF) | ((header[9] & 0xFF) << 8);
        return STATUS_OK;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
