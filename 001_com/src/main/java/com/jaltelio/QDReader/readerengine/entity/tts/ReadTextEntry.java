/*
 * Pairs a text to be read aloud with the paragraph ranges that place its pieces on pages.
 */
package com.jaltelio.QDReader.readerengine.entity.tts;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ReadTextEntry {

    public String mReadText;
    /**
     * Starts empty; the two-argument constructor replaces it with the given list itself, not a
     * copy.
     */
    public List<ParaRangeEntry> mParaRangeList = new ArrayList<>();

    public ReadTextEntry(String text) {
        AppMethodBeat.i(80796);
        mReadText = text;
        AppMethodBeat.o(80796);
    }

    public ReadTextEntry(String text, List<ParaRangeEntry> paraList) {
        AppMethodBeat.i(80802);
        mReadText = text;
        mParaRangeList = paraList;
        AppMethodBeat.o(80802);
    }
}
