/*
 * Encrypts and decrypts byte arrays with a 16-round TEA block function in a chained mode. Each
 * cipher block is E(X_i) XOR X_{i-1}, where X_i is the plain block XORed with the previous cipher
 * block. encrypt fills plainBlock byte by byte and calls processBlock whenever eight bytes are
 * ready, and decrypt undoes this block by block through advanceBlock and teaDecipher. All progress
 * lives in instance fields, so calls on one instance must not overlap; both entry points reset the
 * position fields they use at the start.
 */
package com.tencent.nywqmsp.sdk.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * TEA block cipher (16 rounds) used in a chained mode: each plaintext block is
 * prefixed with random padding and the data is followed by seven zero bytes.
 */
class TeaCipher {
    /**
     * These are the key bytes for the current call. Four big-endian words are read from offsets 0,
     * 4, 8 and 12, so at least 16 bytes are needed.
     */
    private byte[] key;

    /**
     * Used by encryption only: the 8-byte block being filled, which processBlock XORs in place
     * with the chaining value before enciphering.
     */
    private byte[] plainBlock;

    /**
     * In encrypt, this is the previous block's pre-encryption value, all zero before the first
     * block. In decrypt, it is the most recently deciphered block.
     */
    private byte[] prevBlock;

    /**
     * Start offset in the cipher bytes of the block that chains into the current one.
     */
    private int prevOutPos;

    private byte[] output;

    /**
     * In encrypt, this is where processBlock writes the next cipher block. In decrypt, it is the
     * offset, relative to the input offset, of the next cipher block to read.
     */
    private int outPos;

    /**
     * Used by decryption only: how many ciphertext bytes are already consumed, compared with
     * length to detect the end.
     */
    private int processed;

    /**
     * Counts the two salt bytes and, later, the seven trailing zero bytes.
     */
    private int saltCounter;

    /**
     * Stays true until the first processBlock, which chains with prevBlock's zeros because no
     * earlier cipher block exists.
     */
    private boolean firstBlock;

    /**
     * Holds the position inside the current 8-byte block, and briefly the padding count during
     * setup.
     */
    private int blockIndex;

    private Random random;

    TeaCipher() {
        AppMethodBeat.i(101480);
        this.firstBlock = true;
        this.random = new SecureRandom();
        AppMethodBeat.o(101480);
    }

    private byte[] encrypt(byte[] data, int offset, int length, byte[] key) {
        AppMethodBeat.i(101506);
        this.plainBlock = new byte[8];
        this.prevBlock = new byte[8];
        this.blockIndex = 1;
        this.saltCounter = 0;
        this.prevOutPos = 0;
        this.outPos = 0;
        this.key = key;
        this.firstBlock = true;
        // number of random padding bytes, so that the total length is a multiple of 8
        this.blockIndex = (length + 10) % 8;
        if (this.blockIndex != 0) {
            this.blockIndex = 8 - this.blockIndex;
        }
        this.output = new byte[this.blockIndex + length + 10];
        byte[] block = this.plainBlock;
        // The header byte keeps five random high bits (mask 248) and stores the padding count in
        // the low three bits, which decrypt reads back with & 7.
        block[0] = (byte) ((nextRandom() & 248) | this.blockIndex);
        int index = 1;
        while (index <= this.blockIndex) {
            this.plainBlock[index] = (byte) (nextRandom() & 255);
            index++;
        }
        // Moves past the header and padding to the first free slot. With padding 7 this is 8, so
        // the salt loop first flushes the full block.
        this.blockIndex++;
        for (index = 0; index < 8; index++) {
            this.prevBlock[index] = 0;
        }
        this.saltCounter = 1;
        // Two random salt bytes follow the padding.
        while (this.saltCounter <= 2) {
            if (this.blockIndex < 8) {
                this.plainBlock[this.blockIndex++] = (byte) (nextRandom() & 255);
                this.saltCounter++;
            }
            if (this.blockIndex == 8) {
                processBlock();
            }
        }
        // Each pass either copies one data byte or flushes a full block. Because the seven zeros
        // must exactly fill the final block, the loop always ends with blockIndex at 1.
        while (length > 0) {
            if (this.blockIndex < 8) {
                this.plainBlock[this.blockIndex++] = data[offset];
                length--;
                offset++;
            }
            if (this.blockIndex == 8) {
                processBlock();
            }
        }
        this.saltCounter = 1;
        while (true) {
            // The seventh zero fills the final block and triggers its processBlock, so output is
            // complete when the counter passes 7.
            if (this.saltCounter > 7) {
                byte[] result = this.output;
                AppMethodBeat.o(101506);
                return result;
            }
            if (this.blockIndex < 8) {
                this.plainBlock[this.blockIndex++] = 0;
                this.saltCounter++;
            }
            if (this.blockIndex == 8) {
                processBlock();
            }
        }
    }

    private byte[] teaEncipher(byte[] block) {
        AppMethodBeat.i(101520);
        try {
            // Each half is an unsigned 32-bit value kept in a long, and the & 4294967295L masks
            // emulate 32-bit wraparound after every step.
            long left = readLong(block, 0, 4);
            long right = readLong(block, 4, 4);
            long key0 = readLong(this.key, 0, 4);
            long key1 = readLong(this.key, 4, 4);
            long key2 = readLong(this.key, 8, 4);
            long key3 = readLong(this.key, 12, 4);
            long sum = 0;
            int rounds = 16;
            while (rounds-- > 0) {
                // 2654435769 is the TEA delta
                sum = (sum + 2654435769L) & 4294967295L;
                left = (left + ((((right << 4) + key0) ^ (right + sum)) ^ ((right >>> 5) + key1))) & 4294967295L;
                right = (right + ((((left << 4) + key2) ^ (left + sum)) ^ ((left >>> 5) + key3))) & 4294967295L;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(8);
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            // writeInt keeps the low 32 bits and writes them big-endian, the same order readLong
            // reads.
            dataOutputStream.writeInt((int) left);
            dataOutputStream.writeInt((int) right);
            dataOutputStream.close();
            byte[] result = byteArrayOutputStream.toByteArray();
            AppMethodBeat.o(101520);
            return result;
        } catch (IOException e) {
            AppMethodBeat.o(101520);
            return null;
        }
    }

    /**
     * XORs plainBlock with the previous cipher block (with zeros for the first block), enciphers
     * it into output at outPos, and then XORs that result with the previous pre-encryption value.
     * For block i, this gives output = E(P_i ^ C_{i-1}) ^ (P_{i-1} ^ C_{i-2}).
     */
    private void processBlock() {
        AppMethodBeat.i(101556);
        this.blockIndex = 0;
        while (this.blockIndex < 8) {
            if (this.firstBlock) {
                this.plainBlock[this.blockIndex] ^= this.prevBlock[this.blockIndex];
            } else {
                this.plainBlock[this.blockIndex] ^= this.output[this.prevOutPos + this.blockIndex];
            }
            this.blockIndex++;
        }
        System.arraycopy(teaEncipher(this.plainBlock), 0, this.output, this.outPos, 8);
        this.blockIndex = 0;
        while (this.blockIndex < 8) {
            this.output[this.outPos + this.blockIndex] ^= this.prevBlock[this.blockIndex];
            this.blockIndex++;
        }
        // plainBlock now holds the XORed pre-encryption value, which masks the next block's
        // output.
        System.arraycopy(this.plainBlock, 0, this.prevBlock, 0, 8);
        this.prevOutPos = this.outPos;
        this.outPos += 8;
        this.blockIndex = 0;
        this.firstBlock = false;
        AppMethodBeat.o(101556);
    }

    private int nextRandom() {
        AppMethodBeat.i(101572);
        int value = this.random.nextInt();
        AppMethodBeat.o(101572);
        return value;
    }

    /**
     * XORs the last deciphered block with the cipher block at outPos and deciphers the result,
     * which undoes processBlock's outer mask and leaves the next X value in prevBlock. Because
     * processed and length are both multiples of 8, the early true return only happens at
     * blockIndex 0, once all bytes are consumed. The method returns false only when deciphering
     * yields null.
     */
    private boolean advanceBlock(byte[] data, int offset, int length) {
        AppMethodBeat.i(101569);
        this.blockIndex = 0;
        while (this.blockIndex < 8) {
            if (this.processed + this.blockIndex >= length) {
                AppMethodBeat.o(101569);
                return true;
            }
            this.prevBlock[this.blockIndex] ^= data[this.outPos + offset + this.blockIndex];
            this.blockIndex++;
        }
        this.prevBlock = decipherBlock(this.prevBlock);
        if (this.prevBlock == null) {
            AppMethodBeat.o(101569);
            return false;
        }
        this.processed += 8;
        this.outPos += 8;
        this.blockIndex = 0;
        AppMethodBeat.o(101569);
        return true;
    }

    private byte[] teaDecipher(byte[] data, int offset) {
        AppMethodBeat.i(101534);
        try {
            long left = readLong(data, offset, 4);
            long right = readLong(data, offset + 4, 4);
            long key0 = readLong(this.key, 0, 4);
            long key1 = readLong(this.key, 4, 4);
            long key2 = readLong(this.key, 8, 4);
            long key3 = readLong(this.key, 12, 4);
            // sum after 16 rounds: 16 * delta, truncated to 32 bits
            long sum = 3816266640L;
            int rounds = 16;
            while (rounds-- > 0) {
                right = (right - ((((left << 4) + key2) ^ (left + sum)) ^ ((left >>> 5) + key3))) & 4294967295L;
                left = (left - ((((right << 4) + key0) ^ (right + sum)) ^ ((right >>> 5) + key1))) & 4294967295L;
                sum = (sum - 2654435769L) & 4294967295L;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(8);
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeInt((int) left);
            dataOutputStream.writeInt((int) right);
            dataOutputStream.close();
            byte[] result = byteArrayOutputStream.toByteArray();
            AppMethodBeat.o(101534);
            return result;
        } catch (IOException e) {
            AppMethodBeat.o(101534);
            return null;
        }
    }

    private static long readLong(byte[] data, int offset, int length) {
        int end;
        if (length > 8) {
            end = offset + 8;
        } else {
            end = length + offset;
        }
        long value = 0;
        for (int index = offset; index < end; index++) {
            value = (value << 8) | ((long) (data[index] & 255));
        }
        // Every call here passes length 4, so the value stays below 2^32, value >>> 32 is 0, and
        // the value comes back unchanged. For example, bytes 01 02 03 04 give 16909060.
        return (value & 4294967295L) | (value >>> 32);
    }

    private byte[] decipherBlock(byte[] block) {
        AppMethodBeat.i(101536);
        byte[] deciphered = teaDecipher(block, 0);
        AppMethodBeat.o(101536);
        return deciphered;
    }

    /**
     * Returns only the payload, or null in any of these cases: the length is not a multiple of 8,
     * the length is under 16, the implied payload length is negative, a block fails to decipher,
     * or a trailing byte is not zero.
     */
    protected byte[] decrypt(byte[] data, int offset, int length, byte[] key) {
        AppMethodBeat.i(101605);
        int outIndex = 0;
        this.prevOutPos = 0;
        this.outPos = 0;
        this.key = key;
        int zeroEnd = offset + 8;
        // before the first cipher block the chaining input is all zeros
        byte[] previous = new byte[zeroEnd];
        if (length % 8 == 0 && length >= 16) {
            this.prevBlock = teaDecipher(data, offset);
            // The low three bits of the first plain byte give the padding count written by
            // encrypt.
            this.blockIndex = this.prevBlock[0] & 7;
            // Payload length is the total minus the padding minus 10 (one header byte, two salt
            // bytes, seven zeros). For example, 16 bytes with padding 1 leave 5.
            int remaining = length - this.blockIndex - 10;
            if (remaining < 0) {
                AppMethodBeat.o(101605);
                return null;
            }
            for (int index = offset; index < zeroEnd; index++) {
                previous[index] = 0;
            }
            this.output = new byte[remaining];
            this.prevOutPos = 0;
            // The first block is already deciphered, so reading resumes at cipher block 1.
            this.outPos = 8;
            this.processed = 8;
            // pad + 1 is the index of the first salt byte, just after the header byte and the
            // padding.
            this.blockIndex++;
            this.saltCounter = 1;
            // Skips the two salt bytes, advancing to the next block if they cross a block
            // boundary.
            while (this.saltCounter <= 2) {
                if (this.blockIndex < 8) {
                    this.blockIndex++;
                    this.saltCounter++;
                }
                if (this.blockIndex == 8) {
                    if (!advanceBlock(data, offset, length)) {
                        AppMethodBeat.o(101605);
                        return null;
                    }
                    previous = data;
                }
            }
            while (remaining != 0) {
                int pos = this.blockIndex;
                if (pos < 8) {
                    // Each plain byte is the deciphered byte XOR the previous cipher block's byte.
                    // While previous is still the zero array, the bytes come from the first block,
                    // whose chaining input was zero.
                    this.output[outIndex] = (byte) (previous[this.prevOutPos + offset + pos] ^ this.prevBlock[pos]);
                    outIndex++;
                    remaining--;
                    this.blockIndex = pos + 1;
                }
                if (this.blockIndex == 8) {
                    // outPos already points at the next block, so outPos - 8 is the block just
                    // consumed, which is the chaining input of the block about to be deciphered.
                    this.prevOutPos = this.outPos - 8;
                    if (!advanceBlock(data, offset, length)) {
                        AppMethodBeat.o(101605);
                        return null;
                    }
                    previous = data;
                }
            }
            this.saltCounter = 1;
            // Each of the seven trailing bytes must decrypt to zero; any other value makes the
            // call return null.
            while (this.saltCounter < 8) {
                int pos = this.blockIndex;
                if (pos < 8) {
                    if ((previous[this.prevOutPos + offset + pos] ^ this.prevBlock[pos]) != 0) {
                        AppMethodBeat.o(101605);
                        return null;
                    }
                    this.blockIndex = pos + 1;
                }
                if (this.blockIndex == 8) {
                    this.prevOutPos = this.outPos;
                    if (!advanceBlock(data, offset, length)) {
                        AppMethodBeat.o(101605);
                        return null;
                    }
                    previous = data;
                }
                this.saltCounter++;
            }
            byte[] result = this.output;
            AppMethodBeat.o(101605);
            return result;
        }
        // Rejected lengths return null before any output is allocated.
        AppMethodBeat.o(101605);
        return null;
    }

    /**
     * Encrypts the whole array starting at index 0. data must not be null, because its length is
     * read first.
     */
    protected byte[] encrypt(byte[] data, byte[] key) {
        AppMethodBeat.i(101606);
        byte[] encrypted = encrypt(data, 0, data.length, key);
        AppMethodBeat.o(101606);
        return encrypted;
    }
}
