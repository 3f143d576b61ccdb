package com.torrenix.wordsearchlib;

import com.jaltelio.QDReader.R;

/**
 * Layouts of the word search library.
 */
public final class LayoutIds {

    public static final int dialog_word_search = R.layout.dialog_word_search;

    private LayoutIds() {
    }
}
