package com.minovan.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.selnevel.utils.CacheDatabase;
import com.selnevel.utils.CacheRecord;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Plugin version records are stored as "plugin:file,key,time;..." and read back into a map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginVersionUtilTest {

    @Before
    @After
    public void resetDatabase() {
        CacheDatabase.resetInstance();
    }

    @Test
    public void savedVersionsLoadBack() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, CacheRecord> saved = new LinkedHashMap<>();
        CacheRecord jar = new CacheRecord();
        jar.key = "k1";
        jar.time = "1.0.3";
        saved.put("game.jar", jar);
        CacheRecord so = new CacheRecord();
        so.key = "k2";
        so.time = "2.1";
        saved.put("libgame.so", so);
        PluginVersionUtil.savePluginVersions(app, "laya", saved);

        Map<String, CacheRecord> loaded = new HashMap<>();
        String stored = PluginVersionUtil.loadPluginVersions(app, "laya", loaded);

        assertEquals("laya:game.jar,k1,1.0.3;libgame.so,k2,2.1;\n", stored);
        assertEquals(2, loaded.size());
        assertEquals("k1", loaded.get("game.jar").key);
        assertEquals("2.1", loaded.get("libgame.so").time);
    }
}
