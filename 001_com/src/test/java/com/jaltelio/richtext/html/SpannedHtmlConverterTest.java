package com.jaltelio.richtext.html;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.jaltelio.richtext.span.DotLoadingSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Spanned text is written back as HTML, as when a post is saved or sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpannedHtmlConverterTest {

    @Test
    public void textAfterDotLoadingSpanIsKept() {
        SpannableStringBuilder text = new SpannableStringBuilder(" after the dots");
        text.setSpan(new DotLoadingSpan(), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String html = SpannedHtmlConverter.toHtml(text);

        assertTrue(html, html.contains("<hr>"));
        assertTrue(html, html.contains("after the dots"));
    }
}
