package com.minovan.util.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

/** The statistics send result ("status&urlencoded events"): only status "1" drops the sent events from the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsMessageHandlerTest {

    @After
    public void tearDown() {
        StatisticalEventMgr.reset();
    }

    @Test
    public void onlyAConfirmedSendLeavesTheCache() throws Exception {
        StatisticalEventMgr.init(RuntimeEnvironment.getApplication());
        StatisticsCache cache = StatisticsCache.getInstance();
        cache.save("{\"act\":\"open\",\"ct\":\"1700000000001\"}");
        cache.save("{\"act\":\"read\",\"ct\":\"1700000000002\"}");
        String sent = URLEncoder.encode("[{\"act\":\"open\",\"ct\":\"1700000000001\"}]", "utf-8");
        StatisticsMessageHandler handler = new StatisticsMessageHandler(null, Looper.getMainLooper());

        handler.handleMessage(Message.obtain(handler, 1, "0&" + sent));
        handler.handleMessage(Message.obtain(handler, 2, "1&" + sent));
        assertEquals(2, cache.getAllCached().size());

        handler.handleMessage(Message.obtain(handler, 1, "1&" + sent));
        assertEquals(1, cache.getAllCached().size());
        assertEquals("{\"act\":\"read\",\"ct\":\"1700000000002\"}", cache.getAllCached().get(0));
    }
}
