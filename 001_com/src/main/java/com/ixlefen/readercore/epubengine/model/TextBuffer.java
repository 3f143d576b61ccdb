/*
 * Window onto a char array, given by offset and length. It can test for letters or digits and can
 * turn the window into a String. The caller must keep offset through offset + length inside chars.
 */
package com.ixlefen.readercore.epubengine.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class TextBuffer extends PositionPool {

    public char[] chars;

    public int offset;
    public int length;

    public boolean hasLetterOrDigit() {
        AppMethodBeat.i(74264);
        // Only the window is scanned, and the scan stops at the first letter or digit. With offset
        // 2 and length 3 it checks chars[2] to chars[4]; a length of 0 gives false.
        for (int i = offset; i < offset + length; ++i) {
            if (Character.isLetterOrDigit(chars[i])) {
                AppMethodBeat.o(74264);

                return true;
            }
        }

        AppMethodBeat.o(74264);
        return false;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(74291);
        String s = new String(chars, offset, length);

        AppMethodBeat.o(74291);
        return s;
    }
}
