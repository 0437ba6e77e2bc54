/*
 * Turns a raw PCM file into a WAV file by writing a 44-byte RIFF header built from the PCM file's
 * size and the given format, then copying the samples unchanged. It returns true after a full copy
 * and false if any exception occurs, and both streams are closed either way.
 */
package ai.ixtero.caption.comm.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PcmWavConverter {
    public static boolean convertPcmToWav(String inPcmFilePath, String outWavFilePath, int sampleRate, int channelNum, int bitNum) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        // Bytes per second of audio; e.g. 16000 Hz, 1 channel and 16 bits give 16000 × 1 × 16 / 8
        // = 32000.
        int byteRate = ((sampleRate * channelNum * bitNum) / 8);
        try {
            fileInputStream = new FileInputStream(inPcmFilePath);
            fileOutputStream = new FileOutputStream(outWavFilePath);
            // The data length is read from the channel before any copying, because the header
            // carries the sizes and must be written first.
            long pcmRawDataLen = fileInputStream.getChannel().size();
            long totalAudioLen = pcmRawDataLen;
            // The RIFF chunk size counts everything after its own 8-byte prefix: the 36 remaining
            // header bytes plus the audio, e.g. 32000 data bytes give 32036.
            long totalDataLen = totalAudioLen + 36;
            writeWavHeader(fileOutputStream, totalAudioLen, totalDataLen, sampleRate, channelNum, byteRate);
            int readSize;
            while ((readSize = fileInputStream.read(buffer)) > 0)
                fileOutputStream.write(buffer, 0, readSize);
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Multi-byte fields are little-endian, stored low byte first by shifting 8 bits per position;
     * lengths are written as 32-bit values, keeping only their low four bytes.
     */
    public static void writeWavHeader(FileOutputStream fileOutputStream, long totalAudioLen, long totalDataLen, int sampleRate, int channelNum, long byteRate) throws IOException {
        byte[] wavHeaderBuffer = new byte[44];
        wavHeaderBuffer[0] = 'R';  // RIFF
        wavHeaderBuffer[1] = 'I';
        wavHeaderBuffer[2] = 'F';
        wavHeaderBuffer[3] = 'F';
        wavHeaderBuffer[4] = (byte) (totalDataLen & 0xff);  //数据大小
        wavHeaderBuffer[5] = (byte) ((totalDataLen >> 8) & 0xff);
        wavHeaderBuffer[6] = (byte) ((totalDataLen >> 16) & 0xff);
        wavHeaderBuffer[7] = (byte) ((totalDataLen >> 24) & 0xff);
        wavHeaderBuffer[8] = 'W';  //WAVE
        wavHeaderBuffer[9] = 'A';
        wavHeaderBuffer[10] = 'V';
        wavHeaderBuffer[11] = 'E';
        wavHeaderBuffer[12] = 'f';  // 'fmt '
        wavHeaderBuffer[13] = 'm';
        wavHeaderBuffer[14] = 't';
        wavHeaderBuffer[15] = ' ';
        // The fmt chunk body is 16 bytes for plain PCM, and format code 1 marks uncompressed PCM.
        wavHeaderBuffer[16] = 16;  // 4 bytes: size of 'fmt ' chunk
        wavHeaderBuffer[17] = 0;
        wavHeaderBuffer[18] = 0;
        wavHeaderBuffer[19] = 0;
        wavHeaderBuffer[20] = 1;  // format = 1
        wavHeaderBuffer[21] = 0;
        wavHeaderBuffer[22] = (byte) channelNum;
        wavHeaderBuffer[23] = 0;
        wavHeaderBuffer[24] = (byte) (sampleRate & 0xff);
        wavHeaderBuffer[25] = (byte) ((sampleRate >> 8) & 0xff);
        wavHeaderBuffer[26] = (byte) ((sampleRate >> 16) & 0xff);
        wavHeaderBuffer[27] = (byte) ((sampleRate >> 24) & 0xff);
        wavHeaderBuffer[28] = (byte) (byteRate & 0xff);
        wavHeaderBuffer[29] = (byte) ((byteRate >> 8) & 0xff);
        wavHeaderBuffer[30] = (byte) ((byteRate >> 16) & 0xff);
        wavHeaderBuffer[31] = (byte) ((byteRate >> 24) & 0xff);
        // Block align and bits per sample are derived from byteRate, which carries bitNum.
        // With 2 channels of 16 bits, block align is 4.
        wavHeaderBuffer[32] = (byte) (byteRate / sampleRate);  // block align
        wavHeaderBuffer[33] = 0;
        // Bits per sample is recovered as byteRate × 8 / (sampleRate × channels), e.g. 32000 × 8 /
        // (16000 × 1) = 16; the long cast keeps the divisor from overflowing int.
        wavHeaderBuffer[34] = (byte) (byteRate * 8 / ((long) sampleRate * channelNum));  // bits per sample
        wavHeaderBuffer[35] = 0;
        wavHeaderBuffer[36] = 'd';
        wavHeaderBuffer[37] = 'a';
        wavHeaderBuffer[38] = 't';
        wavHeaderBuffer[39] = 'a';
        // The data chunk size is the raw PCM length, unchanged.
        wavHeaderBuffer[40] = (byte) (totalAudioLen & 0xff);
        wavHeaderBuffer[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        wavHeaderBuffer[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        wavHeaderBuffer[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        fileOutputStream.write(wavHeaderBuffer, 0, 44);
    }
}
