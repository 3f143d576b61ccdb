package com.minovan.util.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Unsent statistics events are cached by their "ct" and dropped when the server confirms that ct. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsCacheTest {

    @After
    public void tearDown() {
        StatisticalEventMgr.reset();
    }

    @Test
    public void confirmedEventsLeaveTheCache() {
        StatisticalEventMgr.init(RuntimeEnvironment.getApplication());
        StatisticsCache cache = StatisticsCache.getInstance();
        String first = "{\"act\":\"open\",\"ct\":\"1700000000001\"}";
        String second = "{\"act\":\"read\",\"ct\":\"1700000000002\"}";
        cache.save(first);
        cache.save(second);
        String sameCt = "{\"act\":\"close\",\"ct\":\"1700000000002\"}";
        cache.save(sameCt);
        List<String> all = cache.getAllCached();
        assertEquals(2, all.size());
        assertTrue(all.containsAll(Arrays.asList(first, sameCt)));

        cache.removeCached("[{\"ct\":\"1700000000001\",\"act\":\"open\"}]");
        assertEquals(Collections.singletonList(sameCt), cache.getAllCached());

        cache.removeCached("not json");
        assertEquals(1, cache.getAllCached().size());
    }
}
