package com.qd.ui.component.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableString;

import com.qd.ui.component.widget.span.EmojiImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Comment emoji tags: each "[fn=N]" with a usable id becomes an emoji span over the tag; id 0 or an id too big stays text; stripping drops every numeric tag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpanTextUtilsTest {

    @Test
    public void emojiTagsBecomeSpans() {
        String text = "好看[fn=12]!![fn=0][fn=99999999999][fn=ab]";
        SpannableString spannable = SpanTextUtils.createFnSpannable(RuntimeEnvironment.getApplication(), text, 30f);

        EmojiImageSpan[] spans = spannable.getSpans(0, spannable.length(), EmojiImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, spannable.getSpanStart(spans[0]));
        assertEquals(9, spannable.getSpanEnd(spans[0]));
        assertEquals("好看!![fn=ab]", SpanTextUtils.stripFnTags(text));
        assertEquals("", SpanTextUtils.stripFnTags(null));
    }
}
