package security.pbkdf2;

import ai.ixtero.caption.comm.utils.Md5Utils;

/**
 * The text form of ParamCodec's salt and key: two lower-case hex digits a byte.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static String encode(byte[] bytes) {
        return Md5Utils.bytesToHex(bytes);
    }

    public static byte[] decode(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
