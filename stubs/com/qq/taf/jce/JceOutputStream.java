// Stand-in for the JCE (TAF) codec: writes tagged values in the JCE wire format. Each value starts
// with a head byte holding the tag (high four bits, or 15 and a second byte for tags from 15) and
// the type (low four bits); an integer takes the fewest bytes that hold it, big-endian, and zero
// takes none.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;

public class JceOutputStream {

    static final int BYTE = 0;
    static final int SHORT = 1;
    static final int INT = 2;
    static final int LONG = 3;
    static final int FLOAT = 4;
    static final int DOUBLE = 5;
    static final int STRING1 = 6;
    static final int STRING4 = 7;
    static final int MAP = 8;
    static final int LIST = 9;
    static final int STRUCT_BEGIN = 10;
    static final int STRUCT_END = 11;
    static final int ZERO_TAG = 12;
    static final int SIMPLE_LIST = 13;

    private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();

    private void writeHead(int type, int tag) {
        if (tag < 15) {
            mOut.write((tag << 4) | type);
        } else if (tag < 256) {
            mOut.write(0xF0 | type);
            mOut.write(tag);
        } else {
            throw new IllegalArgumentException("tag is too large: " + tag);
        }
    }

    private void writeBigEndian(long value, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) {
            mOut.write((int) (value >>> (8 * i)) & 0xFF);
        }
    }

    public void write(long value, int tag) {
        if (value == 0) {
            writeHead(ZERO_TAG, tag);
        } else if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
            writeHead(BYTE, tag);
            writeBigEndian(value, 1);
        } else if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            writeHead(SHORT, tag);
            writeBigEndian(value, 2);
        } else if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            writeHead(INT, tag);
            writeBigEndian(value, 4);
        } else {
            writeHead(LONG, tag);
            writeBigEndian(value, 8);
        }
    }

    public byte[] toByteArray() {
        return mOut.toByteArray();
    }
}
