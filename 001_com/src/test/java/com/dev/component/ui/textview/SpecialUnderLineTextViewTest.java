package com.dev.component.ui.textview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first-characters underline text: it keeps the padding that its layout gives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpecialUnderLineTextViewTest {

    @Test
    public void thePaddingFromTheLayoutStays() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.paddingLeft, "12px")
                .addAttribute(android.R.attr.paddingTop, "6px")
                .build();

        SpecialUnderLineTextView title = new SpecialUnderLineTextView(host, attrs);

        assertEquals(12, title.getPaddingLeft());
        assertEquals(6, title.getPaddingTop());
    }
}
