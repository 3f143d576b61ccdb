/*
 * Configuration for the io type, carrying only the inherited enable flag.
 */
package com.qq.reader.apm.matrix.model;

public class IOMatrixConfig extends MatrixConfig {

    public IOMatrixConfig() {
        super(TAG_IO);
    }
}
