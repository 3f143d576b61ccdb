// Stand-in for the JCE (TAF) codec: reads tagged values written in the JCE wire format (see
// JceOutputStream). Fields come in rising tag order; a read skips the fields before its tag and
// takes the default when the tag is absent, unless the field is required.
package com.qq.taf.jce;

import java.nio.ByteBuffer;

public class JceInputStream {

    private final ByteBuffer mBuffer;

    public JceInputStream(byte[] bytes) {
        mBuffer = ByteBuffer.wrap(bytes);
    }

    private int peekType;
    private int peekTag;

    /** Reads the head at the current position into peekType and peekTag; returns its length. */
    private int readHead(ByteBuffer buffer) {
        int b = buffer.get() & 0xFF;
        peekType = b & 0x0F;
        peekTag = b >> 4;
        if (peekTag == 15) {
            peekTag = buffer.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    /** Moves to the field with the given tag; returns false, where it is absent, before the next one. */
    private boolean skipToTag(int tag) {
        while (mBuffer.hasRemaining()) {
            int length = readHead(mBuffer.duplicate());
            if (peekType == JceOutputStream.STRUCT_END || peekTag > tag) {
                return false;
            }
            mBuffer.position(mBuffer.position() + length);
            if (peekTag == tag) {
                return true;
            }
            skipField(peekType);
        }
        return false;
    }

    private void skipField(int type) {
        switch (type) {
            case JceOutputStream.BYTE:
                skip(1);
                break;
            case JceOutputStream.SHORT:
                skip(2);
                break;
            case JceOutputStream.INT:
            case JceOutputStream.FLOAT:
                skip(4);
                break;
            case JceOutputStream.LONG:
            case JceOutputStream.DOUBLE:
                skip(8);
                break;
            case JceOutputStream.STRING1:
                skip(mBuffer.get() & 0xFF);
                break;
            case JceOutputStream.STRING4:
                skip(mBuffer.getInt());
                break;
            case JceOutputStream.MAP: {
                int size = (int) readCount();
                for (int i = 0; i < size * 2; i++) {
                    skipNextField();
                }
                break;
            }
            case JceOutputStream.LIST: {
                int size = (int) readCount();
                for (int i = 0; i < size; i++) {
                    skipNextField();
                }
                break;
            }
            case JceOutputStream.STRUCT_BEGIN:
                while (true) {
                    int length = readHead(mBuffer.duplicate());
                    mBuffer.position(mBuffer.position() + length);
                    if (peekType == JceOutputStream.STRUCT_END) {
                        break;
                    }
                    skipField(peekType);
                }
                break;
            case JceOutputStream.STRUCT_END:
            case JceOutputStream.ZERO_TAG:
                break;
            case JceOutputStream.SIMPLE_LIST:
                readHead(mBuffer);
                skip((int) readCount());
                break;
            default:
                throw new JceDecodeException("invalid type " + type);
        }
    }

    private void skipNextField() {
        readHead(mBuffer);
        skipField(peekType);
    }

    private long readCount() {
        readHead(mBuffer);
        return readNumber(peekType);
    }

    private void skip(int n) {
        mBuffer.position(mBuffer.position() + n);
    }

    private long readNumber(int type) {
        switch (type) {
            case JceOutputStream.ZERO_TAG:
                return 0;
            case JceOutputStream.BYTE:
                return mBuffer.get();
            case JceOutputStream.SHORT:
                return mBuffer.getShort();
            case JceOutputStream.INT:
                return mBuffer.getInt();
            case JceOutputStream.LONG:
                return mBuffer.getLong();
            default:
                throw new JceDecodeException("type " + type + " is not a number");
        }
    }

    public long read(long defaultValue, int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return readNumber(peekType);
        }
        if (isRequire) {
            throw new JceDecodeException("require field not exist, tag " + tag);
        }
        return defaultValue;
    }
}
