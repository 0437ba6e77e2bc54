/*
 * Stand-in for VasDolly's channel reader (com.tencent.vasdolly, not served): reads the channel
 * written into the installed APK, from its signing block (id 0x881155ff) or, for v1 signing,
 * from the end of the zip comment; null when the APK has none.
 */
package com.tencent.vasdolly.helper;

import android.content.Context;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ChannelReaderUtil {
    static final int CHANNEL_BLOCK_ID = 0x881155ff;
    static final String V1_MAGIC = "ltlovezh";

    private ChannelReaderUtil() {}

    public static String getChannel(Context context) {
        try {
            String apk = context.getApplicationInfo().sourceDir;
            return apk == null ? null : readChannel(apk);
        } catch (Exception e) {
            return null;
        }
    }

    static String readChannel(String apkPath) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(apkPath, "r")) {
            long length = f.length();
            int tail = (int) Math.min(length, 0xffff + 22);
            byte[] end = new byte[tail];
            f.seek(length - tail);
            f.readFully(end);
            ByteBuffer b = ByteBuffer.wrap(end).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = -1;
            for (int i = tail - 22; i >= 0; i--) {
                if (b.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long cdOffset = b.getInt(eocd + 16) & 0xffffffffL;
            int commentLength = b.getShort(eocd + 20) & 0xffff;
            String v2 = readSigningBlock(f, cdOffset);
            if (v2 != null) {
                return v2;
            }
            if (commentLength >= V1_MAGIC.length() + 2) {
                int commentEnd = eocd + 22 + commentLength;
                String magic = new String(end, commentEnd - V1_MAGIC.length(), V1_MAGIC.length(), StandardCharsets.UTF_8);
                if (V1_MAGIC.equals(magic)) {
                    int lenPos = commentEnd - V1_MAGIC.length() - 2;
                    int channelLength = b.getShort(lenPos) & 0xffff;
                    return new String(end, lenPos - channelLength, channelLength, StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }

    private static String readSigningBlock(RandomAccessFile f, long cdOffset) throws Exception {
        if (cdOffset < 32) {
            return null;
        }
        byte[] footer = new byte[24];
        f.seek(cdOffset - 24);
        f.readFully(footer);
        if (!"APK Sig Block 42".equals(new String(footer, 8, 16, StandardCharsets.US_ASCII))) {
            return null;
        }
        long blockSize = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN).getLong(0);
        long start = cdOffset - blockSize - 8;
        if (start < 0 || blockSize > Integer.MAX_VALUE) {
            return null;
        }
        byte[] pairs = new byte[(int) (blockSize - 24)];
        f.seek(start + 8);
        f.readFully(pairs);
        ByteBuffer p = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
        while (p.remaining() >= 12) {
            long pairLength = p.getLong();
            int id = p.getInt();
            int valueLength = (int) pairLength - 4;
            if (valueLength < 0 || valueLength > p.remaining()) {
                return null;
            }
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                p.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            p.position(p.position() + valueLength);
        }
        return null;
    }
}
