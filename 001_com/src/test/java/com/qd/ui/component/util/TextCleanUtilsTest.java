package com.qd.ui.component.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Cleaning of the text that users type into comments and posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextCleanUtilsTest {

    @Test
    public void blanksAndLineBreaksAreRemovedOrCompressed() {
        assertEquals("a b\n\nc", TextCleanUtils.compressWhitespace("  a  \t b\r\n\r\n\r\nc "));
        assertEquals("a\tb\n\nc", TextCleanUtils.compressWhitespace("a\tb\r\nc"));
        assertEquals("abcd", TextCleanUtils.removeBlankAndNewlines(" a b\r\nc\td\n"));
        assertEquals("a b c", TextCleanUtils.removeNewlines("a b\r\n c"));
        assertEquals("a\nb", TextCleanUtils.removeBlank("a \n b"));
        assertEquals("", TextCleanUtils.removeBlank(null));
    }

    @Test
    public void trimmingKnowsUnicodeSpaces() {
        assertEquals("x \u00a0y", TextCleanUtils.trimStart("\u3000\t\u2003x \u00a0y").toString());
        assertEquals("\u2007x", TextCleanUtils.trimEnd("\u2007x\u3000\n ").toString());
        assertEquals("", TextCleanUtils.trimEnd(" \u3000").toString());
    }
}
