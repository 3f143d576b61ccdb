package com.qq.reader.wxtts.libinterface.tencentcloudtts.offline;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.qq.reader.wxtts.libinterface.tencentcloudtts.OnRequestListener;
import com.qq.wx.tts.offline.demo.authorize.QCloudOfflineAuthorize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The offline request serves its queued sentences one at a time, whatever the engine answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TencentCloudOfflineRequestTest {

    /** An engine that answers later, as the real one does: it only records what it was asked. */
    private static class LaterEngine extends QCloudOfflineAuthorize {
        final List<String> started = new ArrayList<>();

        LaterEngine() {
            super(null, "", "", "", null, "", "");
        }

        @Override
        public void start(String text) {
            started.add(text);
        }
    }

    @Test
    public void eachQueuedSentenceStartsOnceAndFailuresMoveOn() throws Exception {
        final TencentCloudOfflineRequest request = new TencentCloudOfflineRequest();
        LaterEngine engine = new LaterEngine();
        Field field = TencentCloudOfflineRequest.class.getDeclaredField("authorizeSynthesizer");
        field.setAccessible(true);
        field.set(request, engine);
        final List<String> results = new ArrayList<>();
        final Map<Integer, Integer> retries = new HashMap<>();
        // Like the request side, a failed sentence is asked for again, here up to twice.
        request.setOnRequestListener(new OnRequestListener() {
            @Override
            public void onRequestSuccess(int id, byte[] data) {
                results.add(id + ":" + new String(data));
            }

            @Override
            public void onRequestFailure(int id, int errorcode) {
                results.add(id + ":" + errorcode);
                int count = retries.containsKey(id) ? retries.get(id) : 0;
                if (count < 2) {
                    retries.put(id, count + 1);
                    request.requestVoice(id, "m", "one");
                }
            }
        });

        request.requestVoice(1, "m", "one");
        request.requestVoice(2, "m", "two");
        request.authorizeResult(false, "", "", null);
        request.onGetSynthesizerResult(0, "b".getBytes());
        request.authorizeResult(false, "", "", null);
        request.onGetSynthesizerResult(0, "a".getBytes());

        assertEquals(Arrays.asList("one", "two", "one", "one"), engine.started);
        assertEquals(Arrays.asList("1:-8782104", "2:b", "1:-8782104", "1:a"), results);
    }
}
