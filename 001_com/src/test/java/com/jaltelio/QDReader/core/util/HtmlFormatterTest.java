package com.jaltelio.QDReader.core.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Plain text turned into html paragraphs; text that is already html is left alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlFormatterTest {

    @Test
    public void linesBecomeParagraphsAndSpacesAreKept() {
        assertEquals("<p>a&nbsp;b</p><p>&nbsp;&nbsp;&nbsp;c</p>",
                HtmlFormatter.toParagraphHtml("a b\r\n\n  \n\u3000c", true));
        assertEquals("<p>x</p>", HtmlFormatter.toParagraphHtml("x", false));
        assertEquals("<b>x</b>\ny", HtmlFormatter.toParagraphHtml("<b>x</b>\ny", false));
        assertEquals("<p><i></p>", HtmlFormatter.toParagraphHtml("<i>", true));
        assertEquals("", HtmlFormatter.toParagraphHtml(null, true));
    }
}
