package com.qq.reader.abtest_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qq.reader.abtest_sdk.network.BaseRequestListener;
import com.qq.reader.abtest_sdk.network.IRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The A/B-test holder: the user's experiments are read from the answer, kept, and restored at the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ABTestTest {

    private static final String ANSWER = "{\"variables\":{\"shelfStyle\":\"B\",\"readerFont\":\"\"},"
            + "\"experiments\":[{\"id\":\"12\",\"variables\":[\"shelfStyle\"]},{\"id\":\"34\",\"variables\":[]}]}";

    @Test
    public void experimentsAreReadKeptAndRestored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final String[] asked = new String[1];
        IRequest server = (method, url, headers, body, callback) -> {
            asked[0] = url;
            try {
                callback.onRequestCompleted(new JSONObject(ANSWER));
            } catch (Exception e) {
                callback.onRequestFailed(e);
            }
        };
        ABTest abTest = ABTest.getInstance().init(app, true, server);
        abTest.requestABData(Collections.singletonMap("uid", "7"), null);

        assertTrue(asked[0], asked[0].contains("user/experiments/v2") && asked[0].contains("uid=7"));
        assertEquals("B", abTest.getValue("shelfStyle", "A"));
        assertEquals("A", abTest.getValue("readerFont", "A"));
        assertEquals("12", abTest.getExpId("shelfStyle"));
        assertEquals("12,34", abTest.getAllExpIdStr());

        IRequest silent = (method, url, headers, body, callback) -> { };
        ABTest restarted = ABTest.getInstance().init(app, true, silent);
        assertEquals("B", restarted.getValue("shelfStyle", "A"));
        assertEquals("12,34", restarted.getAllExpIdStr());
    }
}
