package com.jaltelio.QDReader.bus.event;

/**
 * The bus.event name of com.jaltelio.QDReader.bus.ChapterParam.
 */
public class ChapterParam extends com.jaltelio.QDReader.bus.ChapterParam {

    public ChapterParam(int paramInt) {
        super(paramInt);
    }

    public ChapterParam(int paramInt, long paramLong) {
        super(paramInt, paramLong);
    }

    public ChapterParam(int paramInt, long paramLong1, long paramLong2) {
        super(paramInt, paramLong1, paramLong2);
    }

    public ChapterParam(int paramInt, long paramLong1, long paramLong2, long paramLong3) {
        super(paramInt, paramLong1, paramLong2, paramLong3);
    }

    public ChapterParam(int paramInt, long paramLong1, long paramLong2, long paramLong3, String paramString) {
        super(paramInt, paramLong1, paramLong2, paramLong3, paramString);
    }

    public ChapterParam(int paramInt, Object[] paramArrayOfObject, String paramString) {
        super(paramInt, paramArrayOfObject, paramString);
    }
}
