package com.jaltelio.QDReader.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** URLs made https unless they ask for "isHttps=false"; a URL's query read into values only when it has exactly one '?'. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlUtilTest {

    @Test
    public void schemeFollowsTheIsHttpsFlag() {
        assertEquals("https://a.com/p?x=1", UrlUtil.toHttpsUrl("http://a.com/p?x=1"));
        assertEquals("http://a.com/p?isHttps=FALSE", UrlUtil.toHttpsUrl("https://a.com/p?isHttps=FALSE"));
        assertEquals("", UrlUtil.toHttpsUrl(""));
    }

    @Test
    public void queryBecomesValues() {
        ContentValues values = UrlUtil.parseQueryToValues("QDReader://app/open?bookId=12&from");
        assertEquals(2, values.size());
        assertEquals("12", values.getAsString("bookId"));
        assertEquals("", values.getAsString("from"));
        assertNull(UrlUtil.parseQueryToValues("a?b=1?c=2"));
        assertNull(UrlUtil.parseQueryToValues("a?"));
    }
}
