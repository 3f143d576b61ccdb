/*
 * A raw java.util.concurrent.Callable over two fixed long ids. Its native call() returns an
 * untyped Object, so callers receive Object rather than a specific type.
 */
package com.jaltelio.QDReader.component.api;

import java.util.concurrent.Callable;

import shellsuperv.vmppro;

public final class LongPairCallable implements Callable {
    
    public final long firstId;
    public final long secondId;

    static {
        // 初始化本地方法
        vmppro.init(548);
    }

    public LongPairCallable(long firstId, long secondId) {
        this.firstId = firstId;
        this.secondId = secondId;
    }

    @Override
    public final native Object call() ;

}
