/*
 * Computes a 32-bit MurmurHash3 x86_32 value with a zero seed over a byte array. The public
 * hashBytes(byte[]) delegates to the ranged overload. That overload checks the range, folds each
 * full 4-byte little-endian block into the running state through mixK1 and then mixH1, folds
 * leftover tail bytes through mixK1 only, and finishes with fmix. Most methods bracket their body
 * with AppMethodBeat.i/o calls that carry the same number, and o is also issued before a throw.
 */
package com.qq.reader.apm.sampling;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class HashUtil {

    /**
     * C1 and C2 multiply every block in mixK1, so changing either changes every hash value.
     */
    private final static int C1 = 0xcc9e2d51;
    private final static int C2 = 0x1b873593;
    private final static int CHUNK_SIZE = 4;
    private final static int UNSIGNED_MASK = 0xFF;

    /**
     * Throws IndexOutOfBoundsException unless 0 <= start <= end <= size; an empty range where
     * start == end == size is accepted.
     */
    private static void checkPositionIndexes(int start, int end, int size) {
        AppMethodBeat.i(53569);
        if (start < 0 || end < start || end > size) {
            IndexOutOfBoundsException e = new IndexOutOfBoundsException("badPositionIndexes");
            AppMethodBeat.o(53569);
            throw e;
        }
        AppMethodBeat.o(53569);
    }

    /**
     * Reads four bytes starting at byteOffset with the first byte least significant, so {0x01,
     * 0x02, 0x03, 0x04} gives 0x04030201.
     */
    private static int getIntLittleEndian(byte[] value, int byteOffset) {
        AppMethodBeat.i(53573);
        int intFromBytes = fromBytes(value[byteOffset + 3], value[byteOffset + 2],
                value[byteOffset + 1], value[byteOffset]);
        AppMethodBeat.o(53573);
        return intFromBytes;
    }

    /**
     * Returns the 32-bit MurmurHash3_x86_32 hash of the byte array.
     */
    public static int hashBytes(byte[] input) {
        AppMethodBeat.i(53544);
        // A null array throws NullPointerException here when input.length is read.
        int hashBytes = hashBytes(input, 0, input.length);
        AppMethodBeat.o(53544);
        return hashBytes;
    }

    private static int mixH1(int h1, int k1) {
        AppMethodBeat.i(53586);
        int rotateLeft = Integer.rotateLeft(h1 ^ k1, 13) * 5 + 0xe6546b64;
        AppMethodBeat.o(53586);
        return rotateLeft;
    }

    private static int mixK1(int k1) {
        AppMethodBeat.i(53582);
        int rotateLeft = Integer.rotateLeft(k1 * C1, 15) * C2;
        AppMethodBeat.o(53582);
        return rotateLeft;
    }

    private static int hashBytes(byte[] input, int off, int len) {
        AppMethodBeat.i(53564);
        checkPositionIndexes(off, off + len, input.length);
        int h1 = 0;

        // step through the CHUNK_SIZE-byte chunks of our input
        for (int i = 0; i + CHUNK_SIZE <= len; i += CHUNK_SIZE) {
            int k1 = mixK1(getIntLittleEndian(input, i + off));
            h1 = mixH1(h1, k1);
        }

        // deal with any remaining (<CHUNK_SIZE) bytes
        int k1 = 0;
        // Starts at len rounded down to a multiple of 4, so for len 7 it takes bytes 4, 5 and 6
        // shifted by 0, 8 and 16 bits. Tail bytes skip mixH1 and are XORed straight into h1.
        for (int i = len & ~(CHUNK_SIZE - 1); i < len; i++) {
            k1 ^= toInt(input[i + off]) << (8 * (i & (CHUNK_SIZE - 1)));
        }
        h1 ^= mixK1(k1);
        int fmix = fmix(h1, len);
        AppMethodBeat.o(53564);
        return fmix;
    }

    // Finalization mix - force all bits of a hash block to avalanche
    private static int fmix(int h1, int length) {
        // XORing in the length makes inputs that differ only by trailing zero bytes hash
        // differently.
        h1 ^= length;
        h1 ^= h1 >>> 16;
        h1 *= 0x85ebca6b;
        h1 ^= h1 >>> 13;
        h1 *= 0xc2b2ae35;
        h1 ^= h1 >>> 16;
        return h1;
    }

    /**
     * b1 needs no mask because shifting by 24 pushes its sign-extended high bits out.
     */
    private static int fromBytes(byte b1, byte b2, byte b3, byte b4) {
        return b1 << 24 | (b2 & 0xFF) << 16 | (b3 & 0xFF) << 8 | (b4 & 0xFF);
    }

    /**
     * Masks away sign extension, so a byte of -1 becomes 255.
     */
    public static int toInt(byte value) {
        return value & 0xFF;
    }

}
