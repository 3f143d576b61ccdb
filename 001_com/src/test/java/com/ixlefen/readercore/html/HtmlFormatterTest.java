package com.ixlefen.readercore.html;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A chapter's HTML keeps its text when it is wrapped, also when its body tag comes after a heading. */
public class HtmlFormatterTest {

    @Test
    public void chapterWithItsOwnBodyKeepsItsText() {
        String html = new HtmlFormatter().wrapHtml("<h2>Chapter 1</h2>\n<html><body><p>First paragraph.</p></body></html>");
        assertTrue("wrapped HTML: " + html, html.contains("<p>First paragraph.</p>"));
    }
}
