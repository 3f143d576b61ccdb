package com.jaltelio.media.audio.format;

import com.jaltelio.media.audio.PlayConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Reads the PCM samples of a file for RawPcmDecoder: a WAV file (RIFF/WAVE) gives its format from
 * the "fmt " chunk and its samples from the "data" chunk; any other file is taken as headerless PCM
 * in the AudioFormat defaults. The source is the PlayConfig's File, path or file descriptor.
 */
public class PcmFileReader {

    private FileInputStream input;
    private FileChannel channel;
    private final AudioFormat format = new AudioFormat();
    private long dataLength;

    public boolean open(PlayConfig config) throws IOException {
        if (config.file != null) {
            input = new FileInputStream(config.file);
        } else if (config.path != null) {
            input = new FileInputStream(config.path);
        } else if (config.fileDescriptor != null) {
            input = new FileInputStream(config.fileDescriptor);
        } else {
            return false;
        }
        channel = input.getChannel();
        long size = channel.size();
        dataLength = size;
        readWaveHeader(size);
        channel.position(format.startOffset);
        return dataLength > 0;
    }

    /** Fills format from a RIFF/WAVE header when the file has one; leaves the defaults otherwise. */
    private void readWaveHeader(long size) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        if (channel.read(header, 0) < 12) {
            return;
        }
        header.flip();
        if (header.getInt(0) != 0x46464952 /* "RIFF" */ || header.getInt(8) != 0x45564157 /* "WAVE" */) {
            return;
        }
        long pos = 12;
        ByteBuffer chunk = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        while (pos + 8 <= size) {
            chunk.clear();
            if (channel.read(chunk, pos) < 8) {
                return;
            }
            int id = chunk.getInt(0);
            long length = chunk.getInt(4) & 0xffffffffL;
            long body = pos + 8;
            if (id == 0x20746d66 /* "fmt " */) {
                ByteBuffer fmt = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
                if (channel.read(fmt, body) < 16) {
                    return;
                }
                format.channelCount = fmt.getShort(2);
                format.sampleRate = fmt.getInt(4);
                format.bitDepth = fmt.getShort(14);
            } else if (id == 0x61746164 /* "data" */) {
                format.startOffset = (int) body;
                dataLength = Math.min(length, size - body);
                return;
            }
            // chunks are padded to an even length
            pos = body + length + (length & 1);
        }
    }

    public int getSampleRate() {
        return format.sampleRate;
    }

    public int getChannelCount() {
        return format.channelCount;
    }

    private long bytesPerSecond() {
        return (long) format.sampleRate * format.channelCount * format.bitDepth / 8;
    }

    /** Length of the samples in milliseconds. */
    public long getDuration() {
        long rate = bytesPerSecond();
        return rate > 0 ? dataLength * 1000 / rate : 0;
    }

    /** Moves to the sample at ms (on a whole frame); false when ms lies outside the samples. */
    public boolean seekTo(long ms) {
        if (channel == null || ms < 0) {
            return false;
        }
        int frameSize = Math.max(1, format.channelCount * format.bitDepth / 8);
        long offset = ms * bytesPerSecond() / 1000;
        offset -= offset % frameSize;
        if (offset > dataLength) {
            return false;
        }
        try {
            channel.position(format.startOffset + offset);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Reads up to length bytes of samples into buffer; returns the count read, 0 at the end. */
    public int read(byte[] buffer, int offset, int length) {
        if (channel == null) {
            return 0;
        }
        try {
            long left = format.startOffset + dataLength - channel.position();
            int wanted = (int) Math.max(0, Math.min(length, left));
            ByteBuffer target = ByteBuffer.wrap(buffer, offset, wanted);
            int total = 0;
            while (target.hasRemaining()) {
                int n = channel.read(target);
                if (n <= 0) {
                    break;
                }
                total += n;
            }
            return total;
        } catch (IOException e) {
            return 0;
        }
    }

    public void close() throws IOException {
        channel = null;
        if (input != null) {
            input.close();
            input = null;
        }
    }
}
