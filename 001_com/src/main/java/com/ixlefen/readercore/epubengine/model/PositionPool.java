/*
 * Base type with no members: TextBuffer extends it, and TextRegion.span is declared with it. Its
 * static initializer constructs five instances once, when the class is first initialized.
 */
package com.ixlefen.readercore.epubengine.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class PositionPool {

    static {
        AppMethodBeat.i(68125);
        new PositionPool();
        new PositionPool();
        new PositionPool();
        new PositionPool();
        new PositionPool();
        AppMethodBeat.o(68125);
    }
}
