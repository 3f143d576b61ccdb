package com.jaltelio.QDReader.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The query strings of the app's action URLs, split into their parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QueryParserTest {

    @Test
    public void queryIsSplitIntoParameters() {
        Map<String, String> params = QueryParser.parseQueryParams("bookId=1024&from=&flag&&q=a=b&bookId=2048");
        assertEquals("2048", params.get("bookId"));
        assertEquals("", params.get("from"));
        assertEquals("", params.get("flag"));
        assertEquals("a", params.get("q"));
        assertEquals(4, params.size());
        assertTrue(QueryParser.parseQueryParams(null).isEmpty());
    }
}
