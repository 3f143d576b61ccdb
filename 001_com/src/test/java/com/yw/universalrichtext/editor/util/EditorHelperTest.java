package com.yw.universalrichtext.editor.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;

import com.yw.universalrichtext.editor.BoldCharacterStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.richtext.span.SpacedImageSpan;

/** Saving the rich-text editor's text as tag text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditorHelperTest {

    @Test
    public void boldTextAroundAnEmojiIsSavedOnce() {
        SpannableString text = new SpannableString("ab[fn=3]cd");
        text.setSpan(new BoldCharacterStyle(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new SpacedImageSpan(new ColorDrawable(), 3, 0), 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        assertEquals("<b>ab</b>[fn=3]<b>cd</b>", EditorHelperKt.convertHtmlTag(text));
    }
}
