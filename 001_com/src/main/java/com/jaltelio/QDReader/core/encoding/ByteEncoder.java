package com.jaltelio.QDReader.core.encoding;

/**
 * Another name of com.jaltelio.QDReader.core.crypto.ByteEncoder.
 */
public class ByteEncoder extends com.jaltelio.QDReader.core.crypto.ByteEncoder {
}
