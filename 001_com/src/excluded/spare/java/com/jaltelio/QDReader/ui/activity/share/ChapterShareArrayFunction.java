/*
 * An RxJava mapping function, shared through one INSTANCE, that passes its input array to
 * ChapterShareActivity.access$11000 and then emits that same array unchanged.
 */
package com.jaltelio.QDReader.ui.activity.share;

import io.reactivex.functions.Function;

public final class ChapterShareArrayFunction
        implements Function
{
    public static final ChapterShareArrayFunction INSTANCE;

    private ChapterShareArrayFunction()
    {
    }

    @Override
    public final Object apply(Object t)
            throws Exception
    {
        t = (Object[])t;
        ChapterShareActivity.access$11000((Object[])t);
        return t;
    }

    static
    {
        INSTANCE = new ChapterShareArrayFunction();
    }
}
