package encoding;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Turns a password's characters into the UTF-8 bytes Pbkdf2 derives its key from.
 */
public final class CharEncoder {
    private CharEncoder() {
    }

    public static byte[] encode(char[] chars) {
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
        return Arrays.copyOfRange(buffer.array(), buffer.position(), buffer.limit());
    }
}
