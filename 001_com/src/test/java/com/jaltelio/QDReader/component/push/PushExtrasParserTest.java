package com.jaltelio.QDReader.component.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A value read from a push message's JSON extras; anything missing or unreadable gives "". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushExtrasParserTest {

    @Test
    public void valueIsReadFromTheExtras() {
        String extras = "{\"ActionUrl\":\"QDReader://Book/1\",\"id\":7}";
        assertEquals("QDReader://Book/1", PushExtrasParser.INSTANCE.extractJsonString(extras, "ActionUrl"));
        assertEquals("7", PushExtrasParser.INSTANCE.extractJsonString(extras, "id"));
        assertEquals("", PushExtrasParser.INSTANCE.extractJsonString(extras, "missing"));
        assertEquals("", PushExtrasParser.INSTANCE.extractJsonString("not json", "id"));
        assertEquals("", PushExtrasParser.INSTANCE.extractJsonString(extras, ""));
    }
}
