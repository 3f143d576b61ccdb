/*
 * Prepends a 44-byte RIFF/WAVE header for 16-bit linear PCM to raw sample bytes, writing every
 * multi-byte field little-endian by shifting and masking one byte at a time.
 */
package tts.audio;

import com.qq.reader.wxtts.log.Log;

public class WavWriter {
    // 生成带44字节WAV头的数据
    public static byte[] buildWav(byte[] pcmArray,
                                     int length,
                                     int sampleRate,
                                     int channelCount,
                                     int byteRate) {

        // Null input is logged and returned as null rather than producing a header-only file.
        if (pcmArray == null) {
            Log.e("WavHelper", "input null pcm");
            return null;
        }
        byte[] headerBuffer = new byte[44];
        // The RIFF chunk size counts everything after its own 8-byte header, 36 header bytes plus
        // the data, e.g. 32000 data bytes give 32036.
        int totalLength = 36 + length;
        int sampleSize = 16;
        // Bytes per sample frame; mono 16-bit gives 2, stereo gives 4.
        int blockAlign = sampleSize * channelCount / 8;
        int audioFormat = 1;

        headerBuffer[0] = 'R';
        headerBuffer[1] = 'I';
        headerBuffer[2] = 'F';
        headerBuffer[3] = 'F';
        headerBuffer[4] = (byte) (totalLength & 0xff);
        headerBuffer[5] = (byte) ((totalLength >> 8) & 0xff);
        headerBuffer[6] = (byte) ((totalLength >> 16) & 0xff);
        headerBuffer[7] = (byte) ((totalLength >> 24) & 0xff);
        headerBuffer[8] = 'W';
        headerBuffer[9] = 'A';
        headerBuffer[10] = 'V';
        headerBuffer[11] = 'E';
        //FMT chunk
        headerBuffer[12] = 'f';
        headerBuffer[13] = 'm';
        headerBuffer[14] = 't';
        headerBuffer[15] = ' ';
        //4 bytes: size of 'fmt ' chunk, 16 for PCM, in D Little-Endian
        headerBuffer[16] = 16;
        headerBuffer[17] = 0;
        headerBuffer[18] = 0;
        headerBuffer[19] = 0;
        //format = 1,单声道占两个字节，双声道占4个字节 in D Little-Endian
        headerBuffer[20] = (byte) audioFormat;
        headerBuffer[21] = 0;
        // The channel count gets only one byte, with the high byte written as zero, so it must be
        // below 256.
        headerBuffer[22] = (byte) channelCount;
        headerBuffer[23] = 0;
        //sample rate 4 bytes in D Little-Endian
        headerBuffer[24] = (byte) (sampleRate & 0xff);
        headerBuffer[25] = (byte) ((sampleRate >> 8) & 0xff);
        headerBuffer[26] = (byte) ((sampleRate >> 16) & 0xff);
        headerBuffer[27] = (byte) ((sampleRate >> 24) & 0xff);
        // byteRate comes from the caller and is written as given, not recomputed from the other
        // fields.
        headerBuffer[28] = (byte) (byteRate & 0xff);
        headerBuffer[29] = (byte) ((byteRate >> 8) & 0xff);
        headerBuffer[30] = (byte) ((byteRate >> 16) & 0xff);
        headerBuffer[31] = (byte) ((byteRate >> 24) & 0xff);
        headerBuffer[32] = (byte) blockAlign;
        headerBuffer[33] = 0;

        //bit per sample 16 bits = 2 bytes in Intel D Little-Endian
        headerBuffer[34] = 16;
        headerBuffer[35] = 0;
        //Data chunk
        headerBuffer[36] = 'd';
        headerBuffer[37] = 'a';
        headerBuffer[38] = 't';
        headerBuffer[39] = 'a';
        //data size 4 bytes, in D Little-Endian
        headerBuffer[40] = (byte) (length & 0xff);
        headerBuffer[41] = (byte) ((length >> 8) & 0xff);
        headerBuffer[42] = (byte) ((length >> 16) & 0xff);
        headerBuffer[43] = (byte) ((length >> 24) & 0xff);

        //Copy header
        byte[] wavBuffer = new byte[length + 44];
        System.arraycopy(headerBuffer, 0, wavBuffer, 0, 44);
        //Copy pcm data
        System.arraycopy(pcmArray, 0, wavBuffer, 44, pcmArray.length);
        return wavBuffer;
    }

}
